/*
 * Declares the Retrofit 1 REST contract between the app and its learning service. Each method
 * binds one relative path constant to query, path or form parameters. Every method except the two
 * Void online calls gets its response parsed into a BaseEntry envelope around a model type.
 * Methods returning an rx Observable send their request only when subscribed, while the others
 * block the calling thread and report failure by throwing RetrofitError. Because the annotations
 * reference the constants, editing a path constant changes every request bound to it.
 */
package com.nd.hy.android.mooc.data.service.api;

import com.nd.hy.android.mooc.data.model.AnnoucementUnreadState;
import com.nd.hy.android.mooc.data.model.AnnouncementDetail;
import com.nd.hy.android.mooc.data.model.AnnouncementsListEntry;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.CancelRegistrationResult;
import com.nd.hy.android.mooc.data.model.Catalog;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.CourseListEntry;
import com.nd.hy.android.mooc.data.model.CourseScore;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.data.model.DiscussCreate;
import com.nd.hy.android.mooc.data.model.DocInfoEntry;
import com.nd.hy.android.mooc.data.model.LoginInfo;
import com.nd.hy.android.mooc.data.model.MajorCertificates;
import com.nd.hy.android.mooc.data.model.MajorOrganization;
import com.nd.hy.android.mooc.data.model.MajorOverview;
import com.nd.hy.android.mooc.data.model.MajorPlancrafts;
import com.nd.hy.android.mooc.data.model.MajorScores;
import com.nd.hy.android.mooc.data.model.Message;
import com.nd.hy.android.mooc.data.model.MsgUnRead;
import com.nd.hy.android.mooc.data.model.Note;
import com.nd.hy.android.mooc.data.model.NoteCourse;
import com.nd.hy.android.mooc.data.model.NoteCreate;
import com.nd.hy.android.mooc.data.model.OnLine;
import com.nd.hy.android.mooc.data.model.Organization;
import com.nd.hy.android.mooc.data.model.OrganizationCourse;
import com.nd.hy.android.mooc.data.model.ProfessionalCourseInfo;
import com.nd.hy.android.mooc.data.model.ProfessionalScoreList;
import com.nd.hy.android.mooc.data.model.ProgressRequestEntry;
import com.nd.hy.android.mooc.data.model.SpecCourseInfo;
import com.nd.hy.android.mooc.data.model.SpecGradeInfo;
import com.nd.hy.android.mooc.data.model.SpecInfo;
import com.nd.hy.android.mooc.data.model.StudyAddCourse;
import com.nd.hy.android.mooc.data.model.StudyingCourseInfo;
import com.nd.hy.android.mooc.data.model.TermInfo;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.model.UserInfoModifyHint;
import com.nd.hy.android.mooc.data.model.UserPhoto;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;
import com.nd.hy.android.mooc.data.model.problem.ExerciseAnswerResult;
import com.nd.hy.android.mooc.data.model.problem.ExerciseBestResult;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;
import com.nd.hy.android.mooc.data.model.problem.ExerciseQuestion;
import com.nd.hy.android.mooc.data.model.problem.ExerciseResult;
import com.nd.hy.android.mooc.data.model.problem.ExerciseSessionResult;
import com.nd.hy.android.mooc.data.model.problem.ExerciseVideoAnswerResult;
import com.nd.hy.android.mooc.data.model.problem.ExerciseVideoQuestion;

import java.util.List;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Retrofit generates the implementation at runtime from these annotations. Interface fields are
 * implicitly public static final constants, which is what lets the paths appear inside annotation
 * values.
 */
public interface BizProtocol {

    /**
     * A key and two values, one per device kind as the names say; no method in this interface
     * takes a terminalCode parameter.
     */
    String BKEY_TERMINAL_CODE = "terminalCode";
    String BKEY_TERMINAL_CODE_PHONE = "3001";
    String BKEY_TERMINAL_CODE_PAD = "3002";

    /**
     * Paths are relative to the endpoint the adapter is built with, which is why each begins with
     * a slash. The v1 or v2 prefix is part of the path, so moving a call to another version means
     * editing its constant.
     */
    String CMD_GET_ = "/v1/specialty/course/all";
    String CMD_GET_SPEC_GRADE_LIST = "/v1/specialty/grade";
    String CMD_GET_TERM_LIST= "/v1/specialty/term";
    String CMD_GET_PROFESSIONAL_SCORE_LIST = "/v1/course/score/list";
    String CMD_GET_ORGANIZATION_COURSE = "/v1/study/learning/spec_channel";
    String CMD_GET_ORGANIZATION = "/v2/app/all";
    String CMD_GET_COURSE_OPTIONAL_LIST = "/v1/course_progress/optional/list";
    /**
     * Same resource as the v1 course list path below, but a newer version: getProfessionalCourse
     * sends specId, termId and gradeId here, while getProfessionalCourseOnlySpecId sends only
     * specId to the v1 path.
     */
    String CMD_GET_COURSE_PROFESSIONAL_LIST = "/v2/course_progress/course/list";
    String CMD_GET_COURSE_SCORE = "/v1/course/score/get";

    String CMD_GET_COURSE_PROFESSIONAL_ONLY_SPECID = "/v1/course_progress/course/list";

    String CMD_GET_SPECIALTY_CERTIFICATES = "/v1/mylearn/specialty/certificates";
    String CMD_GET_SPECIALTY_PLANCRAFTS = "/v1/mylearn/specialty/plancrafts";
    String CMD_GET_SPECIALTY_APPS = "/v1/mylearn/specialty/apps";
    String CMD_GET_SPECIALTY_SCORES = "/v1/mylearn/specialty/scores";
    String CMD_GET_SPECIALTY_OVERVIEW = "/v1/mylearn/specialty/overview";
    /**
     * Used by studyAddCourse, which passes courseId as an int, unlike the long or String course
     * ids of the other endpoints.
     */
    String CMD_ADD_STUDY_COURSE = "/v1/study/add_course";

    String CMD_UPDATE_USER_INFO = "/v1/user/update";
    String CMD_UPDATE_USER_PHOTO = "/v1/user/photo/update";
    String CMD_SEND_FEEDBACK = "/v1/user/feedback";
    /**
     * Bound to getUserInfo, which calls it with no parameters.
     */
    String CMD_GET_USER_INFO = "/v2/user/verify";

    String CMD_GET_LOGININFO = "/v1/user/get/login";
    String CMD_VERIFY_THIRD_USER = "/v1/user/third_valid";

    String CMD_DISCUSS_ADD = "/v1/discussion/add";
    /**
     * Discussions are read page by page with pageNo and pageSize, and both the query and the add
     * call take a replyId alongside the course and resource keys.
     */
    String CMD_DISCUSS_LIST = "/v1/discussion/query";

    String CMD_NOTE_ADD = "/v1/note/add";
    String CMD_NOTE_REMOVE = "/v1/note/delete";
    String CMD_NOTE_EDIT = "/v1/note/edit";
    String CMD_NOTE_LIST = "/v1/note/all";
    /**
     * Notes: add, edit and delete go through GET like the reads, with the note text passed as a
     * query parameter.
     */
    String CMD_NOTE_COURSE_LIST = "/v1/note/course/all";

    String CMD_MESSAGE_LIST = "/v1/message/find";
    String CMD_MESSAGE_DEVICECODE = "/v1/message/devicecode/post";
    String CMD_MESSAGE_UN_READ = "/v1/message/unread";
    String CMD_MESSAGE_UPDATE = "/v1/message/status/update";
    /**
     * Message calls: the list is paged and filtered by an int queryType, single updates take an
     * int messageId with an int type, and update_all takes no arguments.
     */
    String CMD_MESSAGE_ALL_READ = "/v1/message/status/update_all";

    String CMD_ON_LINE_UP = "/v1/user/online/up";
    String CMD_ON_LINE_REFRESH = "/v1/user/online/refresh";
    /**
     * Online presence: up is synchronous and returns an OnLine body, while refresh and down take a
     * sessionId string.
     */
    String CMD_ON_LINE_DOWN = "/v1/user/online/down";

    String CMD_GET_UNITWORD = "/v1/unitword/get";
    String CMD_GET_QUESTION = "/v1/unitword/question/get";
    /**
     * Exercise calls share courseId, unitResourceId and unitwordType as their key; question ids
     * are passed as one string rather than a list.
     */
    String CMD_CREATE_SESSION = "/v1/unitword/create_session";

    String CMD_SAVE_ANSWER = "/v2/unitword/result/post";
    String CMD_GET_USER_LAST_RESULT = "/v1/unitword/result/getstatus";
    /**
     * Result lookups take the same three keys as session creation, so a caller holding those can
     * fetch either the last or the best result.
     */
    String CMD_GET_BEST_RESULT = "/v1/unitword/result/getbest";

    /**
     * The two progress posts and getVideoUrl are synchronous, while the course list by type is an
     * Observable, so the synchronous ones must be called off the main thread.
     */
    String CMD_COURSE_PROGRESS_DOC_POST = "/v1/course_progress/document/post";
    String CMD_COURSE_PROGRESS_VIDEO_POST = "/v1/course_progress/video/post";
    String CMD_GET_VIDEO_URL = "/v1/course_progress/video/get";
    String CMD_GET_COURSE_LIST_BY_TYPE = "/v1/course_progress/course/list_new";
    String CMD_GET_SPECIALTY_LIST = "/v1/specialty/list";
    String CMD_GET_STUDYING_COURSE = "/v1/study/learning/course";

    String CMD_SAVE_VIDEO_ANSWER = "/v1/videoword/result/post";
    String CMD_GET_VIDEO_QUESTION = "/v1/videoword/question/get";
    /**
     * Video quiz calls return Observables, unlike the unit exercise calls above, which are all
     * synchronous.
     */
    String CMD_GET_DOC_URL = "/v1/course_progress/document/get";

    //获取课程目录
    String CMD_GET_COURSE_CATALOG_LIST = "/v1/course_detail/catalogs";

    /**
     * Catalog and detail both take courseId as a long.
     */
    String CMD_GET_COURSE_DETAIL = "/v1/course_detail/get";

    String CMD_ANNOUNCEMENTS_LIST = "/v1/grade_courses/{courseId}/announcements";
    String CMD_ANNOUNCEMENTS_DETAIL = "/v1/grade_courses/{courseId}/announcements/{announcementId}";
    String CMD_ANNOUNCEMENTS_HAS_UNREAD = "/v1/grade_courses/{courseId}/announcements/has_unread";

    /**
     * Bound to a DELETE request rather than GET, so it carries no body and identifies the course
     * only through the path.
     */
    String CMD_CANCEL_COURSE_REGISTRATION = "/v1/grade_courses/{courseId}/actions/cancel";

    /**
     * session标识
     */
    public static final String TOKEN = "accessToken";

    /**
     * 获取登录认证用户信息
     */
    @GET(CMD_GET_LOGININFO)
    Observable<BaseEntry<LoginInfo>> getLoginInfo(@Query("query") String query);

    /**
     * 发送帮助与反馈
     */
    @GET(CMD_SEND_FEEDBACK)
    BaseEntry<String> sendFeedback(@Query("contact") String contact,
                                   @Query("content") String content,
                                   @Query("offline") boolean offline);

    /**
     * Every field goes in the query string of a GET. Retrofit 1 leaves out query parameters whose
     * value is null, so passing null omits that key entirely. The Java name nullFileds maps to the
     * nullFields key.
     */
    @GET(CMD_UPDATE_USER_INFO)
    Observable<BaseEntry<UserInfoModifyHint>> modifyUserInfo(@Query("phone") String phone,@Query("email") String email,
                                                                @Query("idCard") String idCard,@Query("account") String account,
                                                                @Query("nullFields") String nullFileds);

    /**
     * Form-encoded POST: the photo string travels in the request body instead of the URL, so its
     * length is not bound by URL limits; FormUrlEncoded requires at least one Field parameter.
     */
    @FormUrlEncoded
    @POST(CMD_UPDATE_USER_PHOTO)
    Observable<BaseEntry<UserPhoto>> updateUserPhoto(@Field("photo") String photo);

    /**
     * Synchronous and parameterless; it throws RetrofitError on failure, which
     * RetrofitErrConverter can turn into a HermesException.
     */
    @GET(CMD_GET_USER_INFO)
    BaseEntry<User> getUserInfo();

    /**
     * 笔记列表
     *
     * @param courseId         课程id
     * @param baseChapterId    章id
     * @param baseSectionId    节id
     * @param baseResourceId   学习资源ID
     * @param baseResourceType 学习资源类型
     * @param pageNo           页号
     * @param pageSize         页大小
     * @param isPublic         是否是公共笔记
     * @param userId           用户id
     */
    @GET(CMD_NOTE_LIST)
    Observable<BaseEntry<Note>> getNoteList(@Query("userId") String userId, @Query("courseId") String courseId,
                                            @Query("baseChapterId") String baseChapterId, @Query("baseSectionId") String baseSectionId, @Query("baseResourceId") String baseResourceId,
                                            @Query("baseResourceType") String baseResourceType, @Query("isPublic") boolean isPublic,
                                            @Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize);

    /**
     * 笔记课程列表
     */
    @GET(CMD_NOTE_COURSE_LIST)
    Observable<BaseEntry<List<NoteCourse>>> getNoteCourseList();

    /**
     * 讨论列表
     *
     * @param courseId         课程id
     * @param baseResourceId   学习资源ID
     * @param replyId           讨论ID
     * @param baseResourceType 学习资源类型
     * @param pageNo           页号
     * @param pageSize         页大小
     */
    @GET(CMD_DISCUSS_LIST)
    Observable<BaseEntry<Discuss>> remoteDiscussList(@Query("courseId") String courseId,
                                                     @Query("baseResourceId") String baseResourceId,
                                                     @Query("baseResourceType") String baseResourceType,
                                                     @Query("replyId") String replyId,
                                                     @Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize);

    /**
     * Synchronous GET whose content text rides in the query string, URL-encoded by Retrofit; it
     * takes the chapter and section ids that remoteDiscussList does not.
     */
    @GET(CMD_DISCUSS_ADD)
    BaseEntry<DiscussCreate> createDiscuss(@Query("courseId") String courseId,
                                           @Query("baseChapterId") String baseChapterId,
                                           @Query("baseSectionId") String baseSectionId,
                                           @Query("baseResourceId") String baseResourceId,
                                           @Query("baseResourceType") String baseResourceType,
                                           @Query("replyId") String replyId,
                                           @Query("content") String content,
                                           @Query("offline") boolean offline);

    /**
     * 添加笔记
     *
     * @param courseId         课程id
     * @param baseChapterId    章id
     * @param baseSectionId    节id
     * @param baseResourceId   学习资源ID
     * @param baseResourceType 学习资源类型
     * @param content          笔记内容
     */
    @GET(CMD_NOTE_ADD)
    BaseEntry<NoteCreate> createNote(@Query("courseId") String courseId,
                                     @Query("baseChapterId") String baseChapterId,
                                     @Query("baseSectionId") String baseSectionId,
                                     @Query("baseResourceId") String baseResourceId,
                                     @Query("baseResourceType") String baseResourceType,
                                     @Query("content") String content,
                                     @Query("offline") boolean offline);

    /**
     * 修改笔记
     *
     * @param noteId  笔记id
     * @param content 笔记内容
     * @return Boolean
     */
    @GET(CMD_NOTE_EDIT)
    Observable<BaseEntry<Boolean>> editNote(@Query("content") String content,
                                            @Query("noteId") String noteId);

    /**
     * 删除笔记
     *
     * @param noteId 笔记id
     * @return Boolean
     */
    @GET(CMD_NOTE_REMOVE)
    Observable<BaseEntry<Boolean>> removeNote(@Query("noteId") String noteId);

    /**
     * Paged message list; all three arguments are primitive ints, so none can be omitted from the
     * query.
     */
    @GET(CMD_MESSAGE_LIST)
    Observable<BaseEntry<Message>> getMsgList(@Query("pageNo") int pageNo,
                                              @Query("pageSize") int pageSize,
                                              @Query("queryType") int queryType);

    /**
     * Registers a device token through a GET query parameter; the result is a BaseEntry wrapping a
     * Boolean.
     */
    @GET(CMD_MESSAGE_DEVICECODE)
    Observable<BaseEntry<Boolean>> sendDeviceToken(@Query("deviceToken") String deviceToken);

    /**
     * Reads the unread state as a MsgUnRead with no arguments.
     */
    @GET(CMD_MESSAGE_UN_READ)
    Observable<BaseEntry<MsgUnRead>> getMsgUnRead();

    /**
     * Both ids are ints and are always sent. The reply is a BaseEntry<String>, and since that is a
     * parameterized type it is still parsed by Jackson, not read as raw text.
     */
    @GET(CMD_MESSAGE_UPDATE)
    Observable<BaseEntry<String>> updateMsg(@Query("messageId") int messageId,
                                            @Query("type") int type);

    @GET(CMD_MESSAGE_ALL_READ)
    Observable<BaseEntry<Boolean>> markAllMsgRead();

    @GET(CMD_ON_LINE_UP)
    BaseEntry<OnLine> setOnlineUp();

    /**
     * Declared with Void, so callers use no response value; being synchronous, a failed call still
     * throws RetrofitError.
     */
    @GET(CMD_ON_LINE_REFRESH)
    Void setOnlineRefresh(@Query("sessionId") String sessionId);

    @GET(CMD_ON_LINE_DOWN)
    Void setOnlineDown(@Query("sessionId") String sessionId);

    /**
     * Sends all three ids as required ints to the v2 list path.
     */
    @GET(CMD_GET_COURSE_PROFESSIONAL_LIST)
    Observable<BaseEntry<ProfessionalCourseInfo>> getProfessionalCourse(@Query("specId") int specId,@Query("termId") int termId,
                                                                        @Query("gradeId") int gradeId);
    /**
     * 获取该课程的专业信息
     *
     * @param specId
     */
    @GET(CMD_GET_COURSE_PROFESSIONAL_ONLY_SPECID)
    Observable<BaseEntry<ProfessionalCourseInfo>> getProfessionalCourseOnlySpecId(@Query("specId") int specId);

    /**
     * isLearning and channelId are ints, but cateId is a String, so only cateId can be left null
     * and dropped from the query.
     */
    @GET(CMD_GET_COURSE_OPTIONAL_LIST)
    Observable<BaseEntry<List<SpecCourseInfo>>> getOptionalCourse(@Query("isLearning") int isLearning,@Query("channelId") int channelId,
                                                                  @Query("cateId") String cateId);
    /**
     * 获取应用
     */
    @GET(CMD_GET_ORGANIZATION)
    Observable<BaseEntry<List<Organization>>> getOrganization();

    /**
     * 获取机构课程
     * @param appType
     */
    @GET(CMD_GET_ORGANIZATION_COURSE)
    BaseEntry<OrganizationCourse> getOrganizationCourseList(@Query("appType") int appType);

    /**
     * 获取该专业年级信息
     * @param specId
     */
    @GET(CMD_GET_SPEC_GRADE_LIST)
    Observable<BaseEntry<List<SpecGradeInfo>>> getSpecGradeList(@Query("specId") int specId);

    /**
     * Takes a gradeId besides the specId that getSpecGradeList also takes.
     */
    @GET(CMD_GET_TERM_LIST)
    Observable<BaseEntry<List<TermInfo>>> getTermList(@Query("specId") int specId,@Query("gradeId") int gradeId);

    /**
     * Specialty calls: apps takes no arguments, and certificates, plancrafts, scores and overview
     * are each keyed by an appId.
     */
    @GET(CMD_GET_SPECIALTY_APPS)
    Observable<BaseEntry<List<MajorOrganization>>> getSpecialtyApps();

    @GET(CMD_GET_SPECIALTY_CERTIFICATES)
    Observable<BaseEntry<List<MajorCertificates>>> getSpecialtyCertificates(@Query("appId") long appId);

    @GET(CMD_GET_SPECIALTY_PLANCRAFTS)
    Observable<BaseEntry<List<MajorPlancrafts>>> getSpecialtyPlancrafts(@Query("appId") long appId);

    @GET(CMD_GET_SPECIALTY_SCORES)
    Observable<BaseEntry<List<MajorScores>>> getSpecialtyScores(@Query("appId") long appId);

    /**
     * Unlike its siblings, appId is a boxed Long here, so a null appId is dropped from the query
     * rather than failing on unboxing.
     */
    @GET(CMD_GET_SPECIALTY_OVERVIEW)
    Observable<BaseEntry<MajorOverview>> getSpecialtyOverview(@Query("appId") Long appId);
    /**
     * 获取课程成绩
     *
     * @param courseId 课程ID
     */
    @GET(CMD_GET_COURSE_SCORE)
    Observable<BaseEntry<CourseScore>> getCourseScore(@Query("courseId") String courseId);

    /**
     * Synchronous, with boxed Integer and Long parameters: any of them passed as null is left out
     * of the URL instead of being sent.
     */
    @GET(CMD_GET_PROFESSIONAL_SCORE_LIST)
    BaseEntry<ProfessionalScoreList> getProfessionalScoreList(@Query("appId") Integer appId, @Query("termId") Long termId,
                                                              @Query("type") Integer type);


    /**
     * 试卷列表
     *
     * @param unitwordType 测试类型  0课后题   1考试
     * @param courseId     课程ID
     * @param unitResourceId   课程资源ID+测试类型=ID
     * @param isStart
     * @return 试卷
     */
    @GET(CMD_GET_UNITWORD)
    BaseEntry<ExercisePaper> getExercisePaper(@Query("courseId") String courseId,
                                              @Query("unitResourceId") String unitResourceId,
                                              @Query("unitwordType") int unitwordType,
                                              @Query("isStart") boolean isStart);

    /**
     * 测验题目
     *
     * @param id 测验ids
     * @return 测验
     */
    @GET(CMD_GET_QUESTION)
    BaseEntry<List<ExerciseQuestion>> getExerciseQuestions(@Query("questionIds") String id);

    /**
     * 创建会话
     *
     * @param unitwordType 测试类型 0课后题 1考试
     * @param courseId     课程id
     * @param unitResourceId   学习资源ID
     */
    @GET(CMD_CREATE_SESSION)
    BaseEntry<ExerciseSessionResult> createExerciseSession(@Query("courseId") String courseId,
                                                           @Query("unitResourceId") String unitResourceId,
                                                           @Query("unitwordType") int unitwordType);

    /**
     * 提交答案
     *
     * @param serialId        会话id
     * @param unitResourceId  学习资源ID
     * @param actitonType 0保存 1 提交
     */
    @FormUrlEncoded
    @POST(CMD_SAVE_ANSWER)
    BaseEntry<ExerciseAnswerResult> saveExerciseAnswers(@Query("serialId") String serialId,
                                                        @Query("unitResourceId") String unitResourceId,
                                                        @Field("results") String results,
                                                        @Query("actitonType") int actitonType);

    /**
     * 查询用户的测验结果
     *
     * @param unitwordType 测试类型
     * @param courseId 课程ID
     * @param unitResourceId 学习资源ID
     * @return 测验getStatus
     */
    @GET(CMD_GET_USER_LAST_RESULT)
    BaseEntry<ExerciseResult> getUserLastResult(@Query("courseId") String courseId,
                                                @Query("unitResourceId") String unitResourceId,
                                                @Query("unitwordType") int unitwordType);

    /**
     * 查询用户的测验最好结果
     *
     * @param unitwordType 测试类型
     * @param courseId 课程ID
     * @param unitResourceId 学习资源ID
     */
    @GET(CMD_GET_BEST_RESULT)
    BaseEntry<ExerciseBestResult> getUserBestResult(@Query("courseId") String courseId,
                                             @Query("unitResourceId") String unitResourceId,
                                             @Query("unitwordType") int unitwordType);
    /**
     * 课程视频进度提交
     *
     * @param courseId      课程Id
     * @param baseResourceId      学习资源ID
     * @param currentPlayPosition 当前播放的时长，单位为秒
     * @param isNewPlay 是否重新播放
     * @return post结果
     */
    @GET(CMD_COURSE_PROGRESS_VIDEO_POST)
    BaseEntry<ProgressRequestEntry> postVideoProgress(@Query("courseId") String courseId,
                                                      @Query("baseResourceId") String baseResourceId,
                                                      @Query("currentPlayPosition") String currentPlayPosition,
                                                      @Query("playId") String playId,
                                                      @Query("isNewPlay") boolean isNewPlay,
                                                      @Query("offline") boolean offline);

    /**
     * Document counterpart of postVideoProgress without playId or isNewPlay; the position is still
     * sent as a String, and the call blocks like the video one.
     */
    @GET(CMD_COURSE_PROGRESS_DOC_POST)
    BaseEntry<ProgressRequestEntry> postDocProgress(@Query("courseId") String courseId,
                                                    @Query("baseResourceId") String baseResourceId,
                                                    @Query("currentPlayPosition") String currentPlayPosition,
                                                    @Query("offline") boolean offline);

    /**
     * 获取视频链接
     */
    @GET(CMD_GET_VIDEO_URL)
    BaseEntry<VideoInfoWrapper> getVideoUrl(@Query("courseId") String courseId,
                                            @Query("videoId") String videoId);

    // 获取专业课或选修课中的课程列表
    @GET(CMD_GET_COURSE_LIST_BY_TYPE)
    Observable<BaseEntry<CourseListEntry>> getCourseListByType(@Query("type") int type,
                                                               @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);

    /**
     * Synchronous list of the courses being studied; it takes no arguments.
     */
    @GET(CMD_GET_STUDYING_COURSE)
    BaseEntry<List<StudyingCourseInfo>> getStudyingCourseList();

    /**
     * 保存视频测验答案
     */
    @GET(CMD_SAVE_VIDEO_ANSWER)
    Observable<BaseEntry<ExerciseVideoAnswerResult>> saveExerciseVideoAnswers(
            @Query("serialId") String id,
            @Query("results") String answers,
            @Query("offline") boolean offline);

    /**
     * 获取视频测验题
     *
     * @param ids 题目ids
     * @return 视频测验
     */
    @GET(CMD_GET_VIDEO_QUESTION)
    Observable<BaseEntry<List<ExerciseVideoQuestion>>> getExerciseVideoQuestions(@Query("questionIds") String ids);


    /**
     * 获取资料链接
     */
    @GET(CMD_GET_DOC_URL)
    BaseEntry<DocInfoEntry> getDocUrl(@Query("courseId") String courseId,
                                      @Query("documentId") String documentId);

    /**
     * Catalog and detail take courseId as a long, while progress, score and note calls take it as
     * a String; both forms end up as text in the query.
     */
    @GET(CMD_GET_COURSE_CATALOG_LIST)
    Observable<BaseEntry<Catalog>> getCourseCatalogList(@Query("courseId") long courseId);

    @GET(CMD_GET_COURSE_DETAIL)
    Observable<BaseEntry<CourseDetail>> getCourseDetail(@Query("courseId") long courseId);

    /**
     * courseId fills the path, while pageNo and pageSize go in the query string.
     */
    @GET(CMD_ANNOUNCEMENTS_LIST)
    Observable<BaseEntry<AnnouncementsListEntry>> getAnnouncementsList(@Path("courseId") long courseId,
                                                                       @Query("pageNo") int pageNo,
                                                                       @Query("pageSize") int pageSize);

    /**
     * Both ids are path segments, so neither appears as a query parameter.
     */
    @GET(CMD_ANNOUNCEMENTS_DETAIL)
    Observable<BaseEntry<AnnouncementDetail>> getAnnouncementDetail(@Path("courseId") long courseId,
                                                                    @Path("announcementId") long announcementId);

    /**
     * Only courseId is needed; the answer is an AnnoucementUnreadState inside a BaseEntry.
     */
    @GET(CMD_ANNOUNCEMENTS_HAS_UNREAD)
    Observable<BaseEntry<AnnoucementUnreadState>> isAnnouncementsUnread(@Path("courseId") long courseId);

    /**
     * Adds a course to study through a GET with an int courseId.
     */
    @GET(CMD_ADD_STUDY_COURSE)
    Observable<BaseEntry<StudyAddCourse>> studyAddCourse(@Query("courseId") int courseId);

    /**
     * Sends HTTP DELETE to the cancel action path for the course; the result still comes back
     * inside a BaseEntry.
     */
    @DELETE(CMD_CANCEL_COURSE_REGISTRATION)
    Observable<BaseEntry<CancelRegistrationResult>> cancelCourseRegistration(@Path("courseId") long courseId);

    /**
     * appId is a String here, not the long used by the specialty calls, so a null appId omits the
     * key.
     */
    @GET(CMD_GET_SPECIALTY_LIST)
    Observable<BaseEntry<SpecInfo>> getSpecialtyList(@Query("appId") String appId);
}
