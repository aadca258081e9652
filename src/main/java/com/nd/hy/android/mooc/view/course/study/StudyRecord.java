/*
 * Holds the resource id last studied, saved per user and per course. The static cache is keyed by
 * SharedPreferences and created when the class loads from the application context, so that context
 * must be available by then. saveRecord and loadRecord share one key scheme.
 */
package com.nd.hy.android.mooc.view.course.study;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.Serializable;

public class StudyRecord implements Serializable {
    public static SharedPrefCache<String, StudyRecord> gStudyRecordCache = new SharedPrefCache<>(AppContextUtil.getContext(), StudyRecord.class.getSimpleName(), StudyRecord.class);
    /**
     * Serialised under the JSON name resourceId.
     */
    @JsonProperty("resourceId")
    private String resourceId;

    public StudyRecord() {
    }

    public StudyRecord(String resourceId) {
        this.resourceId = resourceId;
    }

    public static void saveRecord(String userId, String courseId, StudyRecord record) {
        gStudyRecordCache.put(genKey(userId, courseId), record);
    }

    public static StudyRecord loadRecord(String userId, String courseId) {
        return gStudyRecordCache.get(genKey(userId, courseId));
    }

    /**
     * Joins the two ids with an underscore: user "u1" and course "42" give "u1_42". A null id
     * becomes the text "null".
     */
    private static String genKey(String userId, String courseId) {
        return String.format("%s_%s", userId, courseId);
    }

    public String getResourceId() {
        return this.resourceId;
    }
}
