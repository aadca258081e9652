/*
 * Keeps one process-wide map from quiz position to question ID and fills it, along with any
 * restored answers, when a video exercise starts. VideoProblemManager clears the map on create and
 * refills it on start, and VideoAnswerManager reads it in both directions. Because the map is
 * static, only one exercise's IDs are held at a time. The Observables here are built with just, so
 * their work runs when the method is called, not when it is subscribed.
 */
package com.nd.hy.android.mooc.problem.video.manager;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;
import com.nd.hy.android.mooc.problem.video.module.VideoProblemInfo;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class VideoPaperManager {

    /**
     * Keys are 0-based quiz positions; values are question IDs.
     */
    private static Map<Integer, Integer> mQuizIdMap = new HashMap<>();

    /**
     * Returns the live map, so changes made by callers alter the shared state.
     */
    public static Map<Integer, Integer> getQuizIdMap() {
        return mQuizIdMap;
    }

    /**
     * 查询题目缓存中指定questionId的题目位置
     * @return 题目位置
     * @throws IllegalArgumentException
     */
    public static int getQuizIndexById(long quizId) throws IllegalArgumentException {
        if (mQuizIdMap == null || mQuizIdMap.isEmpty()) {
            throw new IllegalArgumentException("mQuizIdMap is null or empty");
        }

        for (Map.Entry<Integer, Integer> entry : mQuizIdMap.entrySet()) {
            // The Integer is unboxed and widened to long for the comparison, and the first match
            // wins.
            if (entry.getValue() == quizId) {
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("quizId: " + quizId + " is no exist");
    }

    /**
     * 查询缓存的题目中quiz对应某个位置的quizId
     * @return 题目ID
     * @throws IllegalArgumentException
     */
    public static int getQuizIdByIndex(int quizIndex) throws IllegalArgumentException {
        if (mQuizIdMap == null || mQuizIdMap.isEmpty()) {
            throw new IllegalArgumentException("mQuizIdMap is null or empty");
        }

        // An unknown position returns null, and unboxing it throws NullPointerException.
        return mQuizIdMap.get(quizIndex);
    }


    /**
     * 清空缓存
     * @return 清空结果
     */
    public static Observable<Boolean> clearCache() {
        // The clear happens during this call, before the Observable is returned.
        mQuizIdMap.clear();
        return Observable.just(true);
    }

    /**
     * 初始化题目ID，查看模式下同时恢复用户答案
     * @return 初始化结果
     */
    public static Observable<Integer> getQuizIdAndUserAnswer(ProblemContext context, VideoProblemInfo
            problemInfo) {
        // IDs must be loaded first because initUserAnswer looks positions up in this map.
        initQuizId(context, problemInfo.getQuestionIds());
        if (context.getProblemShowType() == 3) {
            VideoAnswerManager.initUserAnswer(context, convertAnswerJson(problemInfo.getAnswers()));
        }

        return Observable.just(0);
    }

    private static List<ExercisePaper.ExerciseUserResult> convertAnswerJson(List<String> answerJsonList) {
        if (answerJsonList == null || answerJsonList.isEmpty()) {
            return null;
        }

        List<ExercisePaper.ExerciseUserResult> exerciseUserResults = new ArrayList<>();

        for (int i = 0; i < answerJsonList.size(); i++) {

            try {
                ExercisePaper.ExerciseUserResult exerciseUserResult = ObjectMapperUtils.
                        getMapperInstance()
                        .readValue(answerJsonList.get(i), ExercisePaper.ExerciseUserResult.class);

                // Entries that fail to parse are dropped, so the list can be shorter than the
                // input.
                exerciseUserResults.add(exerciseUserResult);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return exerciseUserResults;
    }

    /**
     * 提取题目的在本次练习中的唯一标识
     */
    private static void initQuizId(ProblemContext context, List<Integer> questionIds) {
        if (questionIds == null) {
            return;
        }

        int count = 0;
        // Position i maps to questionIds[i]. For example, [501, 502] gives {0:501, 1:502} and a
        // total of 2. Existing keys are overwritten, and higher keys are not removed.
        for (; count < questionIds.size(); count++) {
            mQuizIdMap.put(count, questionIds.get(count));
        }
        context.setTotalQuizCount(count);
    }
}
