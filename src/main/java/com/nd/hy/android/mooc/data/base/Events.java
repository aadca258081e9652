/*
 * String keys for events passed around the app, grouped by feature. A receiver matches on the
 * string value, not the constant name, so two constants with equal values are the same event, and
 * renaming a constant leaves the key unchanged. Values are case-sensitive and mix camelCase with
 * snake_case, so a sender and a listener must use the exact same spelling.
 */
package com.nd.hy.android.mooc.data.base;

/**
 * <p>Description: app中可以使用的事件都放入这个文件</p>
 */
public class Events {

    // 总的事件通知Key.
    public static final String UPDATE_COURSE_STATUS = "updateCourseStatus";
    public static final String UPDATE_COURSE_APPLY_STATUS = "updateCourseApplyStatus";
    public static final String SHOW_STATUS_BAR = "showStatusBar";
    public static final String HIDE_STATUS_BAR = "hideStatusBar";
    public static final String CLICK_CATALOG = "clickCatalog";
    public static final String SHOW_TOOL_BAR_AND_DELAY_HIDE = "showToolBarAndDelayHide";// 显示工具栏，并延时隐藏
    public static final String RESET_CATALOG_MARGIN = "resetCatalogMargin";
    public static final String MAIN_ACTIVITY_TO_MY_COURSE = "mainActivityToMyCourse";//主页面选择我的课程项 Or 开始学习按钮（第一次）
    /**
     * Shares the value playVideo with EKEY_PLAY_VIDEO, so a listener for either constant also
     * receives events sent under the other.
     */
    public static final String PLAY_VIDEO = "playVideo";//播放其它项
    public static final String FULL_CATALOG_SHOW = "fullCatalogShow";
    public static final String FULL_CATALOG_DISMISS = "fullCatalogDismiss";
    public static final String CLOSE_CATALOG_DIALOG = "closeCatalogDialog";
    public static final String UPDATE_COURSE_INFO = "updateCourseInfo";
    public static final String UPDATE_COURSE_GRADE = "updateCourseGrade";
    public static final String UPDATE_COURSE_TERM_ID = "updateCourseTermId";//更新课程学期Id
    public static final String UPDATE_COURSE_TYPE = "updateCourseType";//更新课程类型
    public static final String REFRESH_COURSE_INFO = "refreshCourseInfo";
    public static final String REFRESH_COURSE_MSG = "refreshCourseMessage";
    public static final String REFRESH_SYSTEM_MSG = "refreshSystemMessage";
    public static final String REFRESH_DISCUSS_MSG = "refreshDiscussMessage";
    public static final String CHANGE_ANNOUNCEMENT_UNREAD = "changeAnnouncementUnread";
    public static final String MINE_TAB_RED_POINT = "mineTabRedPoint";

    public static final String PAUSE_VIDEO = "pauseVideo";
    public static final String VIDEO_NETWORK_MOBILE = "videoNetworkMobile";
    public static final String CONTINUE_PLAY_VIDEO_NETWORK_MOBILE = "continuePlayVideoNetworkMobile";
    /**
     * The key string is markAllMsgCountRead, which differs from the constant name. Listeners must
     * use this constant or that exact string.
     */
    public static final String MARK_ALL_MSG_READ = "markAllMsgCountRead";
    public static final String HIDE_SOFT_INPUT = "hideSoftInput";
    public static final String EXIT_SINGLE_DIALOG_FRAGMENT = "exitSingleDialogFragment";
    public static final String HIDE_SINGLE_DIALOG_FRAGMENT = "hideSingleDialogFragment";


    public static final String AFTER_ANNOUNCEMENT_DELETE = "afterAnnouncementDelete";
    public static final String TRAIN_CHANGED = "trainChanged";
    public static final String UMENG_HAS_NO_UPDATE = "umengHasNoUpdate";
    public static final String UMENG_HAS_UPDATE = "umengHasUpdate";
    public static final String UMENG_CHECK_TIME_OUT = "umengCheckTimeOut";

    /**
     * These values do not follow the constant names: JUMP_TO_MINE_TAB sends startSettingActivity
     * and JUMP_TO_HOME_TAB sends mainActivityToSetting. Code that listens by raw string must use
     * these values.
     */
    public static final String JUMP_TO_MINE_TAB = "startSettingActivity";
    public static final String JUMP_TO_HOME_TAB = "mainActivityToSetting";

    //笔记
    public static final String NOTE_ITEM_ADD = "noteItemAdd";
    public static final String MY_NOTE_ITEM_UPDATE = "myNoteItemUpdate";
    public static final String NOTE_ITEM_EDIT = "noteItemEdit";
    public static final String NOTE_ITEM_DELETED = "noteItemDeleted";
    public static final String NOTE_ITEM_SELECTED = "noteItemSelected";


    public static final String ON_USER_LOGOUT = "onUserLogout";
    public static final String MOBILE_CONTINUE_DOWNLOAD = "mobileContinueDownload";
    public static final String MOBILE_CONTINUE_OPEN_RESOURCE = "mobileContinueOpenResource";
    public static final String AFTER_CLOSE_RESOURCE = "afterCloseResource";
    public static final String AFTER_OPEN_RESOURCE = "afterOpenResource";
    public static final String AFTER_SYNC_RECORD = "afterSyncRecord";
    /**
     * The BKEY and EKEY prefixes appear only in constant names. The key strings leave them out,
     * except for ekeyPushMessage below.
     */
    public static final String BKEY_DOWNLOAD_STATUS_CHANGE = "downloadStatusChange";

    public static final String BKEY_DOWNLOAD_MANAGER_DEL_MUL_FINISH = "downloadManagerDelMulFinish";//多选移除操作最后一个成功
    public static final String BKEY_DOWNLOAD_MANAGER_REFRESH = "downloadManagerRefresh";

    public static final String EKEY_REFRESH_COURSE_LIST = "refreshCourseList";//刷新我的课程列表
    public static final String EKEY_PUSH_MESSAGE = "ekeyPushMessage";//推送消息
    /**
     * Same string as PLAY_VIDEO, so both constants name a single event.
     */
    public static final String EKEY_PLAY_VIDEO = "playVideo";
    /**
     * The value is spelled openExerciesMini. Senders and listeners must match this spelling
     * exactly.
     */
    public static final String EKEY_OPEN_EXERCISE_MINI = "openExerciesMini";//打开答题mini窗口
    /**
     * Its string differs from COURSE_SPEC_TERM_CHANGE even though both comments describe the same
     * switch. They are therefore separate events, and a listener for one does not hear the other.
     */
    public static final String EKEY_SPEC_TERM_COURSE_CHANGE = "specTermCourseChange";//专项课程场馆切换通知
    public static final String EKEY_CHOOSE_ORGANIZATION = "chooseOrganization";//开关切换场馆
    public static final String EKEY_IMPROVE_USERINFO = "improveUserInfo";//关闭并跳转完善用户信息页

    public static final String COURSE_SPEC_TERM_CHANGE = "courseSpecTermChange";//专项课程场馆切换通知
    public static final String COURSE_SPEC_DISMISS_LOADING = "courseSpecDismissLoading";//关闭专项课程加载框

    public static final String EVENT_CLOSE_MINI_EXERCISE = "closeMiniExercise";//关闭答题mini窗口
    /**
     * These three values use snake_case, unlike most keys here, and matching is by exact string.
     */
    public static final String EXERCISE_BEST_SCORE_UPDATE = "exercise_best_score_update";//作业最高分更新
    public static final String READ_UPDATE_STUDY_PROGRESS = "read_update_study_progress";//阅读学习进度更新
    public static final String EXERCISE_UPDATE_STUDY_PROGRESS = "exercise_update_study_progress";//作业更新学习进度


    // 获取数据相关
    public static final String ON_CATALOG_LIST_LOAD = "onCatalogListLoad";
    public static final String ON_CATALOG_STATUS_CHANGED = "onCatalogStatusChanged";
    public static final String ON_LAST_STUDY_CHANGED = "onLastStudyChanged";
    public static final String ON_COURSE_DETAIL_CHANGED = "onCourseDetailChanged";
    public static final String ON_COURSE_DOWNLOAD_CHANGED = "onCourseDownloadChanged";
    public static final String ON_COURSE_DOWNLOAD_FAILED = "onCourseDownloadFailed";
    public static final String ON_REMOTE_COURSE_HOUR = "onRemoteCourseHour"; //公开课总时长
    public static final String ON_REMOTE_DATA = "onRemoteData";
    public static final String ON_REFRESH_LIST = "onRefreshList";
    public static final String SYNC_PROGRESS_NOTIFY = "syncProgressNotify";
    /**
     * A distinct string from SYNC_PROGRESS_NOTIFY, so listeners for that key are not triggered by
     * this one.
     */
    public static final String SYNC_PROGRESS_NOTIFY_FOR_PAD = "syncProgressNotifyForPad";
    public static final String DELETE_OUT_OF_DATE_EXERCISE = "deleteOutOfDateExercise";
    public static final String STUDY_DELAY_CALLBACK = "studyDelayCallback";

    public static final String CLOSE_FULL_EXERCISE_PREPARE = "closeFullExercisePrepare";

    // 讨论
    public static final String DISCUSS_ITEM_ADD = "quizItemAdd";
    public static final String DISCUSS_REPLY_ITEM_ADD = "quizReplyCommit";
    public static final String DISCUSS_ITEM_REPLYNUM_CHANGED = "discussItemReplyNumChanged";

    // 消息
    public static final String MSG_IS_HAS_UNREAD = "msgIsHasUnread";
    /**
     * Each message key has its own string, so a listener for MSG_STATE_UNREAD_CHANGE does not
     * receive MSG_DETAIL_STATE_UNREAD_CHANGE events.
     */
    public static final String MSG_GET_UNREAD_COUNT = "msgGetUnreadCount";
    public static final String MSG_STATE_UNREAD_CHANGE = "msgStateUnreadChange";
    public static final String MSG_DETAIL_STATE_UNREAD_CHANGE = "msgDetailStateUnreadChange";

}
