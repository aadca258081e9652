/*
 * Bridges the remote note API and the local ActiveAndroid tables: each public method wraps a biz
 * API call in an RxJava Observable, unwraps the BaseEntry payload and mirrors the result into
 * local NoteItem or NoteCourse rows. Course, chapter, section, resource and resource-type ids of 0
 * are sent as null rather than "0". Fetched data is written as a doOnNext side effect, so nothing
 * is stored until a subscriber triggers the request. create and createDiscuss likewise defer
 * validation and their blocking request until subscription. Rows are tagged with the caller's user
 * id so each user's cached notes and courses stay separate.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.BaseModelDao;
import com.nd.hy.android.mooc.data.exception.BizException;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.Discuss.DiscussItem;
import com.nd.hy.android.mooc.data.model.DiscussCreate;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.data.model.Note.NoteItem;
import com.nd.hy.android.mooc.data.model.NoteCourse;
import com.nd.hy.android.mooc.data.model.NoteCreate;
import com.nd.hy.android.mooc.data.service.api.OffLineRequestOperation;
import com.nd.hy.android.mooc.data.utils.PostContentValidator;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class NoteManager extends MoocManager {

    /**
     * 获取笔记列表，第一页时替换本地数据，其余页追加保存
     *
     * @param noteItem 笔记定义
     */
    public static Observable<Note> remoteNoteList(final NoteItem noteItem, final int pageIndex, int pageSize,
                                                  boolean isPublic) {

        // A null user id becomes the empty string, so the request and the locally stored rows
        // share one non-null key.
        final String mUserId = noteItem.getUserId() == null ? "" : noteItem.getUserId();
        // An id of 0 counts as unset and is passed as null; for example courseId 12 gives "12",
        // while courseId 0 gives null.
        final String courseId = noteItem.getCourseId() != 0 ? String.valueOf(noteItem.getCourseId()) : null;
        final String chapterId = noteItem.getChapterId() != 0 ? String.valueOf(noteItem.getChapterId()) : null;
        final String sectionId = noteItem.getSectionId() != 0 ? String.valueOf(noteItem.getSectionId()) : null;
        final String resourceId = noteItem.getResourceId() != 0 ? String.valueOf(noteItem.getResourceId()) : null;
        final String resourceType = noteItem.getResourceType() != 0 ? String.valueOf(noteItem.getResourceType()) :
                null;
        return getBizApi().getNoteList(mUserId, courseId, chapterId, sectionId, resourceId, resourceType, isPublic,
                                       pageIndex, pageSize).map(new Func1<BaseEntry<Note>, Note>() {
            @Override
            public Note call(BaseEntry<Note> noteBaseEntry) {
                // Throws when the entry reports an error, so the stream fails before anything is
                // written locally.
                return noteBaseEntry.getDataThrowExceptionIfError();
            }
        }).doOnNext(new Action1<Note>() {
            @Override
            public void call(Note note) {
                // A null payload leaves the local cache untouched.
                if (note == null) {
                    return;
                }

                // Page 0 goes through clearAndInsertData and any other index through saveList, so
                // only a first-page load resets this user's cached notes; later pages are added on
                // top.
                if (pageIndex == 0) {

                    clearAndInsertData(note, mUserId);
                } else {

                    saveList(note, mUserId);
                }
            }
        });
    }

    /**
     * The user id is used only to tag and scope the local rows; the request itself takes no user
     * argument.
     */
    public static Observable<List<NoteCourse>> remoteNoteCourseList2(final String mUserId) {
        return getBizApi().getNoteCourseList().map(new Func1<BaseEntry<List<NoteCourse>>, List<NoteCourse>>() {
            @Override
            public List<NoteCourse> call(BaseEntry<List<NoteCourse>> listBaseEntry) {
                return listBaseEntry.getDataThrowExceptionIfError();
            }
        }).doOnNext(new Action1<List<NoteCourse>>() {
            @Override
            public void call(List<NoteCourse> noteCourses) {
                // A null list is skipped, so the cached courses are not cleared.
                if (noteCourses == null) {
                    return;
                }
                clearAndInsertData(noteCourses, mUserId);
            }
        });
    }

    /**
     * 创建笔记
     */
    public static Observable<String> create(final NoteItem noteItem, final String content) {
        // defer postpones validation and the network call until subscription and repeats both for
        // every subscriber.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {

                // Content rejected by the validator is rethrown as an AssertionError carrying the
                // validator's message, raised at subscription before any request is made.
                try {
                    PostContentValidator.INSTANCE.checkEditContent(content);

                } catch (BizException ex) {
                    ex.printStackTrace();
                    throw new AssertionError(ex.getMessage());
                }

                final String courseId =
                    noteItem.getCourseId() != 0 ? String.valueOf(noteItem.getCourseId()) : null;
                final String chapterId =
                    noteItem.getChapterId() != 0 ? String.valueOf(noteItem.getChapterId()) : null;
                final String sectionId =
                    noteItem.getSectionId() != 0 ? String.valueOf(noteItem.getSectionId()) : null;
                final String resourceId =
                    noteItem.getResourceId() != 0 ? String.valueOf(noteItem.getResourceId()) : null;
                final String resourceType =
                    noteItem.getResourceType() != 0 ? String.valueOf(noteItem.getResourceType()) : null;

                // The request runs synchronously inside the deferred function through
                // OffLineRequestOperation.execute(), and its result, possibly null, is then
                // wrapped with Observable.just.
                BaseEntry<NoteCreate> data =
                    new OffLineRequestOperation<BaseEntry<NoteCreate>>() {
                        @Override
                        public BaseEntry<NoteCreate> request() {
                            return getBizApi().createNote(courseId, chapterId, sectionId, resourceId,
                                                          resourceType, content, true);
                        }
                    }.execute();

                return Observable.just(data).map(new Func1<BaseEntry<NoteCreate>, String>() {
                    @Override
                    public String call(BaseEntry<NoteCreate> createBaseEntry) {
                        // A null entry maps to a null note id instead of an error.
                        if (createBaseEntry == null) {
                            return null;
                        }
                        NoteCreate noteCreate = createBaseEntry.getDataThrowExceptionIfError();
                        return noteCreate == null ? null : noteCreate.getNoteId();
                    }
                });
            }
        });
    }

    /**
     * The server edit goes first; only when its entry is not an error is the cached note with the
     * same noteId given the new content and saved. An error becomes an AssertionError with the
     * server message and leaves the local row unchanged. If no local row matches, just the
     * server's result is returned.
     */
    public static Observable<Boolean> edit(final String noteId, final String content) {
        return getBizApi().editNote(content, noteId).map(new Func1<BaseEntry<Boolean>, Boolean>() {
            @Override
            public Boolean call(BaseEntry<Boolean> booleanBaseEntry) {
                if (booleanBaseEntry.isError()) {
                    throw new AssertionError(booleanBaseEntry.getMessage());
                }
                NoteItem noteItem =
                    new Select().from(NoteItem.class).where("noteId=?", noteId).executeSingle();

                if (noteItem != null) {
                    noteItem.setContent(content);
                    noteItem.save();
                }
                return booleanBaseEntry.getData();
            }
        });
    }

    /**
     * 创建讨论
     *
     * @param discuss 讨论定义
     * @param content 讨论内容
     */
    public static Observable<String> createDiscuss(final DiscussItem discuss, final String content) {

        // Follows the same deferred validate-then-request flow as create, adding replyId, which
        // like the other ids is sent as null when 0. It emits the new discuss id and saves nothing
        // locally.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                try {
                    PostContentValidator.INSTANCE.checkEditContent(content);

                } catch (BizException ex) {
                    ex.printStackTrace();
                    throw new AssertionError(ex.getMessage());
                }

                final String courseId =
                    discuss.getCourseId() != 0 ? String.valueOf(discuss.getCourseId()) : null;
                final String chapterId =
                    discuss.getChapterId() != 0 ? String.valueOf(discuss.getChapterId()) : null;
                final String sectionId =
                    discuss.getSectionId() != 0 ? String.valueOf(discuss.getSectionId()) : null;
                final String resourceId =
                    discuss.getResourceId() != 0 ? String.valueOf(discuss.getResourceId()) : null;
                final String resourceType =
                    discuss.getResourceType() != 0 ? String.valueOf(discuss.getResourceType()) : null;
                final String replyId =
                    discuss.getReplyId() != 0 ? String.valueOf(discuss.getReplyId()) : null;

                BaseEntry<DiscussCreate> data =
                    new OffLineRequestOperation<BaseEntry<DiscussCreate>>() {
                        @Override
                        public BaseEntry<DiscussCreate> request() {
                            return getBizApi().createDiscuss(courseId, chapterId, sectionId, resourceId,
                                                             resourceType, replyId, content, true);
                        }
                    }.execute();

                return Observable.just(data).map(new Func1<BaseEntry<DiscussCreate>, String>() {
                    @Override
                    public String call(BaseEntry<DiscussCreate> discussCreateBaseEntry) {
                        if (discussCreateBaseEntry == null) {
                            return null;
                        }
                        DiscussCreate discussCreate =
                            discussCreateBaseEntry.getDataThrowExceptionIfError();
                        return discussCreate == null ? null : discussCreate.getDiscussId();
                    }
                });
            }
        });
    }

    /**
     * Once the remove call emits, the local NoteItem with that noteId is deleted before the entry
     * is checked; then the payload is returned, or the entry's error is thrown.
     */
    public static Observable<Boolean> delete(final String id) {
        return getBizApi().removeNote(id).map(new Func1<BaseEntry<Boolean>, Boolean>() {

            @Override
            public Boolean call(final BaseEntry<Boolean> booleanBaseEntry) {

                From from = new Select().from(NoteItem.class).where("noteId=?", id);

                NoteItem noteItem = (NoteItem) from.executeSingle();
                if (noteItem != null) {
                    noteItem.delete();
                }
                return booleanBaseEntry.getDataThrowExceptionIfError();
            }
        });

	}

	/**
	 * Stamps every item with mUserId so the rows match the DAO's userId filter, then hands the
	 * whole page to a BaseModelDao scoped to userId = mUserId. The where clause and its params
	 * come from two identical ProviderCriteria, keeping them in step.
	 */
	public static void clearAndInsertData(Note note, String mUserId) {
        for (NoteItem suggestItem : note.getNoteItems()) {
            suggestItem.setUserId(mUserId);
        }
		final BaseModelDao<NoteItem> noteListSaveDatasource = new BaseModelDao(NoteItem.class, new ProviderCriteria().addEq("userId", mUserId).getWhereClause(),
				new ProviderCriteria().addEq("userId", mUserId).getWhereParams());
        noteListSaveDatasource.updateList(note.getNoteItems());
    }

    /**
     * Within one transaction, deletes every NoteCourse row for mUserId, then saves the new list
     * tagged with that user. A null list just clears the user's courses.
     */
    public static void clearAndInsertData(List<NoteCourse> courseList, String mUserId) {

        try {
            ActiveAndroid.beginTransaction();
            List<NoteCourse> oldCourseList =
                new Select().from(NoteCourse.class)
                            .where("userId = ?", mUserId)
                            .execute();
            if (oldCourseList != null) {
                for (NoteCourse noteCourse : oldCourseList) {
                    noteCourse.delete();
                }
            }

            if (courseList != null) {
                for (NoteCourse noteCourse : courseList) {
                    noteCourse.setUserId(mUserId);
                    noteCourse.save();

                }
            }

            // If a delete or save throws, this line is skipped and endTransaction in finally rolls
            // the whole replacement back, so the old list survives.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

    /**
     * Appends a later page: each item is tagged with mUserId and saved in a single transaction,
     * and no existing rows are removed first.
     */
    public static void saveList(Note note, String mUserId) {

        ActiveAndroid.beginTransaction();
        try {
            for (NoteItem noteItem : note.getNoteItems()) {

                noteItem.setUserId(mUserId);
                noteItem.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
