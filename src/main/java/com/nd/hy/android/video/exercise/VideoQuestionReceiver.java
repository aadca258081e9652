/*
 * Listens on the local broadcast manager for the quiz result action; when one arrives it marks the
 * current question answered and tells the app's notification service that the exercise has
 * stopped. The question must be set with setVideoQuestion before the broadcast, and it is cleared
 * after each handled result. start registers at most once per receiver, and stop unregisters and
 * allows a later start to register again.
 */
package com.nd.hy.android.video.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.video.exercise.mode.VideoQuestion;

public class VideoQuestionReceiver extends BroadcastReceiver {

    public static final String ACTION_VIDEO_QUIZ_RESULT = "ACTION_VIDEO_QUIZ_RESULT";

    public static final String EXERCISE_HAS_DONE = "quizHasDone";

    private VideoQuestion mVideoQuestion;

    private LocalBroadcastManager mLocalBroadcastManager;

    private String mAppId;

    public VideoQuestionReceiver(String appId) {
        mAppId = appId;
    }

    public void setVideoQuestion(VideoQuestion videoQuestion) {
        this.mVideoQuestion = videoQuestion;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ACTION_VIDEO_QUIZ_RESULT)) {
            try {
                // A broadcast without the extra counts as finished, since the default is true.
                boolean beenFinish = intent.getBooleanExtra(EXERCISE_HAS_DONE, true);
                // An already answered question stays answered even if the extra reports false.
                if (!mVideoQuestion.isIsAnswered()) {
                    mVideoQuestion.setIsAnswered(beenFinish);
                }
                // Relies on VideoExerciseNotification.newInstance having been called for this app
                // id; otherwise the lookup yields null and the exception below is caught.
                VideoExerciseNotification.getNotificationService(mAppId).onStopExercise(mVideoQuestion);
                // Cleared so a repeated broadcast cannot stop the same question twice; it throws
                // on the null question instead and is ignored.
                mVideoQuestion = null;
            } catch (Exception e) {
            }
        }
    }

    public void start(Context context) {
        // The null check stops a second start from registering this receiver twice.
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
            if (mLocalBroadcastManager != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_VIDEO_QUIZ_RESULT);
                mLocalBroadcastManager.registerReceiver(this, filter);
            }
        }
    }

    public void stop() {
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(this);
        }
        mLocalBroadcastManager = null;
    }
}
