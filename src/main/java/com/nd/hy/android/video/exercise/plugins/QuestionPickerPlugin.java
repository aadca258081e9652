/*
 * Small bubble that appears above a question marker on the progress bar and leads into that
 * question. onQuestionPick stores the question, labels the button with its number and anchors the
 * bubble's bottom centre at the given point. Hiding the toolbar or changing the mode hides the
 * bubble again. On click it blocks skipping past the first unanswered question with a toast;
 * otherwise it announces the question so the matching prompt can claim it.
 */
package com.nd.hy.android.video.exercise.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.exercise.R;
import com.nd.hy.android.video.exercise.VideoExerciseNotification;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.listener.OnQuestionPickListener;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

public class QuestionPickerPlugin extends VideoPlugin implements OnToolBarListener,
        OnQuestionPickListener, View.OnClickListener {

    private Button mBtnQuestionEnter;
    private VideoQuestion mVideoQuestion;

    public QuestionPickerPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnQuestionEnter = (Button) findViewById(R.id.btn_question_enter);
        int index =VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(mVideoQuestion);
        String str = String.format(getContext().getResources().getString(R.string.plt_vd_video_exercise), index+1);
        mBtnQuestionEnter.setText(str);

        mBtnQuestionEnter.setOnClickListener(this);
    }

    @Override
    public void onToolBarActionStart() {

    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
        // Only the hidden state is handled; the bubble is not shown again when the toolbar
        // reappears.
        if (!isVisible){
            hide();
        }
    }

    @Override
    public void onToolBarActionEnd() {

    }

    @Override
    public void onQuestionPick(VideoQuestion question, int x, int y) {
        mVideoQuestion = question;
        if (mBtnQuestionEnter != null) {
            int index = VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(mVideoQuestion);
            String str = String.format(getContext().getResources().getString(R.string.plt_vd_video_exercise), index+1);
            mBtnQuestionEnter.setText(str);
        }
        // Anchoring by bottom centre: a width of 200 with x = 500 gives left 400, and a height of
        // 80 with y = 1000 gives top 920.
        getPluginEntry().left = x - getPluginEntry().width / 2;
        getPluginEntry().top = y - getPluginEntry().height;
        show(true);
    }

    @Override
    public void onModeChanged(Mode oldMode) {
        super.onModeChanged(oldMode);
        hide();
    }

    @Override
    public void onClick(View v) {
        hide();
        VideoQuestion question = VideoExercisePlayer.get(getAppId()).findFirstUndoQuestion();
        // A null result means nothing is left undone, and a pick equal to the first undone
        // question needs no check; both cases go straight to entry.
        if(question != mVideoQuestion && question != null){
            int undoQuestionIndex = VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(question);
            int iselectQuestionIndex = VideoExercisePlayer.get(getAppId()).findQuestionIndexBy(mVideoQuestion);
            // If the first undone question is at index 1 and the pick is at index 3, the toast
            // names question 2 and nothing opens.
            if(iselectQuestionIndex > undoQuestionIndex){
                String str = String.format(getContext().getResources().getString(R.string.plt_vd_please_do_exercise), undoQuestionIndex+1);
                Toast.makeText(getContext(), str, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Passing the answered flag as the viewing flag routes answered questions to the answered
        // prompt and unanswered ones to the answer prompt.
        VideoExerciseNotification.getNotificationService(getAppId())
                .onEnterQuestion(mVideoQuestion, mVideoQuestion.isIsAnswered());
    }

}
