/*
 * Shows a confirm dialog when a download, a document or a video would use mobile data, so the user
 * can either continue or go to settings. newInstance packs a dialog type and a task id into the
 * arguments. afterCreate reads the user's mobile-data setting once, and that setting together with
 * the type picks the content text and the left-button text. onClick uses the same stored setting
 * to decide whether a left click posts a continue event or a broadcast. It then passes the click
 * to the host activity when the activity implements the listener. Dismissing clears the static
 * flag that ModuleDialogHelper uses to keep one such dialog open at a time.
 */
package com.nd.hy.android.mooc.view.resource.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.view.base.DialogType;
import com.nd.hy.android.mooc.view.base.IDialogClickListener;
import com.nd.hy.android.mooc.view.mine.setting.SettingUtil;

/**
 * <pre>
 * 描述：当使用流量下载、查看视频、课件、播放课件时的dialog
 * </pre>
 */
public class MobileResourceHandleDialogFrament extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Also serves as the fragment tag when ModuleDialogHelper shows this dialog.
     */
    public static final String TAG = MobileResourceHandleDialogFrament.class.getName();
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.tv_left)
    TextView mTvLeft;
    @InjectView(R.id.tv_right)
    TextView mTvRight;

    /**
     * Filled from the argument keys written by newInstance; the type picks the texts in
     * afterCreate and the actions in onClick.
     */
    @Restore("MobileDialogType")
    private DialogType mDialogType;

    @Restore("MobileDialogValue")
    private long mTaskId;

    /**
     * Stays null unless the host activity implements the interface; every call through it is
     * null-checked.
     */
    IDialogClickListener mOnDialogClickListener;

    /**
     * Read once in afterCreate, so the texts shown and the click actions are both based on the
     * same value.
     */
    private boolean mIsAllowedMobileDownloadAndVideo;

    /**
     * Example: newInstance(DialogType.openVideo, 42) stores the enum as a Serializable under
     * "MobileDialogType" and 42 under "MobileDialogValue".
     */
    public static DialogFragment newInstance(DialogType item, long taskId) {
        DialogFragment fragment = new MobileResourceHandleDialogFrament();
        Bundle args = new Bundle();
        args.putSerializable("MobileDialogType", item);
        args.putLong("MobileDialogValue", taskId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowNoAnim;
    }

    @Override
    public int getExitAnimStyle() {
        return R.style.DialogWindowNoAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common_confirm;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IDialogClickListener) {
            mOnDialogClickListener = (IDialogClickListener) activity;
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mIsAllowedMobileDownloadAndVideo = SettingUtil.isAllowedMobileDownloadAndVideo();
        // Types in neither group match no case here and keep the layout's default texts.
        switch (mDialogType) {
            case mobileDownload:
            case openDocument:
            case mobileContinue:
            case mobileDownloadNoWifi: {
                // When mobile use is allowed the left button continues; otherwise it is labelled
                // as settings and only the listener acts on it.
                if (mIsAllowedMobileDownloadAndVideo) {
                    mTvContent.setText(getString(R.string.mobile_download_continue_tip));
                    mTvLeft.setText(getString(R.string.download_continue));
                } else {
                    mTvContent.setText(getString(R.string.mobile_download_setting_tip));
                    mTvLeft.setText(getString(R.string.settings));
                }
            }
            break;
            case openVideo:
            case playVideoNoWifi: {
                if (mIsAllowedMobileDownloadAndVideo) {
                    mTvContent.setText(getString(R.string.mobile_video_continue_tip));
                    mTvLeft.setText(getString(R.string.video_continue));
                } else {
                    mTvContent.setText(getString(R.string.mobile_video_setting_tip));
                    mTvLeft.setText(getString(R.string.settings));
                }
            }
            break;
        }

        // Both buttons carry the task id as a tag, so a listener handed the clicked view can read
        // it from there.
        mTvLeft.setTag(mTaskId);
        mTvRight.setTag(mTaskId);
        mTvRight.setOnClickListener(this);
        mTvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left: {
                // Only when mobile use is allowed does a left click post anything here; otherwise
                // the click goes straight to the listener.
                if (mIsAllowedMobileDownloadAndVideo) {
                    switch (mDialogType) {
                        case mobileDownload: {
                            // Posts the task id along with the event name.
                            EventBus.postEvent("mobileContinueDownload", mTaskId);
                        }
                        break;
                        case openDocument:
                        case openVideo: {
                            EventBus.postEvent("mobileContinueOpenResource");
                        }
                        break;
                        case playVideoNoWifi:
                            // Uses a local broadcast instead of a bus event, then dismisses and
                            // returns early, so the listener is not called for this type.
                            Intent intent = new Intent("continuePlayVideoNetworkMobile");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                            dismiss();
                            return;
                    }
                }

                // Reached by every left click except playVideoNoWifi with mobile use allowed;
                // mobileContinue and mobileDownloadNoWifi post nothing and rely only on this call.
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onLeftClick(getActivity(), v, mDialogType);
                }
            }
            break;
            case R.id.tv_right: {
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onRightClick(getActivity(), v, mDialogType);
                }
            }
            break;
        }
        // Both buttons close the dialog; the playVideoNoWifi branch has already dismissed before
        // it returned.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the flag set in ModuleDialogHelper.showMobileResourceDialog so that a later
        // request can show the dialog again.
        ModuleDialogHelper.setmShowMobileDownloadDialog(false);
    }
}
