/*
 * Deletes the signed-in user's locally stored exercise data (papers, their questions, results and
 * best results) and removes the download tasks tied to papers marked as expired.
 * deleteOutOfDateExercise pairs each expired paper with the user's download tasks. It does this by
 * decoding each task's description into DownItemInfo and matching the course and unit ids.
 * checkExerciseRes decodes a single task the same way and wipes the exercise only for the EXAM and
 * PAPER resource types. The two checkExerciseResAsyncTask overloads hand that work to a
 * SafeAsyncTask. deleteLocalExercise fixes the deletion order: questions, then the result, then
 * the best result, then the paper.
 */
package com.nd.hy.android.mooc.view.download;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.problem.ExerciseBestResult;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;
import com.nd.hy.android.mooc.data.model.problem.ExerciseQuestion;
import com.nd.hy.android.mooc.data.model.problem.ExerciseResult;
import com.nd.hy.android.video.core.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description : 下载 练习、作业和考试 帮助类
 */
public class DownloadExerciseHelper {

    /**
     * 删除过期的练习，具体指 过期的练习是考试或者作业
     */
    public static void deleteOutOfDateExercise() {

        // Selects the user's papers whose needSubmit column is 2. The loop below treats each of
        // them as expired and deletes each one at the end of its pass.
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("needSubmit", 2);

        // 过期的所有练习
        List<ExercisePaper> exercisePapers = new Select()
                .from(ExercisePaper.class)
                .where(pc.getWhereClause(), pc.getWhereParams())
                .execute();

        // On null nothing happens, and an empty list simply skips the loop.
        if (exercisePapers == null) return;

        // 某个用户作业和考试相关的所有下载
        ProviderCriteria pc2 = new ProviderCriteria()
                .addEq("extraData", AuthProvider.INSTANCE.getUserId());

        // Picks up every task whose extraData equals the user id, with no filter on resource type.
        List<DownloadTask> downloadTasks = new Select()
                .from(DownloadTask.class)
                .where(pc2.getWhereClause(), pc2.getWhereParams())
                .execute();

        // Without the task list nothing is deleted, not even the expired papers themselves.
        if (downloadTasks == null) return;

        for (int i = 0; i < exercisePapers.size(); i++) {
            ExercisePaper tempPaper = exercisePapers.get(i);
            if (tempPaper == null) continue;

            // Every paper is compared with every task, and each description is decoded again per
            // paper: 2 papers and 3 tasks give 6 decodes. Paper ids are strings while DownItemInfo
            // ids are numbers turned to text, so course 12 matches "12" but not "012".
            for (int j = 0; j < downloadTasks.size(); j++) {
                DownloadTask downloadTask = downloadTasks.get(j);
                if (downloadTask == null) continue;

                String des = downloadTask.getDescription();
                if (des == null) continue;

                DownItemInfo downItemInfo = null;
                try {
                    downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(des, DownItemInfo.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Tasks without a description, or whose description does not decode, are skipped
                // for this paper.
                if (downItemInfo == null) continue;

                // 如果某个用户作业或者考试id同某个 | 某些 过期了的作业或考试 id 一样,清本地缓存
                if (tempPaper.getCourseId().equals(String.valueOf(downItemInfo.getCourseId()))
                        && tempPaper.getUnitId().equals(String.valueOf(downItemInfo.getUnitResourceId()))) {

                    // 删除过期的练习本地数据库缓存
                    deleteLocalExercise(downItemInfo.getCourseId(), downItemInfo.getUnitResourceId());

                    // 删除 Resource 下载缓存
                    ResourceDownloadManager.getInstance().onDeleted(downloadTask.getTaskId());

                    // Runs after ResourceDownloadManager has been told of the deletion. A second
                    // matching task for the same paper calls deleteLocalExercise again, and that
                    // call finds no paper and does nothing.
                    DownloadManager.getInstance().delete(downloadTask.getTaskId(), true);
                }
            }

            // The paper row is deleted whether or not any task matched it.
            tempPaper.delete();
        }
    }

    /**
     * Null or empty input starts no task. The tasks are copied into a new list first, so the task
     * loop walks a snapshot of the collection as it stood at call time.
     */
    public static void checkExerciseResAsyncTask(final Collection<DownloadTask> downloadTask) {
        if (downloadTask == null || downloadTask.isEmpty()) return;

        final List<DownloadTask> downloadTasks = new ArrayList<>();
        downloadTasks.addAll(downloadTask);

        // 删除这些资源在本地的练习信息
        new SafeAsyncTask<Video>() {

            @Override
            public Video call() throws Exception {
                // An exception thrown while checking one task ends call(), and the rest of the
                // snapshot stays unchecked.
                for (DownloadTask downloadTask : downloadTasks) {
                    checkExerciseRes(downloadTask);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Single-task overload. The null check runs in the calling method, and checkExerciseRes runs
     * inside the SafeAsyncTask.
     */
    public static void checkExerciseResAsyncTask(final DownloadTask downloadTask) {
        if (downloadTask == null) return;

        // 删除该资源在本地的练习信息
        new SafeAsyncTask<Void>() {

            @Override
            public Void call() throws Exception {
                checkExerciseRes(downloadTask);
                return null;
            }
        }.execute();
    }

    /**
     * 对下载任务对应的本地缓存进行判定
     * 用于 练习 和 测试
     */
    public static void checkExerciseRes(DownloadTask downloadTask) {
        // Returns quietly for a null task, a null description, or a description that fails to
        // decode.
        if (downloadTask == null) return;

        String des = downloadTask.getDescription();
        if (des == null) return;

        DownItemInfo downItemInfo = null;
        try {
            downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(downloadTask.getDescription(), DownItemInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (downItemInfo == null) return;

        // valueOf needs the exact name of an enum constant, and an unknown name throws
        // IllegalArgumentException out of this method. Only EXAM and PAPER lead to a wipe, so
        // other types keep their data.
        switch (ResourceType.valueOf(downItemInfo.getResourceType())) {
            case EXAM:
            case PAPER:
                deleteLocalExercise(downItemInfo.getCourseId(), downItemInfo.getUnitResourceId());
                break;
            default:
                break;
        }
    }

    /**
     * 删除本地练习
     *
     * @param courseId 练习所属的课程id
     * @param unitId   练习所属的unitId
     */
    public static void deleteLocalExercise(long courseId, long unitId) {
        // executeSingle takes at most one matching paper. If none exists, the result and best
        // result for that course and unit are left untouched as well.
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("courseId", courseId)
                .addEq("unitId", unitId);

        ExercisePaper exercisePaper = new Select()
                .from(ExercisePaper.class)
                .where(pc.getWhereClause(), pc.getWhereParams())
                .executeSingle();

        // Only the question deletes share a transaction. The result, best-result and paper
        // deletions each commit on their own, so a failure partway leaves the earlier steps done.
        if (exercisePaper != null) {

            // 先删除该试卷与该试卷有关的题目
            DownloadExerciseHelper.deleteLocalQuestion(exercisePaper);

            // 再删除普通结果
            DownloadExerciseHelper.deleteLocalExerciseResult(courseId, unitId);

            // 接着删除最优结果
            DownloadExerciseHelper.deleteLocalExerciseBestResult(courseId, unitId);

            // 最后删除试卷信息
            exercisePaper.delete();
        }
    }

    /**
     * 删除本地练习结果
     *
     * @param courseId 练习所属的课程id
     * @param unitId   练习所属的unitId
     */
    public static void deleteLocalExerciseResult(long courseId, long unitId) {

        ProviderCriteria pc = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("courseId", courseId)
                .addEq("unitId", unitId);

        // executeSingle removes at most one result row per call, even if several rows match the
        // user, course and unit.
        ExerciseResult exerciseResult = new Select()
                .from(ExerciseResult.class)
                .where(pc.getWhereClause(), pc.getWhereParams())
                .executeSingle();

        if (exerciseResult != null)
            exerciseResult.delete();
    }

    /**
     * 删除本地练习最优结果
     *
     * @param courseId 练习所属的课程id
     * @param unitId   练习所属的unitId
     */
    public static void deleteLocalExerciseBestResult(long courseId, long unitId) {

        ProviderCriteria pc = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("courseId", courseId)
                .addEq("unitId", unitId);

        // Like the result delete, this removes at most one matching best-result row per call.
        ExerciseBestResult bestResult = new Select()
                .from(ExerciseBestResult.class)
                .where(pc.getWhereClause(), pc.getWhereParams())
                .executeSingle();

        if (bestResult != null)
            bestResult.delete();
    }

    /**
     * 删除本地试卷中作用到的题目
     */
    public static void deleteLocalQuestion(ExercisePaper exercisePaper) {
        // Questions are matched only by user and question id, not by paper. A part listing ids 5
        // and 9 runs two Delete statements, and a question used by another of the user's papers is
        // removed too.
        if (exercisePaper == null) return;

        List<ExercisePaper.ExercisePaperPart> parts = exercisePaper.getPaperParts();
        if (parts == null || parts.isEmpty()) return;

        // If an exception occurs anywhere, setTransactionSuccessful is skipped, so endTransaction
        // rolls back every question delete of this call.
        ActiveAndroid.beginTransaction();
        try {

            for (ExercisePaper.ExercisePaperPart part : parts) {

                List<Integer> questionIds = part.getQuestionIds();
                // Parts without ids are skipped. A null Integer in the list throws on intValue,
                // and that rolls back the whole transaction.
                if (questionIds == null || questionIds.size() <= 0) continue;

                for (Integer id : questionIds) {
                    ProviderCriteria pc = new ProviderCriteria()
                            .addEq("userId", AuthProvider.INSTANCE.getUserId())
                            .addEq("questionId", id.intValue());

                    new Delete()
                            .from(ExerciseQuestion.class)
                            .where(pc.getWhereClause(), pc.getWhereParams())
                            .execute();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

}
