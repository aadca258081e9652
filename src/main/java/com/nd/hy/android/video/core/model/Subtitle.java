/*
 * Serializable pair of a subtitle title and URL, set once in the constructor and only read
 * afterwards.
 */
package com.nd.hy.android.video.core.model;

import java.io.Serializable;

/**
 * 字幕
 */
public class Subtitle implements Serializable {

    private String mTitle;

    private String mUrl;

    public Subtitle(String title, String url) {
        mTitle = title;
        mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }
}
