/*
 * Carries the filters for one course listing: a type, a display name, and either a specialty id or
 * a channel and category id, depending on which constructor is used. Grade, term, app, click mode
 * and the fetch-all flag are set afterward with setters that return the same object, so they can
 * be chained. Fields that are never set stay 0 or false.
 */
package com.nd.hy.android.mooc.view.wrapper;

import java.io.Serializable;

public class CourseSpecWrapper implements Serializable {
    public static final int MODE_DETAIL = 0;
    public static final int MODE_STUDY = 1;
    int iType;
    // 专业ID
    int iSpecId;
    // 专业名称
    String strName;
    // 职称Id
    int iGradeId;
    // 学期Id
    int iTermId;
    // 频道Id
    int iChannelId;
    // 频道分类Id
    int iCateId;
    int appId;

    /**
     * setClickMode stores any int without checking it against MODE_DETAIL or MODE_STUDY.
     */
    int clickMode;

    // 是否获取所有的课程信息
    boolean isGetAll;
    /**
     * Specialty form: the channel and category ids stay 0.
     */
    public CourseSpecWrapper(int type, int specId, String name) {
        iType = type;
        iSpecId = specId;
        strName = name;
    }

    /**
     * Channel form: the specialty id stays 0.
     */
    public CourseSpecWrapper(int type, int channelId, int cateId, String name){
        iType = type;
        iChannelId = channelId;
        iCateId = cateId;
        strName = name;
    }

    public CourseSpecWrapper setClickMode(int mode) {
        clickMode = mode;
        return this;
    }

    public CourseSpecWrapper setGetAll(boolean isGetAll){
        this.isGetAll = isGetAll;
        return this;
    }

    public CourseSpecWrapper setGradeId(int gradeId){
        iGradeId = gradeId;
        return this;
    }

    public CourseSpecWrapper setTermId(int termId) {
        iTermId = termId;
        return this;
    }

    public int getAppId() {
        return appId;
    }

    public CourseSpecWrapper setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public int getType() {
        return iType;
    }

    public int getCateId() {
        return iCateId;
    }

    public int getChannelId() {
        return iChannelId;
    }

    public int getSpecId() {
        return iSpecId;
    }

    public int getGradeId() {
        return iGradeId;
    }

    public int getTermId() {
        return iTermId;
    }

    public int getClickMode() {
        return clickMode;
    }

    public String getStrName() {
        return strName;
    }

    public boolean isGetAll() {
        return isGetAll;
    }

    int signUpStatus;

    public int getSignUpStatus() {
        return signUpStatus;
    }

    /**
     * Unlike the chained setters it returns void, so it must be called as a separate statement.
     */
    public void setSignUpStatus(int signUpStatus) {
        this.signUpStatus = signUpStatus;
    }
}
