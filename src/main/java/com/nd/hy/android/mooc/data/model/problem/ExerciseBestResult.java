package com.nd.hy.android.mooc.data.model.problem;

import com.activeandroid.annotation.Table;

/**
 * 用户最好的一次练习结果（与最近一次的结果同样的列，另存一张表）
 */
@Table(name = "ExerciseBestResult")
public class ExerciseBestResult extends ExerciseResult {
}
