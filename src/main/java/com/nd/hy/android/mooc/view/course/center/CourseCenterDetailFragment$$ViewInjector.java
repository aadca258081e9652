/*
 * Fills the six view fields of CourseCenterDetailFragment by resource id and clears them again.
 * inject looks up each view in the source through the Finder and casts it to the field's type, and
 * reset sets the same six fields back to null.
 */
package com.nd.hy.android.mooc.view.course.center;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.AnimImageView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class CourseCenterDetailFragment$$ViewInjector
{
  /**
   * findRequiredView fails instead of returning null when an id is absent, and the quoted field
   * name goes into that error message.
   */
  public static void inject(ButterKnife.Finder finder, CourseCenterDetailFragment target, Object source)
  {
    target.mAivEmptyLoader = ((AnimImageView)finder.findRequiredView(source, R.id.aiv_empty_loader, "field 'mAivEmptyLoader'"));
    target.mTvLoading = ((TextView)finder.findRequiredView(source, R.id.tv_loading, "field 'mTvLoading'"));
    target.mSrlCourseCenterDetail = ((SwipeRefreshLayout)finder.findRequiredView(source, R.id.srl_course_center_detail, "field 'mSrlCourseCenterDetail'"));
    target.mSgvCourseCenterDetail = ((StickyGridHeadersGridView)finder.findRequiredView(source, R.id.sgv_course_center_detail, "field 'mSgvCourseCenterDetail'"));
    target.mRlLoading = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'"));
    target.mRlEmpty = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'"));
  }

  /**
   * Mirrors inject field for field, so a view field added to one method must also be added to the
   * other.
   */
  public static void reset(CourseCenterDetailFragment target)
  {
    target.mAivEmptyLoader = null;
    target.mTvLoading = null;
    target.mSrlCourseCenterDetail = null;
    target.mSgvCourseCenterDetail = null;
    target.mRlLoading = null;
    target.mRlEmpty = null;
  }
}
