/*
 * Holds the string keys under which course-exercise info, video-exercise info and the problem
 * context are passed between screens.
 */
package com.nd.hy.android.mooc.problem.common;

public class MoocProblemBundleKey {

	/** 课后习题信息    */
	public static final String MOOC_PROBLEM_INFO = "MOOC_PROBLEM_INFO";

	/** 视频习题信息    */
	public static final String VIDEO_PROBLEM_INFO = "VIDEO_PROBLEM_INFO";

	/** 习题上下文    */
	public static final String PROBLEM_CONTEXT = "PROBLEM_CONTEXT";

}
