/*
 * Converts answers between the server's video-exercise format and the problem framework's Answer
 * objects, and builds the JSON used to upload answers that have not been submitted yet. Answers
 * restored from the server enter through initUserAnswer. updateUserAnswerQuizType reshapes raw
 * answers by quiz type. getNeedSubmittedUserAnswerJson hand-builds the payload that saveUserAnswer
 * sends, and restoreExerciseUserResult grades local answers back into server result objects. Each
 * path converts between quiz position and question ID through the static map in VideoPaperManager,
 * so that map must be filled first. Results use 1 for right and 2 for anything else.
 */
package com.nd.hy.android.mooc.problem.video.manager;

import android.text.TextUtils;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.mooc.data.model.problem.BlankUserAnswer;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;
import com.nd.hy.android.mooc.data.service.manager.VideoExerciseManager;
import com.nd.hy.android.mooc.problem.general.manager.MoocAnswerManager;
import com.nd.hy.android.mooc.problem.video.module.VideoProblemInfo;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.BlankQuizType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class VideoAnswerManager {

    /**
     * 将视频答题的用户答案转化为题库适用的答案
     */
    public static void initUserAnswer(ProblemContext context, List<ExercisePaper.ExerciseUserResult> exerciseUserResults) {
        // Null or empty input leaves the context untouched.
        if (exerciseUserResults == null || exerciseUserResults.isEmpty()) {
            return;
        }

        for (ExercisePaper.ExerciseUserResult exerciseUserResult : exerciseUserResults) {
            // Throws IllegalArgumentException when the ID is not in the position map, which aborts
            // the loop for all later results.
            int quizIndex = VideoPaperManager.getQuizIndexById(exerciseUserResult.getQuestionId());
            List<ExercisePaper.ExerciseUserAnswer> subUserAnswers = exerciseUserResult.getAnswers();
            if (subUserAnswers == null) {
                continue;
            }

            int subAnswerCount = subUserAnswers.size();
            // More than one server sub-answer is treated as a group. For example, sub results 1,
            // 1, 2 give rightCount 2, which is not 3, so the group result is 2.
            if (subAnswerCount > 1) {
                int rightCount = 0;
                Answer groupUserAnswer = new Answer();
                for (int i = 0; i < subAnswerCount; i++) {
                    ExercisePaper.ExerciseUserAnswer subUserAnswer = subUserAnswers.get(i);
                    if (subUserAnswer.getResult() == 1) {
                        rightCount++;
                    }
                    groupUserAnswer.addSubAnswer(getSubUserAnswer(subUserAnswer));
                }
                if (rightCount == subAnswerCount) {
                    groupUserAnswer.setResult(1);
                } else {
                    groupUserAnswer.setResult(2);
                }
                groupUserAnswer.setSubmitted(true);
                context.updateAnswerByIndex(quizIndex, groupUserAnswer);
            } else if (subAnswerCount > 0) {
                context.updateAnswerByIndex(quizIndex, getSubUserAnswer(subUserAnswers.get(0)));
            }
        }
    }

    private static Answer getSubUserAnswer(ExercisePaper.ExerciseUserAnswer subUserAnswer) {
        Answer answer = new Answer();
        // Any server result other than 1 becomes 2, so there is no unanswered state after
        // restoring.
        answer.setResult(subUserAnswer.getResult() == 1 ? 1 : 2);
        answer.setSubmitted(true);
        answer.setContent(subUserAnswer.getAnswer());

        return answer;
    }

    public static void updateUserAnswerQuizType(ProblemContext context, Quiz quiz, Answer userAnswer,
                                                int quizIndex) {
        if (quiz == null || quiz.getQuizType() == null || userAnswer == null) {
            return;
        }

        // For a group, only the parent gets the group type, and each sub answer is transformed in
        // place at the same index. userAnswer is expected to hold a sub answer for every
        // sub-question index.
        if (quiz.isGroup()) {
            userAnswer.setQuizType(quiz.getQuizType());
            for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
                transformSubUserAnswer(quiz.getSubQuestion(i), userAnswer.getSubAnswer(i));
            }

            context.updateAnswerByIndex(quizIndex, userAnswer);
        } else {
            context.updateAnswerByIndex(quizIndex, transformSubUserAnswer(quiz, userAnswer));
        }
    }

    /**
     * Mutates the given answer and returns the same object, so callers may use either reference.
     */
    public static Answer transformSubUserAnswer(Quiz quiz, Answer subUserAnswer) {

        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.MULTI) {
            transformMultiUserAnswer(subUserAnswer, subUserAnswer.getContentTrimStr());
        } else if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
            transformBlankUserAnswer(quiz, subUserAnswer);
        }

        subUserAnswer.setQuizType(quiz.getQuizType());
        subUserAnswer.setSubmitted(true);
        return subUserAnswer;
    }


    /**
     * Each letter is placed at its option slot by subtracting 65, the code of 'A'. For example,
     * "AC" sets slot 0 to "A" and slot 2 to "C" and leaves slot 1 untouched, so letters are
     * expected to be uppercase.
     */
    public static void transformMultiUserAnswer(Answer answer, String answerContentStr) {
        for (int i = 0; i < answerContentStr.length(); i++) {
            char content = answerContentStr.charAt(i);
            answer.setContent(content - 65, String.valueOf(content));
        }
    }

    private static void transformBlankUserAnswer(Quiz quiz, Answer userAnswer) {
        List<BlankUserAnswer> blankUserAnswerList = null;
        try {
            // Content is parsed as a JSON array of BlankUserAnswer. If parsing fails, the list
            // stays null and every blank below is created empty.
            blankUserAnswerList = ObjectMapperUtils.getMapperInstance().readValue(userAnswer.getContentTrimStr(),
                    ObjectMapperUtils
                            .constructParametricType(ArrayList.class,
                                    BlankUserAnswer.class));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The number of blanks comes from the standard answer, not the parsed list. With 3
        // standard blanks and 2 parsed entries, the third blank stays empty, and any extra parsed
        // entries are ignored.
        for (int i = 0; i < quiz.getStandardAnswer().getSubAnswerCount(); i++) {
            Answer subUserAnswer = new Answer(new BlankQuizType());
            if (blankUserAnswerList != null && blankUserAnswerList.size() > i) {
                BlankUserAnswer blankUserAnswer = blankUserAnswerList.get(i);
                if (blankUserAnswer != null) {
                    subUserAnswer.setContent(blankUserAnswer.getAnswer());
                    subUserAnswer.setResult(blankUserAnswer.getAnswerResult());
                }
            }
            // Blanks are appended after any sub answers already present; nothing is cleared first.
            userAnswer.addSubAnswer(subUserAnswer);
        }
    }

    /**
     * Uploads only answers not yet marked submitted, all in one request.
     */
    public static Observable<Boolean> saveUserAnswer(ProblemContext context, VideoProblemInfo problemInfo) {
        String userAnswerJson = getNeedSubmittedUserAnswerJson(context);
        // An empty payload means there is nothing to send, so the method reports success without
        // any network call.
        if (!TextUtils.isEmpty(userAnswerJson)) {
            return VideoExerciseManager.saveRemoteVideoAnswer(problemInfo.getSerialId(), userAnswerJson)
                    .map(exerciseAnswerResult -> {
                        if (exerciseAnswerResult != null) {
                            return true;
                        } else {
                            return false;
                        }
                    });
        } else {
            return Observable.just(true);
        }
    }


    private static String getNeedSubmittedUserAnswerJson(ProblemContext context) {
        return getNeedSubmittedUserAnswerJson(context, true, false);
    }

    /**
     * isFilterSubmit skips answers already marked submitted, and isSingle stops after the first
     * record is appended. Returns an empty string when no record qualifies.
     */
    private static String getNeedSubmittedUserAnswerJson(ProblemContext context,
                                                         boolean isFilterSubmit, boolean isSingle) {
        // 题目ID在最外层
        Map<Integer, Integer> quizIdMap = VideoPaperManager.getQuizIdMap();

        // 至少有一题做完
        boolean started = false;
        StringBuilder totalUserAnswerStr = new StringBuilder("[");
        // Entries are visited in HashMap order, which need not match quiz order.
        for (Map.Entry<Integer, Integer> entry : quizIdMap.entrySet()) {
            int quizId = entry.getValue();
            // The index is found again from the ID by a linear scan. With unique IDs this equals
            // the entry key.
            int quizIndex = VideoPaperManager.getQuizIndexById(quizId);
            Quiz quiz = context.getQuizByIndex(quizIndex);
            Answer userAnswer = context.getUserAnswerByIndex(quizIndex);

            // 未做过题不提交
            if (quiz == null || userAnswer == null) {
                continue;
            }
            if (isFilterSubmit && userAnswer.isSubmitted()) {
                continue;
            }

            StringBuilder userAnswerStr = new StringBuilder();
            // Each record has the shape {"questionId":12,"costSeconds":30,"answers":["..."]}, with
            // one string per sub-question.
            userAnswerStr.append("{\"questionId\":");
            userAnswerStr.append(quizId);
            userAnswerStr.append(",\"costSeconds\":");
            userAnswerStr.append(userAnswer.getCostSecond());
            userAnswerStr.append(",\"answers\":[\"");

            StringBuilder subUserAnswerStr = new StringBuilder();
            if (quiz.isGroup()) {
                for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
                    if (i > 0) {
                        // Sub answers are joined with quote-comma-quote, so sub answers "A" and
                        // "B" become "A","B" inside the brackets.
                        subUserAnswerStr.append("\",\"");
                    }

                    Answer subUserAnswer = userAnswer.getSubAnswer(i);
                    if (quiz.getSubQuestion(i).getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
                        subUserAnswerStr.append(transformBlankUserAnswerToCommit(subUserAnswer));
                    } else if (subUserAnswer != null) {
                        subUserAnswerStr.append(MoocAnswerManager.escapeJson(subUserAnswer.getContentStr()));
                    }
                }
            } else if (userAnswer.isDone()) {
                if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
                    subUserAnswerStr.append(transformBlankUserAnswerToCommit(userAnswer));
                } else {
                    subUserAnswerStr.append(MoocAnswerManager.escapeJson(userAnswer.getContentStr()));
                }
            }
            // 用户答案为空不向服务器提交
            if (subUserAnswerStr.length() <= 0) {
                continue;
            }

            userAnswerStr.append(subUserAnswerStr.toString());
            userAnswerStr.append("\"]}");

            // 逗号分隔不同答案
            if (started) {
                totalUserAnswerStr.append(",");
            }

            totalUserAnswerStr.append(userAnswerStr.toString());
            started = true;
            // Callers that pass isSingle get at most one record in the array.
            if (isSingle) {
                break;
            }
        }

        String result;
        if (!started) {
            result = "";
        } else {
            totalUserAnswerStr.append("]");
            // Every newline anywhere in the payload, including inside answer text, becomes the two
            // characters slash and n.
            String resStr = totalUserAnswerStr.toString();
            // 处理下用户答案中有换行的情况
            result = resStr.replace("\n", "/n");
        }

        return result;
    }

    /**
     * Returns blanks as a JSON array whose quotes are backslash-escaped, because this text is
     * placed inside a string of the outer answers array.
     */
    public static String transformBlankUserAnswerToCommit(Answer userAnswer) {
        if (userAnswer == null) {
            return "";
        }

        // 如果用户没有填空，就不提交了
        boolean hasAnswer = false;
        StringBuilder blankAnswerStr = new StringBuilder("[");
        for (int i = 0; i < userAnswer.getSubAnswerCount(); i++) {
            if (i > 0) {
                blankAnswerStr.append(",");
            }
            // Expects every sub answer up to getSubAnswerCount to be non-null.
            String subBlankAnswerStr = userAnswer.getSubAnswer(i).getContentTrimStr();
            if (!TextUtils.isEmpty(subBlankAnswerStr)) {
                hasAnswer = true;
                // Content is escaped twice: once for the inner array and once for the outer
                // string. For example, blanks "x" and "" give [\"x\",\"\"].
                blankAnswerStr.append("\\\"" + MoocAnswerManager.escapeJson(MoocAnswerManager.escapeJson(subBlankAnswerStr)) + "\\\"");
            } else {
                blankAnswerStr.append("\\\"\\\"");
            }
        }

        // When every blank is empty, an empty string is returned, so the caller treats the quiz as
        // having no answer.
        if (hasAnswer) {
            blankAnswerStr.append("]");
            return blankAnswerStr.toString();
        } else {
            return "";
        }

    }

    /**
     * 将用户的答题信息转化为视频做题的提交结果
     */
    public static List<ExercisePaper.ExerciseUserResult> restoreExerciseUserResult(
            ProblemContext context, VideoProblemInfo problemInfo) {

        // Builds server-style results from local answers, grading each one against its standard
        // answer. Only positions that hold both a quiz and an answer produce a result.
        List<ExercisePaper.ExerciseUserResult> exerciseUserResults = new ArrayList<>();
        SerialSparseArray<Answer> userAnswers = context.getUserAnswers();
        if (userAnswers == null) {
            return exerciseUserResults;
        }

        int correctCount = 0;
        for (int i = 0; i < userAnswers.size(); i++) {
            // Sparse-array keys are quiz positions, so only quizzes with a stored answer are
            // visited.
            int quizIndex = userAnswers.keyAt(i);
            // A position missing from the ID map makes the unboxing inside getQuizIdByIndex throw
            // NullPointerException.
            int quizId = VideoPaperManager.getQuizIdByIndex(quizIndex);
            Quiz quiz = context.getQuizByIndex(quizIndex);
            Answer userAnswer = context.getUserAnswerByIndex(quizIndex);

            if (quiz == null || userAnswer == null) {
                continue;
            }

            ExercisePaper.ExerciseUserResult exerciseUserResult = new ExercisePaper.ExerciseUserResult();
            exerciseUserResult.setQuestionId(quizId);

            List<ExercisePaper.ExerciseUserAnswer> subExerciseUserResult = new ArrayList<>();

            // A group yields one ExerciseUserAnswer per sub-question, in sub-question order.
            if (quiz.isGroup()) {
                int subCorrectCount = 0;
                for (int j = 0; j < quiz.getSubQuestionCount(); j++) {
                    ExercisePaper.ExerciseUserAnswer exerciseUserAnswer =
                            correctLocalUserAnswer(quiz.getSubQuestion(j), userAnswer.getSubAnswer(j));
                    subExerciseUserResult.add(exerciseUserAnswer);
                    if (exerciseUserAnswer.getResult() == 1) {
                        subCorrectCount++;
                    }
                }
                if (subCorrectCount == quiz.getSubQuestionCount()) {
                    correctCount++;
                }
            } else {
                ExercisePaper.ExerciseUserAnswer exerciseUserAnswer = correctLocalUserAnswer(quiz, userAnswer);
                subExerciseUserResult.add(exerciseUserAnswer);
                if (exerciseUserAnswer.getResult() == 1) {
                    correctCount++;
                }
            }
            exerciseUserResult.setAnswers(subExerciseUserResult);
            exerciseUserResults.add(exerciseUserResult);
        }

        return exerciseUserResults;
    }

    /**
     * A null quiz or answer yields a fresh ExerciseUserAnswer with no result or answer set.
     */
    private static ExercisePaper.ExerciseUserAnswer correctLocalUserAnswer(Quiz quiz,
                                                                           Answer subUserAnswer) {
        ExercisePaper.ExerciseUserAnswer resultUserAnswer = new ExercisePaper.ExerciseUserAnswer();
        if (quiz == null || subUserAnswer == null) {
            return resultUserAnswer;
        }

        // For blanks, the answer becomes a JSON text such as
        // [{"answer":"x","answerResult":1},{"answer":"y","answerResult":2}].
        if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
            List<Answer> blankUserAnswers = subUserAnswer.getSubAnswers();
            // If the blank answer has no sub answers, result and answer are both left unset.
            if (blankUserAnswers != null) {
                String answerStr = "[";
                for (int blankIndex = 0; blankIndex < blankUserAnswers.size(); blankIndex++) {
                    if (blankIndex > 0) {
                        answerStr = answerStr + ",";
                    }
                    Answer subBlankUserAnswer = blankUserAnswers.get(blankIndex);
                    if (subBlankUserAnswer != null) {
                        Answer standardBlankAnswer = quiz.getStandardAnswer();
                        // Each blank is graded against the standard sub answer at the same index:
                        // 1 when right, 2 otherwise.
                        int blankResult = subBlankUserAnswer.isRight(standardBlankAnswer.getSubAnswer(blankIndex)) ?
                                1 : 2;
                        answerStr = answerStr + "{\"answer\":\"" + subBlankUserAnswer.getContentTrimStr() +
                                "\",\"answerResult\":" + blankResult + "}";
                    }

                }
                answerStr = answerStr + "]";
                // The overall result compares the whole answer with the whole standard answer,
                // separately from the per-blank results.
                resultUserAnswer.setResult(
                        subUserAnswer.isRight(quiz.getStandardAnswer()) ?
                                1 : 2);
                resultUserAnswer.setAnswer(answerStr);
            }
        } else {
            resultUserAnswer.setResult(
                    subUserAnswer.isRight(quiz.getStandardAnswer()) ?
                            1 : 2);
            // Non-blank answers are stored as their raw content string.
            resultUserAnswer.setAnswer(subUserAnswer.getContentStr());
        }

        return resultUserAnswer;
    }
}
