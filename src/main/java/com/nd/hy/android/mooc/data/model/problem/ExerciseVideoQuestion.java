package com.nd.hy.android.mooc.data.model.problem;

import com.activeandroid.annotation.Table;

/**
 * 视频中的练习题目（与课程练习的题目同样的字段，另存一张表）
 */
@Table(name = "ExerciseVideoQuestion")
public class ExerciseVideoQuestion extends ExerciseQuestion {
}
