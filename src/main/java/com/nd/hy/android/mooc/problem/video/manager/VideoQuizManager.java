/*
 * Converts server-side video exercise questions into problem-core Quiz objects and loads them into
 * a ProblemContext in batches. getQuizzes turns a position into a quiz index and takes up to
 * EXAM_PREPARE_QUIZ_SIZE question ids from VideoPaperManager's id map through getQuizIdList. It
 * fetches those questions and, for each id found, builds a Quiz with transformQuiz, which uses
 * transformQuizType, transformSubQuiz and the answer converters. Each quiz is stored at
 * consecutive context indexes, and the context must already hold slots for those indexes. A stored
 * user answer that has no quiz type gets one only after its quiz is updated.
 */
package com.nd.hy.android.mooc.problem.video.manager;

import android.support.annotation.NonNull;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.mooc.data.model.problem.ExerciseBlankStandardAnswer;
import com.nd.hy.android.mooc.data.model.problem.ExerciseVideoQuestion;
import com.nd.hy.android.mooc.data.service.manager.VideoExerciseManager;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 视频习题题目管理器
 */
public class VideoQuizManager {


    // 习题准备题目数量
    public static final int EXAM_PREPARE_QUIZ_SIZE = 10;


    /**
     * Maps the numeric exercise type code to a QuizType: 10 single, 15 or 18 multi, 20 blank, 25
     * brief, 30 judge, 50 group. Any other code throws, and because transformQuiz calls this
     * inside doOnNext, the throw reaches subscribers as an onError.
     */
    @NonNull
    public static QuizType transformQuizType(int exerciseType) {

        final QuizType quizType;

        switch (exerciseType) {

            // 单选题
            case 10:
                quizType = new SingleQuizType();
                break;

            // 多选题
            case 15:
            case 18:
                quizType = new MultiQuizType();
                break;

            // 填空题
            case 20:
                quizType = new BlankQuizType();
                break;

            // 简答题
            case 25:
                quizType = new BriefQuizType();
                break;

            // 判断题
            case 30:
                quizType = new JudgeQuizType();
                break;

            // 组合题
            case 50:
                quizType = new GroupQuizType();
                break;

            default:
                throw new IllegalArgumentException("Undefine quizType: " + exerciseType);
        }

        return quizType;
    }


    /**
     * 批量获取视频问题
     */
    public static Observable<Boolean> getQuizzes(ProblemContext context, int prepareIndex) {


        // 当前第一道题目的所在的位置
        final int curQuizIndex = context.getQuizIndexByPosition(prepareIndex);
        // 获取到题目的id列表
        final List<Integer> quizIdList = getQuizIdList(curQuizIndex, EXAM_PREPARE_QUIZ_SIZE);

        // An empty list skips the network call and reports false. This happens when the id map is
        // null or the index is at or past its end, for example a map of size 5 with curQuizIndex
        // 5, which gives a count of 0.
        if (quizIdList == null || quizIdList.isEmpty()) {
            return Observable.just(false);
        }

        // The mapped result is true whenever the fetched list is non-empty, even if none of its
        // questions matched a requested id.
        return VideoExerciseManager.getVideoQuestions(quizIdList)
                .doOnNext((exerciseQuestions -> {

                    if (exerciseQuestions != null) {

                        // i walks the context indexes in step with quizIdList, so the n-th id
                        // always lands at curQuizIndex + n.
                        int i = curQuizIndex;
                        for (int quizId : quizIdList) {
                            ExerciseVideoQuestion exerciseQuestion = getExerciseQuestionById(quizId, exerciseQuestions);
                            if (exerciseQuestion == null) {
                                // A question missing from the response still advances i, so later
                                // quizzes keep their positions.
                                i++;
                                continue;
                            }
                            Quiz quiz = transformQuiz(exerciseQuestion);

                            // 更新quiz
                            context.updateQuizByIndex(i, quiz);
                            // The quiz is updated first because updateUserAnswerQuizType receives
                            // the newly built quiz for this index.
                            Answer userAnswer = context.getUserAnswerByIndex(i);
                            if (userAnswer != null && userAnswer.getQuizType() == null) {
                                VideoAnswerManager.updateUserAnswerQuizType(context, quiz, userAnswer, i);
                            }
                            i++;
                        }
                    }

                }))
                .map((unitQuestionInfoList)-> unitQuestionInfoList != null && !unitQuestionInfoList.isEmpty());
    }

    // 找到第一条满足条件的习题
    private static ExerciseVideoQuestion getExerciseQuestionById(int quizId, List<ExerciseVideoQuestion> exerciseQuestions) {

        // Linear search with first match winning when ids repeat. Null entries are skipped, and
        // null is returned for a null or empty list or when nothing matches.
        if (exerciseQuestions != null && !exerciseQuestions.isEmpty()) {
            for (ExerciseVideoQuestion exerciseQuestion : exerciseQuestions) {
                if (exerciseQuestion == null) {
                    continue;
                }
                if (exerciseQuestion.getQuestionId() == quizId) {
                    return exerciseQuestion;
                }
            }
        }
        return null;
    }

    // 获取习题Id
    private static List<Integer> getQuizIdList(int curQuizIndex, int maxQuizCount) {

        List<Integer> quizIdList = null;

        Map<Integer, Integer> quizIdMap = VideoPaperManager.getQuizIdMap();
        if (quizIdMap != null) {
            // Clamps the count to the remaining map entries. For example, size 25, curQuizIndex 20
            // and max 10 give 20 + 10 >= 25, so the count becomes 5 and ids at keys 20 to 24 are
            // taken. A negative count from an index past the end leaves the list empty.
            if (curQuizIndex + maxQuizCount >= quizIdMap.size()) {
                maxQuizCount = quizIdMap.size() - curQuizIndex;
            }
            quizIdList = new ArrayList<>();
            for (int i = 0; i < maxQuizCount; i++) {
                // Map keys are read as sequential positions starting at curQuizIndex.
                quizIdList.add(quizIdMap.get(i + curQuizIndex));
            }
        }
        return quizIdList;
    }

    private static Quiz transformQuiz(ExerciseVideoQuestion exerciseQuestion) {

        Quiz quiz = new Quiz(transformQuizType(exerciseQuestion.getQuestionType()));
        // A group quiz takes content and explanation from the outer question, and each sub
        // question becomes a sub quiz with its own type code and standard answer.
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.GROUP) {
            quiz.setContent(exerciseQuestion.getBody());
            quiz.setExplain(exerciseQuestion.getExplan());

            for (ExerciseVideoQuestion.ExerciseSubQuestion subQuestion : exerciseQuestion.getSubQuestions()) {

                Quiz subQuiz = new Quiz(transformQuizType(subQuestion.getType()));
                transformSubQuiz(subQuiz, subQuestion);
                subQuiz.setStandardAnswer(transformQuizAnswer(subQuiz, subQuestion));
                quiz.addSubQuiz(subQuiz);
            }
        } else {
            // Every non-group question uses only its first sub question, so that list must be
            // non-empty.
            ExerciseVideoQuestion.ExerciseSubQuestion subQuestion = exerciseQuestion.getSubQuestions().get(0);
            transformSubQuiz(quiz, subQuestion);
            quiz.setStandardAnswer(transformQuizAnswer(quiz, subQuestion));
        }

        return quiz;
    }


    // 题目
    private static void transformSubQuiz(Quiz quiz, ExerciseVideoQuestion.ExerciseSubQuestion subQuestion) {

        String quizContent;
        // Only blank quizzes get their numbered markers rewritten, and their shape must match the
        // answer indexes parsed later.
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
            quizContent = filterBlankQuizContent(subQuestion.getBody());
        } else {
            quizContent = subQuestion.getBody();
        }
        // 设置内容
        quiz.setContent(quizContent);
        quiz.setExplain(subQuestion.getExplan());

        // Judge quizzes always get the two fixed options in this order and ignore any options from
        // the source. Other types copy source options in order, or none when the source has none.
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.JUDGE) {

            // 选项
            quiz.addOption("对");
            quiz.addOption("错");

        } else {

            // 选项
            if (subQuestion.getOptions() != null) {
                for (String option : subQuestion.getOptions()) {
                    quiz.addOption(option);
                }
            }
        }
    }

    // 将【1】等格式修正为下划线格式作为填空的提供的文本
    private static String filterBlankQuizContent(String originBlankContent) {

        String quizContent = originBlankContent;
        if (quizContent != null) {
            // replaceAll takes a regex, but these bracket characters have no regex meaning, so
            // each pattern matches literally. 【1】 does not consume 【10】 because the closing
            // bracket must follow the 1 directly. Markers above 10 are left unchanged, and null
            // input is returned as null.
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


    // 答案
    private static Answer transformQuizAnswer(Quiz quiz, ExerciseVideoQuestion.ExerciseSubQuestion subQuestion) {

        // In the blank case this initial Answer is replaced by the parsed one. Every other type
        // stores the raw answer string as its content.
        Answer standardAnswer = new Answer(quiz.getQuizType());
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {

            standardAnswer = transformBlankStandardAnswer(quiz, subQuestion.getAnswer());

        } else {

            // 内容
            standardAnswer.setContent(subQuestion.getAnswer());
        }

        return standardAnswer;
    }

    private static Answer transformBlankStandardAnswer(Quiz quiz, String answerData) {

        Answer blankStandardAnswer = new Answer(quiz.getQuizType());

        List<ExerciseBlankStandardAnswer> srcBlankStandardAnswers = null;
        try {
            // Parses the answer string as a JSON array of ExerciseBlankStandardAnswer. A parse
            // failure is only printed, leaving the list null, so the result has no sub answers.
            srcBlankStandardAnswers = ObjectMapperUtils.getMapperInstance()
                    .readValue(answerData, ObjectMapperUtils.constructParametricType(ArrayList.class, ExerciseBlankStandardAnswer.class));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (srcBlankStandardAnswers != null) {

            // 解析答案
            for (ExerciseBlankStandardAnswer srcStandardAnswer : srcBlankStandardAnswers) {

                List<Integer> indexList = srcStandardAnswer.getIndex();
                if (indexList != null) {
                    // Adds one sub answer per entry in the index list, and each one holds all of
                    // that entry's values.
                    for (int i = 0; i < indexList.size(); i++) {
                        Answer subBlankStandardAnswer = new Answer(quiz.getQuizType());
                        List<String> valueList = srcStandardAnswer.getValue();
                        for (String value : valueList) {
                            // Positions come from indexOf, so a repeated value is written at its
                            // first position. For example, values a, b, a set positions 0, 1 and
                            // then 0 again.
                            subBlankStandardAnswer.setContent(valueList.indexOf(value), value);
                        }
                        blankStandardAnswer.addSubAnswer(subBlankStandardAnswer);
                    }
                }
            }
        }

        return blankStandardAnswer;
    }
}
