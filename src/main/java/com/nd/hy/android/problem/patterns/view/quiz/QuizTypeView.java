/*
 * Builds the title strip of a quiz: its number, the total count, the type name and, outside normal
 * type, a right/wrong marker. The number is the context's quiz index plus one. The exception is a
 * group's sub-quiz under the group-show-type setting, which gets a combined quiz and sub-quiz
 * label. When that setting is off, a group's sub-quiz has its strip hidden and no text filled in.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.R;

/**
 * <p/>
 * 描述： 问题 题目标题区
 */
public class QuizTypeView implements QuizView {

    /**
     * Subclasses may override this layout; it must contain every view id looked up in
     * onCreateView.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_type;
    }

    @Override
    public View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        View viewQuizTypeBg = rootView.findViewById(R.id.pbm_rl_quiz_type);
        TextView tvQuizIndex = (TextView) rootView.findViewById(R.id.pbm_tv_quiz_type_index);
        TextView tvQuizTotalCount = (TextView) rootView.findViewById(R.id.pbm_tv_quiz_type_total_count);
        TextView tvQuizType = (TextView) rootView.findViewById(R.id.pbm_tv_quiz_type_name);
        ImageView ivResult = (ImageView) rootView.findViewById(R.id.pbm_iv_result);
        View viewBottomDivider = rootView.findViewById(R.id.view_quiz_type_bottom_divider);

        Quiz parentQuiz = problemContext.getQuiz(quizPosition);
        // The context index is zero-based, so index 0 displays as "1".
        String quizIndexStr = String.valueOf(problemContext.getQuizIndexByPosition(quizPosition) + 1);
        if (dataConfig.isGroupQuizShowType()) {
            viewBottomDivider.setVisibility(View.GONE);
        }
        if (parentQuiz != null && parentQuiz.isGroup()) {
            if (subQuizPosition >= 0) {
                if (dataConfig.isGroupQuizShowType()) {
                    // This label uses raw positions, not the context index: quizPosition 2 and
                    // subQuizPosition 0 format as 3 and 1.
                    quizIndexStr = activity.getString(R.string.hy_pbm_quiz_type_quiz_index, quizPosition + 1, subQuizPosition + 1);
                } else {
                    // Returning here skips the texts and the result marker; the view is still
                    // returned, with its background strip hidden.
                    viewQuizTypeBg.setVisibility(View.GONE);
                    return rootView;
                }
            }
        }

        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        tvQuizIndex.setText(quizIndexStr);
        tvQuizTotalCount.setText(activity.getString(R.string.hy_pbm_quiz_type_total_count_separate, problemContext.getQuizTotalCount()));
        tvQuizType.setText(getTypeName(quiz.getQuizType().getTypeKey()));

        // Level 1 marks a right answer and 2 a wrong one, set on both the strip background and the
        // result icon. The verdict comes from the quiz type's isRight, not from Answer.checkResult
        // as in the answer area.
        if (!problemContext.isNormalType(quizPosition)) {
            ivResult.setVisibility(View.VISIBLE);
            Answer userAnswer = problemContext.getUserAnswer(quizPosition, subQuizPosition);
            boolean isRight = quiz.getQuizType().isRight(quiz.getStandardAnswer(), userAnswer);
            viewQuizTypeBg.getBackground().setLevel(isRight ? 1 : 2);
            ivResult.getDrawable().setLevel(isRight ? 1 : 2);
        }

        return rootView;
    }

    /**
     * Maps a type key to its name string resource; a key not listed throws
     * IllegalArgumentException.
     */
    private int getTypeName(QuizTypeKey quizTypeKey) {
        switch (quizTypeKey) {
            case SINGLE:
                return R.string.hy_pbm_quiz_type_single;

            case JUDGE:
                return R.string.hy_pbm_quiz_type_judge;

            case MULTI:
                return R.string.hy_pbm_quiz_type_multi;

            case BLANK:
                return R.string.hy_pbm_quiz_type_blank;

            case BRIEF:
                return R.string.hy_pbm_quiz_type_brief;

            case GROUP:
                return R.string.hy_pbm_quiz_type_group;
        }
        throw new IllegalArgumentException("quizTypeKey = " + quizTypeKey + " is not exit.");
    }
}
