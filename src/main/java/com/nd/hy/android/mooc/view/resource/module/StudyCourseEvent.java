/*
 * Holds the string keys used as EventBus event names across the course study screens. The poster
 * and the subscriber must use the same constant, and matching is done on the string value, not the
 * field name.
 */
package com.nd.hy.android.mooc.view.resource.module;

/**
 * Payloads posted by ResourceOpenExecutor: OPEN_READER_PLAYER carries a Bundle with a ReaderInfo
 * under "argKeyReaderInfo", SHOW_READER_PREPARE the resource title, and OPEN_EXERCISE_MINI a
 * Bundle with an ExerciseInfo under "exerciseInfo".
 */
public class StudyCourseEvent {

    /**
     * 文档流阅读事件
     */
    public static final String OPEN_READER_PLAYER = "studyCourseOpenReaderMini";

    /**
     * 文档阅读事件
     */
    public static final String OPEN_READER_DELAY = "studyCourseOpenPDF";

    /**
     * 关闭文档阅读
     */
    public static final String CLOSE_READER_PREPARE = "closeReaderPrepare";

    /**
     * show the reader prepare
     */
    public static final String SHOW_READER_PREPARE = "showReaderPrepare";

    /**
     * open exercise
     */
    public static final String OPEN_EXERCISE_MINI = "studyExerciseMini";

    /**
     * open exercise full screen
     */
    public static final String EXERCISE_PREPARE_FULL_SCREEN = "exercisePrepareFullScreen";

    /**
     * 显示选课信息
     */
    public static final String SHOW_COURSE_INFO = "studyCourseInfoShow";

    /**
     * 更新下载状态
     */
    public static final String DOWNLOAD_STATUS_CHANGED = "studyCourseDownloadStatusChanged";

    /**
     * 点击下载
     */
    public static final String CLICK_DOWNLOAD_RESOURCE = "studyCourseClickDownload";

    /**
     * 下载错误处理
     */
    public static final String DOWN_LOAD_ERROR = "downloadError";

    public static final String LOAD_RESOURCE_STATUS = "studyCourseLoadResStatus";

    /**
     * 刷新Notify列表
     */
    public static final String NOTIFY_LIST_CHANGED = "studyCourseNotifyListChanged";

    /**
     * Posted by ResourceOpenExecutor.move2Video with a MediaData payload when the item was not
     * opened from the download list.
     */
    public static final String OPEN_VIDEO = "studyCourseOpenVideo";

    public static final String OPEN_NOTE = "studyCourseOpenNote";

    /**
     * 隐藏除了阅读器播放器之外的视图
     */
    public static final String HIDE_VIEW_EXCLUDE_PLAYER = "hideViewExcludeReaderPlayer";
    /**
     * 显示除了阅读器播放器之外的视图
     */
    public static final String SHOW_VIEW_EXCLUDE_PLAYER = "showViewExcludeReaderPlayer";

    /**
     * 开始学习或者继续学习
     */
    public static final String START_OR_CONTINUE_LEARNING = "start_or_continue_learning";

    /**
     * 播放视频
     */
    public static final String PLAY_VIDEO = "playVideo";


    /**
     * 暂停视频
     */
    public static final String PAUSE_VIDEO = "pauseVideo";

    /**
     * 当前下载列表没有下载资源文档的回调
     */
    public static final String DOWNLOAD_RESOURCE_IMG = "downalodCourseImg";

    /**
     * 进入练习答题界面后，立即播放上次视频
     */
    public static final String START_LAST_RECORD = "startLastRecord";
    /**
     *关闭阅读界面
     */
    public static final String CLOSE_READER_PLAYER = "studyCourseCloseReaderPlayer";
}
