/*
 * Base for a cancellable MuPDF render. render creates a new Cookie for each call, runs
 * doInBackground with it, then destroys it, while cancel aborts whichever cookie is live. Both
 * methods use mCookie under the same lock.
 */
package com.nd.hy.android.reader.pdf.base;

import com.artifex.mupdfdemo.MuPDFCore;

/**
 * 可取消的渲染：每次渲染持有一个 MuPDFCore.Cookie，取消时 abort 让渲染尽快返回。
 */
public abstract class AbsCancellableRender {

    protected MuPDFCore mCore;

    private MuPDFCore.Cookie mCookie;

    public AbsCancellableRender(MuPDFCore core) {
        mCore = core;
    }

    public abstract Object doInBackground(MuPDFCore.Cookie cookie, Object[] params);

    /**
     * 在后台线程执行渲染
     */
    public Object render(Object[] params) {
        MuPDFCore.Cookie cookie;
        synchronized (this) {
            mCookie = mCore.new Cookie();
            cookie = mCookie;
        }
        try {
            return doInBackground(cookie, params);
        } finally {
            synchronized (this) {
                // Destroyed under the lock, so cancel cannot abort a cookie while it is being
                // freed. After this, cancel does nothing until the next render.
                cookie.destroy();
                mCookie = null;
            }
        }
    }

    /**
     * 取消正在进行的渲染
     */
    public synchronized void cancel() {
        if (mCookie != null) {
            mCookie.abort();
        }
    }
}
