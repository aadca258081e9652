package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 填空输入样式
 */
public class BlankQuizInputView implements QuizView, View.OnTouchListener {

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_blank_quiz_input;
    }

    @LayoutRes
    protected int getInputItemLayoutId() {
        return R.layout.hy_pbm_list_item_blank_input;
    }

    @Override
    public View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        LinearLayout llQuizOptions = (LinearLayout) rootView.findViewById(R.id.pbm_ll_quiz_option);
        rootView.setOnTouchListener(this);
        // 填空题
        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        // 用户答案
        Answer userAnswer = problemContext.getUserAnswer(quizPosition, subQuizPosition);
        NotifyListener notifyListener = (NotifyListener) activity;
        llQuizOptions.removeAllViews();
        // 子答案
        for (int i = 0; i < quiz.getStandardAnswer().getSubAnswerCount(); i++) {
            View itemInputView = LayoutInflater.from(activity).inflate(getInputItemLayoutId(), null);
            RelativeLayout rlInputLayout = (RelativeLayout) itemInputView.findViewById(R.id.pbm_rl_blank_input);
            TextView tvOrder = (TextView) itemInputView.findViewById(R.id.pbm_tv_blank_order);
            EditText etContent = (EditText) itemInputView.findViewById(R.id.pbm_tv_blank_content);
            tvOrder.setText(String.valueOf(i + 1));
            // 子答案
            Answer subUserAnswer = userAnswer.getSubAnswer(i);
            etContent.setText(subUserAnswer.getContentStr());
            if (problemContext.isNormalType(quizPosition)) {
                etContent.setEnabled(true);
                etContent.setTag(rlInputLayout);
                etContent.setOnFocusChangeListener(new MyFocusChangeListener(i, subUserAnswer));
                etContent.addTextChangedListener(new BlankTextWatcher(problemContext, notifyListener, subUserAnswer, i, quizPosition));
                rlInputLayout.getBackground().setLevel(0);
            } else {
                etContent.setEnabled(false);
                rlInputLayout.getBackground().setLevel(subUserAnswer.getResult() == 1 ? 1 : 2);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置上边间距
            params.topMargin = (int) activity.getResources().getDimension(R.dimen.hy_pbm_blank_option_answer_margin_top);
            // 设置下边间距
            params.bottomMargin = (int) activity.getResources().getDimension(R.dimen.hy_pbm_blank_option_answer_margin_bottom);
            // 将子答案视图添加至子答案Layout
            llQuizOptions.addView(itemInputView, params);
        }
        return rootView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyBoardUtil.hideSoftKeyBoard(v);
        }
        return false;
    }

    private class BlankTextWatcher implements TextWatcher {
        ProblemContext mProblemContext;
        NotifyListener mNotifyListener;
        Answer mUserAnswer;
        int mSubAnswerPosition;
        int mQuizPosition;

        int mPosIndex;

        public BlankTextWatcher(ProblemContext problemContext, NotifyListener notifyListener, Answer userAnswer, int subAnswerPosition, int quizPosition) {
            this.mProblemContext = problemContext;
            this.mNotifyListener = notifyListener;
            this.mUserAnswer = userAnswer;
            this.mSubAnswerPosition = subAnswerPosition;
            this.mQuizPosition = quizPosition;

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            mPosIndex = start;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                String content = editable.toString();
                mUserAnswer.setContent(mSubAnswerPosition, content);
            }
            mNotifyListener.postEvent("problem.core.ON_UPDATE_ANSWER", mQuizPosition);
            // 复合题需要 小题编辑用户答案后 改变 复合题 用户答案标志 为 未提交
            Answer parentUserAnswer = mProblemContext.getUserAnswer(mQuizPosition);
            if (parentUserAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
                parentUserAnswer.setSubmitted(false);
            }
        }
    }

    class MyFocusChangeListener implements View.OnFocusChangeListener {
        int index;
        Answer userAnswer;

        public MyFocusChangeListener(int index, Answer userAnswer) {
            this.index = index;
            this.userAnswer = userAnswer;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            View vLayout = (View) view.getTag();
            if (hasFocus) {
                vLayout.getBackground().setLevel(1);
            } else {
                vLayout.getBackground().setLevel(0);
            }
        }
    }

}
