/*
 * Carries a set of string ids and titles, a base URL, a platform code, two int codes and a list of
 * answer strings, in fields that cannot be reassigned. The constructor is private, so
 * Builder.create is the only way to make one. Callers chain the Builder setters, each returning
 * the same builder, and then call create, which hands the builder's current values to the
 * constructor. Any value never set arrives as null for strings and the list, or as 0 for ints.
 */
package com.nd.hy.android.mooc.data.model.problem;

import java.io.Serializable;
import java.util.List;

public class ExerciseInfo implements Serializable {
    private final String mResourceTitle;
    //用户作答
    private final List<String> mUserAnswers;
    /**
     * Also returned by getAppId; the class keeps no separate app id.
     */
    private final String pid;
    private final String trainId;
    private final String courseId;
    private final String baseUrl;
    private final String platCode;
    private final String userId;
    private final String resourceId;
    private final int type;
    private final String parentTitle;
    private final String totalCount;
    private final String courseTitle;
    private final String unitResourceId;
    private final String catalogId;
    private final String sectionId;
    private final int mScreenType;

    /**
     * Arguments are positional and mostly Strings, in an order unlike the field declarations. A
     * swapped pair still compiles and silently lands in the wrong fields, so any change here must
     * be mirrored in create, its one caller.
     */
    private ExerciseInfo(String pid, String trainId, String courseId, String courseTitle, String parentTitle, String totalCount, String baseUrl1, String platCode, String userId, String unitResourceId, int type, String catalogId, String sectionId, String resourceId, int screenType, String resourceTitle, List<String> userAnswers) {
        this.pid = pid;
        this.trainId = trainId;
        this.courseId = courseId;
        this.baseUrl = baseUrl1;
        this.platCode = platCode;
        this.userId = userId;
        this.resourceId = resourceId;
        this.courseTitle = courseTitle;
        this.parentTitle = parentTitle;
        this.totalCount = totalCount;
        this.type = type;
        this.catalogId = catalogId;
        this.sectionId = sectionId;
        this.unitResourceId = unitResourceId;
        mScreenType = screenType;
        mResourceTitle = resourceTitle;
        // The list reference is stored as given. final only stops reassignment, so changes made
        // through the caller's list or through getUserAnswers show up in this object.
        mUserAnswers = userAnswers;

    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getPid() {
        return pid;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns pid, so getAppId and getPid always give the same value.
     */
    public String getAppId() {
        return pid;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getType() {
        return type;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getUnitResourceId() {
        return unitResourceId;
    }

    public int getScreenType() {
        return mScreenType;
    }

    public String getResourceTitle() {
        return mResourceTitle;
    }

    public List<String> getUserAnswers() {
        return mUserAnswers;
    }


    /**
     * Mutable staging object whose setters all return this for chaining; fields left unset pass
     * their defaults into create. The builder can be reused, since each create call builds a fresh
     * ExerciseInfo from the values it holds at that moment.
     */
    public static class Builder {
        private String pid;
        private String trainId;
        private String courseId;
        private String baseUrl;
        private String platCode;
        private String userId;
        private String resourceId;
        private int type;
        private String courseTitle;
        private String parentTitle;
        private String totalCount;
        private String catalogId;
        private String sectionId;
        private String unitResourceId;
        private int moocAppId;
        private int mScreenType;
        private String mResourceTitle;
        private List<String> mUserAnswers;
        //答题状态
        private int mStatus;

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setTrainId(String trainId) {
            this.trainId = trainId;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setPlatCode(String platCode) {
            this.platCode = platCode;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setUnitResourceId(String unitResourceId) {
            this.unitResourceId = unitResourceId;
            return this;
        }


        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
            return this;
        }

        public Builder setParentTitle(String parentTitle) {
            this.parentTitle = parentTitle;
            return this;
        }

        public Builder setTotalCount(String totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public Builder setCatalogId(String catalogId) {
            this.catalogId = catalogId;
            return this;
        }

        public Builder setSectionId(String sectionId) {
            this.sectionId = sectionId;
            return this;
        }

        public Builder setMoocAppId(int moocAppId) {
            this.moocAppId = moocAppId;
            return this;
        }

        public Builder setScreenType(int screenType) {
            mScreenType = screenType;
            return this;
        }

        public Builder setResourceTitle(String resourceTitle) {
            mResourceTitle = resourceTitle;
            return this;
        }

        /**
         * Keeps the caller's list by reference, and create passes that same reference on. Every
         * ExerciseInfo created from this builder therefore shares one list until another is set.
         */
        public Builder setUserAnswer(List<String> userAnswers) {
            mUserAnswers = userAnswers;
            return this;
        }


        public ExerciseInfo create() {
            // The order must follow the private constructor's parameter list exactly. For example,
            // baseUrl goes in seventh and feeds the parameter named baseUrl1, and unitResourceId
            // comes before type even though the fields are declared the other way round.
            return new ExerciseInfo(
                    pid, trainId, courseId, courseTitle, parentTitle, totalCount, baseUrl
                    , platCode, userId, unitResourceId, type, catalogId, sectionId,
                    resourceId, mScreenType, mResourceTitle, mUserAnswers);
        }


    }


}
