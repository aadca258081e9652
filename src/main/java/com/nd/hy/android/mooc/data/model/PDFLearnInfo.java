/*
 * Local ActiveAndroid row holding ids for a document, a catalog and a course, a user id and two
 * second counts, with no JSON mapping.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.io.Serializable;

public class PDFLearnInfo extends Model implements Serializable {
    /**
     * Fields are public and their columns are unnamed, so column names equal field names. Code may
     * also bypass the setters, which add no checks.
     */
    @Column
    public long documentId;
    @Column
    public long catalogId;
    @Column
    public long courseId;
    /**
     * Both second counts are longs that start at 0, and no code here relates finishSeconds to
     * ratedSeconds.
     */
    @Column
    public long finishSeconds;
    @Column
    public long ratedSeconds;
    @Column
    public String userId;

    public PDFLearnInfo() {
    }

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public long getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(long catalogId) {
        this.catalogId = catalogId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getFinishSeconds() {
        return finishSeconds;
    }

    public void setFinishSeconds(long finishSeconds) {
        this.finishSeconds = finishSeconds;
    }

    public long getRatedSeconds() {
        return ratedSeconds;
    }

    public void setRatedSeconds(long ratedSeconds) {
        this.ratedSeconds = ratedSeconds;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
