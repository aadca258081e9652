/*
 * Lists the states a download can be in and gives each a short display label through toString. The
 * three pause states differ only in their cause, so all three show the same label.
 */
package com.nd.hy.android.download.core.data.model;

public enum DownloadStatus {

    //等待
    STATUS_WAITING,
    //准备中
    STATUS_PREPARING,
    //下载中
    STATUS_DOWNLOADING,
    //暂停
    STATUS_PAUSE,
    //因为网络产生变化暂停
    STATUS_PAUSE_FOR_NETWORK_CHANGE,
    //因为网络未连接暂停
    STATUS_PAUSE_FOR_NETWORK,
    //失败
    STATUS_ERROR,
    //完成
    STATUS_COMPLETED,
    //未知
    STATUS_UNDEFINED;

    @Override
    public String toString() {
        // Every constant has a case here, so the fallback to the enum name below is reached only
        // if a constant is added without a matching case.
        switch (this) {
            case STATUS_WAITING:
                return "等待";
            case STATUS_PREPARING:
                return "准备中";
            case STATUS_DOWNLOADING:
                return "下载中";
            case STATUS_PAUSE:
                return "暂停";
            case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                return "暂停";
            case STATUS_PAUSE_FOR_NETWORK:
                return "暂停";
            case STATUS_ERROR:
                return "失败";
            case STATUS_COMPLETED:
                return "完成";
            case STATUS_UNDEFINED:
                return "未知";
        }
        return super.toString();
    }
}
