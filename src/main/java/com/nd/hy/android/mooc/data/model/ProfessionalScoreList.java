/*
 * Caches one user's professional score report as a single ActiveAndroid row, with Jackson filling
 * a summary, an organization list, a term list and a score list from the JSON keys info, appList,
 * termList and scoreList. The summary and each list are held in one column apiece, flagged
 * isJsonText. setCacheId fills the unique cacheId column from the key that calculateCacheId
 * builds, so the table holds at most one row per user, app, term and type. The nested ScoreInfo
 * picks a final score from the regular and make-up scores, and sorts newest first by creation
 * time.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.mooc.data.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Table rows are found by cacheId, so the key must be built the same way when a row is written and
 * when it is read back.
 */
@Table(name = "ProfessionalScoreList")
public class ProfessionalScoreList extends Model implements Serializable {
    /**
     * Holds the string from calculateCacheId, and the unique flag allows one row per key. It stays
     * null until setCacheId is called.
     */
    @Column(name = "cacheId", unique = true)
    private String mCacheId;

    private String mCacheUser;

    /**
     * Sets both keys from one userId, so the user prefix in mCacheUser matches the start of
     * mCacheId.
     */
    public void setCacheId(long userId, Integer appId, Long termId, Integer type) {
        mCacheId = calculateCacheId(userId, appId, termId, type);
        mCacheUser = calculateCacheUser(userId);
    }

    /**
     * A null appId, termId or type becomes 0, so null and 0 give the same key. For example, userId
     * 7, appId null, termId 12 and type 2 give "userId7appId0termId12mType2".
     */
    public static String calculateCacheId(long userId, Integer appId, Long termId, Integer type) {
        appId = appId == null ? 0 : appId;
        termId = termId == null ? 0 : termId;
        type = type == null ? 0 : type;
        return String.valueOf("userId" + userId + "appId" + appId + "termId" + termId + "mType" + type);
    }

    /**
     * Gives the user prefix of a cache key followed by "%", the SQL LIKE wildcard; userId 7 gives
     * "userId7%". The "%" is part of the returned string itself.
     */
    public static String calculateCacheUser(long userId) {
        return String.valueOf("userId" + userId + "%");
    }

    /**
     * The whole summary object is kept in the single info column rather than as separate count
     * columns.
     */
    @Column(name = "info", isJsonText = true)
    @JsonProperty("info")
    BasicInfo mBasicInfo;

    /**
     * Each list below keeps its element type in the annotation, because the generic type is not
     * available at run time for rebuilding an ArrayList of that class.
     */
    @Column(name = "appList", collection = ArrayList.class, element = Organization.class, isJsonText = true)
    @JsonProperty("appList")
    List<Organization> mOrganizationList;

    @Column(name = "termList", collection = ArrayList.class, element = TermInfo.class, isJsonText = true)
    @JsonProperty("termList")
    List<TermInfo> mTermInfoList;

    @Column(name = "scoreList", collection = ArrayList.class, element = ScoreInfo.class, isJsonText = true)
    @JsonProperty("scoreList")
    List<ScoreInfo> mScoreInfoList;

    /**
     * ActiveAndroid and Jackson both create instances through this no-argument constructor before
     * they set the fields.
     */
    public ProfessionalScoreList() {
    }

    public String getCacheUser() {
        return mCacheUser;
    }

    public String getCacheId() {
        return mCacheId;
    }

    public BasicInfo getBasicInfo() {
        return mBasicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        mBasicInfo = basicInfo;
    }

    public List<Organization> getOrganizationList() {
        return mOrganizationList;
    }

    public void setOrganizationList(List<Organization> organizationList) {
        mOrganizationList = organizationList;
    }

    public List<TermInfo> getTermInfoList() {
        return mTermInfoList;
    }

    public void setTermInfoList(List<TermInfo> termInfoList) {
        mTermInfoList = termInfoList;
    }

    public List<ScoreInfo> getScoreInfoList() {
        return mScoreInfoList;
    }

    public void setScoreInfoList(List<ScoreInfo> scoreInfoList) {
        mScoreInfoList = scoreInfoList;
    }

    /**
     * Holds one term from termList. Only Jackson's JSON mapping fills it, and it is stored inside
     * the termList column of the enclosing row rather than in a table of its own. The ids are
     * primitive longs, so a missing id reads as 0.
     */
    public static class TermInfo implements Serializable {
        @JsonProperty("id")
        long mTermId;

        @JsonProperty("termName")
        String mTermName;

        @JsonProperty("name")
        String mName;

        @JsonProperty("appId")
        long mAppId;

        @JsonProperty("startDate")
        String mStartDate;

        @JsonProperty("endDate")
        String mEndDate;

        @JsonProperty("startYear")
        String mStartYear;

        @JsonProperty("startSeason")
        String mStartSeason;

        /**
         * The getter is named isCurrent and the setter setIsCurrent; this annotation ties the JSON
         * key "isCurrent" to the field whatever property name Jackson would derive from those
         * methods.
         */
        @JsonProperty("isCurrent")
        boolean mIsCurrent;

        public long getTermId() {
            return mTermId;
        }

        public void setTermId(long termId) {
            mTermId = termId;
        }

        public String getTermName() {
            return mTermName;
        }

        public void setTermName(String termName) {
            mTermName = termName;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getStartDate() {
            return mStartDate;
        }

        public void setStartDate(String startDate) {
            mStartDate = startDate;
        }

        public String getEndDate() {
            return mEndDate;
        }

        public void setEndDate(String endDate) {
            mEndDate = endDate;
        }

        public String getStartYear() {
            return mStartYear;
        }

        public void setStartYear(String startYear) {
            mStartYear = startYear;
        }

        public String getStartSeason() {
            return mStartSeason;
        }

        public void setStartSeason(String startSeason) {
            mStartSeason = startSeason;
        }

        public boolean isCurrent() {
            return mIsCurrent;
        }

        public void setIsCurrent(boolean isCurrent) {
            mIsCurrent = isCurrent;
        }

        public long getAppId() {
            return mAppId;
        }

        public void setAppId(long appId) {
            mAppId = appId;
        }
    }

    /**
     * Every score field is boxed, so a value absent from the JSON stays null rather than 0, and
     * getFinalScore and getFinalScoreIsPass depend on those nulls. The natural order puts the
     * newest record first.
     */
    public static class ScoreInfo implements Serializable, Comparable<ScoreInfo> {

        public ScoreInfo() {
        }

        /**
         * The creation time is kept as text and turned into a number only inside compareTo.
         */
        @JsonProperty("create_time")
        String mCreateTime;
        @JsonProperty("name")
        String mName;
        /**
         * This is the pass flag as sent in the JSON. getFinalScoreIsPass works its own answer out
         * from the scores and does not read this field.
         */
        @JsonProperty("isPass")
        Boolean mIsPass;
        @JsonProperty("type")
        Integer mType;
        @JsonProperty("scoreLevel")
        Integer mScoreLevel;
        @JsonProperty("status")
        Integer mStatus;
        @JsonProperty("credit")
        Float mCredit;
        @JsonProperty("passScore")
        Float mPassScore;
        @JsonProperty("score")
        Float mScore;
        @JsonProperty("makeUpScore")
        Float mMakeUpScore;
        @JsonProperty("makeUpStatus")
        Integer mMakeUpStatus;
        @JsonProperty("isMakeUpPublic")
        Integer mIsMakeUpPublic;
        @JsonProperty("gradeCourseId")
        Integer mGradeCourseId;
        @JsonProperty("termId")
        Integer mTermId;

        /**
         * Reads the field that the JSON key "name" fills, and that setName writes.
         */
        public String getCourseName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public Integer getType() {
            return mType;
        }

        public void setType(Integer type) {
            mType = type;
        }

        public Float getCredit() {
            return mCredit;
        }

        public void setCredit(Float credit) {
            mCredit = credit;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public void setCreateTime(String createTime) {
            mCreateTime = createTime;
        }

        public Boolean getPass() {
            return mIsPass;
        }

        public void setPass(Boolean pass) {
            mIsPass = pass;
        }

        public Float getScore() {
            return mScore;
        }

        public void setScore(Float score) {
            mScore = score;
        }

        public Float getMakeUpScore() {
            return mMakeUpScore;
        }

        public void setMakeUpScore(Float makeUpScore) {
            mMakeUpScore = makeUpScore;
        }

        public Integer getMakeUpStatus() {
            return mMakeUpStatus;
        }

        public void setMakeUpStatus(Integer makeUpStatus) {
            mMakeUpStatus = makeUpStatus;
        }

        public Integer getIsMakeUpPublic() {
            return mIsMakeUpPublic;
        }

        public void setIsMakeUpPublic(Integer isMakeUpPublic) {
            mIsMakeUpPublic = isMakeUpPublic;
        }

        public Float getPassScore() {
            return mPassScore;
        }

        public void setPassScore(Float passScore) {
            mPassScore = passScore;
        }

        public Integer getGradeCourseId() {
            return mGradeCourseId;
        }

        public void setGradeCourseId(Integer gradeCourseId) {
            mGradeCourseId = gradeCourseId;
        }

        public Integer getTermId() {
            return mTermId;
        }

        public void setTermId(Integer termId) {
            mTermId = termId;
        }

        public Integer getStatus() {
            return mStatus;
        }

        public void setStatus(Integer status) {
            mStatus = status;
        }

        public Integer getScoreLevel() {
            return mScoreLevel;
        }

        public void setScoreLevel(Integer scoreLevel) {
            mScoreLevel = scoreLevel;
        }

        /**
         * Uses the make-up score in place of the regular score whenever both are set. A make-up
         * score alone is ignored while mScore is null. For example, a score of 55 with a make-up
         * of 62 gives 62, and a score of 55 with no make-up gives 55.
         */
        public Float getFinalScore() {
            if (mScore == null) {
                return null;
            } else {
                if (mMakeUpScore == null) {
                    return mScore;
                } else {
                    return mMakeUpScore;
                }
            }
        }

        /**
         * Gives false when the final score or the pass mark is null, and otherwise compares the
         * two with >=. For example, a final score of 62 against a pass score of 60 gives true, and
         * 59.5 gives false.
         */
        public Boolean getFinalScoreIsPass() {
            return getFinalScore() != null && mPassScore != null && getFinalScore() >= mPassScore;
        }

        @Override
        public String toString() {
            return "ScoreInfo{" +
                    "mName='" + mName + '\'' +
                    ", mType=" + mType +
                    ", mCredit=" + mCredit +
                    ", mCreateTime='" + mCreateTime + '\'' +
                    ", mIsPass=" + mIsPass +
                    ", mScore=" + mScore +
                    ", mMakeUpScore=" + mMakeUpScore +
                    ", mMakeUpStatus=" + mMakeUpStatus +
                    ", mIsMakeUpPublic=" + mIsMakeUpPublic +
                    ", mPassScore=" + mPassScore +
                    ", mGradeCourseId=" + mGradeCourseId +
                    ", mTermId=" + mTermId +
                    ", mStatus=" + mStatus +
                    ", mScoreLevel=" + mScoreLevel +
                    '}';
        }

        @Override
        public int compareTo(ScoreInfo another) {
            // Both creation times are turned into longs with DateUtil.formatLong. The arguments
            // are then passed in the order (another, this), which reverses the usual ascending
            // order.
            long anotherLong = DateUtil.formatLong(another.mCreateTime);
            long thisLong = DateUtil.formatLong(this.mCreateTime);
            // Because the arguments are swapped, a later creation time sorts first: times 200 and
            // 100 give 200 before 100 when sorted.
            return Long.compare(anotherLong, thisLong);
        }

    }

    /**
     * Holds the summary counts from the "info" object. All fields are primitives, so any key
     * absent from the JSON reads as 0.
     */
    public static class BasicInfo implements Serializable {
        @JsonProperty("passRate")
        double mPassRate;

        @JsonProperty("totalCourseCount")
        int mTotalCourseCount;

        @JsonProperty("passCount")
        int mPassCount;

        @JsonProperty("makeUpCount")
        int mMakeUpCount;

        @JsonProperty("rebuildCount")
        int mRebuildCount;

        /**
         * Jackson needs this constructor to build the summary from JSON.
         */
        public BasicInfo() {

        }

        /**
         * Stands in for a missing summary, with every count at 0 and a pass rate of 0.0.
         */
        public static BasicInfo newDefaultInstance() {
            return new BasicInfo(0, 0, 0, 0, 0D);
        }

        /**
         * The pass rate comes last here, unlike its place in the field order, so check argument
         * positions when calling.
         */
        public BasicInfo(int totalCourseCount, int passCount, int makeUpCount, int rebuildCount, double passRate) {
            this.mTotalCourseCount = totalCourseCount;
            this.mPassCount = passCount;
            this.mMakeUpCount = makeUpCount;
            this.mRebuildCount = rebuildCount;
            this.mPassRate = passRate;
        }

        public int getTotalCourseCount() {
            return mTotalCourseCount;
        }

        public void setTotalCourseCount(int totalCourseCount) {
            mTotalCourseCount = totalCourseCount;
        }

        public int getPassCount() {
            return mPassCount;
        }

        public void setPassCount(int passCount) {
            mPassCount = passCount;
        }

        public int getMakeUpCount() {
            return mMakeUpCount;
        }

        public void setMakeUpCount(int makeUpCount) {
            mMakeUpCount = makeUpCount;
        }

        public int getRebuildCount() {
            return mRebuildCount;
        }

        public void setRebuildCount(int rebuildCount) {
            mRebuildCount = rebuildCount;
        }

        public double getPassRate() {
            return mPassRate;
        }

        public void setPassRate(double passRate) {
            mPassRate = passRate;
        }
    }
}
