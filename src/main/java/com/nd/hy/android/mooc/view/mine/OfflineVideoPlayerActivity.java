/*
 * Plays a downloaded video full screen in landscape and closes when the player finishes. start
 * puts a MediaData into the intent. afterCreate forces sensor landscape, marks the data offline,
 * builds a VideoProvider inside fl_offline_player and starts it. Leaving full screen or pressing
 * back calls stop, and the player's onFinish callback clears mVideoProvider and finishes the
 * activity. onPause pauses playback while a player is still held.
 */
package com.nd.hy.android.mooc.view.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.base.BaseActivity;
import com.nd.hy.android.mooc.view.resource.video.MediaData;
import com.nd.hy.android.mooc.view.resource.video.VideoProvider;

/**
 * 从下载管理中全屏播放已下载的视频，播放器关闭或退出全屏时结束
 */
public class OfflineVideoPlayerActivity extends BaseActivity {

    /**
     * Extra key used by both start and afterCreate.
     */
    private static final String KEY_MEDIA_DATA = "resourceData";

    private VideoProvider mVideoProvider;

    public static void start(Context context, MediaData mediaData) {
        Intent intent = new Intent(context, OfflineVideoPlayerActivity.class);
        intent.putExtra(KEY_MEDIA_DATA, mediaData);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_player;
    }

    /**
     * 视频横屏播放
     */
    @Override
    public boolean getCustomOrientation() {
        // Works together with the sensor-landscape request made at the start of afterCreate.
        return true;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        MediaData mediaData = (MediaData) getIntent().getSerializableExtra(KEY_MEDIA_DATA);
        // The flag is set before the provider is built, so the VideoProvider receives data already
        // marked as offline.
        mediaData.isOffline = true;
        // mVideoProvider is assigned only after the constructor returns. A listener callback fired
        // during construction therefore sees null and is skipped by the null checks.
        mVideoProvider = new VideoProvider(
                this,
                R.id.fl_offline_player,
                true,
                mTablet,
                mediaData,
                "video_doc_and_exercise.xml",
                getWindow(),
                new VideoProvider.OnScreenChangeListener() {
                    @Override
                    public void onChange(boolean isFullScreen) {
                        // 离线播放只有全屏，退出全屏即关闭播放器
                        if (!isFullScreen && mVideoProvider != null) {
                            mVideoProvider.stop();
                        }
                    }

                    @Override
                    public void onFinish() {
                        mVideoProvider = null;
                        finish();
                    }
                });
        mVideoProvider.start();
    }

    @Override
    protected void onPause() {
        // The pause happens only while a player is held, so nothing is called on it after onFinish
        // has cleared the field.
        super.onPause();
        if (mVideoProvider != null) {
            mVideoProvider.pause();
        }
    }

    @Override
    public void onBackPressed() {
        if (mVideoProvider != null) {
            // Back stops the player instead of closing; onFinish then finishes the activity.
            mVideoProvider.stop();
        } else {
            super.onBackPressed();
        }
    }
}
