/*
 * Carries the document fields a reader needs as one Serializable value, so it can travel as an
 * Intent or Bundle extra, as OfflineReaderPlayerActivity.start does. Every field except the
 * content type is set once in the constructor and only read afterwards. The content type is set
 * later through its setter and is null until then. The doc type decides whether the PDF path or
 * the image list is used.
 */
package com.nd.hy.android.mooc.view.resource.reader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ReaderInfo
 * 打开阅读器所需的文档信息，通过 Bundle("argKeyReaderInfo") 在学习页与阅读器插件之间传递
 */
public class ReaderInfo implements Serializable {

    private int mCourseId;

    private int mResourceId;

    private int mResourceType;

    private int mChapterId;

    private int mSectionId;

    private String mTitle;

    /** 文档页数 */
    private int mPageSize;

    private int mScreenType;

    /** 0 pdf，1 图片组 */
    private int mDocType;

    /** 本地 pdf 文件路径 */
    private String mPdfUri;

    /** 图片组各页地址 */
    private ArrayList<String> mImageUris;

    /** 0 在线学习，2 从下载列表离线打开（不上传进度、不显示目录） */
    private int mMode;

    /** 文件后缀类型 */
    private String mContentType;

    /**
     * The constructor takes no content type. The image list is stored as passed, not copied, so
     * later changes made by the caller show up here.
     */
    public ReaderInfo(int courseId, int resourceId, int resourceType, int chapterId, int sectionId,
                      String title, int pageSize, int screenType, int docType, String pdfUri,
                      ArrayList<String> imageUris, int mode) {
        mCourseId = courseId;
        mResourceId = resourceId;
        mResourceType = resourceType;
        mChapterId = chapterId;
        mSectionId = sectionId;
        mTitle = title;
        mPageSize = pageSize;
        mScreenType = screenType;
        mDocType = docType;
        mPdfUri = pdfUri;
        mImageUris = imageUris;
        mMode = mode;
    }

    public int getCourseId() {
        return mCourseId;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public int getResourceType() {
        return mResourceType;
    }

    public int getChapterId() {
        return mChapterId;
    }

    public int getSectionId() {
        return mSectionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getDocType() {
        return mDocType;
    }

    public String getPdfUri() {
        return mPdfUri;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object.
     */
    public ArrayList<String> getImageUris() {
        return mImageUris;
    }

    public int getMode() {
        return mMode;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }
}
