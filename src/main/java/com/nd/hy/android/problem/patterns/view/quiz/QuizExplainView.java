/*
 * Builds the explanation area of a quiz. When the context is not in normal type, it inflates the
 * layout and renders the quiz's explanation HTML, images included, into its text view. In normal
 * type it returns null and no area appears, the same visibility rule the answer area follows.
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
 * 描述：问题 解析区
 */
public class QuizExplainView implements QuizView {

    /**
     * Subclasses may override this layout; it must hold a TextView with id pbm_quiz_explain.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_explain;
    }

    @Override
    public View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig,
                             int quizPosition, int subQuizPosition) {
        View rootView = null;
        if (!problemContext.isNormalType(quizPosition)) {
            rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
            TextView tvExplainContent = (TextView) rootView.findViewById(R.id.pbm_quiz_explain);
            HtmlTextHelper.setHtmlTextAndImageLightBox(tvExplainContent, 0,
                    problemContext.getQuiz(quizPosition, subQuizPosition).getExplain(), activity);
        }
        return rootView;
    }

}
