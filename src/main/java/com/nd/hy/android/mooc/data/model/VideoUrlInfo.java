/*
 * Plain holder of a downloaded video's file name and video type, exposed only through getters.
 */
package com.nd.hy.android.mooc.data.model;

import java.io.Serializable;

/**
 * 已下载视频的文件信息(文件名与视频类型), 用于挑选同一视频文件
 */
public class VideoUrlInfo implements Serializable {

    private String fileName;

    private String videoType;

    public String getFileName() {
        return fileName;
    }

    public String getVideoType() {
        return videoType;
    }
}
