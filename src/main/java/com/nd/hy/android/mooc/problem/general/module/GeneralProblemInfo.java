/*
 * Carries the identifiers of an after-class exercise or exam, plus the way it is being opened,
 * into the problem screens. The seven ids and types are fixed at construction.
 * GeneralProblemProvider sets the problem type and the response-paper flag just before each
 * launch, and the serial id is set separately. Because the class is Serializable, the whole object
 * travels inside a Bundle under "MOOC_PROBLEM_INFO".
 */
package com.nd.hy.android.mooc.problem.general.module;

import java.io.Serializable;

/**
 * 课后习题 / 考试信息
 */
public class GeneralProblemInfo implements Serializable {

    /** 做题方式：开始新的练习 */
    public static final int PROBLEM_TYPE_START = 1;
    /** 做题方式：继续上次的练习（恢复作答记录） */
    public static final int PROBLEM_TYPE_CONTINUE = 2;
    /** 做题方式：查看解析（恢复作答记录） */
    public static final int PROBLEM_TYPE_ANALYSE = 3;

    /** 课程ID */
    private final String mCourseId;
    /** 课程资源ID */
    private final String mResourceId;
    /** 测试单元资源ID */
    private final String mUnitResourceId;
    /** 测试类型（unitwordType） 1 课后题，2 考试 */
    private final int mPaperType;
    /** 资源类型（ResourceType 编码），用于笔记与提问 */
    private final int mResourceType;
    /** 目录ID */
    private final String mCatalogId;
    /** 章节ID */
    private final String mSectionId;
    /** 做题方式 */
    private int mProblemType = PROBLEM_TYPE_START;
    /** 获取试卷时是否带回用户的作答记录（继续练习、查看解析时需要） */
    private boolean mResponsePaper;
    /** 本次作答的会话ID */
    private String mSerialId;

    /**
     * Until the setters run, the problem type is PROBLEM_TYPE_START, the response-paper flag is
     * false and the serial id is null.
     */
    public GeneralProblemInfo(String courseId, String resourceId, String unitResourceId, int paperType,
                              int resourceType, String catalogId, String sectionId) {
        mCourseId = courseId;
        mResourceId = resourceId;
        mUnitResourceId = unitResourceId;
        mPaperType = paperType;
        mResourceType = resourceType;
        mCatalogId = catalogId;
        mSectionId = sectionId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public String getUnitResourceId() {
        return mUnitResourceId;
    }

    public int getPaperType() {
        return mPaperType;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public String getCatalogId() {
        return mCatalogId;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public int getProblemType() {
        return mProblemType;
    }

    /**
     * Expected to be one of the PROBLEM_TYPE_* constants; no check is made here.
     */
    public void setProblemType(int problemType) {
        mProblemType = problemType;
    }

    public boolean isResponsePaper() {
        return mResponsePaper;
    }

    /**
     * True for the continue and analyse modes, where the saved answers must come back with the
     * paper.
     */
    public void setResponsePaper(boolean responsePaper) {
        mResponsePaper = responsePaper;
    }

    public String getSerialId() {
        return mSerialId;
    }

    public void setSerialId(String serialId) {
        mSerialId = serialId;
    }
}
