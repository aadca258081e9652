/*
 * Runs the video exercises for one app id. It loads the exercise once before the first play and
 * draws one tappable marker per question along a strip scaled to the video's length. It watches
 * playback and seeks for seconds that hold a question; reaching one announces the first unanswered
 * question. Tapping a marker announces a pick anchored above the toolbar. When an exercise stops,
 * it either resumes play or announces the unanswered question again.
 */
package com.nd.hy.android.video.exercise.plugins;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exercise.R;
import com.nd.hy.android.video.exercise.VideoExerciseNotification;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.VideoExerciseProvider;
import com.nd.hy.android.video.exercise.listener.OnExerciseListener;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.List;

public class VideoExercisePlugin extends VideoPlugin implements View.OnClickListener, OnExerciseListener {

    private AbsoluteLayout mAbExercise;
    /**
     * Limits the exercise load to the first play request.
     */
    private boolean mIsFirstPlay = true;

    private VideoExercise mVideoExercise;

    public VideoExercisePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        // The notification instance and the receiver are set up before any callback can use them;
        // onAppDestroy stops the receiver.
        VideoExerciseNotification.newInstance(getAppId());
        VideoExercisePlayer.get(getAppId()).startExerciseReceiver(getContext());
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mAbExercise = (AbsoluteLayout) findViewById(R.id.abs_exercise);
        // The build is delayed briefly because marker positions use the strip's width, which is
        // zero before layout.
        mAbExercise.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    buildExerciseQuestionsViews();
                }catch (Exception e){
                }
            }
        },5);
    }

    private void buildExerciseQuestionsViews(){

        if(mAbExercise != null && mVideoExercise != null) {
            // Clearing first lets this run on every play start without stacking duplicate markers.
            mAbExercise.removeAllViews();

            LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
            List<VideoQuestion> videoQuestions = mVideoExercise.getVideoQuestions();
            int endTime = (int) (getLength() / 1000);
            // A zero length would cause a division by zero below, so no markers are drawn until
            // the length is known.
            if (endTime != 0) {
                for (int i = 0; i < videoQuestions.size(); i++) {

                    VideoQuestion videoQuestion = videoQuestions.get(i);
                    ImageButton imageView = (ImageButton) mLayoutInflater.inflate(R.layout.video_exercise_question, null);
                    // Seconds map linearly onto pixels: 30 s in a 120 s video on a 1000 px strip
                    // gives 30 * 1000 / 120 = 250.
                    int x = videoQuestion.getQuestionInTime() * mAbExercise.getWidth() / endTime;
                    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, x, 0);
                    // The tag carries the question through to onClick.
                    imageView.setTag(videoQuestion);
                    mAbExercise.addView(imageView, layoutParams);
                    imageView.setOnClickListener(this);
                    Log.v(VideoExercisePlugin.class.getSimpleName(), " x = " + x + " length = " + endTime + " time = " + videoQuestion.getQuestionInTime() + " width = " + mAbExercise.getWidth());
                }
            }
        }
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        buildExerciseQuestionsViews();
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long position) {

        if (mIsFirstPlay){
            mIsFirstPlay = false;
            VideoExerciseProvider videoExerciseProvider = VideoExercisePlayer.get(getAppId()).getVideoExerciseProvider();
            if (videoExerciseProvider != null) {
                videoExerciseProvider.load(new VideoExerciseProvider.OnVideoExerciseLoadListener() {
                    @Override
                    public void onLoadComplete(VideoExercise videoExercise) {
                        // The exercise is kept here for marker drawing, then the same object goes
                        // to the listeners and to the player.
                        mVideoExercise = videoExercise;
                        VideoExerciseNotification.getNotificationService(getAppId()).onLoadComplete(mVideoExercise);
                        VideoExercisePlayer.get(getAppId()).setVideoExercise(mVideoExercise);
                    }

                    @Override
                    public void onLoadFailed(String exception) {
                        VideoExerciseNotification.getNotificationService(getAppId()).onLoadFailed(exception);
                    }
                });
            }
        }
        // Always returns false, whether or not a load was started.
        return false;
    }

    @Override
    public boolean onBeforeVideoSeek(long timeInMs) {
        return enterQuestion(timeInMs);
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        enterQuestion(getTime());
    }

    private boolean enterQuestion(long time){
        boolean result = false;
        // The millisecond time is truncated to whole seconds, so 45999 ms checks second 45.
        if(VideoExercisePlayer.get(getAppId()).hasQuestionAtTime(time/1000)) {
            // The announced question is the first undone one, which need not be the question at
            // this second.
            VideoQuestion question = VideoExercisePlayer.get(getAppId()).findFirstUndoQuestion();
            // Passing false marks this as normal playback, so among the shown prompts only the
            // answer prompt can claim the question.
            result = VideoExerciseNotification.getNotificationService(getAppId()).onEnterQuestion(question, false);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        NotificationService.get(getAppId()).onToolBarActionEnd();
        VideoQuestion question = (VideoQuestion) v.getTag();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int toolBarHeight = getVideoPlayer().getToolBar().getHeight();
        // The bubble is anchored at the toolbar's top edge: an app height of 1080 and a toolbar of
        // 120 give 960.
        int verticalOffset = getAppHeight() - toolBarHeight;
        VideoExerciseNotification.getNotificationService(getAppId()).onQuestionPick(question, location[0], verticalOffset);
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        VideoExercisePlayer.get(getAppId()).close(getAppId());
        VideoExercisePlayer.get(getAppId()).stopExerciseReceiver();
    }

    @Override
    public void onStartExercise(VideoQuestion question,Mode mode) {

    }

    @Override
    public void onStopExercise(VideoQuestion question) {
        // An answered question resumes playback; an unanswered one is announced again so that the
        // answer prompt reappears.
        if (question.isIsAnswered()) {
            play();
        } else {
            VideoExerciseNotification.getNotificationService(getAppId()).onEnterQuestion(question, question.isIsAnswered());
        }
    }
}
