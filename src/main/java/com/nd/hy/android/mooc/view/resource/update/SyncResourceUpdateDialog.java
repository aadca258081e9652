/*
 * Shows a one-button notice that synced resources were updated, reusing the common confirm layout.
 * afterCreate sets the title and message, hides the right button and the divider, restyles the
 * left button as a lone button and listens on it. Tapping it posts a "deleteOutOfDateExercise"
 * event on the app bus before the dialog closes.
 */
package com.nd.hy.android.mooc.view.resource.update;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;

public class SyncResourceUpdateDialog extends BaseDialogFragment implements View.OnClickListener {
  public static final String TAG = SyncResourceUpdateDialog.class.getName();
  @InjectView(R.id.tv_title)
  TextView mTvTitle;
  @InjectView(R.id.tv_content)
  TextView mTvContent;
  @InjectView(R.id.tv_left)
  TextView mTvLeft;
  @InjectView(R.id.tv_right)
  TextView mTvRight;
  @InjectView(R.id.view_divider_line)
  View mViewDividerLine;

  @Override protected int getAnimStyle() {
    return R.style.DialogWindowNoAnim;
  }

  @Override public int getExitAnimStyle() {
    return R.style.DialogWindowNoAnim;
  }

  @Override protected int getLayoutId() {
    return R.layout.dialog_common_confirm;
  }

  @Override protected void afterCreate(final Bundle savedInstanceState) {
    mTvTitle.setText(getString(R.string.sync_tip));
    mTvContent.setText(getString(R.string.sync_resource_update));
    mTvTitle.setVisibility(View.VISIBLE);
    // With the right button and divider gone, the left button is the only action, so it gets the
    // single-button background.
    mTvRight.setVisibility(View.GONE);
    mViewDividerLine.setVisibility(View.GONE);
    mTvLeft.setBackgroundResource(R.drawable.bg_dialog_single_button_selector);
    mTvLeft.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_left:
        // 同步删除过期练习
        EventBus.postEvent("deleteOutOfDateExercise");
        break;
      default:
        break;
    }
    // Every click that reaches here dismisses the dialog, including ids other than the left
    // button.
    dismiss();
  }
}
