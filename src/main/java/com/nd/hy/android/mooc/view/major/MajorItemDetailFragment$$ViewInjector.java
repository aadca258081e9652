/*
 * Binds the five views of the item detail layout into MajorItemDetailFragment's fields and clears
 * them again. inject looks up each id through the Finder as a required view and casts it to the
 * field's type. reset nulls the same five fields so the fragment keeps no view references.
 */
package com.nd.hy.android.mooc.view.major;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class MajorItemDetailFragment$$ViewInjector {
  /**
   * source is whatever the Finder searches for the ids. A cast fails if the layout holds a
   * different widget type under one of these ids.
   */
  public static void inject(Finder finder, final MajorItemDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_detail_header, "field 'mShDetailHeader'");
    target.mShDetailHeader = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.tv_detail_name, "field 'mTvDetailName'");
    target.mTvDetailName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_detail_pay, "field 'mTvDetailPay'");
    target.mTvDetailPay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_detail_description, "field 'mTvDetailDescription'");
    target.mTvDetailDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_detail_pic, "field 'mIvDetailPic'");
    target.mIvDetailPic = (ImageView) view;
  }

  public static void reset(MajorItemDetailFragment target) {
    target.mShDetailHeader = null;
    target.mTvDetailName = null;
    target.mTvDetailPay = null;
    target.mTvDetailDescription = null;
    target.mIvDetailPic = null;
  }
}
