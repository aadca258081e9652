/*
 * Builds the short-answer input area for one quiz or sub-quiz: onCreateView inflates the layout,
 * fills the EditText from the stored user answer, then either makes it editable with a
 * BriefTextWatcher or locks it and sets its background level by correctness. The watcher writes
 * every edit straight into the Answer object taken from ProblemContext, posts an answer-update
 * event through the activity, and clears the submitted flag when the top-level answer is a group.
 * Touching the root view hides the soft keyboard.
 */
package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.common.NotifyListener;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.utils.KeyBoardUtil;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;

/**
 * 简答题输入样式
 */
public class BriefQuizInputView implements QuizView, View.OnTouchListener {

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_brief_quiz_input;
    }

    @Override
    public View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // Inflated with no parent, so the returned view is not yet attached to any container.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        EditText etInputContent = (EditText) rootView.findViewById(R.id.pbm_et_input);
        // A press on the root view goes to onTouch, which hides the keyboard but does not consume
        // the event.
        rootView.setOnTouchListener(this);
        // 简答题
        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        // 用户答案
        Answer userAnswer = problemContext.getUserAnswer(quizPosition, subQuizPosition);
        // The two-index lookup returns the sub-quiz's own Answer; the watcher below mutates this
        // same object, so edits land in what the context returned.
        etInputContent.setText(userAnswer.getContentStr());
        if (problemContext.isNormalType(quizPosition)) {
            etInputContent.setEnabled(true);
            // Level 0 is the idle level; the focus listener switches to 3 while the field has
            // focus and back to 0 when it loses it.
            etInputContent.getBackground().setLevel(0);
            etInputContent.setOnFocusChangeListener((view, hasFocus) -> view.getBackground().setLevel(hasFocus ? 3 : 0));
            // The cast requires the host activity to implement NotifyListener, otherwise a
            // ClassCastException is thrown while building the view.
            etInputContent.addTextChangedListener(new BriefTextWatcher(problemContext, (NotifyListener) activity, userAnswer, quizPosition));
        } else {
            etInputContent.setEnabled(false);
            // Read-only mode: level 1 when the quiz type judges the user answer right against the
            // standard answer, level 2 otherwise.
            if (quiz.getQuizType().isRight(quiz.getStandardAnswer(), userAnswer)) {
                etInputContent.getBackground().setLevel(1);
            } else {
                etInputContent.getBackground().setLevel(2);
            }
        }

        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN triggers the hide, so it runs once per gesture; returning false lets
        // other touch handling still run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyBoardUtil.hideSoftKeyBoard(v);
        }
        return false;
    }

    /**
     * Keeps the context, notifier, answer and top-level position captured at view creation; each
     * editable EditText gets its own watcher.
     */
    private class BriefTextWatcher implements TextWatcher {
        ProblemContext mProblemContext;
        NotifyListener mNotifyListener;
        Answer mUserAnswer;
        int mQuizPosition;

        int mPosIndex;

        public BriefTextWatcher(ProblemContext problemContext, NotifyListener notifyListener, Answer userAnswer, int quizPosition) {
            this.mProblemContext = problemContext;
            this.mNotifyListener = notifyListener;
            this.mUserAnswer = userAnswer;
            this.mQuizPosition = quizPosition;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            mPosIndex = 0;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Content is stored only for a non-null Editable, but the update event and the group
            // flag reset below run either way.
            if (editable != null) {
                String content = editable.toString();
                mUserAnswer.setContent(content);
            }
            mNotifyListener.postEvent("problem.core.ON_UPDATE_ANSWER", mQuizPosition);
            // 复合题需要 小题编辑用户答案后 改变 复合题 用户答案标志 为 未提交
            Answer parentUserAnswer = mProblemContext.getUserAnswer(mQuizPosition);
            // The single-index lookup gives the top-level answer, so an edit to any sub-quiz of a
            // GROUP marks the whole group unsubmitted.
            if (parentUserAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
                parentUserAnswer.setSubmitted(false);
            }
        }
    }

}
