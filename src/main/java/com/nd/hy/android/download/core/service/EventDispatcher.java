/*
 * Builds and reads the download event broadcasts. Chained setters fill a Bundle, each one storing
 * the event kind under "actionKey" and the task id. send delivers the Bundle in an Intent with a
 * fixed action through LocalBroadcastManager, so only receivers in the same process get it. The
 * static helpers let a receiver check the action, read the kind and pull each field with its
 * default. Every setter writes the same "actionKey", so a dispatcher carries one event: a later
 * setter overwrites the kind but keeps earlier extras.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.download.core.base.Events;
import com.nd.hy.android.download.core.data.model.DownloadStatus;

public class EventDispatcher implements Events {

    /**
     * Extras for the single event being built; send copies them into the Intent.
     */
    private Bundle mBundle = new Bundle();

    /**
     * Shared by every setter so the id always travels under the key that getTaskId reads.
     */
    private EventDispatcher setTaskId(long taskId) {
        mBundle.putLong("actionTaskId", taskId);
        return this;
    }

    public EventDispatcher add(long taskId) {
        mBundle.putString("actionKey", "eventAdd");
        setTaskId(taskId);
        return this;
    }

    /**
     * Progress is included so a receiver can show where a resumed download starts.
     */
    public EventDispatcher start(long taskId, int progress){
        mBundle.putString("actionKey", "eventStart");
        mBundle.putInt("actionTaskProgress", progress);
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher prepared(long taskId){
        mBundle.putString("actionKey", "eventPrepared");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher pause(long taskId, DownloadStatus pauseStatus){
        mBundle.putString("actionKey", "eventPause");
        // Stored as the enum name so getPauseStatus can turn it back with valueOf.
        mBundle.putString("actionPauseStatus", pauseStatus.name());
        setTaskId(taskId);
        return this;
    }


    public EventDispatcher error(long taskId, String msg){
        mBundle.putString("actionKey", "eventError");
        mBundle.putString("actionErrorMsg", msg);
        setTaskId(taskId);
        return this;
    }


    public EventDispatcher complete(long taskId){
        mBundle.putString("actionKey", "eventCompleted");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher progress(long taskId, int progress){
        mBundle.putString("actionKey", "eventProgress");
        setTaskId(taskId);
        mBundle.putInt("actionTaskProgress", progress);
        return this;
    }

    public EventDispatcher waiting(long taskId){
        mBundle.putString("actionKey", "eventWait");
        setTaskId(taskId);
        return this;
    }

    public EventDispatcher speed(long taskId, long speed){
        mBundle.putString("actionKey", "eventSpeed");
        setTaskId(taskId);
        mBundle.putLong("actionTaskSpeed", speed);
        return this;
    }

    public EventDispatcher delete(long taskId) {
        mBundle.putString("actionKey", "eventDeleted");
        setTaskId(taskId);
        return this;
    }


    /**
     * The action string must match the one checked in isDownloadEvent.
     */
    public void send(Context context){
        Intent intent = new Intent("com.nd.hy.android.component.download.DownloadService");
        intent.putExtras(mBundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 判断是否是下载服务的响应
     * @param intent 服务响应Intent
     * @return true=是服务响应，false=不是
     */
    public static boolean isDownloadEvent(Intent intent){
        return intent != null && intent.getAction().equals("com.nd.hy.android.component.download.DownloadService");
    }


    /**
     * Returns whatever the setter stored under "actionKey", which the is-methods below compare
     * against.
     */
    public static String getEventType(Bundle bundle){
        return bundle.getString("actionKey");
    }

    /**
     * 动作是否是加入下载队列
     *  @param bundle 下载事件广播Bundle
     * @return true=是，false=不是
     */
    public static boolean isAdd(Bundle bundle) {
        return getEventType(bundle).equals("eventAdd");
    }

    /**
     * 动作是否是开始下载
     * 
     * @return true=是，false=不是
     */
    public static boolean isStart(Bundle bundle){
        return getEventType(bundle).equals("eventStart");
    }

    public static boolean isPrepared(Bundle bundle){
        return getEventType(bundle).equals("eventPrepared");
    }

    /**
     * 动作是否是暂停下载
     * 
     * @return true=是，false=不是
     */
    public static boolean isPause(Bundle bundle){
        return getEventType(bundle).equals("eventPause");
    }

    /**
     * 动作是否是下载发生错误
     *
     * @return true=是，false=不是
     */
    public static boolean isError(Bundle bundle){
        return getEventType(bundle).equals("eventError");
    }

    /**
     * 动作是否是下载完毕
     * 
     * @return true=是，false=不是
     */
    public static boolean isCompleted(Bundle bundle){
        return getEventType(bundle).equals("eventCompleted");
    }

    /**
     * 动作是否是正在下载
     * 
     * @return true=是，false=不是
     */
    public static boolean isProgress(Bundle bundle){
        return getEventType(bundle).equals("eventProgress");
    }

    /**
     * 动作是否是等待下载（进入下载队列）
     *
     * @return true=是，false=不是
     */
    public static boolean isWait(Bundle bundle){
        return getEventType(bundle).equals("eventWait");
    }

    /**
     * 动作是否是下载速度更新
     *
     * @return true=是，false=不是
     */
    public static boolean isSpeed(Bundle bundle){
        return getEventType(bundle).equals("eventSpeed");
    }

    /**
     * 动作是否是删除下载
     *
     * @return true=是，false=不是
     */
    public static boolean isDeleted(Bundle bundle){
        return getEventType(bundle).equals("eventDeleted");
    }
    

    /**
     * 返回与此次事件相关的task id
     * 
     * @return Long
     */
    public static long getTaskId(Bundle bundle){
        // Yields -1 when the event carries no id.
        return bundle.getLong("actionTaskId", -1);
    }

    /**
     * 返回与此次事件相关的进度
     *
     * @return Int
     */
    public static int getTaskProgress(Bundle bundle){
        // Yields -1 for events that carry no progress, which means every kind except start and
        // progress.
        return bundle.getInt("actionTaskProgress", -1);
    }

    public static long getTaskSpeed(Bundle bundle){
        // Yields 0 for events other than speed.
        return bundle.getLong("actionTaskSpeed", 0);
    }

    public static String getErrorMessage(Bundle bundle){
        return bundle.getString("actionErrorMsg");
    }

    /**
     * 返回与此次事件相关的任务暂停状态
     */
    public static DownloadStatus getPauseStatus(Bundle bundle){
        // Reverses pause(): the stored name is parsed back into the enum.
        return DownloadStatus.valueOf(bundle.getString("actionPauseStatus"));
    }
}
