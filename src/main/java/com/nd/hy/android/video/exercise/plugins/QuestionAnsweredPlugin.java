/*
 * Prompt for a question that was already answered and is being viewed, offering to view the
 * answers, redo the exercise or keep playing. onEnterQuestion claims such a question, refreshes
 * the title, pauses playback and shows the prompt. A click either announces a start in View or DO
 * mode and passes the question to the exercise receiver, or simply resumes play. The prompt is
 * always hidden afterwards.
 */
package com.nd.hy.android.video.exercise.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.exercise.R;
import com.nd.hy.android.video.exercise.VideoExerciseNotification;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.listener.OnExerciseListener;
import com.nd.hy.android.video.exercise.listener.OnQuestionListener;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

/**
 * 答完题后插件
 *
 */
public class QuestionAnsweredPlugin extends VideoPlugin implements OnQuestionListener, View.OnClickListener {

    private Button mBtnViewExercise;
    private Button mBtnStartExercise;
    private Button mBtnContinuePlay;
    private VideoQuestion mVideoQuestion;
    private TextView mTvTitle;

    public QuestionAnsweredPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnViewExercise = (Button) findViewById(R.id.btn_view_exercise);
        mBtnStartExercise = (Button) findViewById(R.id.btn_start_exercise);
        mBtnContinuePlay = (Button) findViewById(R.id.btn_continue_play);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The title uses the same numbering as in onEnterQuestion: the zero-based index shown as
        // index + 1.
        if(mTvTitle != null){
            int index =VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(mVideoQuestion);
            String str = String.format(getContext().getResources().getString(R.string.plt_vd_video_exercise), index+1);
            mTvTitle.setText(str);
        }
        mBtnViewExercise.setOnClickListener(this);
        mBtnStartExercise.setOnClickListener(this);
        mBtnContinuePlay.setOnClickListener(this);
    }

    @Override
    public boolean onEnterQuestion(VideoQuestion question,boolean isViewExrercise) {
        // This test is the mirror of the answer prompt's test, so for any question at most one of
        // the two prompts claims it.
        if(isViewExrercise && question.isIsAnswered()) {
            mVideoQuestion = question;
            // The title is also set here so that a prompt whose views already exist shows the new
            // question's number.
            if(mTvTitle != null){
                int index =VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(mVideoQuestion);
                String str = String.format(getContext().getResources().getString(R.string.plt_vd_video_exercise), index+1);
                mTvTitle.setText(str);
            }
            pause();
            show();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnViewExercise) {
            // The two start branches differ only in the mode passed to listeners; the receiver
            // gets the same question either way.
            VideoExerciseNotification.getNotificationService(getAppId()).onStartExercise(mVideoQuestion, OnExerciseListener.Mode.View);
            VideoExercisePlayer.get(getAppId()).getVideoQuestionReceiver().setVideoQuestion(mVideoQuestion);
        } else if(view == mBtnStartExercise){
            VideoExerciseNotification.getNotificationService(getAppId()).onStartExercise(mVideoQuestion, OnExerciseListener.Mode.DO);
            VideoExercisePlayer.get(getAppId()).getVideoQuestionReceiver().setVideoQuestion(mVideoQuestion);
        }else if(view == mBtnContinuePlay){
           // Continue only resumes playback; listeners are not notified and the question keeps its
           // answered state.
           play();
        }
        hide();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hide();
    }
}
