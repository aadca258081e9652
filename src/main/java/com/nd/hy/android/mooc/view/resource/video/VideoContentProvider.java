/*
 * Loads the playable video list for one MediaData on a shared background thread and reports start,
 * failure or completion to the player's loading listener. load signals start, cancels any earlier
 * task and queues a new one whose call() builds the list through getVideoInfo. For a local file
 * the stored VideoInfoWrapper is reused; otherwise one is fetched from ResourceManager. The same
 * pass opens the companion document player and, for remote videos with questions, the exercise
 * player, both looked up by MediaData.appId, which must already be set.
 */
package com.nd.hy.android.mooc.view.resource.video;

import android.text.TextUtils;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.hermes.frame.thread.BackgroundThread;
import com.nd.hy.android.mooc.data.exception.BizException;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;
import com.nd.hy.android.mooc.data.service.manager.ResourceManager;
import com.nd.hy.android.video.AsyncContentProvider;
import com.nd.hy.android.video.core.listener.OnContentLoadingListener;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 视频数据加载
 */
public class VideoContentProvider extends AsyncContentProvider {


    /**
     * Static, so every provider instance shares one worker thread and queued loads run one at a
     * time in submission order.
     */
    private static Executor sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new BackgroundThread(runnable, "GetVideoInfoThread");
        }
    });
    private MediaData      mMediaData;

    private GetVideoInfoTask mInfoTask;

    public VideoContentProvider(MediaData data) {
        mMediaData = data;
    }


    @Override
    public void load(OnContentLoadingListener onVideoLoadingListener) {
        preLoad(onVideoLoadingListener);
    }

    private void preLoad(OnContentLoadingListener onVideoLoadingListener) {
        onVideoLoadingListener.onContentLoadingStart();
        loadFromRemote(onVideoLoadingListener);
    }

    private void loadFromRemote(OnContentLoadingListener onVideoLoadingListener) {
        // Only one load per provider is tracked; a reload cancels the previous task before
        // replacing it.
        if(mInfoTask != null) {
            mInfoTask.cancel(true);
        }
        mInfoTask = new GetVideoInfoTask(onVideoLoadingListener);
        mInfoTask.executor(sExecutor).execute();
    }

    @Override
    protected void onDestroy() {
        // Only drops the reference; no cancel is issued here.
        mInfoTask = null;
    }

    /**
     * 获取video质量
     */
    private int getVideoQuality(VideoInfoWrapper videoInfoWrapper, String path) {
        // Returns the quality of the first file entry whose fileName is a substring of path, e.g.
        // path ".../abc_hd.mp4" matches fileName "abc_hd.mp4"; returns 0 when nothing matches.
        for(VideoInfoWrapper.FileSerial urlEntry : videoInfoWrapper.fileList) {
            if(path.contains(urlEntry.fileName)) {
                return urlEntry.quality;
            }
        }
        return 0;
    }

    private List<Video> getVideoInfo(OnContentLoadingListener onVideoLoadingListener) {

        List<Video> videoList = new ArrayList<>();
        VideoInfoWrapper videoInfoWrapper = null;

        //如果是本地视频
        if(mMediaData != null && mMediaData.filePath != null) {
            videoInfoWrapper = mMediaData.videoInfoWrapper;
        } else {
            try {
                //非本地视频，从平台获取
                videoInfoWrapper = ResourceManager.getVideoUrl(mMediaData.courseId, String.valueOf(mMediaData.baseResourceId));
            } catch(BizException e) {
                e.printStackTrace();
                // A BizException yields null, which the task reports as a loading failure; a null
                // wrapper instead gives an empty list that is reported as complete.
                return null;
            }
        }

        if(videoInfoWrapper != null) {

            // Local playback produces exactly one Video whose URL is the file path itself.
            if(mMediaData != null && mMediaData.filePath != null) {
                Video video = new Video();
                String userId = mMediaData.userId;
                // The id is the plain concatenation of userId, resource id and course id, e.g.
                // "u1", 42 and "c7" give "u142c7"; the remote branch builds it the same way.
                video.setVideoId(userId + String.valueOf(mMediaData.baseResourceId) + mMediaData.courseId);
                video.setQuality(Quality.map(getVideoQuality(videoInfoWrapper, mMediaData.filePath)));
                video.setTitle(mMediaData.title);
                video.setVideoUrl(mMediaData.filePath);
                // The stored position is scaled by 1000, so 75 becomes 75000.
                video.setLastPosition(videoInfoWrapper.getCurrentPlayPosition() * 1000);
                videoList.add(video);
            } else {
                // Remote playback produces one Video per file and host pair, with URL host +
                // fileName, ordered by file and then by host; 2 files on 3 hosts give 6 entries.
                for(VideoInfoWrapper.FileSerial urlEntry : videoInfoWrapper.fileList) {
                    for(String path : videoInfoWrapper.hostList) {
                        String url = path + urlEntry.fileName;
                        if(url == null || TextUtils.isEmpty(url)) {
                            continue;
                        }
                        Video video = new Video();
                        String userId = mMediaData.userId;
                        video.setVideoId(userId + String.valueOf(mMediaData.baseResourceId) + mMediaData.courseId);
                        video.setQuality(Quality.map(urlEntry.getQuality()));
                        video.setTitle(mMediaData.title);
                        video.setVideoUrl(url);
                        video.setLastPosition(videoInfoWrapper.getCurrentPlayPosition() * 1000);
                        video.setLastPositionType(Video.LastPositionType.Manual);
                        videoList.add(video);
                    }
                }
            }

            // The document player is opened only when documentId is set and not "0". Any exception
            // from opening it is printed, so the video list is still returned.
            if(videoInfoWrapper.documentId != null && !"0".equals(videoInfoWrapper.documentId) && mMediaData != null) {
                try {
                    VideoDocPlayer.get(mMediaData.appId).open(new VideoDocContentProvider(mMediaData, videoInfoWrapper.documentId));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            // Exercises are attached only for remote videos with at least one question.
            if((mMediaData == null || mMediaData.filePath == null) && videoInfoWrapper.getQuestionList() != null && videoInfoWrapper.getQuestionList().size() > 0) {
                VideoExercisePlayer.get(mMediaData.appId).open(new VideoExerciseContentProvider(videoInfoWrapper.serialId, videoInfoWrapper.getQuestionList(), videoInfoWrapper.getAnswerList()));
            }

        }


        return videoList;
    }


    /**
     * Holds the listener weakly so the queued task does not keep it alive.
     */
    private class GetVideoInfoTask extends SafeAsyncTask<Void> {
        final WeakReference<OnContentLoadingListener> onContentLoadingListener;

        public GetVideoInfoTask(OnContentLoadingListener onVideoLoadingListener) {
            super();
            this.onContentLoadingListener = new WeakReference<>(onVideoLoadingListener);
        }

        @Override
        public Void call() throws Exception {
            List<Video> videoList = getVideoInfo(onContentLoadingListener.get());
            // The listener is read again after the load; if it was collected meanwhile, no
            // callback is made. Exceptions thrown by onContentLoadingComplete are printed rather
            // than propagated.
            OnContentLoadingListener loadingListener = onContentLoadingListener.get();
            if(videoList == null && loadingListener != null) {
                loadingListener.onContentLoadingFailed(new Exception());
            } else if(loadingListener != null) {
                try {
                    loadingListener.onContentLoadingComplete(videoList);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

}
