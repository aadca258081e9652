/*
 * Binds the views of the catalog dialog's layout into CourseCatalogLandscapeFragment's fields and
 * clears them again. inject looks each view up in source by id, and reset nulls the same six
 * fields.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class CourseCatalogLandscapeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CourseCatalogLandscapeFragment target, Object source) {
    View view;
    // Only the root container is required, so injection fails if the layout lacks fl_land_catalog.
    // The five other lookups may yield null, and the fragment null-checks those views before use.
    view = finder.findRequiredView(source, R.id.fl_land_catalog, "field 'mRootFrameLayout'");
    target.mRootFrameLayout = (FrameLayout) view;
    view = finder.findOptionalView(source, R.id.iv_resource_bg);
    target.mIvResourceBg = (ImageView) view;
    view = finder.findOptionalView(source, R.id.view_darken);
    target.mViewDarken = view;
    view = finder.findOptionalView(source, R.id.iv_close_port);
    target.mIvClosePort = (ImageView) view;
    view = finder.findOptionalView(source, R.id.iv_close_land);
    target.mIvCloseLand = (ImageView) view;
    view = finder.findOptionalView(source, R.id.v_port_header);
    target.mVPortHeader = view;
  }

  public static void reset(CourseCatalogLandscapeFragment target) {
    // Nulling every field drops the fragment's references to the old view hierarchy.
    target.mRootFrameLayout = null;
    target.mIvResourceBg = null;
    target.mViewDarken = null;
    target.mIvClosePort = null;
    target.mIvCloseLand = null;
    target.mVPortHeader = null;
  }
}
