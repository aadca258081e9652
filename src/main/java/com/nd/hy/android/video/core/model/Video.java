/*
 * Serializable description of one playable source: id, title, URL, quality, last position and
 * where that position comes from. Quality defaults to Standard and the position type to Auto;
 * getType derives the container format from the URL's extension.
 */
package com.nd.hy.android.video.core.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * 视频源：一个地址（一个服务器上的一个文件）
 */
public class Video implements Serializable {

    /**
     * 视频格式
     */
    public enum Type {
        Mp4, f4v, flv
    }

    /**
     * 上次播放位置的来源
     */
    public enum LastPositionType {
        /**
         * 播放器自己记下的位置（没有时用 lastPosition）
         */
        Auto,
        /**
         * 使用者给出的 lastPosition
         */
        Manual
    }

    private String mVideoId;

    private String mTitle;

    private String mVideoUrl;

    private Quality mQuality = Quality.Standard;

    private long mLastPosition;

    private LastPositionType mLastPositionType = LastPositionType.Auto;

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public Quality getQuality() {
        return mQuality;
    }

    public void setQuality(Quality quality) {
        mQuality = quality;
    }

    /**
     * @return 上次播放位置（毫秒）
     */
    public long getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(long lastPosition) {
        mLastPosition = lastPosition;
    }

    public LastPositionType getLastPositionType() {
        return mLastPositionType;
    }

    public void setLastPositionType(LastPositionType lastPositionType) {
        mLastPositionType = lastPositionType;
    }

    /**
     * @return 按地址的扩展名得到的格式，其它扩展名按 mp4 处理
     */
    public Type getType() {
        // A null URL is treated as empty and falls through to Mp4; lowercasing with Locale.US
        // makes the match case-insensitive and independent of the device locale.
        String path = mVideoUrl == null ? "" : mVideoUrl.toLowerCase(Locale.US);
        // The query string is cut off first, so a URL ending in /a.FLV?t=1 becomes /a.flv and is
        // detected as flv.
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if (path.endsWith(".f4v")) {
            return Type.f4v;
        }
        if (path.endsWith(".flv")) {
            return Type.flv;
        }
        return Type.Mp4;
    }
}
