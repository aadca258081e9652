/*
 * Loads exercise questions from the backend in batches and turns them into the problem framework's
 * Quiz and Answer models. getQuizzes takes a start position and uses the paper's index-to-id map
 * to pick up to ten question ids. It fetches those questions and writes each converted quiz back
 * into the ProblemContext at its index. It also attaches the resolved QuizType to any saved user
 * answer that lacks one. The private helpers map numeric type codes to QuizType objects, build
 * content and options, and parse standard answers, including JSON-encoded blank answers.
 */
package com.nd.hy.android.mooc.problem.general.manager;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.data.model.problem.ExerciseBlankStandardAnswer;
import com.nd.hy.android.mooc.data.model.problem.ExerciseQuestion;
import com.nd.hy.android.mooc.data.service.manager.GeneralExerciseManager;
import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.BlankQuizType;
import com.nd.hy.android.problem.core.model.quiz.BriefQuizType;
import com.nd.hy.android.problem.core.model.quiz.GroupQuizType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.model.quiz.choice.JudgeQuizType;
import com.nd.hy.android.problem.core.model.quiz.choice.MultiQuizType;
import com.nd.hy.android.problem.core.model.quiz.choice.SingleQuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MoocQuizManager {

    /**
     * Batch size for one fetch; getQuizIdList shortens it near the end of the paper.
     */
    public static final int EXAM_PREPARE_QUIZ_SIZE = 10;

    /** 类型转义 */
    public static QuizType transformQuizType(int quizType) {
        // Codes 15 and 18 both map to a multiple-choice type; every code not listed here is
        // rejected.
        QuizType mQuizType = null;
        switch (quizType) {
            case 10:
                mQuizType = new SingleQuizType();
                break;

            case 15:
            case 18:
                mQuizType = new MultiQuizType();
                break;

            case 20:
                mQuizType = new BlankQuizType();
                break;

            case 30:
                mQuizType = new JudgeQuizType();
                break;

            case 25:
                mQuizType = new BriefQuizType();
                break;

            case 50:
                mQuizType = new GroupQuizType();
                break;

            default:
                // Inside getQuizzes this runs within doOnNext, so an unknown type code reaches the
                // subscriber as an error instead of a result.
                throw new IllegalArgumentException("Undefine quizType: " + quizType);
        }

        return mQuizType;
    }

    /**
     * 获取习题数据
     * @param problemContext
     * @param startQuizPosition 习题位置
     * @return
     */
    public static Observable<Boolean> getQuizzes(final ProblemContext problemContext, final int startQuizPosition) {
        // Positions are converted to quiz indexes by the context, and the indexes are what key the
        // paper's id map.
        final int startQuizIndex = problemContext.getQuizIndexByPosition(startQuizPosition);
        final List<Integer> quizIds = getQuizIdList(startQuizIndex, EXAM_PREPARE_QUIZ_SIZE);

        // Emits false without a network call when the paper map is missing or the start index is
        // already at or past the end.
        if (quizIds == null || quizIds.isEmpty()) {
            return Observable.just(false);
        }

        // doOnNext fills the context before map turns the list into the success flag, so
        // subscribers see true only after the quizzes are stored.
        return GeneralExerciseManager.getQuestions(quizIds)
                .doOnNext(new Action1<List<ExerciseQuestion>>() {
                    @Override
                    public void call(List<ExerciseQuestion> exerciseQuestions) {
                        if (exerciseQuestions == null) {
                            return;
                        }

                        // The index advances once per requested id, even for ids the backend did
                        // not return, so each quiz lands at the slot its id came from.
                        int quizIndex = startQuizIndex;
                        for (int quizId : quizIds) {
                            ExerciseQuestion exerciseQuestion = getExerciseQuestionById(quizId, exerciseQuestions);
                            if (exerciseQuestion == null) {
                                quizIndex++;
                                continue;
                            }

                            Quiz quiz = transformQuiz(exerciseQuestion);

                            // 将习题保存到题库
                            problemContext.updateQuizByIndex(quizIndex, quiz);

                            // 为用户答案补上 QuizType
                            Answer answer = problemContext.getUserAnswerByIndex(quizIndex);
                            // Only answers without a type are patched, so answers that were
                            // already typed are left untouched.
                            if (answer != null && answer.getQuizType() == null) {
                                MoocAnswerManager.updateUserAnswerQuizType(problemContext, quiz, answer, quizIndex);
                            }

                            quizIndex++;
                        }
                    }
                })
                .map(new Func1<List<ExerciseQuestion>, Boolean>() {
                    @Override
                    public Boolean call(List<ExerciseQuestion> questionList) {
                        // True means the backend returned at least one question, even if none
                        // matched the requested ids.
                        return (questionList != null && !questionList.isEmpty());
                    }
                });
    }

    /**
     * Linear search by question id that skips null entries; it returns null when the list is empty
     * or no id matches.
     */
    private static ExerciseQuestion getExerciseQuestionById(int quizId, List<ExerciseQuestion> exerciseQuestions) {
        if (exerciseQuestions == null || exerciseQuestions.isEmpty()) {
            return null;
        }

        for (ExerciseQuestion exerciseQuestion : exerciseQuestions) {
            if (exerciseQuestion == null) {
                continue;
            }

            if (exerciseQuestion.getQuestionId() == quizId) {
                return exerciseQuestion;
            }
        }

        return null;
    }

    /**
     * 获取 quizIdList
     * @param startIndex
     * @param quizSize
     * @return
     */
    private static List<Integer> getQuizIdList(int startIndex, int quizSize) {
        // Returns null when no paper map exists, which getQuizzes treats like an empty list.
        List<Integer> quizIds = null;

        Map<Integer, Integer> quizIdMap = MoocPaperManager.getQuizIdMap();
        if (quizIdMap != null) {
            quizIds = new ArrayList<>();

            // Clamps the batch to the map's end. With 25 entries and startIndex 20, size 10
            // becomes 5 and indexes 20..24 are read; if startIndex is past the end, the size goes
            // negative and the loop adds nothing.
            if ((startIndex + quizSize) >= quizIdMap.size()) {
                quizSize = quizIdMap.size() - startIndex;
            }

            for (int i = 0; i < quizSize; i++) {
                quizIds.add(quizIdMap.get(i + startIndex));
            }
        }

        return quizIds;
    }

    /**
     * 主要将后端返回的习题数据与本地习题框架拼装
     *
     * @param exerciseQuestion
     * @return
     */
    private static Quiz transformQuiz(ExerciseQuestion exerciseQuestion) {
        // The type code decides the structure: group questions become a parent quiz with one
        // sub-quiz per sub-question.
        Quiz quiz = new Quiz(transformQuizType(exerciseQuestion.getQuestionType()));
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
            quiz.setContent(exerciseQuestion.getBody());
            quiz.setExplain(exerciseQuestion.getExplan());
            Quiz _tempQuiz = null;
            for (ExerciseQuestion.ExerciseSubQuestion _subQuestion : exerciseQuestion.getSubQuestions()) {
                 _tempQuiz = new Quiz(transformQuizType(_subQuestion.getType()));
                transformSubQuiz(_tempQuiz, _subQuestion);
                _tempQuiz.setStandardAnswer(transformQuizAnswer(_tempQuiz, _subQuestion));
                quiz.addSubQuiz(_tempQuiz);
            }
        } else {
            // Non-group questions use only the first sub-question, so the backend must send at
            // least one.
            ExerciseQuestion.ExerciseSubQuestion subQuestion = exerciseQuestion.getSubQuestions().get(0);

            transformSubQuiz(quiz, subQuestion);
            quiz.setStandardAnswer(transformQuizAnswer(quiz, subQuestion));
        }

        return quiz;
    }

    private static void transformSubQuiz(Quiz quiz, ExerciseQuestion.ExerciseSubQuestion subQuestion) {
        String quizContent = null;
        // Blank bodies get their numbered markers rewritten before being stored; other types keep
        // the raw body.
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
            quizContent = filterBlankQuizContent(subQuestion.getBody());
        } else {
            quizContent = subQuestion.getBody();
        }

        quiz.setContent(quizContent);
        quiz.setExplain(subQuestion.getExplan());

        // Judge quizzes always get the two localized right/wrong options, and any options sent for
        // them are ignored.
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.JUDGE) {
            quiz.addOption(AppContextUtil.getString(R.string.pbm_judge_right));
            quiz.addOption(AppContextUtil.getString(R.string.pbm_judge_error));
        } else {
            if (subQuestion.getOptions() != null) {
                for (String option : subQuestion.getOptions()) {
                    quiz.addOption(option);
                }
            }
        }
    }

    /**
     * 将填空题内容中的【1】~【10】编号替换为带下划线的圆圈数字
     *
     * @param quizContent
     * @return
     */
    private static String filterBlankQuizContent(String quizContent) {
        // A null body is returned as null. Markers like 【3】 become an underlined ③ in HTML, and a
        // marker with no match is left unchanged.
        if (quizContent != null) {
            quizContent = quizContent.replaceAll("【1】", "<u> ① </u>");
            quizContent = quizContent.replaceAll("【2】", "<u> ② </u>");
            quizContent = quizContent.replaceAll("【3】", "<u> ③ </u>");
            quizContent = quizContent.replaceAll("【4】", "<u> ④ </u>");
            quizContent = quizContent.replaceAll("【5】", "<u> ⑤ </u>");
            quizContent = quizContent.replaceAll("【6】", "<u> ⑥ </u>");
            quizContent = quizContent.replaceAll("【7】", "<u> ⑦ </u>");
            quizContent = quizContent.replaceAll("【8】", "<u> ⑧ </u>");
            quizContent = quizContent.replaceAll("【9】", "<u> ⑨ </u>");
            quizContent = quizContent.replaceAll("【10】", "<u> ⑩ </u>");
        }

        return quizContent;
    }

    private static Answer transformQuizAnswer(Quiz quiz, ExerciseQuestion.ExerciseSubQuestion subQuestion) {
        // For blank quizzes this answer is replaced by a parsed one; for other types the raw
        // answer string becomes the content.
        Answer answer = new Answer(quiz.getQuizType());
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
            answer = transformBlankStandardAnswer(quiz, subQuestion.getAnswer());
        } else {
            answer.setContent(subQuestion.getAnswer());
        }

        return answer;
    }

    private static Answer transformBlankStandardAnswer(Quiz quiz, String answerStr) {
        Answer blankAnswer = new Answer(quiz.getQuizType());
        List<ExerciseBlankStandardAnswer> standardAnswers = null;

        // The answer string is expected to be a JSON array of objects with index and value lists.
        try {
            standardAnswers = ObjectMapperUtils.getMapperInstance()
                    .readValue(answerStr,
                            ObjectMapperUtils
                                    .constructParametricType(ArrayList.class,
                                            ExerciseBlankStandardAnswer.class));
        } catch (IOException e) {
            // On a parse failure the error is only printed, and the quiz gets a blank answer with
            // no sub-answers.
            e.printStackTrace();
        }

        // 生成 Quiz 数据模型
        // {"index":[1],"value":["Hermes"]}
        if (standardAnswers != null) {
            for (ExerciseBlankStandardAnswer standardAnswer : standardAnswers) {
                List<Integer> indexes = standardAnswer.getIndex();
                if (indexes != null) {
                    // One sub-answer is added per entry in index. For
                    // {"index":[1],"value":["Hermes"]}, a single sub-answer is added with "Hermes"
                    // at slot 0.
                    for (int i = 0; i < indexes.size(); i++) {
                        Answer standardAnswerItem = new Answer(quiz.getQuizType());
                        // Each value is stored at the slot returned by indexOf in the value list.
                        for (String item : standardAnswer.getValue()) {
                            standardAnswerItem.setContent(standardAnswer.getValue().indexOf(item), item);
                        }

                        blankAnswer.addSubAnswer(standardAnswerItem);
                    }
                }
            }
        }

        return blankAnswer;
    }

}
