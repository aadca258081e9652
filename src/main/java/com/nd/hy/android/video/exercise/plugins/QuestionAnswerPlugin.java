/*
 * Prompt shown when playback reaches an unanswered question, offering to start the exercise,
 * replay or leave. onEnterQuestion claims the question, pauses playback and shows the prompt.
 * onCreated then puts the question's number in the title and rewinds to one second before the
 * question. A click does one of three things: it hands the question to the exercise receiver and
 * announces a DO-mode start, it seeks back to the previous question and plays, or it finishes the
 * context. Every path ends by hiding the prompt.
 */
package com.nd.hy.android.video.exercise.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.exercise.R;
import com.nd.hy.android.video.exercise.VideoExerciseNotification;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.listener.OnExerciseListener;
import com.nd.hy.android.video.exercise.listener.OnQuestionListener;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

/**
 * 答题
 *
 */
public class QuestionAnswerPlugin extends VideoPlugin implements OnQuestionListener, View.OnClickListener {

    private Button mBtnStartExercise;
    private Button mBtnRePlay;
    private VideoQuestion mVideoQuestion;
    private TextView mTvTitle;
    private ImageButton mBtnBack;

    public QuestionAnswerPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnStartExercise = (Button) findViewById(R.id.btn_start_exercise);
        mBtnRePlay = (Button) findViewById(R.id.btn_replay);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        if(mTvTitle != null){
            // Question positions are zero-based, so the title shows index + 1.
            int index =VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(mVideoQuestion);
            String str = String.format(getContext().getResources().getString(R.string.plt_vd_video_exercise), index+1);
            mTvTitle.setText(str);
        }
        mBtnStartExercise.setOnClickListener(this);
        mBtnRePlay.setOnClickListener(this);
        // The back button may be absent from the inflated layout, hence the null check.
        if(mBtnBack!=null) {
            mBtnBack.setOnClickListener(this);
        }
        // A question at 30 s gives max(0, 29 * 1000) = 29000 ms; a question at 0 s gives -1000,
        // which is clamped to 0.
        long time = Math.max(0,(mVideoQuestion.getQuestionInTime() - 1)*1000);
        seekTo(time);
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
    }

    @Override
    public boolean onEnterQuestion(VideoQuestion question,boolean isViewExrercise) {
            // Only unanswered questions met during normal playback are claimed; view requests and
            // answered questions are left to other listeners, such as the answered prompt.
            if(!isViewExrercise && !question.isIsAnswered()) {
                mVideoQuestion = question;
                pause();
                show();
                return true;
            }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnStartExercise) {
            VideoExercisePlayer.get(getAppId()).getVideoQuestionReceiver().setVideoQuestion(mVideoQuestion);
            VideoExerciseNotification.getNotificationService(getAppId()).onStartExercise(mVideoQuestion, OnExerciseListener.Mode.DO);
        }
        else if (view == mBtnRePlay){
            long time = 0;
            int index =VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(mVideoQuestion);
            // Replay starts from the previous question's time. For example, at index 2, with the
            // question at index 1 sitting at 45 s, it seeks to 45000 ms; the first question
            // replays from 0.
            if(index > 0){
                index--;
                VideoQuestion question = VideoExercisePlayer.get(getAppId()).getVideoQuestionByIndex(index);
                time = question.getQuestionInTime()*1000;
            }
            time = seekTo(time);
            // Playback resumes only when seekTo reports a non-negative position.
            if(time >=0) {
                play();
            }
        }else if (view == mBtnBack){
            getPluginContext().finish();
        }
        hide();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hide();
    }
}
