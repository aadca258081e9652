package com.nd.hy.android.mooc.view.resource.video;

/**
 * VideoQualityConstant
 */
public class VideoQualityConstant {

    /**流畅*/
    public static final int FLUQUENCY = 0;

    /**普通*/
    public static final int NORMAL = 1;

    /**高清*/
    public static final int HIGH = 2;

    /**超清*/
    public static final int X_HIGH = 3;

    /**最高*/
    public static final int HIGHEST = 11;

    /**最低*/
    public static final int LOWEST = 12;

}
