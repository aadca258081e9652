/*
 * Names the download events, such as prepared, start, progress, completed, error, pause, deleted,
 * speed, add and wait, as string constants. EVENT_KEY and the EVENT_EXTRA keys name values that go
 * with an event: task id, error message, progress, speed and pause status. ACTION_FILTER is a
 * fixed action string.
 */
package com.nd.hy.android.download.core.base;

public interface Events {

    // 下载事件

    String EVENT_PREPARED = "eventPrepared"; //准备事件

    String EVENT_START = "eventStart"; //开始事件

    String EVENT_PROGRESS = "eventProgress"; //进度事件

    String EVENT_COMPLETED = "eventCompleted"; //完成事件

    String EVENT_ERROR = "eventError"; //错误事件

    String EVENT_PAUSE = "eventPause"; //暂停事件

    String EVENT_DELETED = "eventDeleted"; //删除事件

    String EVENT_SPEED = "eventSpeed"; //网速事件

    String EVENT_ADD = "eventAdd"; //新增事件

    String EVENT_WAIT = "eventWait"; //等待开始事件

    String EVENT_KEY = "actionKey";

    String EVENT_EXTRA_TASK_ID = "actionTaskId"; //taskid

    String EVENT_EXTRA_ERROR_MSG = "actionErrorMsg"; //errorMsg

    String EVENT_EXTRA_TASK_PROGRESS = "actionTaskProgress"; //progress

    String EVENT_EXTRA_TASK_SPEED = "actionTaskSpeed"; //speed

    String EVENT_EXTRA_PAUSE_STATUS = "actionPauseStatus"; //PauseStatus

    String ACTION_FILTER = "com.nd.hy.android.component.download.DownloadService";
}
