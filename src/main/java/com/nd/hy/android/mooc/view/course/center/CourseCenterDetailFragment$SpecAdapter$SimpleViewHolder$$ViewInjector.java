/*
 * Fills the six view fields of a SpecAdapter.SimpleViewHolder from one grid cell's view, and
 * clears them again. inject looks up each field by id through the Finder, and reset sets the same
 * fields back to null.
 */
package com.nd.hy.android.mooc.view.course.center;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.mooc.R;

public class CourseCenterDetailFragment$SpecAdapter$SimpleViewHolder$$ViewInjector
{
  /**
   * Each lookup is required, so the cell layout must contain all six ids or the lookup fails and
   * names the field.
   */
  public static void inject(ButterKnife.Finder finder, CourseCenterDetailFragment.SpecAdapter.SimpleViewHolder target, Object source)
  {
    target.mDvSpecPic = ((SimpleDraweeView)finder.findRequiredView(source, R.id.dv_spec_pic, "field 'mDvSpecPic'"));
    target.mTvSpecName = ((TextView)finder.findRequiredView(source, R.id.tv_spec_name, "field 'mTvSpecName'"));
    target.mTvSpecStudent = ((TextView)finder.findRequiredView(source, R.id.tv_spec_student, "field 'mTvSpecStudent'"));
    target.mTvSpecCount = ((TextView)finder.findRequiredView(source, R.id.tv_spec_count, "field 'mTvSpecCount'"));
    target.mRlItem = ((LinearLayout)finder.findRequiredView(source, R.id.rl_item, "field 'mRlItem'"));
    // Kept as a plain View with no cast, because the holder only uses it to take clicks and carry
    // a tag.
    target.mVItemPressed = finder.findRequiredView(source, R.id.v_item_pressed, "field 'mVItemPressed'");
  }

  /**
   * Nulls exactly the fields inject sets, so the two methods must change together.
   */
  public static void reset(CourseCenterDetailFragment.SpecAdapter.SimpleViewHolder target)
  {
    target.mDvSpecPic = null;
    target.mTvSpecName = null;
    target.mTvSpecStudent = null;
    target.mTvSpecCount = null;
    target.mRlItem = null;
    target.mVItemPressed = null;
  }
}
