/*
 * Adds a confirm button for quizzes that are not single-choice in single-analyse mode, and keeps
 * the button's enabled state in step with the user's answer. onCreateView registers an inner
 * viewer with the hosting activity, which must implement NotifyListener, and stores the quiz
 * position and the button. The viewer then enables the button only while the answer at that
 * position is done. Tapping the button flags the parent quiz to show its result, posts the result
 * and done events, and hides the button.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.common.NotifyListener;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.R;

/**
 * <p/>
 * 描述： 问题 答题确认区
 */
public class QuizInputConfirmView implements QuizView {

    /**
     * One viewer serves the whole instance and reads the fields below. It therefore tracks only
     * the position and button from the latest view this instance built.
     */
    private DramaViewer mQuizInputConfirmViewer = new QuizInputConfirmViewer();
    private NotifyListener mNotifyListener;
    private TextView mTvQuizInputConfirm;
    private int mQuizPosition;

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_input_confirm;
    }

    @Override
    public View onCreateView(FragmentActivity activity, final ProblemContext problemContext,
                             final ProblemDataConfig dataConfig, final int quizPosition,
                             final int subQuizPosition) {
        View rootView = null;
        final Quiz parentQuiz = problemContext.getQuiz(quizPosition);
        if (parentQuiz != null) {
            // Single-choice quizzes, or any mode other than single-analyse, get no button and null
            // is returned.
            if (!parentQuiz.isSingleChoice() && problemContext.isSingleAnalyseType()) {
                mNotifyListener = (NotifyListener) activity;
                mNotifyListener.registerViewer(mQuizInputConfirmViewer);

                mQuizPosition = quizPosition;

                rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
                mTvQuizInputConfirm = (TextView) rootView.findViewById(R.id.pbm_tv_quiz_input_confirm);
                // The quiz is flagged to show its result before ON_SHOW_QUIZ_RESULT and
                // ON_QUIZ_DONE are posted, so listeners see the flag already set. Hiding the
                // button prevents a second confirm from it.
                mTvQuizInputConfirm.setOnClickListener(v -> {
                    parentQuiz.setShowResult(true);
                    mNotifyListener.postEvent("problem.extras.ON_SHOW_QUIZ_RESULT", quizPosition);
                    mNotifyListener.postEvent("problem.core.ON_QUIZ_DONE", quizPosition);
                    mTvQuizInputConfirm.setVisibility(View.GONE);
                });
            }
        }

        return rootView;
    }

    private class QuizInputConfirmViewer extends DramaViewer {

        @Override
        protected void onReceiveEvent(ProblemContext context, IEvent event) {
            switch (event.getName()) {
                case "problem.core.ON_UPDATE_ANSWER":
                    boolean isEnabled = false;
                    int quizPosition = event.getData().getInt("problem.core.QUIZ_POSITION");
                    // Updates for other positions are ignored; a null or unfinished answer
                    // disables the button.
                    if (quizPosition == mQuizPosition) {
                        final Answer userAnswer = context.getUserAnswer(mQuizPosition);
                        if (userAnswer != null && userAnswer.isDone()) {
                            isEnabled = true;
                        }
                        mTvQuizInputConfirm.setEnabled(isEnabled);
                    }
                    break;
            }
        }
    }

}
