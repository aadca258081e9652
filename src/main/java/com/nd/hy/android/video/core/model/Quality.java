/*
 * Video quality levels, with map turning the platform's integer quality code into a level.
 */
package com.nd.hy.android.video.core.model;

/**
 * 视频画质
 */
public enum Quality {
    /**
     * 标清
     */
    Standard,
    /**
     * 流畅
     */
    Smooth,
    /**
     * 高清
     */
    HD,
    /**
     * 低清
     */
    Low,
    /**
     * 超清
     */
    SD;

    /**
     * 平台的画质编码转为画质：0 流畅，1 普通，2 高清，3 超清，其它为低清
     */
    public static Quality map(int quality) {
        // For example code 2 gives HD, and any code outside 0 to 3, such as -1 or 7, gives Low.
        switch (quality) {
            case 0:
                return Smooth;
            case 1:
                return Standard;
            case 2:
                return HD;
            case 3:
                return SD;
            default:
                return Low;
        }
    }
}
