/*
 * Tracks how far the user has played a course video and reports the position through
 * StudyProgressUploadTask. It reports when playback starts, whenever the position has moved 30
 * seconds from the last report during play, when playback finishes, and when the app is destroyed.
 * onBeforeVideoPlay sets the start position, and onVideoPositionChanged keeps mLastTime and the
 * furthest position mMaxTime current. onBeforeVideoSeek compares seeks against mMaxTime when
 * MediaData forbids fast-forward. The first upload creates one StudyProgress, flags it as a new
 * play, and later uploads reuse it.
 */
package com.nd.hy.android.mooc.view.resource.video.plugin;

import android.widget.Toast;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.StudyProgress;
import com.nd.hy.android.mooc.view.resource.module.StudyProgressUploadTask;
import com.nd.hy.android.mooc.view.resource.video.MediaData;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.engine.model.VideoState;

/**
 * 视频学习进度：开始播放（新的一次播放）、播放中每隔一段时间、播完与关闭播放器时上报播放位置（播完后关闭时为 0，下次从头播放）；
 * 同一帐号在别处开始播放后，上报结果为被踢下线，由学习页关闭播放器（studyDelayCallback）。
 * 课程不允许快进时，不能跳到看过的最远位置之后。
 */
public class MineVideoProgressPlugin extends VideoPlugin {

    /**
     * 播放中上报的间隔（毫秒）
     */
    private static final long UPLOAD_INTERVAL = 30 * 1000;

    /**
     * Read lazily from the player arguments under "resourceData" by getMediaData.
     */
    private MediaData mMediaData;

    /**
     * Created by the first successful upload and reused afterwards, so only that first report
     * carries the new-play flag.
     */
    private StudyProgress mStudyProgress;

    /**
     * 最近一次的播放位置（毫秒），关闭播放器时上报
     */
    private long mLastTime = -1;

    /**
     * 看过的最远位置（毫秒）
     */
    private long mMaxTime;

    /**
     * Video length in milliseconds, read when playback starts; upload does nothing while this is
     * zero or negative.
     */
    private long mLength;

    /**
     * 最近一次上报的位置（毫秒）
     */
    private long mUploadTime;

    public MineVideoProgressPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * The result is cached only once arguments exist; while they are null this returns null and
     * tries again on the next call.
     */
    private MediaData getMediaData() {
        if (mMediaData == null && getVideoPlayer().getArguments() != null) {
            mMediaData = (MediaData) getVideoPlayer().getArguments().getSerializable("resourceData");
        }
        return mMediaData;
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {
        // Seeds both positions so the start upload reports the resume point and a resumed position
        // does not count as fast-forward later.
        mLastTime = position;
        mMaxTime = Math.max(mMaxTime, position);
        return false;
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        // The length must be set before uploading, because upload returns early while mLength is
        // not positive.
        mLength = getLength();
        upload(mLastTime);
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        if (getVideoPlayer().getVideoState() == VideoState.Finish) {
            // 播完：记为看完，下次从头播放
            mMaxTime = mLength;
            upload(mLength);
            // Zero rather than -1 keeps onAppDestroy uploading, so the position reported on close
            // is 0 and the next play starts from the beginning.
            mLastTime = 0;
            return;
        }
        mLastTime = getTime();
        mMaxTime = Math.max(mMaxTime, mLastTime);
        // Uses the absolute distance, so moving back far enough also triggers a report; for
        // example, a last upload at 60000 and a position of 90000 give 30000, which uploads.
        if (getVideoPlayer().getVideoState() == VideoState.Playing && Math.abs(mLastTime - mUploadTime) >= UPLOAD_INTERVAL) {
            upload(mLastTime);
        }
    }

    @Override
    public boolean onBeforeVideoSeek(long time) {
        // Example: with mMaxTime 120000 and fast-forward off, a seek to 150000 shows the toast and
        // returns true, while a seek to 100000 falls through to false.
        if (getMediaData() != null && !getMediaData().canFastForward && time > mMaxTime) {
            Toast.makeText(getContext(), R.string.video_can_not_fast_forward, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Still -1 means onBeforeVideoPlay never ran, so there is no position to report.
        if (mLastTime >= 0) {
            upload(mLastTime);
        }
    }

    /**
     * 上报播放位置，下载管理中离线播放时不上报
     *
     * @param time 位置（毫秒）
     */
    private void upload(long time) {
        MediaData mediaData = getMediaData();
        if (mediaData == null || mediaData.isOffline || mLength <= 0) {
            return;
        }
        if (mStudyProgress == null) {
            // Duration is passed in whole seconds; for example, 95500 ms becomes 95.
            mStudyProgress = new StudyProgress(mediaData.userId, mediaData.courseId, mediaData.baseResourceId,
                    mediaData.baseResourceType, mLength / 1000);
            mStudyProgress.setNewPlay(true);
        }
        // Recorded before the task runs so the 30-second interval check in onVideoPositionChanged
        // measures from this report.
        mUploadTime = time;
        // Integer division truncates to seconds; 61999 ms is sent as 61.
        mStudyProgress.setCurPlayPosition(time / 1000);
        new StudyProgressUploadTask(mStudyProgress).execute();
    }
}
