/*
 * Serializable single page of a document, holding its number, title and URL. The URL is relative
 * to the document URI, and the image adapter appends it to that URI to load the page.
 */
package com.nd.hy.android.reader.core.model;

import java.io.Serializable;

public class Page implements Serializable {

    private int mNumber;

    private String mTitle;

    private String mPageUrl;

    public void setNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getNumber() {
        return mNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

}
