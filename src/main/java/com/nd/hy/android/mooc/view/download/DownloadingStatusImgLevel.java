/*
 * Integer codes 0 to 5 for the status images of a download row. Four of them cover download
 * states, and two cover checked and unchecked in edit mode.
 */
package com.nd.hy.android.mooc.view.download;

public interface DownloadingStatusImgLevel {

    /**
     * 下载中
     */
    public final static int DOWNLOADING = 0;

    /**
     * 暂停中
     */
    public final static int PAUSE = 1;

    /**
     * 打开（重启下载）
     */
    public final static int RESTART = 2;

    /**
     * 等待下载
     */
    public final static int WAITING = 3;

    //---------- 编辑下载项时的图片 -----------

    /**
     * 已经选择 （编辑）
     */
    public final static int CHECKED = 4;

    /**
     * 未选择 （编辑）
     */
    public final static int UNCHECED = 5;

}
