/*
 * Serializable description of a document to be read: its title, format, base URI and ordered
 * pages. Renderers use the type to decide whether they can open it, and join the base URI with
 * each page's URL to locate page content.
 */
package com.nd.hy.android.reader.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Document implements Serializable {

    public enum Type implements Serializable {
        PDF, HTML, IMAGE, UNKNOW
    }

    private String mTitle;

    /**
     * Defaults to UNKNOW until a loader sets a real type, so a renderer that checks for a specific
     * type rejects unset documents.
     */
    private Type mDocType = Type.UNKNOW;

    /**
     * Pages are kept in the order they are added; the list is handed out directly by getPageList,
     * so callers share it.
     */
    private List<Page> mPageList = new ArrayList<>();

    private String mDocUri = "";

    /**
     * identification of document
     */
    private String mId;

    public Document(String title) {
        mTitle = title;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDocType(Type docType) {
        mDocType = docType;
    }

    public Type getDocType() {
        return mDocType;
    }

    public void addPage(Page page) {
        mPageList.add(page);
    }

    public List<Page> getPageList() {
        return mPageList;
    }

    public void setDocUri(String docUri) {
        mDocUri = docUri;
    }

    public String getDocUri() {
        return mDocUri;
    }

    /**
     * Derives the id lazily when none was set, by joining URI and title; "base/" and "book" give
     * "base/book", and that value is then kept for later calls.
     */
    public String getId(){
        if (TextUtils.isEmpty(mId)) {
            mId =  mDocUri+mTitle;
        }
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }
}
