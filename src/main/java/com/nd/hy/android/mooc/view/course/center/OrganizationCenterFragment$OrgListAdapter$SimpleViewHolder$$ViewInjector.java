/*
 * Binds one grid item's views for SimpleViewHolder: the logo image, name text, item layout and
 * pressed overlay by required lookup, and the divider by optional lookup. reset nulls all five.
 */
package com.nd.hy.android.mooc.view.course.center;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class OrganizationCenterFragment$OrgListAdapter$SimpleViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.course.center.OrganizationCenterFragment.OrgListAdapter.SimpleViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dv_org_pic, "field 'mDvOrgPic'");
    target.mDvOrgPic = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_org_name, "field 'mTvOrgName'");
    target.mTvOrgName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_item, "field 'mRlItem'");
    target.mRlItem = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.v_item_pressed, "field 'mVItemPressed'");
    target.mVItemPressed = view;
    // Optional lookup: findOptionalView returns null instead of failing, so mVDivider stays null
    // when the item layout has no v_divider.
    view = finder.findOptionalView(source, R.id.v_divider);
    target.mVDivider = view;
  }

  public static void reset(com.nd.hy.android.mooc.view.course.center.OrganizationCenterFragment.OrgListAdapter.SimpleViewHolder target) {
    target.mDvOrgPic = null;
    target.mTvOrgName = null;
    target.mRlItem = null;
    target.mVItemPressed = null;
    target.mVDivider = null;
  }
}
