/*
 * Binds the six views of one major-detail list row to SimpleHolder fields and clears them.
 * ButterKnife.inject in SimpleHolder's constructor fills them, after which mLlItem can receive the
 * row click listener.
 */
package com.nd.hy.android.mooc.view.major;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class BaseMajorDetailFragment$MajorDetailIntermediary$SimpleHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final BaseMajorDetailFragment.MajorDetailIntermediary.SimpleHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_sub_info, "field 'mTvSubInfo'");
    target.mTvSubInfo = ((TextView)view);
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = ((TextView)view);
    view = finder.findRequiredView(source, R.id.rl_score, "field 'mRlScore'");
    target.mRlScore = ((RelativeLayout)view);
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = ((ImageView)view);
    // mLlItem has to be bound before the constructor goes on, because it is the view that gets the
    // click listener.
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLlItem'");
    target.mLlItem = ((LinearLayout)view);
  }

  /**
   * Clears the same six fields inject set, leaving the holder with no view references.
   */
  public static void reset(BaseMajorDetailFragment.MajorDetailIntermediary.SimpleHolder target) {
    target.mTvName = null;
    target.mTvSubInfo = null;
    target.mTvScore = null;
    target.mRlScore = null;
    target.mIvArrow = null;
    target.mLlItem = null;
  }
}
