/*
 * Wraps the remote exercise API and the local question table for video-course exercises. Remote
 * calls return Observables whose entries are unwrapped through getDataThrowExceptionIfError inside
 * map, so anything it throws reaches subscribers as onError instead of a value. Question lookups
 * either join the ids into one comma-separated string for a single request, or read one cached row
 * by questionId through ActiveAndroid.
 */
package com.nd.hy.android.mooc.data.service.manager;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;
import com.nd.hy.android.mooc.data.model.problem.ExerciseVideoAnswerResult;
import com.nd.hy.android.mooc.data.model.problem.ExerciseVideoQuestion;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description : 视频课程练习管理器
 */
public class VideoExerciseManager extends MoocManager {

    public static Observable<List<ExerciseVideoQuestion>> getVideoQuestions(List<Integer>questionIds) {
        String res = transformQuestionIdToString(questionIds);
        // An empty id list joins to an empty string, so no request is made and subscribers receive
        // a single null item, which they must handle.
        if (TextUtils.isEmpty(res)) {
            return Observable.just(null);
        }
        return getBizApi().getExerciseVideoQuestions(res).map(new Func1<BaseEntry<List<ExerciseVideoQuestion>>, List<ExerciseVideoQuestion>>() {
            @Override
            public List<ExerciseVideoQuestion> call(BaseEntry<List<ExerciseVideoQuestion>> listBaseEntry) {
                return listBaseEntry.getDataThrowExceptionIfError();
            }
        });
    }

    /**
     * Joins ids with commas, adding a comma only once something is already there, so there is no
     * leading or trailing comma: [3, 7, 12] becomes "3,7,12".
     */
    private static String transformQuestionIdToString(List<Integer>qids) {
        String resStr = "";
        for (int i : qids) {
            if (resStr.length() > 0) {
                resStr += ",";
            }
            resStr += i;
        }
        return resStr;
    }

    /**
     * Returns the first row whose questionId matches qid, or null when no row matches.
     */
    public static ExerciseVideoQuestion getLocalVideoQuestion(String qid) {
        String selection = SelectionUtil.getSelectionByColumns("questionId");
        String[] selectionArgs = new String[1];
        selectionArgs[0] = qid;
        // The cast hands the array itself to the varargs parameter as the argument list, so qid
        // binds to the single placeholder rather than the array being wrapped as one object.
        return new Select().from(ExerciseVideoQuestion.class)
                .where(selection, (Object[]) selectionArgs)
                .executeSingle();
    }

    /**
     * 远程保存提交视频课程的练习答案
     *
     * @param serialId    序列id
     * @param answersJson 答案集合的json
     * @return 远程保存结果
     */
    public static Observable<ExerciseVideoAnswerResult> saveRemoteVideoAnswer(String serialId, String answersJson) {
        // Always sent as true with every submission.
        boolean passRule = true;

        return getBizApi()
                .saveExerciseVideoAnswers(serialId, answersJson, passRule)
                .map(new Func1<BaseEntry<ExerciseVideoAnswerResult>, ExerciseVideoAnswerResult>() {
                    @Override
                    public ExerciseVideoAnswerResult call(BaseEntry<ExerciseVideoAnswerResult> exerciseVideoAnswerResultBaseEntry) {
                        return exerciseVideoAnswerResultBaseEntry.getDataThrowExceptionIfError();
                    }
                });
    }

    /**
     * 保存到本地
     * @param courseId
     * @param answerList 答案集合
     * @return 待定
     */
    public static Observable<ExerciseVideoAnswerResult> saveLocalVideoAnswer(String courseId, List<ExercisePaper.ExerciseUserResult> answerList) {
        //TODO 保存视频教程练习题目答案到本地
        return Observable.just(null);
    }

}
