/*
 * Binds the views of MyMajorFragment's layout to its fields with ButterKnife. inject looks up each
 * view by resource id in source and casts it to the field's declared type. reset sets the same
 * fifteen fields back to null.
 */
package com.nd.hy.android.mooc.view.major;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class MyMajorFragment$$ViewInjector {
  /**
   * Each findRequiredView call throws if its id is not found in source, so every id used here must
   * be present in the inflated layout. A view of a different class than the field fails at the
   * cast that follows it.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.major.MyMajorFragment target, Object source) {
        View view;
    // The third argument only describes the field in the error message. It does not affect which
    // view is found.
    view = finder.findRequiredView(source, R.id.sh_my_major_header, "field 'mShMyMajor'");
    target.mShMyMajor = (com.nd.hy.android.commons.ui.SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.tv_choose_course, "field 'mTvChooseCourse'");
    target.mTvChooseCourse = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_registered, "field 'mTvRegistered'");
    target.mTvRegistered = (android.widget.TextView) view;
    // The id tv_all is stored in mTvAllCourse, so the field name does not follow the id here. Keep
    // this pairing if either one is renamed.
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAllCourse'");
    target.mTvAllCourse = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_post, "field 'mTvPost'");
    target.mTvPost = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_certificate, "field 'mTvCertificate'");
    target.mTvCertificate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_score, "field 'mRlScore'");
    target.mRlScore = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_post, "field 'mRlPost'");
    target.mRlPost = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_certificate, "field 'mRlCertificate'");
    target.mRlCertificate = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
    target.mRlEmpty = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.srl_empty, "field 'mSrlEmpty'");
    target.mSrlEmpty = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
    target.mRlLoading = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.srl_major_info, "field 'mSrlMajorInfo'");
    target.mSrlMajorInfo = (android.support.v4.widget.SwipeRefreshLayout) view;
  }

  /**
   * Clears every field that inject set, so the target no longer holds references to these views. A
   * field added to inject needs a matching null assignment here.
   */
  public static void reset(com.nd.hy.android.mooc.view.major.MyMajorFragment target) {
    target.mShMyMajor = null;
    target.mTvChooseCourse = null;
    target.mTvRegistered = null;
    target.mTvAllCourse = null;
    target.mTvScore = null;
    target.mTvPost = null;
    target.mTvCertificate = null;
    target.mRlScore = null;
    target.mRlPost = null;
    target.mRlCertificate = null;
    target.mTvEmpty = null;
    target.mRlEmpty = null;
    target.mSrlEmpty = null;
    target.mRlLoading = null;
    target.mSrlMajorInfo = null;
  }
}
