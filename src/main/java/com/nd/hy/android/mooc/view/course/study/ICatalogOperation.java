/*
 * Declares what a catalog view can ask of its host: course id, mode type, study record, tablet
 * flag and list margins.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.view.View;

public interface ICatalogOperation {
    long getCourseId();

    int getModeType();

    StudyRecord getStudyRecord();

    boolean isTablet();

    void setListMargin(View view, View view2);
}
