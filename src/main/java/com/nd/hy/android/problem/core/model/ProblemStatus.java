/*
 * Plain integer status constants with no behaviour, starting at zero for NONE.
 */
package com.nd.hy.android.problem.core.model;

public class ProblemStatus {
    public static final int NONE         = 0;   //上课时 未开始做题 为NONE状态
    public static final int READY        = 1;
    public static final int DOING        = 2;
}
