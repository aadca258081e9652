/*
 * Keeps the loaded paper's state in static collections: a map from each quiz's position to its
 * question id, the answer-card groups built from the paper's parts, and a filtered copy of those
 * groups holding only wrongly answered quizzes. getQuizIdAndUserAnswer fetches the paper, fills
 * these collections, records the total count and error indexes on the ProblemContext, loads user
 * answers, and emits the quiz index to open first. Because filling only appends, clearCache must
 * run before each new fetch, or indexes and cards from an earlier paper stay mixed in.
 * MoocQuizManager reads the id map to pick which questions to download.
 */
package com.nd.hy.android.mooc.problem.general.manager;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;
import com.nd.hy.android.mooc.data.service.manager.GeneralExerciseManager;
import com.nd.hy.android.mooc.problem.R;
import com.nd.hy.android.mooc.problem.general.module.GeneralProblemInfo;
import com.nd.hy.android.problem.core.exception.ProblemGetDataException;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.model.AnswerCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MoocPaperManager {

    /**
     * Keys run 0, 1, 2… in paper order across all parts; values are the server question ids at
     * those positions.
     */
    private static Map<Integer, Integer> mQuizIdMap = new HashMap<>();

    /**
     * One entry per non-null paper part, in part order, each listing the global quiz indexes of
     * that part.
     */
    private static List<AnswerCardInfo> mAnswerCardInfoList = new ArrayList<>();

    /**
     * Filled only in error-analysis mode; same part order as mAnswerCardInfoList but only parts
     * that contain at least one wrong quiz.
     */
    private static List<AnswerCardInfo> mErrorAnswerCardInfoList = new ArrayList<>();

    public static Map<Integer, Integer> getQuizIdMap() {
        return mQuizIdMap;
    }

    /**
     * 通过题目Id查询题目下标
     * @param quizId
     * @return
     */
    public static int getQuizIndexById(long quizId) throws IllegalArgumentException{
        if (mQuizIdMap == null || mQuizIdMap.isEmpty()) {
            throw new IllegalArgumentException("mQuizIdMap is null or empty");
        }
        // Reverse lookup by linear scan over the entries, so the cost grows with the paper size;
        // the first entry whose value equals quizId gives the index.
        Iterator<Map.Entry<Integer, Integer>> it = mQuizIdMap.entrySet().iterator();
        Map.Entry<Integer, Integer> entry;
        while (it.hasNext()) {
            entry = it.next();
            if (entry.getValue() == quizId) {
                return entry.getKey();
            }
        }

        // Reached when no position holds this id, so callers always get an exception rather than a
        // sentinel index.
        throw new IllegalArgumentException("quizId: " + quizId + " is no exist");
    }

    /**
     * 根据题目下标获取QuizId
     * @param quizIndex
     * @return
     */
    public static int getQuizIdByIndex(int quizIndex) throws IllegalArgumentException{
        if (mQuizIdMap == null || mQuizIdMap.isEmpty()) {
            throw new IllegalArgumentException("mQuizIdMap is null or empty");
        }
        // Direct key lookup, since the keys are the positions assigned in
        // initQuizIdAndAnswerCardInfo.
        return mQuizIdMap.get(quizIndex);
    }

    public static List<AnswerCardInfo> getAnswerCardInfoList() {
        return mAnswerCardInfoList;
    }

    public static List<AnswerCardInfo> getErrorAnswerCardInfoList() {
        return mErrorAnswerCardInfoList;
    }

    public static Observable<Boolean> clearCache() {
        mQuizIdMap.clear();
        mAnswerCardInfoList.clear();
        mErrorAnswerCardInfoList.clear();
        // Emits true right away so the clear can be chained like the other lifecycle steps.
        return Observable.just(true);
    }

    /**
     * 获取试卷的QuizId
     * @param problemContext
     * @return
     */
    public static Observable<Integer> getQuizIdAndUserAnswer(final ProblemContext problemContext, final GeneralProblemInfo generalProblemInfo) {
        return GeneralExerciseManager.getPaper(generalProblemInfo.getCourseId(),
                               generalProblemInfo.getUnitResourceId(),
                               generalProblemInfo.getPaperType(),
                               generalProblemInfo.isResponsePaper())
                        .doOnNext(new Action1<ExercisePaper>() {
                            // Runs before the map step, so the collections and the ProblemContext
                            // are filled before the start position is computed from them.
                            @Override
                            public void call(ExercisePaper exercisePaper) {
                                if (exercisePaper != null) {
                                    generalProblemInfo.setSerialId(exercisePaper.getSerialId());
                                    // Must precede initErrorAnalysePaper, which walks the answer
                                    // cards built here to number quizzes.
                                    initQuizIdAndAnswerCardInfo(problemContext, exercisePaper);
                                    if (generalProblemInfo.getProblemType() != 1) {
                                        MoocAnswerManager.initUserAnswer(problemContext, exercisePaper.getUserResults());
                                    }
                                    if (problemContext.getProblemShowType() == 2) {
                                        initErrorAnalysePaper(problemContext);
                                    }
                                } else {
                                    if (NetStateManager.onNet(true)) {
                                        // Throwing inside doOnNext ends the stream with onError;
                                        // the message depends on whether the device is online.
                                        throw new ProblemGetDataException(AppContextUtil.getString(R.string.pbm_get_quiz_fail));
                                    } else {
                                        throw new ProblemGetDataException(AppContextUtil.getString(R.string.no_connection));
                                    }
                                }
                            }
                        })
                        .map(new Func1<ExercisePaper, Integer>() {
                            // Emits the index to open first; it depends on the total count and
                            // user answers stored during doOnNext.
                            @Override
                            public Integer call(ExercisePaper exercisePaper) {
                                return (exercisePaper != null ? getStartQuizPosition(problemContext) : null);
                            }
                        });
    }

    private static void initQuizIdAndAnswerCardInfo(ProblemContext problemContext, ExercisePaper exercisePaper) {
        if (exercisePaper != null) {
            List<ExercisePaper.ExercisePaperPart> exercisePaperParts = exercisePaper.getPaperParts();
            if (exercisePaperParts != null) {
                // One counter runs across all parts, so indexes keep going between parts: parts of
                // 3 and 2 questions get indexes 0–2 and 3–4, and the total becomes 5.
                int quizIndex = 0;

                for (ExercisePaper.ExercisePaperPart exercisePaperPart : exercisePaperParts) {
                    // A null part or one without question ids consumes no indexes and gets no
                    // answer card.
                    if (exercisePaperPart == null || exercisePaperPart.getQuestionIds() == null) {
                        continue;
                    }

                    List<Integer> partQuizIndexes = new ArrayList<>();
                    for (int quizId : exercisePaperPart.getQuestionIds()) {
                        partQuizIndexes.add(quizIndex);
                        mQuizIdMap.put(quizIndex, quizId);
                        quizIndex++;
                    }

                    // 构建做题卡信息
                    AnswerCardInfo answerCardInfo = new AnswerCardInfo();
                    answerCardInfo.setTitle(exercisePaperPart.getTitle());
                    answerCardInfo.setQuizIndexes(partQuizIndexes);
                    mAnswerCardInfoList.add(answerCardInfo);
                }

                // The final counter value equals the number of ids mapped, which later bounds
                // getStartQuizPosition.
                problemContext.setTotalQuizCount(quizIndex);
            }
        }
    }

    private static void initErrorAnalysePaper(ProblemContext problemContext) {
        List<Integer> errorIndexes = new ArrayList<>();

        // Walks the cards in the same order used for numbering, so this running counter matches
        // each quiz's global index without reading the card's stored indexes.
        int index = 0;
        for (int i = 0; i < mAnswerCardInfoList.size(); i++) {
            AnswerCardInfo answerCardInfo = new AnswerCardInfo();
            List<Integer> quizIndexes = new ArrayList<>();

            for (int j = 0; j < mAnswerCardInfoList.get(i).getQuizIndexes().size(); j++) {
                Answer answer = problemContext.getUserAnswer(index);
                // A quiz counts as wrong if it has no answer or its result is not 1. Example: a
                // card [0,1,2] with results 1, 0 and no answer gives errors 1 and 2.
                if (answer == null || answer.getResult() != 1) {
                    errorIndexes.add(index);
                    quizIndexes.add(index);
                }

                index++;
            }

            // Parts with no wrong quiz get no card in the error list.
            if (quizIndexes.size() > 0) {
                answerCardInfo.setTitle(mAnswerCardInfoList.get(i).getTitle());
                answerCardInfo.setQuizIndexes(quizIndexes);
                mErrorAnswerCardInfoList.add(answerCardInfo);
            }
        }

        problemContext.setErrorQuizIndexes(errorIndexes);
    }

    /**
     * Only show type 1 resumes at the first unfinished quiz; any other type starts at index 0.
     */
    private static int getStartQuizPosition(ProblemContext problemContext) {
        int firstImperfectQuizIndex = 0;
        if (problemContext.getProblemShowType() != 1) {
            return firstImperfectQuizIndex;
        }
        while (true) {
            // If every quiz is done the walk runs past the end and is pulled back to the last
            // index: with 5 quizzes all done it reaches 5 and returns 4.
            if (firstImperfectQuizIndex >= problemContext.getQuizTotalCount()) {
                firstImperfectQuizIndex = problemContext.getQuizTotalCount() - 1;
                break;
            }
            Answer answer = problemContext.getUserAnswer(firstImperfectQuizIndex);
            // A missing answer counts the same as one not done, so the first unanswered quiz is
            // where work resumes.
            if (answer == null || !answer.isDone()) {
                break;
            }
            firstImperfectQuizIndex += 1;
        }
        return firstImperfectQuizIndex;
    }

}
