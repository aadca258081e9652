/*
 * Builds the answer-check area that appears under a quiz whenever the context is not in normal
 * type. That area is one text line: the standard answer followed by a verdict on the user's
 * answer. onCreateView fetches the quiz and the user answer for the given positions. It asks
 * getStandardAnswerContent and then getUserAnswerContent for the two parts, and joins them. Each
 * part is coloured by its own span, and the boundary between them is the length of the standard
 * part. The verdict colour comes from getUserAnswerSpan, which reads the same checkResult code
 * that chose the verdict text.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.utils.ProblemThemeManager;
import com.nd.hy.android.problem.patterns.R;

/**
 * <p/>
 * 描述： 问题 检查答案区
 */
public class QuizAnswerView implements QuizView {

    /**
     * Subclasses may override this to supply another layout; onCreateView looks up
     * pbm_tv_quiz_answer in it, so a replacement layout needs a TextView with that id.
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_quiz_answer;
    }

    @Override
    public View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig,
                             int quizPosition, int subQuizPosition) {
        View rootView = null;
        // In normal type no area is built and null is returned, so callers must accept a null
        // view.
        if (!problemContext.isNormalType(quizPosition)) {
            rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
            TextView tvAnswer = (TextView) rootView.findViewById(R.id.pbm_tv_quiz_answer);
            Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
            Answer userAnswer = problemContext.getUserAnswer(quizPosition, subQuizPosition);

            String standardAnswerStr = getStandardAnswerContent(activity, quiz);
            String userAnswerStr = getUserAnswerContent(activity, quiz, userAnswer);

            // The standard part gets a span from 0 to its own length and the verdict a span from
            // there to the end. With a 10-character standard part and a 4-character verdict, the
            // spans cover 0–10 and 10–14. An empty verdict gives a zero-length second span.
            SpannableString answerResultStr = new SpannableString(standardAnswerStr + userAnswerStr);
            answerResultStr.setSpan(new ForegroundColorSpan(
                    ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_standard_answer)), 0, standardAnswerStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            answerResultStr.setSpan(getUserAnswerSpan(quiz, userAnswer), standardAnswerStr.length(), answerResultStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvAnswer.setText(answerResultStr);
        }
        return rootView;
    }

    /**
     * Picks the answer body by quiz type and passes it through Html.fromHtml before it goes into
     * the format string. The format arguments become plain strings, so HTML styling is dropped and
     * only text with paragraph breaks remains. A null standard answer or a GROUP quiz yields the
     * format with an empty body.
     */
    protected String getStandardAnswerContent(Context context, Quiz quiz) {
        String standardAnswerStr = "";
        Answer standardAnswer = quiz.getStandardAnswer();
        if (standardAnswer != null) {
            switch (quiz.getQuizType().getTypeKey()) {
                case SINGLE:
                case JUDGE:
                case MULTI:
                case BRIEF:
                    // Choice, judge and brief answers are shown as " : " followed by the raw
                    // content string.
                    standardAnswerStr = " : " + standardAnswer.getContentStr();
                    break;

                case BLANK:
                    standardAnswerStr = getBlankStandardAnswerContent(context, standardAnswer);
                    break;

                case GROUP:
                    break;
            }
        }

        return context.getString(R.string.hy_pbm_explain_standard_answer_format, Html.fromHtml(standardAnswerStr));
    }

    /**
     * Builds one HTML paragraph per blank, numbered from 1, with a single ":" paragraph placed
     * before the first. For sub-answers "x" and "y" the result is "<p>:</p>", then a paragraph
     * with order 1 and x, then one with order 2 and y. A null answer or zero sub-answers returns
     * an empty string.
     */
    protected String getBlankStandardAnswerContent(Context context, Answer standardAnswer) {
        StringBuilder blankStandardAnswerStr = new StringBuilder();
        if (standardAnswer != null && standardAnswer.getSubAnswerCount() > 0) {
            for (int i = 0; i < standardAnswer.getSubAnswerCount(); i++) {
                if (i == 0) {
                    blankStandardAnswerStr.append("<p>:</p>");
                }
                blankStandardAnswerStr.append("<p>");
                blankStandardAnswerStr.append(context.getString(R.string.hy_pbm_blank_standard_answer_order, i + 1));
                blankStandardAnswerStr.append(standardAnswer.getSubAnswer(i).getContentStr());
                blankStandardAnswerStr.append("</p>");
            }
        }
        return blankStandardAnswerStr.toString();
    }

    /**
     * Only SINGLE, JUDGE and MULTI produce a verdict. Blank, brief and group quizzes return an
     * empty string, so only the standard answer shows for them. A wrong answer's text embeds the
     * user's trimmed content.
     */
    protected String getUserAnswerContent(Context context, Quiz quiz, Answer userAnswer) {
        String userAnswerStr = "";
        switch (quiz.getQuizType().getTypeKey()) {
            case SINGLE:
            case JUDGE:
            case MULTI:
                // check result: 0 undone, 1 right, 2 wrong
                switch (userAnswer.checkResult(quiz.getStandardAnswer())) {
                    case 0:
                        userAnswerStr = context.getString(R.string.hy_pbm_explain_user_answer_undo);
                        break;
                    case 1:
                        userAnswerStr = context.getString(R.string.hy_pbm_explain_user_answer_right);
                        break;
                    case 2:
                        userAnswerStr = context.getString(R.string.hy_pbm_explain_user_answer_error, userAnswer.getContentTrimStr());
                        break;
                }
                break;

            case BLANK:
                break;

            case BRIEF:
                break;

            case GROUP:
                break;
        }
        return userAnswerStr;
    }

    /**
     * Maps the same checkResult code used for the verdict text to a theme colour, so the text and
     * its colour agree for codes 0, 1 and 2.
     */
    private ForegroundColorSpan getUserAnswerSpan(Quiz quiz, Answer userAnswer) {
        ForegroundColorSpan userAnswerSpan = null;
        switch (userAnswer.checkResult(quiz.getStandardAnswer())) {
            case 0:
                userAnswerSpan = new ForegroundColorSpan(
                        ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_undo));
                break;
            case 1:
                userAnswerSpan = new ForegroundColorSpan(
                        ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_right));
                break;
            case 2:
                userAnswerSpan = new ForegroundColorSpan(
                        ProblemThemeManager.getColorAttribute(R.attr.hy_pbm_text_color_user_answer_error));
                break;
        }
        return userAnswerSpan;
    }

}
