/*
 * Binds the ten child views that DownloadCourseView marks with InjectView to its fields, and
 * clears them again. inject looks each view up by resource id in source and casts it to the
 * field's type. reset sets the same ten fields to null. inject needs the layout to be present in
 * source already, and DownloadCourseView calls it right after inflating list_item_download_course.
 */
package com.nd.hy.android.mooc.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class DownloadCourseView$$ViewInjector {
  /**
   * Each findRequiredView call fails when the id is absent from source; the quoted field name is
   * only used in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.widget.DownloadCourseView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_course_pic, "field 'mIvCoursePic'");
    target.mIvCoursePic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_operation, "field 'mIvOperation'");
    target.mIvOperation = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_error, "field 'mTvError'");
    target.mTvError = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_downlaod_status, "field 'mPbDownlaodStatus'");
    target.mPbDownlaodStatus = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.rl_download_status, "field 'mRlDownloadStatus'");
    target.mRlDownloadStatus = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'mTvCourseName'");
    target.mTvCourseName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_course_count, "field 'mTvCourseCount'");
    target.mTvCourseCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_course_size, "field 'mTvCourseSize'");
    target.mTvCourseSize = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'mRlItem'");
    target.mRlItem = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.v_item_pressed, "field 'mVItemPressed'");
    // mVItemPressed is declared as a plain View, so it needs no cast.
    target.mVItemPressed = view;
  }

  /**
   * Nulls exactly the fields that inject set, letting the target drop its view references.
   */
  public static void reset(com.nd.hy.android.mooc.view.widget.DownloadCourseView target) {
    target.mIvCoursePic = null;
    target.mIvOperation = null;
    target.mTvError = null;
    target.mPbDownlaodStatus = null;
    target.mRlDownloadStatus = null;
    target.mTvCourseName = null;
    target.mTvCourseCount = null;
    target.mTvCourseSize = null;
    target.mRlItem = null;
    target.mVItemPressed = null;
  }
}
