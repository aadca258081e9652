/*
 * Runs a plugin-hosted video player on top of a media engine. open hands an async content provider
 * a listener whose callbacks are re-posted to the main-thread handler, and the loaded videos are
 * grouped by quality through VideoFilterFactory. The first source of the chosen quality is opened
 * on the engine. Engine callbacks then move mVideoState, start a once-per-second position notifier
 * while playing, and after an error retry the next source of the same quality from the last known
 * position. Positions are stored per video id in SharedPreferences and read back when a video asks
 * for automatic resume. stop releases the engine and the provider and sets mStopped, so queued
 * loader results and source retries are dropped until start runs again.
 */
package com.nd.hy.android.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.delegate.ActivityDelegate;
import com.nd.hy.android.video.engine.MediaPlayerEngine;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.engine.model.ScaleType;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.plugins.content.ContentPlugin;
import com.nd.hy.android.video.plugins.overlay.PlayCtrlPlugin;
import com.nd.hy.android.video.tools.VideoFilterFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 视频播放器：插件应用 + 播放引擎。
 * <p>
 * open 后由内容提供者加载视频源，按画质分组（{@link VideoFilterFactory}），播放选中画质的第一个源，
 * 打不开时换同画质的下一个源（下一个服务器）；播放事件通知给插件。
 */
public class VideoPlayer extends IPluginApplication {

    private static final String TAG = VideoPlayer.class.getSimpleName();

    /**
     * Zero means no container. Builder starts with this value, so a build without setContainerId
     * is rejected by the constructor.
     */
    private static final int INVALID_CONTAINER = 0;

    /**
     * 播放中通知位置变化的间隔
     */
    private static final long POSITION_INTERVAL = 1000;

    /**
     * Name of the SharedPreferences file that maps String.valueOf(videoId) to a saved position in
     * milliseconds.
     */
    private static final String PREF_POSITIONS = "VideoPlayerPositions";

    /**
     * Shared by all instances and incremented in each constructor, so the first player's id ends
     * in 1, the second in 2, and so on; it is never decremented.
     */
    private static int index = 0;

    /**
     * Key under which this player's NotificationService instance is registered, and under which
     * every notification call in this class looks it up.
     */
    private final String mAppId;
    private final ActivityDelegate mAppDelegate;
    private final int mContainerId;
    private final PluginApplication<VideoPlayer> mPluginApplication;
    /**
     * Loader callbacks are re-posted to this main-looper handler, and the position task runs on
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediaPlayerEngine mEngine;

    private Bundle mArguments;
    private AsyncContentProvider mContentProvider;
    private VideoState mVideoState = VideoState.Stop;
    private ScaleType mScaleType = ScaleType.FitParent;
    /**
     * Starts empty, so getQualities and setQuality work before anything loads; onContentLoaded
     * replaces it as a whole.
     */
    private Map<Quality, List<Video>> mVideos = Collections.emptyMap();
    /**
     * Kept across loads: a later onContentLoaded keeps this quality if the new map still offers
     * it.
     */
    private Quality mQuality;
    /**
     * Index into mVideos.get(mQuality) of the open source. It is reset to 0 on each load or
     * quality change and advanced only by playNextSource.
     */
    private int mSourceIndex;
    /**
     * Set only when playSource actually opens a source; savePosition does nothing while it is
     * null.
     */
    private Video mVideo;
    /**
     * 视频源准备好之前要跳转到的位置
     */
    private long mPendingPosition;
    /**
     * 最近一次通知的播放位置
     */
    private long mLastTime;
    /**
     * Set by stop and cleared by start. Queued loader callbacks, playNextSource and onSeekComplete
     * check it, so nothing restarts after stop.
     */
    private boolean mStopped;

    /**
     * Self-rescheduling tick. While Playing it caches the engine time in mLastTime, notifies
     * plugins and posts itself one POSITION_INTERVAL later. The first run that sees any other
     * state ends the chain without a removeCallbacks call.
     */
    private final Runnable mPositionTask = new Runnable() {
        @Override
        public void run() {
            if (mVideoState == VideoState.Playing) {
                mLastTime = mEngine.getTime();
                NotificationService.get(mAppId).onVideoPositionChanged();
                mHandler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    /**
     * Each callback re-posts its work to the main handler and drops it if stop has run by the time
     * the post executes; only the failure warning is logged regardless.
     */
    private final OnContentLoadingListener mContentLoadingListener = new OnContentLoadingListener() {
        @Override
        public void onContentLoadingStart() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mStopped) {
                        mVideoState = VideoState.Loading;
                    }
                }
            });
        }

        @Override
        public void onContentLoadingFailed(final Exception exception) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.w(TAG, "video content loading failed", exception);
                    if (!mStopped) {
                        mVideoState = VideoState.Error;
                    }
                }
            });
        }

        @Override
        public void onContentLoadingComplete(final List<Video> videos) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mStopped) {
                        onContentLoaded(videos);
                    }
                }
            });
        }
    };

    /**
     * On prepare, any queued position is applied before start, and the field is cleared either way
     * so a later prepare does not jump again. A position of zero or less means play from the
     * beginning.
     */
    private final MediaPlayerEngine.Callback mEngineCallback = new MediaPlayerEngine.Callback() {
        @Override
        public void onPrepared() {
            if (mPendingPosition > 0) {
                mEngine.seekTo(mPendingPosition);
            }
            mPendingPosition = 0;
            mEngine.start();
            mVideoState = VideoState.Playing;
            NotificationService.get(mAppId).onVideoPlayStart();
            startPositionTask();
        }

        @Override
        public void onCompletion() {
            // Saving 0 makes the next automatic resume start at the beginning; stop skips its own
            // save in the Finish state, so this 0 is kept.
            mVideoState = VideoState.Finish;
            mHandler.removeCallbacks(mPositionTask);
            savePosition(0);
            NotificationService.get(mAppId).onVideoPositionChanged();
        }

        @Override
        public void onSeekComplete() {
            if (!mStopped) {
                NotificationService.get(mAppId).onVideoPositionChanged();
            }
        }

        @Override
        public void onError() {
            // The last ticked position is carried over only if playback had really run. From
            // Loading, the mPendingPosition set by playSource is kept, so the next source starts
            // where the failed one was meant to.
            mHandler.removeCallbacks(mPositionTask);
            if (mVideoState == VideoState.Playing || mVideoState == VideoState.Pause) {
                mPendingPosition = mLastTime;
            }
            playNextSource();
        }
    };

    private VideoPlayer(Builder builder) {
        // The counter is taken before validation, so a rejected build still uses up a number.
        index++;
        mAppId = VideoPlayer.class.getName() + index;
        mAppDelegate = builder.mAppDelegate;
        mContainerId = builder.mContainerId;
        if (mAppDelegate == null || mContainerId == INVALID_CONTAINER) {
            throw new IllegalArgumentException("VideoPlayer needs an app delegate and a container id");
        }
        // Registers the notification instance under mAppId that every
        // NotificationService.get(mAppId) call in this class uses.
        NotificationService.newInstance(mAppId);
        // Without a configuration, PluginApplication receives a null plugin path.
        String pluginPath = builder.mConfiguration != null ? builder.mConfiguration.getPluginPath() : null;
        mPluginApplication = new PluginApplication<>(this, pluginPath);
        mEngine = new MediaPlayerEngine(mEngineCallback);
    }

    public void setOnVideoPlayerListener(PluginApplication.OnApplicationListener<VideoPlayer> listener) {
        mPluginApplication.setOnApplicationListener(listener);
    }

    @Override
    public void start() {
        // Cleared before plugins start, so loader callbacks arriving from now on are applied
        // again.
        mStopped = false;
        mPluginApplication.start(mContainerId);
    }

    @Override
    public void stop() {
        // Repeated calls return here, so position saving, engine release and plugin stop happen
        // once per start.
        if (mStopped) {
            return;
        }
        mStopped = true;
        mHandler.removeCallbacks(mPositionTask);
        // Outside Finish, getTime gives the engine time or, before prepare, the queued position,
        // so an unprepared video still stores where it was meant to start.
        if (mVideoState != VideoState.Finish) {
            savePosition(getTime());
        }
        mEngine.release();
        mVideoState = VideoState.Stop;
        // The provider is destroyed and released. Its callbacks still queued on the handler are
        // dropped by the mStopped check.
        if (mContentProvider != null) {
            mContentProvider.onDestroy();
            mContentProvider = null;
        }
        mPluginApplication.stop();
    }

    @Override
    public void finish() {
        mAppDelegate.finish(this);
    }

    /**
     * 加载并播放内容
     */
    public void open(AsyncContentProvider contentProvider) {
        // Sets Loading at once, before the provider reports it has started. mStopped is not
        // touched here, so results of an open made after stop and before start are dropped.
        mContentProvider = contentProvider;
        mVideoState = VideoState.Loading;
        contentProvider.load(mContentLoadingListener);
    }

    private void onContentLoaded(List<Video> videos) {
        // The list is copied before filtering for the original engine type; the result maps each
        // quality to its ordered sources.
        mVideos = new VideoFilterFactory().filterVideos(EngineType.ORIGINAL, new ArrayList<>(videos));
        // When no quality has any source, the state becomes Error and nothing is opened.
        if (mVideos.isEmpty()) {
            mVideoState = VideoState.Error;
            return;
        }
        // Keeps an earlier quality if the new content offers it; otherwise it takes whichever key
        // the map iterates first.
        if (mQuality == null || !mVideos.containsKey(mQuality)) {
            mQuality = mVideos.keySet().iterator().next();
        }
        mSourceIndex = 0;
        Video video = mVideos.get(mQuality).get(0);
        playSource(video, getStartPosition(video));
    }

    /**
     * For Auto, a stored value wins when present. The -1 default means nothing is stored, so a
     * stored 0 resumes from the start. Otherwise, or when nothing is stored, the video's own last
     * position is used. Example: stored 95000 gives 95000 whatever getLastPosition returns.
     */
    private long getStartPosition(Video video) {
        if (video.getLastPositionType() == Video.LastPositionType.Auto) {
            long saved = getPreferences().getLong(String.valueOf(video.getVideoId()), -1);
            if (saved >= 0) {
                return saved;
            }
        }
        return video.getLastPosition();
    }

    /**
     * A plugin returning true from onBeforeVideoPlay vetoes the play: no field changes and the
     * engine is not opened. Otherwise the position is queued for onPrepared, and mLastTime is
     * seeded with it until the first tick.
     */
    private void playSource(Video video, long position) {
        if (NotificationService.get(mAppId).onBeforeVideoPlay(video, position)) {
            return;
        }
        mVideo = video;
        mPendingPosition = position;
        mLastTime = position;
        mVideoState = VideoState.Loading;
        mEngine.open(video.getVideoUrl());
    }

    /**
     * 当前源打不开时换同画质的下一个源
     */
    private void playNextSource() {
        if (mStopped) {
            return;
        }
        List<Video> sources = mQuality != null ? mVideos.get(mQuality) : null;
        // Example: with three sources and index 1, index becomes 2 and that source opens at
        // mPendingPosition. At index 2 no source is left, and the state becomes Error.
        if (sources != null && mSourceIndex + 1 < sources.size()) {
            mSourceIndex++;
            playSource(sources.get(mSourceIndex), mPendingPosition);
        } else {
            mVideoState = VideoState.Error;
        }
    }

    /**
     * Ignored until the engine is prepared, and while already playing. From Finish it rewinds to 0
     * before starting. Unlike onPrepared, it sends no play-start notification.
     */
    public void play() {
        if (!mEngine.isPrepared() || mVideoState == VideoState.Playing) {
            return;
        }
        if (mVideoState == VideoState.Finish) {
            mEngine.seekTo(0);
        }
        mEngine.start();
        mVideoState = VideoState.Playing;
        startPositionTask();
    }

    /**
     * Only Playing can pause. Pausing stops the ticker and saves the position, so a later
     * automatic resume continues from here.
     */
    public void pause() {
        if (mVideoState != VideoState.Playing) {
            return;
        }
        mEngine.pause();
        mVideoState = VideoState.Pause;
        mHandler.removeCallbacks(mPositionTask);
        savePosition(getTime());
    }

    /**
     * 跳转，插件可以阻止；跳转完成后通知位置变化
     *
     * @param time 位置（毫秒）
     * @return 跳转到的位置，被阻止时为 -1
     */
    public long seekTo(long time) {
        // A plugin veto returns -1 without touching the engine or the pending position.
        if (NotificationService.get(mAppId).onBeforeVideoSeek(time)) {
            return -1;
        }
        if (mEngine.isPrepared()) {
            mEngine.seekTo(time);
            // Seeking after the end leaves Finish for Pause, so a following play does not rewind
            // to 0.
            if (mVideoState == VideoState.Finish) {
                mVideoState = VideoState.Pause;
            }
        } else {
            // Before prepare, the target is queued and applied in onPrepared. The return value is
            // the requested time, not a confirmed position.
            mPendingPosition = time;
        }
        return time;
    }

    /**
     * @return 当前位置（毫秒）
     */
    public long getTime() {
        // Before prepare this reports the queued start or seek position, which stop and setQuality
        // then carry forward.
        return mEngine.isPrepared() ? mEngine.getTime() : mPendingPosition;
    }

    /**
     * @return 时长（毫秒），还没开始播放时为 0
     */
    public long getLength() {
        return mEngine.getLength();
    }

    public VideoState getVideoState() {
        return mVideoState;
    }

    /**
     * @return 当前视频的可选画质
     */
    public List<Quality> getQualities() {
        // A copy in the filter map's key order; it is empty before content loads.
        return new ArrayList<>(mVideos.keySet());
    }

    public Quality getQuality() {
        return mQuality;
    }

    /**
     * 换画质，从当前位置继续播放
     */
    public void setQuality(Quality quality) {
        // Requests for the same quality, or for one the current content lacks, are ignored; before
        // any load every request is ignored.
        if (quality == mQuality || !mVideos.containsKey(quality)) {
            return;
        }
        // The position is captured before switching, so the new source resumes there through
        // playSource. The ticker stops here because onPrepared restarts it.
        long position = getTime();
        mHandler.removeCallbacks(mPositionTask);
        mQuality = quality;
        mSourceIndex = 0;
        playSource(mVideos.get(quality).get(0), position);
    }

    /**
     * The scale is stored even when no plugin manager exists yet. Each ContentPlugin present is
     * shown and given the scale.
     */
    public void setScale(ScaleType scaleType) {
        mScaleType = scaleType;
        PluginManager pluginManager = getPluginManager();
        if (pluginManager != null) {
            for (Plugin plugin : pluginManager.getPluginList()) {
                if (plugin instanceof ContentPlugin) {
                    plugin.show();
                    ((ContentPlugin) plugin).applyScale(scaleType);
                }
            }
        }
    }

    public ScaleType getScale() {
        return mScaleType;
    }

    /**
     * 画面
     */
    public void setDisplay(SurfaceHolder holder) {
        mEngine.setDisplay(holder);
    }

    /**
     * @return 工具栏（控制栏）的界面
     */
    public View getToolBar() {
        // Returns the view of the first PlayCtrlPlugin in list order, or null when there is no
        // plugin manager or no such plugin.
        PluginManager pluginManager = getPluginManager();
        if (pluginManager != null) {
            for (Plugin plugin : pluginManager.getPluginList()) {
                if (plugin instanceof PlayCtrlPlugin) {
                    return ((PlayCtrlPlugin) plugin).getView();
                }
            }
        }
        return null;
    }

    /**
     * Removing first keeps a single tick chain when prepare, play or a quality change start it
     * again.
     */
    private void startPositionTask() {
        mHandler.removeCallbacks(mPositionTask);
        mHandler.postDelayed(mPositionTask, POSITION_INTERVAL);
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREF_POSITIONS, Context.MODE_PRIVATE);
    }

    /**
     * 记下当前视频的位置（LastPositionType.Auto 时下次从这里继续）
     */
    private void savePosition(long position) {
        // Nothing is stored before a source has been opened, or when the delegate gives no
        // context. apply writes to disk asynchronously.
        if (mVideo != null && getContext() != null) {
            getPreferences().edit().putLong(String.valueOf(mVideo.getVideoId()), position).apply();
        }
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginApplication.getPluginManager();
    }

    @Override
    public boolean isFullScreen() {
        return mAppDelegate.isFullScreen();
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mAppDelegate.setFullScreen(fullScreen);
    }

    @Override
    public int getWidth() {
        return mPluginApplication.getWidth();
    }

    @Override
    public int getHeight() {
        return mPluginApplication.getHeight();
    }

    @Override
    public int[] getLocationOnScreen() {
        return mPluginApplication.getLocationOnScreen();
    }

    @Override
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    @Override
    public Bundle getArguments() {
        return mArguments;
    }

    /**
     * Collects the delegate, the container id and an optional configuration. build throws
     * IllegalArgumentException if the delegate or the container id was not set.
     */
    public static class Builder {

        private ActivityDelegate mAppDelegate;
        private int mContainerId = INVALID_CONTAINER;
        private VideoConfiguration mConfiguration;

        public Builder setAppDelegate(ActivityDelegate appDelegate) {
            mAppDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int containerId) {
            mContainerId = containerId;
            return this;
        }

        public Builder setConfiguration(VideoConfiguration configuration) {
            mConfiguration = configuration;
            return this;
        }

        public VideoPlayer build() {
            return new VideoPlayer(this);
        }
    }
}
