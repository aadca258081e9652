package com.nd.hy.android.problem.core.common;

/**
 * <p/>
 * 题库核心事件名称及事件参数键
 * <p/>
 * 做题流程：ON_CREATE -> ON_START -> ON_PREPARE_QUIZ -> ON_PREPARE_QUIZ_READY -> ...
 * -> ON_SUBMIT -> ON_SUBMIT_READY / ON_BEFORE_EXIT -> ON_EXIT
 */
public class ProblemCoreEvent {

    /** 创建题库（清理缓存等初始化工作） */
    public static final String ON_CREATE = "problem.core.ON_CREATE";

    /** 开始题库（获取试卷结构与用户答案） */
    public static final String ON_START = "problem.core.ON_START";

    /** 准备指定位置的题目，参数：QUIZ_POSITION */
    public static final String ON_PREPARE_QUIZ = "problem.core.ON_PREPARE_QUIZ";

    /** 指定位置的题目已准备好，参数：QUIZ_POSITION */
    public static final String ON_PREPARE_QUIZ_READY = "problem.core.ON_PREPARE_QUIZ_READY";

    /** 完成一道题，参数：QUIZ_POSITION */
    public static final String ON_QUIZ_DONE = "problem.core.ON_QUIZ_DONE";

    /** 完成一道题的处理已结束，参数：QUIZ_POSITION */
    public static final String ON_QUIZ_DONE_READY = "problem.core.ON_QUIZ_DONE_READY";

    /** 用户答案更新，参数：QUIZ_POSITION */
    public static final String ON_UPDATE_ANSWER = "problem.core.ON_UPDATE_ANSWER";

    /** 提交试卷 */
    public static final String ON_SUBMIT = "problem.core.ON_SUBMIT";

    /** 试卷提交完成 */
    public static final String ON_SUBMIT_READY = "problem.core.ON_SUBMIT_READY";

    /** 退出前（保存答案） */
    public static final String ON_BEFORE_EXIT = "problem.core.ON_BEFORE_EXIT";

    /** 退出 */
    public static final String ON_EXIT = "problem.core.ON_EXIT";

    /** 流程出错，参数：PROBLEM_ERROR_ENTRY */
    public static final String ON_ERROR = "problem.core.ON_ERROR";

    /** 事件参数：题目位置 */
    public static final String QUIZ_POSITION = "problem.core.QUIZ_POSITION";

    /** 事件参数：错误信息实体 */
    public static final String PROBLEM_ERROR_ENTRY = "problem.core.PROBLEM_ERROR_ENTRY";
}
