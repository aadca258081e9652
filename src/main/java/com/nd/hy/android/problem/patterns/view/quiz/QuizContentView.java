/*
 * Builds the question-text area for any quiz position, with no type check. It inflates the layout
 * and renders the quiz's HTML content, images included, into its text view through HtmlTextHelper.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.utils.html.HtmlTextHelper;
import com.nd.hy.android.problem.patterns.R;

/**
 * <p/>
 * 描述：问题 题目区
 */
public class QuizContentView implements QuizView {

    /**
     * Subclasses may override this layout; it must contain a TextView with id pbm_tv_quiz_content.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_content;
    }

    @Override
    public View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        // Unlike the answer and explain areas, a view is returned even in normal type.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        TextView tvQuizContent = (TextView) rootView.findViewById(R.id.pbm_tv_quiz_content);
        HtmlTextHelper.setHtmlTextAndImageLightBox(tvQuizContent, 0, problemContext.getQuiz(quizPosition, subQuizPosition).getContent(), activity);
        return rootView;
    }

}
