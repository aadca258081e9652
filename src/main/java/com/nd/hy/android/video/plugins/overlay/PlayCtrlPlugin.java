/*
 * Control bar that finds its play button, seek bar, time label and full-screen button once created
 * and redraws them from the player on play start, each position change and each user action. A
 * single tap toggles it, and a main-thread Handler hides it five seconds after it was last shown
 * or used. While the seek bar is dragged it announces a toolbar action, so the hide timer stops
 * and position updates are skipped; the seek happens only on release. Each visibility change is
 * broadcast so other toolbar listeners, such as the setting panel, follow it.
 */
package com.nd.hy.android.video.plugins.overlay;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.engine.tools.TimeUtils;
import com.nd.hy.android.video.tools.StringFormat;

/**
 * 播放控制栏（工具栏）：播放/暂停、进度、时间、全屏。单击画面显示/隐藏，一段时间不操作后自动隐藏。
 */
public class PlayCtrlPlugin extends VideoPlugin implements OnToolBarListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private static final long AUTO_HIDE_DELAY = 5 * 1000;

    private ImageButton mBtnPlay;
    private SeekBar mSbVideo;
    private TextView mTvTime;
    private Button mBtnFullScreen;
    /**
     * True while the user drags the seek bar, so position updates don't move the thumb under the
     * finger.
     */
    private boolean mIsTracking = false;

    /**
     * Bound to the main looper so the hide task runs on the UI thread whichever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            setToolBarVisible(false);
        }
    };

    public PlayCtrlPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The view must be bound before onCreated, since findViewById dereferences it.
        mBtnPlay = (ImageButton) findViewById(R.id.btn_play);
        mSbVideo = (SeekBar) findViewById(R.id.sb_video);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mBtnFullScreen = (Button) findViewById(R.id.btn_full_screen);
        mBtnPlay.setOnClickListener(this);
        mBtnFullScreen.setOnClickListener(this);
        mSbVideo.setOnSeekBarChangeListener(this);
        refresh();
        delayHide();
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        refresh();
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        if (!mIsTracking) {
            refresh();
        }
    }

    @Override
    public void onGestureSingleTab(MotionEvent event) {
        // Toggles from the current visibility; showing also restarts the hide timer.
        setToolBarVisible(!isVisible());
    }

    private void setToolBarVisible(boolean visible) {
        // Any pending hide is cancelled first, so an explicit hide leaves no stale task and a show
        // gets the full delay.
        mHandler.removeCallbacks(mHideTask);
        if (visible) {
            show();
            delayHide();
        } else {
            hide();
        }
        // Reaches all toolbar listeners, including this plugin, whose onToolBarStateChanged does
        // nothing.
        NotificationService.get(getAppId()).onToolBarStateChanged(visible);
    }

    private void delayHide() {
        // Removing first keeps at most one hide task queued.
        mHandler.removeCallbacks(mHideTask);
        mHandler.postDelayed(mHideTask, AUTO_HIDE_DELAY);
    }

    private void refresh() {
        // Guards calls that arrive before onCreated has found the views.
        if (mBtnPlay == null) {
            return;
        }
        boolean playing = getVideoPlayer().getVideoState() == VideoState.Playing;
        mBtnPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        long length = getLength();
        long time = getTime();
        // The seek bar works in whole seconds: a length of 125500 ms gives max 125 and a time of
        // 61900 ms gives progress 61.
        mSbVideo.setMax((int) (length / 1000));
        mSbVideo.setProgress((int) (time / 1000));
        setTime(time, length);
        mBtnFullScreen.setText(isFullScreen() ? R.string.video_exit_full_screen : R.string.video_full_screen);
    }

    private void setTime(long time, long length) {
        mTvTime.setText(StringFormat.formatTime(getContext(), TimeUtils.millisToString(time, false),
                TimeUtils.millisToString(length, false), " / "));
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnPlay) {
            if (getVideoPlayer().getVideoState() == VideoState.Playing) {
                pause();
            } else {
                play();
            }
            refresh();
        } else if (v == mBtnFullScreen) {
            getPluginContext().setFullScreen(!isFullScreen());
        }
        // Any tap on the bar restarts the auto-hide delay.
        delayHide();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // While dragging only the label follows the thumb; the player is not moved until the
            // touch ends.
            setTime(progress * 1000L, getLength());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsTracking = true;
        NotificationService.get(getAppId()).onToolBarActionStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsTracking = false;
        // Progress is in seconds, so progress 61 seeks to 61000 ms.
        seekTo(seekBar.getProgress() * 1000L);
        refresh();
        // This also reaches this plugin's onToolBarActionEnd, which restarts the hide timer if the
        // bar is visible.
        NotificationService.get(getAppId()).onToolBarActionEnd();
    }

    @Override
    public void onToolBarActionStart() {
        // Stops the hide timer during a drag so the bar stays up.
        mHandler.removeCallbacks(mHideTask);
    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
    }

    @Override
    public void onToolBarActionEnd() {
        if (isVisible()) {
            delayHide();
        }
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Drops the pending hide task so the handler does not run it after the app is destroyed.
        mHandler.removeCallbacks(mHideTask);
    }
}
