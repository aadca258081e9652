/*
 * Runs call() on an executor thread and reports the outcome on the main thread. execute() creates
 * a main-looper Handler and submits a Task. The Task records its thread so cancel() can interrupt
 * it, runs call() unless already cancelled, then posts deliver(). deliver() picks exactly one of
 * onInterrupted, onException, onThrowable or onSuccess, then calls onFinally. mCancelled is read
 * again at delivery, so a cancel that arrives after call() finishes still turns the result into
 * onInterrupted.
 */
package com.nd.hy.android.commons.util;

import android.os.Handler;
import android.os.Looper;

import java.io.InterruptedIOException;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 安全的异步任务：{@link #call()} 在后台线程执行，结果回调在主线程：
 * 成功时 {@link #onSuccess(Object)}，出错时 {@link #onException(Exception)}（默认转给 {@link #onThrowable(Throwable)}），
 * 被中断或取消时 {@link #onInterrupted(Exception)}，最后总是 {@link #onFinally()}。
 *
 * @param <ResultT> 结果类型
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    /**
     * The cached pool creates threads on demand. The daemon flag keeps them from holding the
     * process open, and the counter gives each one a numbered name.
     */
    protected static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "SafeAsyncTask #" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private Handler          mHandler;
    private Executor         mExecutor;
    private volatile boolean mCancelled;
    /** 正在执行 call() 的线程 */
    private Thread           mThread;

    public SafeAsyncTask() {
        mExecutor = DEFAULT_EXECUTOR;
    }

    /** 指定执行任务的线程池 */
    public SafeAsyncTask<ResultT> executor(Executor executor) {
        mExecutor = executor;
        return this;
    }

    public void execute() {
        // The Handler is created on each execute, so delivery goes to the main looper whichever
        // thread calls execute.
        mHandler = new Handler(Looper.getMainLooper());
        mExecutor.execute(new Task());
    }

    /**
     * 取消任务：之后不再回调 onSuccess/onException，而是 onInterrupted 与 onFinally
     *
     * @param mayInterruptIfRunning 是否中断正在执行的线程
     */
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        if (mCancelled) {
            return false;
        }
        mCancelled = true;
        // mThread is set and cleared under this same lock, and the interrupt flag is cleared in
        // the block that clears mThread. An interrupt therefore only lands while this task owns
        // the thread and never leaks into the pool thread's next task.
        if (mayInterruptIfRunning && mThread != null) {
            mThread.interrupt();
        }
        return true;
    }

    /** 后台执行成功，在主线程回调 */
    protected void onSuccess(ResultT t) throws Exception {
    }

    /** 任务被中断或取消，在主线程回调 */
    protected void onInterrupted(Exception e) {
        Ln.d("task interrupted: %s", e);
    }

    /** 后台执行抛出异常，在主线程回调；默认交给 {@link #onThrowable(Throwable)} */
    protected void onException(Exception e) throws RuntimeException {
        onThrowable(e);
    }

    /** 后台执行出错，在主线程回调 */
    protected void onThrowable(Throwable t) throws RuntimeException {
        Ln.e(t, "Throwable caught during background processing");
    }

    /** 无论结果如何，最后在主线程回调 */
    protected void onFinally() throws RuntimeException {
    }

    private class Task implements Runnable {

        @Override
        public void run() {
            ResultT result = null;
            Throwable error = null;
            synchronized (SafeAsyncTask.this) {
                mThread = Thread.currentThread();
            }
            try {
                // A task cancelled before it starts skips call() entirely and leaves result null.
                if (!mCancelled) {
                    result = call();
                }
            } catch (Throwable t) {
                error = t;
            } finally {
                synchronized (SafeAsyncTask.this) {
                    mThread = null;
                    // 清除中断标记，线程还要回到线程池
                    Thread.interrupted();
                }
            }
            final ResultT finalResult = result;
            final Throwable finalError = error;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(finalResult, finalError);
                }
            });
        }

        private void deliver(ResultT result, Throwable error) {
            try {
                // Cancellation wins over any result or error. For example, if call() returns
                // normally but cancel(false) ran before this posted runnable, onInterrupted is
                // called and onSuccess is not.
                if (mCancelled) {
                    onInterrupted(new InterruptedException("task cancelled"));
                } else if (error instanceof InterruptedException || error instanceof InterruptedIOException) {
                    onInterrupted((Exception) error);
                } else if (error instanceof Exception) {
                    onException((Exception) error);
                } else if (error != null) {
                    onThrowable(error);
                } else {
                    try {
                        // An exception thrown by onSuccess goes to onException, and from there to
                        // onThrowable by default.
                        onSuccess(result);
                    } catch (Exception e) {
                        // onSuccess 中抛出的异常同样按出错处理
                        onException(e);
                    }
                }
            } finally {
                // onFinally runs even when a callback throws; that exception then propagates out
                // of the posted runnable after onFinally.
                onFinally();
            }
        }
    }
}
