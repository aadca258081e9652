/*
 * Base for the object that downloads one resource. It is not a Thread, so download() runs on the
 * caller's thread, and it reaches its task through the delegate.
 */
package com.nd.hy.android.download.core.service.thread.base;

import android.content.Context;

import com.nd.hy.android.download.core.data.model.DownloadResource;

/**
 * <p/>
 *
 * 单个下载线程的抽象基类
 */
public abstract class AbsDownloadResourceThread {

    protected Context mContext;
    protected DownloadResource mDownloadResource;
    protected DownloadTaskThreadDelegate mDownloadTaskThreadDelegate;

    public AbsDownloadResourceThread(Context context, DownloadResource downloadResource, DownloadTaskThreadDelegate downloadTaskThreadDelegate) {
        this.mContext = context;
        this.mDownloadResource = downloadResource;
        this.mDownloadTaskThreadDelegate = downloadTaskThreadDelegate;
    }

    /**
     * The default reports -2, meaning the size is unknown; subclasses that can learn the real size
     * override this.
     */
    public long getFileSize() throws Exception {
        // 未知大小
        return -2L;
    }

    public abstract void download() throws Exception;
}
