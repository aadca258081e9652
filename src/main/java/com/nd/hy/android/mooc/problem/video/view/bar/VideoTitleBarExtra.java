/*
 * Drives the title bar shown over video-course quizzes. It has a back button and a next-action
 * button whose label switches between moving to the next quiz and going back to continue playback.
 * The inner drama viewer listens to problem events and updates the button from the quiz position.
 * On exit it broadcasts whether every quiz has been answered, then posts the core exit event.
 * Clicks and errors are turned back into events through postEvent, so the bar itself holds only
 * the current position and two flags.
 */
package com.nd.hy.android.mooc.problem.video.view.bar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

/**
 * 视频练习的顶部标题
 */
public class VideoTitleBarExtra extends ProblemExtra implements View.OnClickListener {

    private boolean mIsShowContinuePlay;
    /**
     * Lets only the first quiz-ready event set up the bar; later ready events are ignored.
     */
    private boolean mIsFirstPrepareQuiz = true;
    /**
     * Position last passed to updateNextAction; the next button asks for this value plus one.
     */
    private int mQuizPosition;
    private TitleBarDramaViewer mTitleBarDramaViewer = new TitleBarDramaViewer();
    private TextView mTvAnalyseTitle;
    private TextView mTvNextAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbm_extra_video_title_bar);
        // Registering the viewer is what routes problem events to TitleBarDramaViewer; the layout
        // must be set before initView looks up its views.
        registerDramaViewer(mTitleBarDramaViewer);
        initView();
    }

    private void initView() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        mTvAnalyseTitle = (TextView) findViewById(R.id.tv_analyse_title);
        mTvNextAction = (TextView) findViewById(R.id.tv_next_action);
        tvBack.setOnClickListener(this);
        mTvNextAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Drops a click that comes too soon after the previous one, so a double tap cannot post
        // two exits or skip two quizzes.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.tv_back) {
            postEvent("problem.extras.ON_TRY_EXIT");
        } else if (i == R.id.tv_next_action) {
            // On the last quiz with continue-play shown, the button exits like back; otherwise it
            // asks for the following quiz.
            if (mIsShowContinuePlay) {
                postEvent("problem.extras.ON_TRY_EXIT");
            } else {
                postEvent(FlowEvent.create("problem.extras.ON_QUIZ_POSITION_CHANGE",
                        Arguments.create().putInt("problem.core.QUIZ_POSITION", mQuizPosition + 1).get()));
            }
        }
    }

    /**
     * 更新显示下一个习题还是 返回&继续播放
     */
    private void updateNextAction(final int quizPosition) {
        mQuizPosition = quizPosition;
        // Every quiz but the last shows "next"; for example, with 5 quizzes, positions 0 to 3 get
        // "next" and position 4 takes the else branch.
        if (quizPosition < getProblemContext().getCurrentQuizCount() - 1) {
            mTvNextAction.setVisibility(View.VISIBLE);
            mTvNextAction.setText(R.string.pbm_video_next);
        } else {
            Quiz quiz = getProblemContext().getQuiz(quizPosition);
            // On the last quiz, continue-play always shows for show type 3, and for show type 4
            // only once that quiz's result is shown; otherwise the button is hidden.
            mIsShowContinuePlay = getProblemContext().getProblemShowType() == 3
                    || (getProblemContext().getProblemShowType() == 4 && quiz != null && quiz.isShowResult());
            mTvNextAction.setVisibility(mIsShowContinuePlay ? View.VISIBLE : View.GONE);
            mTvNextAction.setText(R.string.pbm_video_continue_play);
        }
    }

    /**
     * 退出前的回调，判断是否全部做完
     */
    private void notifyVideoProblemExit() {
        // Only show type 4 can report unfinished: a null quiz or one whose result is not shown
        // clears the flag, and every other show type reports done.
        boolean isDone = true;
        if (getProblemContext().getProblemShowType() == 4) {
            for (int i = 0; i < getProblemContext().getCurrentQuizCount(); i++) {
                Quiz quiz = getProblemContext().getQuiz(i);
                if (quiz == null || !quiz.isShowResult()) {
                    isDone = false;
                    break;
                }
            }
        }
        // Sent through the local broadcast manager, so only receivers in this app process
        // registered for that action get the flag.
        Intent intent = new Intent("ACTION_VIDEO_QUIZ_RESULT");
        intent.putExtra("quizHasDone", isDone);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * 处理发生的错误回调，需要根据发生错误的event name  来决定具体如何处理
     */
    private void handleError(ProblemErrorEntry problemErrorEntry) {
        // An entry without a throwable is dropped without any event.
        if (problemErrorEntry != null) {
            Throwable throwable = problemErrorEntry.getThrowable();
            if (throwable != null) {
                switch (problemErrorEntry.getErrorEventName()) {
                    case "problem.core.ON_SUBMIT":
                        showMessage(throwable.getMessage());
                        break;
                    // A failure while preparing to exit still posts the core exit, so the user is
                    // not left on the quiz.
                    case "problem.core.ON_BEFORE_EXIT":
                        postEvent(FlowEvent.create("problem.core.ON_EXIT"));
                        break;
                    default:
                        // Any other failing event is handed on with its whole entry so an error
                        // view can show it.
                        postEvent(FlowEvent.create("problem.extras.ON_SHOW_ERROR_VIEW",
                                Arguments.create().putSerializable("problem.core.PROBLEM_ERROR_ENTRY", problemErrorEntry).get()));
                        break;
                }
            }
        }
    }

    protected class TitleBarDramaViewer extends DramaViewer {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent iEvent) {
            switch (iEvent.getName()) {
                case "problem.core.ON_PREPARE_QUIZ_READY": {
                    // Sets the button and the analyse title once; the title is visible only for
                    // show type 3.
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        updateNextAction(iEvent.getData().getInt("problem.core.QUIZ_POSITION"));
                        mTvAnalyseTitle.setVisibility(problemContext.getProblemShowType() != 3 ? View.GONE : View.VISIBLE);
                    }
                    break;
                }
                case "problem.extras.ON_SHOW_QUIZ_RESULT": {
                    // Showing a result can turn the last quiz from hidden to continue-play under
                    // show type 4, so the button is recomputed.
                    updateNextAction(iEvent.getData().getInt("problem.core.QUIZ_POSITION"));
                    break;
                }
                case "problem.extras.ON_TRY_EXIT": {
                    // The broadcast goes out before the core exit event, so listeners get the done
                    // flag first.
                    notifyVideoProblemExit();
                    VideoTitleBarExtra.this.postEvent("problem.core.ON_EXIT");
                    break;
                }
                case "problem.core.ON_ERROR": {
                    handleError((ProblemErrorEntry) iEvent.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY"));
                }
            }
        }
    }
}
