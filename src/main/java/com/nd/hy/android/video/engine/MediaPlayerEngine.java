/*
 * Wraps one android.media.MediaPlayer at a time and reports its lifecycle through Callback. open
 * releases any previous player, builds a new one on the saved surface and prepares it
 * asynchronously; mPrepared then gates start, pause, seekTo, getTime and getLength, so calls
 * before onPrepared or after release do nothing or return 0. Errors from setDataSource or during
 * playback release the player and call onError, so another open is needed to play again.
 */
package com.nd.hy.android.video.engine;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * 播放引擎（替身）：原 SDK 的 VLC 引擎（libvlc，原生库）不可用，这里把播放交给
 * android.media.MediaPlayer（EngineType.ORIGINAL；Robolectric 下运行的是它的影子实现）。
 * 只做播放器用到的：打开地址、开始、暂停、跳转、位置与时长、画面。
 */
public class MediaPlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    private static final String TAG = MediaPlayerEngine.class.getSimpleName();

    /**
     * 引擎事件
     */
    public interface Callback {

        void onPrepared();

        void onCompletion();

        /**
         * 跳转完成
         */
        void onSeekComplete();

        /**
         * 视频源打不开或播放出错
         */
        void onError();
    }

    private final Callback mCallback;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * True only between onPrepared and the next release, which also keeps the gated methods from
     * touching a null player.
     */
    private boolean mPrepared;

    public MediaPlayerEngine(Callback callback) {
        mCallback = callback;
    }

    /**
     * 打开视频源（网络地址或本地文件路径），准备好后回调 onPrepared
     */
    public void open(String url) {
        // Releasing first lets open be called repeatedly without keeping the previous player
        // alive.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        // A surface created before open is attached here; one created later arrives through
        // setDisplay.
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "can not open " + url, e);
            release();
            mCallback.onError();
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void seekTo(long time) {
        if (mPrepared) {
            // MediaPlayer takes an int position, so a time above Integer.MAX_VALUE milliseconds
            // wraps when cast.
            mMediaPlayer.seekTo((int) time);
        }
    }

    /**
     * @return 当前位置（毫秒）
     */
    public long getTime() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * @return 时长（毫秒）
     */
    public long getLength() {
        // getDuration can be negative when the length is unknown, for example on live streams, so
        // it is clamped to 0.
        return mPrepared ? Math.max(mMediaPlayer.getDuration(), 0) : 0;
    }

    public void release() {
        mPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mCallback.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCallback.onCompletion();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mCallback.onSeekComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "play error " + what + ", " + extra);
        release();
        mCallback.onError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
