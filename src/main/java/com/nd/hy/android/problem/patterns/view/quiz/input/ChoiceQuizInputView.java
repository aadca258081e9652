/*
 * Builds the option list for single, multiple and judge quizzes: onCreateView makes one
 * OptionItemView per option string, marks it selected when the user's answer contains that
 * option's order name, and adds it to an OptionItemGroup. In editable mode a click writes the
 * chosen index into the shared Answer through ChoiceQuizType.setAnswer, marks a group parent
 * unsubmitted, then calls notifyUserAnswerChange, which posts events and may request the next quiz
 * or show the result. Otherwise options are disabled and those in the standard answer get a
 * remark. Quiz types that are not ChoiceQuizType yield a null view.
 */
package com.nd.hy.android.problem.patterns.view.quiz.input;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.model.quiz.choice.ChoiceQuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.common.NotifyListener;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.patterns.view.widget.OptionItemGroup;
import com.nd.hy.android.problem.patterns.view.widget.OptionItemView;

import java.util.List;

/**
 * 选择题输入样式
 */
public class ChoiceQuizInputView implements QuizView {

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hy_pbm_include_choice_quiz_input;
    }

    @LayoutRes
    protected int getOptionItemLayoutId() {
        return R.layout.hy_pbm_include_option_item;
    }

    @Override
    public View onCreateView(FragmentActivity activity, ProblemContext problemContext, ProblemDataConfig dataConfig, int quizPosition, int subQuizPosition) {
        // Inflated with no parent, so the returned view is not yet attached to any container.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        OptionItemGroup quizOptions = (OptionItemGroup) rootView.findViewById(R.id.pbm_oig_quiz_options);
        // 选择题
        Quiz quiz = problemContext.getQuiz(quizPosition, subQuizPosition);
        // 用户答案
        Answer userAnswer = problemContext.getUserAnswer(quizPosition, subQuizPosition);
        QuizType quizType = quiz.getQuizType();
        if (quizType instanceof ChoiceQuizType) {
            ChoiceQuizType choiceQuizType = (ChoiceQuizType) quizType;
            // 是否单选题
            quizOptions.setSingleMode(quiz.isSingleChoice());
            List<String> options = quiz.getOptions();
            // 循环生成每个选项
            for (int i = 0; i < options.size(); i++) {
                OptionItemView optionItemView = new OptionItemView(activity, getOptionItemLayoutId());
                optionItemView.setMode(getOptionMode(choiceQuizType.getTypeKey()));
                // Every item in the group is tagged with the same Answer instance.
                optionItemView.setTag(userAnswer);
                // The id is the option's zero-based index; the click handler reads it back to tell
                // setAnswer which option was picked.
                optionItemView.setOptionItemViewId(i);
                optionItemView.setOptionContent(activity, options.get(i));
                // The checked state always reflects the stored user answer, in both editable and
                // read-only mode.
                optionItemView.setOptionState(containsAnswer(quiz, choiceQuizType, userAnswer, i));
                if (problemContext.isNormalType(quizPosition)) {
                    // Order matters: the answer and group flag are updated before notifying, so
                    // event handlers see the new state; the cast needs the activity to implement
                    // NotifyListener.
                    optionItemView.setOnClickListener(view -> {
                        // 设置用户答案
                        choiceQuizType.setAnswer(quiz, userAnswer, optionItemView.getOptionItemViewId());
                        // 复合题需要 小题编辑用户答案后 改变 复合题 用户答案标志 为 未提交
                        Answer parentUserAnswer = problemContext.getUserAnswer(quizPosition);
                        if (parentUserAnswer.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
                            parentUserAnswer.setSubmitted(false);
                        }
                        notifyUserAnswerChange(problemContext, (NotifyListener) activity, quizPosition, dataConfig);
                    });
                } else {
                    optionItemView.setEnabled(false);
                    // The user's choice stays visible as the checked state while the remark marks
                    // options found in the standard answer, so both show at once.
                    optionItemView.setRemarkShow(containsAnswer(quiz, choiceQuizType, quiz.getStandardAnswer(), i));
                }
                quizOptions.addItemView(optionItemView);
            }
        } else {
            // Callers receive null for a non-choice type even though the layout was inflated.
            rootView = null;
        }
        return rootView;
    }

    /**
     * 当用户答案改变时, 发出相应通知
     *
     * @param problemContext 上下文
     * @param notifyListener 通知监听者
     * @param quizPosition   题目位置
     * @param dataConfig     问题配置信息
     */
    protected void notifyUserAnswerChange(ProblemContext problemContext, NotifyListener notifyListener, int quizPosition, ProblemDataConfig dataConfig) {
        // 通知用户答案已更新
        notifyListener.postEvent("problem.core.ON_UPDATE_ANSWER", quizPosition);
        // 题目
        Quiz parentQuiz = problemContext.getQuiz(quizPosition);
        // Only single-choice top-level quizzes go past the update event; a missing quiz or a
        // multi-select quiz stops here.
        if (parentQuiz == null || !parentQuiz.isSingleChoice()) {
            return;
        }
        // 问题显示类型
        switch (problemContext.getProblemShowType()) {
            // Show type 1 moves on only when the config enables auto-next and the type reports the
            // answer done; answering position 3 posts position 4.
            case 1:
                Answer userAnswer = problemContext.getUserAnswer(quizPosition);
                // 启用自动跳转下一题
                if (dataConfig.isSingleChoiceAutoNext()
                        // 已作答
                        && parentQuiz.getQuizType().isDone(userAnswer)) {
                    // 通知跳转下一题
                    notifyListener.postEvent("problem.extras.ON_QUIZ_POSITION_CHANGE", quizPosition + 1);
                }
                break;

            // Show type 4 sets the result flag before posting show-result and quiz-done, so
            // handlers of those events already see it set.
            case 4:
                // 标志该题显示有结果
                parentQuiz.setShowResult(true);
                notifyListener.postEvent("problem.extras.ON_SHOW_QUIZ_RESULT", quizPosition);
                notifyListener.postEvent("problem.core.ON_QUIZ_DONE", quizPosition);
                break;

            // Any other show type posts only the update event above.
            default:
                break;
        }
    }

    protected boolean containsAnswer(Quiz quiz, ChoiceQuizType choiceQuizType, Answer answer, int index) {
        // Substring test on the trimmed answer text: an option counts as chosen if its order name
        // appears anywhere in it; a null answer means none chosen, which also covers a missing
        // standard answer.
        return answer != null && answer.getContentTrimStr().contains(choiceQuizType.getOptionOrderName(quiz, index));
    }


    /**
     * 获取选择题型的选项样式
     * @param quizTypeKey 问题类型
     * @return 0-无,1-单选,2-多选,3-判断
     */
    protected int getOptionMode(QuizTypeKey quizTypeKey) {
        int mode;
        switch (quizTypeKey) {
            case SINGLE:
                mode = 1;
                break;

            case MULTI:
                mode = 2;
                break;

            case JUDGE:
                mode = 3;
                break;

            // Any other key, such as BLANK or BRIEF, maps to 0.
            default:
                mode = 0;
                break;
        }
        return mode;
    }
}
