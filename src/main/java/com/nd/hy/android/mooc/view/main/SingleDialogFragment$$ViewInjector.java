/*
 * Binds the FrameLayout with id vg_container_content to SingleDialogFragment.mVgContainerContent,
 * and reset clears that field. The lookup is required, so binding fails if the layout lacks that
 * id.
 */
package com.nd.hy.android.mooc.view.main;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class SingleDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SingleDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vg_container_content, "field 'mVgContainerContent'");
    target.mVgContainerContent = (FrameLayout) view;
  }

  public static void reset(SingleDialogFragment target) {
    target.mVgContainerContent = null;
  }
}
