/*
 * Runs an AbsCancellableRender off the main thread through AsyncTask. doInBackground and
 * cancelAndWait both lock on the task, so cancelAndWait stops the render, cancels the task, then
 * blocks until any render that is running releases the lock.
 */
package com.nd.hy.android.reader.pdf.base;

import android.os.AsyncTask;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * 在后台执行 {@link AbsCancellableRender}，结果在 onPostExecute 中交给界面。
 */
public class RenderAsyncTask extends AsyncTask<Object, Void, Object> {

    private final AbsCancellableRender mRender;

    public RenderAsyncTask(AbsCancellableRender render) {
        mRender = render;
    }

    @Override
    protected synchronized Object doInBackground(Object... params) {
        // A task cancelled before it starts skips the render and returns null.
        if (isCancelled()) {
            return null;
        }
        return mRender.render(params);
    }

    /**
     * 取消渲染并等待后台结束
     */
    public void cancelAndWait() {
        mRender.cancel();
        cancel(false);
        try {
            get();
        } catch (InterruptedException | ExecutionException | CancellationException ignored) {
        }
        // 取消后 get() 不等待：等持有本任务的锁的渲染结束
        synchronized (this) {
        }
    }

    @Override
    protected void onPostExecute(Object result) {
    }
}
