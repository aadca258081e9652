/*
 * Binds the course center's header and content container by resource id from the given source, and
 * casts each to its field's type. reset sets both fields back to null.
 */
package com.nd.hy.android.mooc.view.course.center;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class CourseCenterFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.center.CourseCenterFragment target, Object source) {
    View view;
    // Both lookups are required, so the layout must contain each id. If one is missing, injection
    // fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.sh_center_header, "field 'mShCenterHeader'");
    target.mShCenterHeader = (com.nd.hy.android.commons.ui.SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.fl_center_container, "field 'mFlCenterContainer'");
    target.mFlCenterContainer = (android.widget.FrameLayout) view;
  }

  public static void reset(com.nd.hy.android.mooc.view.course.center.CourseCenterFragment target) {
    target.mShCenterHeader = null;
    target.mFlCenterContainer = null;
  }
}
