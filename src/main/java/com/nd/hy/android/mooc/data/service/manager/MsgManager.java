/*
 * Wraps the remote business API for messages, unread counts, device tokens and course
 * announcements, and mirrors the results into the local ActiveAndroid cache under the current
 * user's id from AuthProvider. Most calls unwrap the response with getDataThrowExceptionIfError,
 * so a server error reaches the subscriber as an Observable error. Paged fetches clear cached rows
 * only when pageNo is 0, so page 0 should be loaded before later pages or stale rows will mix with
 * new ones. Read-status changes are written to local rows directly.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.BaseModelDao;
import com.nd.hy.android.mooc.data.model.AnnoucementUnreadState;
import com.nd.hy.android.mooc.data.model.AnnouncementDetail;
import com.nd.hy.android.mooc.data.model.AnnouncementsListEntry;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.Message;
import com.nd.hy.android.mooc.data.model.MessageDetail;
import com.nd.hy.android.mooc.data.model.MsgUnRead;

import java.util.List;

import rx.Observable;

public class MsgManager extends MoocManager {

    /**
     * The local row is marked read at once, when this method is called, so it stays read even if
     * the returned request fails or is never subscribed.
     */
    public static Observable<String> updateLocalAndRemoteMsgDetail(int messageId, int queryType) {
        updateLocalMsgDetail(messageId);
        return getBizApi().updateMsg(messageId, queryType).map(entry -> entry.getDataThrowExceptionIfError());

    }

    public static void updateLocalMsgDetail(int messageId) {
        String whereClause = "userId=? and messageId=?";
        // Sets status to 1 only on the current user's row with this messageId; if no row matches,
        // nothing changes.
        new Update(MessageDetail.class).set("status = 1")
                .where(whereClause, AuthProvider.INSTANCE.getUserId(), messageId).execute();
    }

    public static Observable<Boolean> sendDeviceToken(String deviceCode) {
        return getBizApi().sendDeviceToken(deviceCode).map(entry -> entry.getDataThrowExceptionIfError());
    }

    public static Observable<MsgUnRead> getMsgUnRead() {
        // A null data value skips caching and is passed on downstream as null.
        return getBizApi().getMsgUnRead().map(msgUnReadBaseEntry -> {
            MsgUnRead msgUnRead = msgUnReadBaseEntry.getDataThrowExceptionIfError();
            if (msgUnRead != null) {
                try {
                    ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId());
                    // Removes the user's earlier unread-count rows before saving, so the cache
                    // does not build up rows for the same user.
                    new Delete().from(MsgUnRead.class).where(pc.getWhereClause(), pc.getWhereParams()).execute();
                    msgUnRead.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
                    // The total is the sum of the three category counts, for example 2 course, 1
                    // discussion and 4 system give 7.
                    msgUnRead.setTotalCount(
                            msgUnRead.getCourseCount() + msgUnRead.getDiscussionCount() + msgUnRead.getSystemCount());
                    msgUnRead.save();
                } catch (Exception e) {
                    // Cache failures are only printed, so the fetched counts still reach the
                    // subscriber.
                    e.printStackTrace();
                }
            }

            return msgUnRead;
        });

    }

    public static Observable<Boolean> markAllMsgRead() {
        return getBizApi().markAllMsgRead().map(entry -> entry.getDataThrowExceptionIfError());
    }

    public static Observable<Message> getMsgList(final int pageNo, final int pageSize, final int queryType) {
        return getBizApi().getMsgList(pageNo, pageSize, queryType)
                .map(entry -> entry.getDataThrowExceptionIfError())
                .doOnNext(message -> {
                    ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId())
                            .addEq("queryType", queryType);
                    // Only the first page wipes this user's cached details for this queryType. A
                    // refresh therefore replaces the list, while later pages are added to it.
                    if (pageNo == 0) {
                        new Delete().from(MessageDetail.class).where(pc.getWhereClause(), pc.getWhereParams())
                                .execute();
                    }
                    if (message != null) {
                        List<MessageDetail> messageDetailsList = message.getMessageDetailList();
                        if (messageDetailsList != null) {
                            for (int i = 0; i < messageDetailsList.size(); i++) {
                                MessageDetail messageDetail = messageDetailsList.get(i);
                                if (messageDetail != null) {
                                    // Tags each detail with the user and queryType so that it
                                    // matches the criteria the DAO below is scoped to.
                                    messageDetail.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
                                    messageDetail.setQueryType(queryType);
                                }
                            }
                        }
                        BaseModelDao<MessageDetail> dao =
                                new BaseModelDao<MessageDetail>(MessageDetail.class, pc.getWhereClause(), pc
                                        .getWhereParams());
                        // Passes the page size and the number of rows through the end of this
                        // page, for example pageNo 2 with pageSize 20 gives 60.
                        dao.updateList(messageDetailsList, pageSize, (pageNo + 1) * pageSize);
                    }

                });

    }

    /**
     * Marks every cached detail of the current user as read (status 1), whatever their queryType,
     * by saving each one inside a single transaction.
     */
    public static void markAllMsgDetailRead( final int queryType) {
        ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId());
        List<MessageDetail> result = new Select().from(MessageDetail.class)
                .where(pc.getWhereClause(), pc.getWhereParams()).execute();
        // Grouping the saves in one transaction means a failure part way through is not committed,
        // because setTransactionSuccessful is then skipped.
        ActiveAndroid.beginTransaction();
        try {
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    MessageDetail messageDetail = result.get(i);
                    if (messageDetail != null) {
                        messageDetail.setStatus(1);
                        messageDetail.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is swallowed, so callers are never told that the rows stayed unread.
            e.printStackTrace();
        } finally {
            // Always ends the transaction, including after a failure, so the database is not left
            // with a transaction open.
            ActiveAndroid.endTransaction();
        }

    }

    /**
     * 获取课件公告列表
     *
     * @param pageNo 页码
     * @param gcourseId 课程id
     * @return 课件公告列表
     */
    public static Observable<AnnouncementsListEntry> getAnnoucementList(int pageNo, long gcourseId) {

        // The page size is fixed at 30. The gcourseId argument is stored and matched under the
        // courseId column.
        return getBizApi()
                .getAnnouncementsList( gcourseId, pageNo, 30)
                .map(entry -> entry.getDataThrowExceptionIfError())
                .doOnNext(info -> {
                    if (info != null) {
                        long userId = AuthProvider.INSTANCE.getUserId();
                        info.setUserId(userId);
                        // Only the first page is cached, replacing the entry for this user and
                        // course; later pages are returned but not stored.
                        if (pageNo == 0) {
                            new BaseModelDao<>(AnnouncementsListEntry.class, new ProviderCriteria().addEq("userId",
                                    userId)
                                    .addEq("courseId", gcourseId).getWhereClause(),
                                    new ProviderCriteria().addEq("userId", userId)
                                            .addEq("courseId", gcourseId).getWhereParams())
                                    .update(info);
                        }
                    }
                });

    }

    /**
     * 获取课程公告详情
     *
     * @param gcourseId 课程id
     * @param newsId 公告id
     * @return 课件公告详情
     */

    public static Observable<AnnouncementDetail> getAnnoucementDetail(long gcourseId, long newsId) {
        return getBizApi()
                .getAnnouncementDetail(gcourseId, newsId)
                .map(entry -> entry.getDataThrowExceptionIfError())
                .doOnNext(info -> {
                    if (info != null) {
                        long userId = AuthProvider.INSTANCE.getUserId();
                        info.setUserId(userId);
                        // Each fetched detail replaces the cached row for the same user, course
                        // and announcement id.
                        new BaseModelDao<>(AnnouncementDetail.class, new ProviderCriteria().addEq("userId", userId)
                                .addEq("gcourseId", gcourseId).addEq("announcementId", newsId)
                                .getWhereClause(),
                                new ProviderCriteria().addEq("userId", userId)
                                        .addEq("gcourseId", gcourseId).addEq("announcementId", newsId)
                                        .getWhereParams())
                                .update(info);
                    }
                });

    }

    /**
     * 课件是否有新的公告信息
     *
     * @param courseId 课程id
     */
    public static Observable<Boolean> hasUnreadAnnoucements(long courseId) {
        // Unlike the other calls, this reads getData rather than getDataThrowExceptionIfError. A
        // null entry or a null state maps to false instead of an error.
        return getBizApi()
                .isAnnouncementsUnread(courseId)
                .map(resultBaseEntry -> {
                    if (resultBaseEntry == null) {
                        return false;
                    } else {
                        AnnoucementUnreadState annoucementUnreadState = resultBaseEntry.getData();

                        return (annoucementUnreadState != null && annoucementUnreadState.isResult()) ? true : false;
                    }

                });
    }
}
