/*
 * Lets child fragments set the header title and switch between the organization list and course
 * detail.
 */
package com.nd.hy.android.mooc.view.course.center;

import com.nd.hy.android.mooc.data.model.Organization;

public interface ICourseHeaderListener {
    void setTitle(String title);
    void gotoCourseCenter(Organization organization);
    void gotoOrganization();
}
