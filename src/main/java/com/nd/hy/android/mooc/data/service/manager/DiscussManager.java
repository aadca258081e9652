/*
 * Wraps discussion-area business API calls in RxJava Observables and caches fetched discussion
 * items in the local ActiveAndroid database. create sends a new discussion or reply and emits the
 * returned discuss id. remoteDiscussList fetches one page and, as a side effect, stores its items
 * tagged with the user id and, for replies, the parent discuss id. Zero ids are sent as null
 * rather than "0". Page 0 is stored through BaseModelDao.updateList, while later pages are saved
 * item by item inside one transaction.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.mooc.data.base.BaseModelDao;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.data.model.DiscussCreate;
import com.nd.hy.android.mooc.data.service.api.OffLineRequestOperation;

import java.util.List;

import rx.Observable;

/**
 * 说明: 讨论区接口
 */
public class DiscussManager extends MoocManager {


    /**
     * 创建帖子
     *
     * @param courseId  课程ID
     * @param replyId   回复ID(帖子ID)
     * @param content   内容(帖子内容)
     */
    public static Observable<String> create(final int courseId, final int replyId, final String content) {

        // defer delays the request until subscription, so each subscriber triggers its own
        // createDiscuss call, and execute returns before Observable.just, blocking the subscribing
        // thread.
        return Observable.defer(() -> {

            String cid = null;
            // A zero id is treated as absent and sent as null; for example, courseId 42 becomes
            // "42".
            if (courseId != 0) {
                cid = String.valueOf(courseId);
            }
            String rid = null;
            if (replyId != 0) {
                rid = String.valueOf(replyId);
            }
            // cid and rid are reassigned above, so these final copies are needed for the anonymous
            // class to capture them.
            final String finalCid = cid;
            final String finalRid = rid;

            BaseEntry<DiscussCreate> data = new OffLineRequestOperation<BaseEntry<DiscussCreate>>() {
                @Override
                public BaseEntry<DiscussCreate> request() {
                    return MoocManager.getBizApi().createDiscuss(finalCid, null, null, null, null, finalRid, content, true);
                }
            }.execute();

            // A null entry or null data yields a null discuss id instead of an error; anything
            // thrown by getDataThrowExceptionIfError reaches subscribers as onError.
            return Observable.just(data).map(discussCreateBaseEntry -> {
                String discussId = null;
                if (discussCreateBaseEntry != null) {
                    DiscussCreate discussCreate = discussCreateBaseEntry.getDataThrowExceptionIfError();
                    if (discussCreate != null) {
                        discussId = discussCreate.getDiscussId();
                    }
                }
                return discussId;
            });
        });
    }

    /**
     * 获取讨论区讨论列表
     *
     * @param discussItem course话题实体对象
     */
    public static Observable<Discuss> remoteDiscussList(Discuss.DiscussItem discussItem, final int pageNo, final int pageSize, final String userId) {
        // Unlike create, these conversions run at call time, not at subscription, and a null
        // discussItem throws NullPointerException immediately.
        String courseId = null;
        if (discussItem.getCourseId() != 0) {
            courseId = String.valueOf(discussItem.getCourseId());
        }
        String resourceId = null;
        if (discussItem.getResourceId() != 0) {
            resourceId = String.valueOf(discussItem.getResourceId());
        }
        String resourceType = null;
        if (discussItem.getResourceType() != 0) {
            resourceType = String.valueOf(discussItem.getResourceType());
        }
        String discussId = null;
        if (discussItem.getDiscussId() != 0) {
            discussId = String.valueOf(discussItem.getDiscussId());
        }
        // A null discuss id means a top-level discussion list; otherwise the page holds replies
        // under that discussion.
        final String finalDiscussId = discussId;

        return getBizApi().remoteDiscussList(courseId, resourceId, resourceType, finalDiscussId, pageNo, pageSize)
                .map(discussBaseEntry -> discussBaseEntry.getDataThrowExceptionIfError())
                .doOnNext(discuss -> {
                    if (discuss != null) {
                        if (pageNo == 0) {
                            if (finalDiscussId == null) {
                                clearAndInsertData(discuss, userId);
                            } else {
                                // The parsed value is never zero, because finalDiscussId is only
                                // set from a nonzero id.
                                clearAndInsertReplyData(Integer.valueOf(finalDiscussId), discuss, userId);
                            }
                        } else {
                            if (finalDiscussId == null) {
                                saveDiscussList(discuss, userId);
                            } else {
                                saveDiscussReplyList(discuss, userId, Integer.valueOf(finalDiscussId));
                            }
                        }
                    }
                });
    }

    /**
     * 为讨论项设置用户ID并更新到数据库
     *
     * @param discuss   讨论区数据
     * @param userId    用户ID
     */
    public static void clearAndInsertData(Discuss discuss, String userId) {
        // Every item is tagged with userId before the whole list goes to BaseModelDao.updateList;
        // a null item list throws NullPointerException.
        for (Discuss.DiscussItem discussItem : discuss.getDiscussItems()) {
            discussItem.setUserId(userId);
        }
        BaseModelDao<Discuss.DiscussItem> baseModelDao = new BaseModelDao<>(Discuss.DiscussItem.class);
        baseModelDao.updateList(discuss.getDiscussItems());
    }

    public static void clearAndInsertReplyData(int discussId, Discuss discuss, String userId) {
        for (Discuss.DiscussItem discussItem : discuss.getDiscussItems()) {
            discussItem.setUserId(userId);
            // Replies also record their parent discuss id, which is how they are told apart from
            // top-level items.
            discussItem.setReplyId(discussId);
        }
        BaseModelDao<Discuss.DiscussItem> baseModelDao = new BaseModelDao<>(Discuss.DiscussItem.class);
        baseModelDao.updateList(discuss.getDiscussItems());
    }

    public static void saveDiscussList(Discuss discuss, String userId) {

        // setTransactionSuccessful is reached only if every save succeeds, so endTransaction in
        // finally keeps all rows of the page or none.
        try {
            List<Discuss.DiscussItem> discussItems = discuss.getDiscussItems();
            ActiveAndroid.beginTransaction();
            for (Discuss.DiscussItem discussItem : discussItems) {
                discussItem.setUserId(userId);
                discussItem.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public static void saveDiscussReplyList(Discuss discuss, String userId, int discussId) {

        try {
            List<Discuss.DiscussItem> discussItems = discuss.getDiscussItems();
            ActiveAndroid.beginTransaction();
            for (Discuss.DiscussItem discussItem : discussItems) {
                discussItem.setUserId(userId);
                // Same all-or-nothing transaction as saveDiscussList, and each reply is linked to
                // its parent discuss id before saving.
                discussItem.setReplyId(discussId);
                discussItem.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

}
