/*
 * Copies the head row's five views from an inflated layout into the fields of
 * DiscussDetailListViewAdapter.HeadViewHolder, and reset clears them again. inject has to run
 * before the holder's populateView reads any of these fields.
 */
package com.nd.hy.android.mooc.view.discuss.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class DiscussDetailListViewAdapter$HeadViewHolder$$ViewInjector {
  /**
   * Each lookup goes through the Finder, which fails when the id is missing from source and puts
   * the quoted field name in its error. Each cast needs the layout to declare that widget class,
   * or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.discuss.detail.DiscussDetailListViewAdapter.HeadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.riv_photo, "field 'mRivPhoto'");
    target.mRivPhoto = (com.nd.hy.android.commons.ui.RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUsername'");
    target.mTvUsername = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_course, "field 'mTvCourse'");
    target.mTvCourse = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (android.widget.TextView) view;
  }

  /**
   * After this call all five fields are null, so the holder needs inject again before it can be
   * filled.
   */
  public static void reset(com.nd.hy.android.mooc.view.discuss.detail.DiscussDetailListViewAdapter.HeadViewHolder target) {
    target.mRivPhoto = null;
    target.mTvUsername = null;
    target.mTvCourse = null;
    target.mTvContent = null;
    target.mTvDate = null;
  }
}
