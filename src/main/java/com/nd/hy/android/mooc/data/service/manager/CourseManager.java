/*
 * Fetches course, specialty, term and grade data for the signed-in user from the business API and
 * writes most results into a local database cache. Most methods return an RxJava Observable that
 * unwraps the server's BaseEntry in map and then saves the payload in doOnNext, so the write
 * happens before a subscriber sees the item. Each saved row is stamped with the current user id
 * from AuthProvider and with the request parameters. The same values form the selection handed to
 * BaseModelDao, so each cache slice is scoped to one user and one query. getStudyingCourseList is
 * the one blocking call, and the join and cancel calls write nothing locally.
 */
package com.nd.hy.android.mooc.data.service.manager;

import android.text.TextUtils;

import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.BaseModelDao;
import com.nd.hy.android.mooc.data.exception.BizException;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.CancelRegistrationResult;
import com.nd.hy.android.mooc.data.model.Catalog;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.CourseListEntry;
import com.nd.hy.android.mooc.data.model.CourseScore;
import com.nd.hy.android.mooc.data.model.ProfessionalCourseInfo;
import com.nd.hy.android.mooc.data.model.SpecCourseInfo;
import com.nd.hy.android.mooc.data.model.SpecGradeInfo;
import com.nd.hy.android.mooc.data.model.SpecInfo;
import com.nd.hy.android.mooc.data.model.StudyAddCourse;
import com.nd.hy.android.mooc.data.model.StudyingCourseInfo;
import com.nd.hy.android.mooc.data.model.TermInfo;

import java.util.List;

import rx.Observable;

import static com.nd.hy.android.hermes.frame.loader.util.SelectionUtil.getSelectionByColumns;

public class CourseManager extends MoocManager {
    /**
     * The empty check runs at call time, so a null or empty appId throws IllegalArgumentException
     * to the caller directly instead of arriving through onError; TextUtils.isEmpty treats null as
     * empty.
     */
    public static Observable<SpecInfo> getSpecialtyList(String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException();
        }
        return getBizApi()
                .getSpecialtyList(appId)
                .map(BaseEntry::getDataThrowExceptionIfError)
                .doOnNext(specInfo -> {
                    // The record is saved only when the unwrapped payload is non-null; a null
                    // payload still reaches subscribers unchanged.
                    if (specInfo != null) {
                        long userId = AuthProvider.INSTANCE.getUserId();
                        specInfo.setUserId(userId);
                        specInfo.setAppId(appId);
                        // 以appId字段和userId依据来更新数据库记录
                        new BaseModelDao<>(
                                SpecInfo.class,
                                getSelectionByColumns("userId", "appId"),
                                String.valueOf(AuthProvider.INSTANCE.getUserId()),
                                appId
                        ).update(specInfo);
                    }
                });
    }

    /**
     * A cateId of 0 means no category filter: the API gets null for the category instead of "0",
     * and the cache slice is chosen without the category column.
     */
    public static Observable<List<SpecCourseInfo>> getOptionalCourse(int channelId, int cateId, int isLearning) {

        Observable<BaseEntry<List<SpecCourseInfo>>> observable;
        if (0 == cateId) {
            observable = getBizApi()
                    .getOptionalCourse(isLearning, channelId, null);
        } else {
            observable = getBizApi()
                    .getOptionalCourse(isLearning, channelId, String.valueOf(cateId));
        }
        return observable
                .map(baseEntry -> baseEntry.getDataThrowExceptionIfError())
                .doOnNext(specCourseInfos -> saveOptionalCourses(cateId, isLearning, channelId, specCourseInfos));
    }

    /**
     * Every item is stamped with the user, category and learning flag before the write, so rows
     * read back later carry the query that produced them. Both branches read the user id again for
     * the selection argument, and the arguments follow the column order given to
     * getSelectionByColumns. For example, cateId 0, channelId 5 and isLearning 1 select on userId,
     * channelId and isLearning with the arguments user id, "5" and "1". Any non-zero cateId adds
     * cateId as the second column and argument.
     */
    static void saveOptionalCourses(int cateId, int isLearning, int channelId, List<SpecCourseInfo> specCourseInfos) {
        if (specCourseInfos != null) {
            final long userId = AuthProvider.INSTANCE.getUserId();
            for (SpecCourseInfo info : specCourseInfos) {
                info.setUserId(userId);
                info.setmCateId(cateId);
                info.setIsLearning(isLearning);
            }
            if (0 == cateId) {
                new BaseModelDao<>(
                        SpecCourseInfo.class,
                        getSelectionByColumns("userId", "channelId", "isLearning"),
                        String.valueOf(AuthProvider.INSTANCE.getUserId()),
                        String.valueOf(channelId),
                        String.valueOf(isLearning)
                ).updateList(specCourseInfos);
            } else {
                new BaseModelDao<>(
                        SpecCourseInfo.class,
                        getSelectionByColumns("userId", "cateId", "channelId", "isLearning"),
                        String.valueOf(AuthProvider.INSTANCE.getUserId()),
                        String.valueOf(cateId),
                        String.valueOf(channelId),
                        String.valueOf(isLearning)
                ).updateList(specCourseInfos);
            }
        }
    }


    /**
     * 专业必修课列表
     *
     * @param specId  专业id
     * @param termId  学季id
     * @param gradeId 年级id
     */
    public static Observable<List<SpecCourseInfo>> getProfessionalCourse(int specId, int termId, int gradeId) {
        // The response wraps the list, so map unwraps the entry and then takes getCourseList; the
        // saver's parameters run termId, specId, gradeId, unlike this method's specId, termId,
        // gradeId.
        return getBizApi()
                .getProfessionalCourse(specId, termId, gradeId)
                .map(wrapper -> wrapper.getDataThrowExceptionIfError().getCourseList())
                .doOnNext(specCourseInfos -> saveProfessionalCourses(termId, specId, gradeId, specCourseInfos));
    }

    /**
     * Besides stamping the query keys, this copies each item's userCourseStatus into courseStatus,
     * so the stored status is the per-user one from the response. The selection columns specId,
     * gradeId and termId are matched by position to the arguments that follow. A null list skips
     * the write entirely.
     */
    static void saveProfessionalCourses(int termId, int specId, int gradeId, List<SpecCourseInfo> list) {
        if (list != null) {
            final long userId = AuthProvider.INSTANCE.getUserId();
            for (SpecCourseInfo info : list) {
                info.setUserId(userId);
                info.setTermId(termId);
                info.setSpecId(specId);
                info.setGradeId(gradeId);
                info.setCourseStatus(info.getUserCourseStatus());
            }

            new BaseModelDao<>(
                    SpecCourseInfo.class,
                    getSelectionByColumns("userId", "specId", "gradeId", "termId"),
                    String.valueOf(AuthProvider.INSTANCE.getUserId()),
                    String.valueOf(specId),
                    String.valueOf(gradeId),
                    String.valueOf(termId)
            ).updateList(list);
        }
    }

    /**
     * @param courseListType 课程列表类型
     * @param pageNo         分页页码
     */
    public static Observable<CourseListEntry> getCourseListByType(int courseListType, int pageNo) {
        // The page size is fixed at 30 items per request; pageNo is passed through as given, and
        // the first page is 0.
        return getBizApi().getCourseListByType(courseListType, pageNo, 30)
                .map(wrapper -> wrapper.getDataThrowExceptionIfError())
                .doOnNext(courseListEntry -> saveCourseListEntry(courseListType, pageNo, courseListEntry));
    }

    /**
     * userId and type are set on every page, but only page 0 is written. For example, pageNo 1
     * returns a stamped entry that is never stored, so the cache holds only the first page for
     * each list type.
     */
    static void saveCourseListEntry(int courseListType, int pageNo, CourseListEntry courseListEntry) {
        if (courseListEntry != null) {
            final long userId = AuthProvider.INSTANCE.getUserId();
            courseListEntry.setUserId(userId);
            courseListEntry.setType(courseListType);
            // 只缓存第一页
            if (0 == pageNo) {
                // ProviderCriteria builds both the where clause and its parameter array, so
                // columns and values stay paired without relying on argument order.
                ProviderCriteria criteria = new ProviderCriteria()
                        .addEq("userId", userId)
                        .addEq("type", courseListType);
                new BaseModelDao<>(
                        CourseListEntry.class,
                        criteria.getWhereClause(),
                        criteria.getWhereParams()
                ).update(courseListEntry);
            }
        }
    }

    /**
     * Only specId is sent, so the grade and term used to stamp the courses come from the response
     * rather than from the caller.
     */
    public static Observable<ProfessionalCourseInfo> getProfessionalCourseOnlySpecId(int specId) {
        return getBizApi()
                .getProfessionalCourseOnlySpecId(specId)
                .map(BaseEntry::getDataThrowExceptionIfError)
                .doOnNext(professionalCourseInfo -> {
                    if (professionalCourseInfo != null) {
                        final long userId = AuthProvider.INSTANCE.getUserId();
                        if (professionalCourseInfo.getCourseList() != null) {
                            for (SpecCourseInfo info : professionalCourseInfo.getCourseList()) {
                                info.setUserId(userId);
                                info.setSpecId(specId);
                                info.setGradeId(professionalCourseInfo.getGradeId());
                                info.setTermId(professionalCourseInfo.getTermId());
                            }
                        }
                        // The selection takes specId from the response object, while the items
                        // above are stamped with the specId argument.
                        new BaseModelDao<>(
                                SpecCourseInfo.class,
                                getSelectionByColumns("userId", "specId", "gradeId", "termId"),
                                String.valueOf(AuthProvider.INSTANCE.getUserId()),
                                String.valueOf(professionalCourseInfo.getSpecId()),
                                String.valueOf(professionalCourseInfo.getGradeId()),
                                String.valueOf(professionalCourseInfo.getTermId())
                        ).updateList(professionalCourseInfo.getCourseList());
                    }
                });
    }

    /**
     * courseId and userId are stored on the detail as strings, and the hand-written selection
     * binds the user id first and the course id second to match its placeholders.
     */
    public static Observable<CourseDetail> getCourseDetail(long courseId) {
        return getBizApi().getCourseDetail(courseId)
                .map(courseDetailEntry -> courseDetailEntry.getDataThrowExceptionIfError())
                .doOnNext(courseDetail -> {
                    if (courseDetail != null) {
                        final long userId = AuthProvider.INSTANCE.getUserId();
                        courseDetail.setCourseId(String.valueOf(courseId));
                        courseDetail.setUserId(String.valueOf(userId));
                        new BaseModelDao<>(
                                CourseDetail.class,
                                "userId=? and courseId=?",
                                String.valueOf(AuthProvider.INSTANCE.getUserId()),
                                String.valueOf(courseId)
                        ).update(courseDetail);
                    }
                });
    }


    /**
     * 加入课程
     */
    public static Observable<BaseEntry<StudyAddCourse>> studyAddCourse(int courseId) {
        return getBizApi().studyAddCourse(courseId);
    }


    /**
     * Each term is stamped with the user, grade and specialty before the list is written under the
     * matching three-column criteria.
     */
    public static Observable<List<TermInfo>> getTermList(int specId, int gradeId) {
        return getBizApi()
                .getTermList(specId, gradeId)
                .map(baseEntry -> baseEntry.getDataThrowExceptionIfError())
                .doOnNext(termInfos -> {
                    if (termInfos != null) {
                        for (TermInfo info : termInfos) {
                            info.setUserId(AuthProvider.INSTANCE.getUserId());
                            info.setGradeId(gradeId);
                            info.setSpecId(specId);
                        }
                        ProviderCriteria criteria = new ProviderCriteria()
                                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                                .addEq("specId", specId)
                                .addEq("gradeId", gradeId);
                        new BaseModelDao<>(
                                TermInfo.class,
                                criteria.getWhereClause(),
                                criteria.getWhereParams()
                        ).updateList(termInfos);
                    }
                });
    }

    /**
     * The selection names specId before userId, so the arguments follow that order as well.
     */
    public static Observable<List<SpecGradeInfo>> getSpecGradeList(int specId) {
        return getBizApi()
                .getSpecGradeList(specId)
                .map(baseEntry -> baseEntry.getDataThrowExceptionIfError())
                .doOnNext(specGradeInfos -> {
                    if (specGradeInfos != null) {
                        for (SpecGradeInfo gradeInfo : specGradeInfos) {
                            gradeInfo.setUserId(AuthProvider.INSTANCE.getUserId());
                            gradeInfo.setSpecId(specId);
                        }
                        new BaseModelDao<>(
                                SpecGradeInfo.class,
                                "specId=? and userId=?",
                                String.valueOf(specId),
                                String.valueOf(AuthProvider.INSTANCE.getUserId())
                        ).updateList(specGradeInfos);
                    }
                });
    }

    /*
    * 我的课程
    * */
    public static Boolean getStudyingCourseList() throws BizException {
        BaseEntry<List<StudyingCourseInfo>> listBaseEntry = getBizApi().getStudyingCourseList();
        listBaseEntry.throwExceptionIfError();
        List<StudyingCourseInfo> listData = listBaseEntry.getData();
        Boolean reBackValue = true;
        if (listData == null || listData.size() == 0) {
            reBackValue = false;
        } else {
            final long userId = AuthProvider.INSTANCE.getUserId();
            for (StudyingCourseInfo studyingCourseInfo : listData) {
                // 修改所有课程的userId
                studyingCourseInfo.setUserId(userId);
            }
            // 保存全部数据
            new BaseModelDao<>(
                    StudyingCourseInfo.class,
                    getSelectionByColumns("userId"),
                    String.valueOf(AuthProvider.INSTANCE.getUserId())
            ).updateList(listData);
        }
        return reBackValue;
    }

    /**
     * 课程大纲
     */
    public static Observable<Catalog> getCourseCatalogList(long courseId) {
        return getBizApi().getCourseCatalogList(courseId)
                .map(catalogEntry -> catalogEntry.getDataThrowExceptionIfError())
                .doOnNext(catalog -> {
                    if (catalog != null) {
                        catalog.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
                        catalog.setCourseId(String.valueOf(courseId));
                        new BaseModelDao<>(
                                Catalog.class,
                                getSelectionByColumns("userId", "courseId"),
                                String.valueOf(AuthProvider.INSTANCE.getUserId()),
                                String.valueOf(courseId)
                        ).update(catalog);
                    }
                });
    }

    /*
* 课程成绩
* */
    public static Observable<CourseScore> getCourseScore(int courseId) {
        return getBizApi().getCourseScore(String.valueOf(courseId))
                .map(courseScoreBaseEntry -> courseScoreBaseEntry.getDataThrowExceptionIfError())
                .doOnNext(courseScore -> saveCourseScore(courseId, courseScore));
    }

    /**
     * A null score skips the write; otherwise the score is stamped with string ids matching the
     * selection arguments.
     */
    static void saveCourseScore(int courseId, CourseScore scoreInfo) {
        if (scoreInfo != null) {
            scoreInfo.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
            scoreInfo.setCourseId(String.valueOf(courseId));
            new BaseModelDao<>(
                    CourseScore.class,
                    getSelectionByColumns("userId", "courseId"),
                    String.valueOf(AuthProvider.INSTANCE.getUserId()),
                    String.valueOf(courseId)
            ).update(scoreInfo);
        }
    }



    /*
    * 取消课程
    * */
    public static Observable<CancelRegistrationResult> cancelCourseRegistration(long id) {
        return getBizApi().cancelCourseRegistration(id)
                .map(cancelRegistrationResultBaseEntry -> cancelRegistrationResultBaseEntry.getDataThrowExceptionIfError());
    }
}
