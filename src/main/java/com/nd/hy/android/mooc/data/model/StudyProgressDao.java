/*
 * Reads and deletes StudyProgress rows through ActiveAndroid, on top of the BaseModelDao that the
 * constructor binds to StudyProgress. Deletion runs in a single transaction. Queries filter by
 * user; the offline lookup also filters by course and resource and reduces the matching rows to
 * the largest play position.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nd.hy.android.mooc.data.base.BaseModelDao;

import java.util.List;

/**
 * @Description 用户学习进度数据接口.
 */
public class StudyProgressDao extends BaseModelDao<StudyProgress> {

    public StudyProgressDao() {
        super(StudyProgress.class);
    }

    /**
     * All deletes run inside one transaction: if any delete throws, endTransaction in finally runs
     * without the success mark and none of them commit; an empty list commits nothing.
     */
    public void deleteStudyProgressList(List<StudyProgress> studyProgressList) {
        try {
            ActiveAndroid.beginTransaction();
            for (StudyProgress item : studyProgressList) {
                item.delete();
            }
            ActiveAndroid.setTransactionSuccessful();
            return;
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Returns every row whose userId column equals the given id, in the order execute yields them.
     */
    public List<StudyProgress> queryStudyProgressList(long userId) {
        List<StudyProgress> list = new Select().from(StudyProgress.class).where("userId = ?", userId).execute();
        return list;
    }

    /**
     * @return 当前视频离线时最后的学习进度
     */
    public long getOfflineLastStudyProgress(String userId, String courseId, int resourceId) {
        // Several rows may match; the loop keeps the largest curPlayPosition, so rows at 30 and
        // 120 give 120, and no match (or only non-positive positions) gives 0.
        List<StudyProgress> list = new Select().from(StudyProgress.class).where
                ("userId = ? AND courseId = ? AND baseResourceId = ?", userId, courseId, resourceId).execute();
        long position = 0;
        for (StudyProgress temp : list) {
            if (temp.getCurPlayPosition() > position) {
                position = temp.getCurPlayPosition();
            }
        }
        return position;
    }
}
