/*
 * Runs a scheduler thread that pulls download task threads from a waiting queue and starts them,
 * with at most three downloading at once. Each task sits in one of three places: the waiting
 * TaskQueue, the started threads in mDownloadingThreads, or mPausingThreads, which holds unstarted
 * threads ready to be queued again. Synchronized public methods move tasks between these places,
 * saving the new status on the DownloadTask and sending an EventDispatcher event. Listener
 * callbacks from the worker threads record progress and take finished or failed tasks out.
 * Queueing a task starts the scheduler if it is not alive yet.
 */
package com.nd.hy.android.download.core.service;

import android.content.Context;
import android.util.Log;

import com.nd.hy.android.download.core.data.loader.DownloadTaskDao;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.service.thread.DownloadThreadConfig;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadThreadListener;
import com.nd.hy.android.download.core.utils.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class DownloadThreadManager extends Thread {

    private static final String TAG = DownloadThreadManager.class.getSimpleName();
    
    private static final int MAX_TASK_COUNT = 100;

    /**
     * Cap on concurrently started task threads, checked by TaskQueue.poll before taking the next
     * thread, and by TaskQueue.offer to decide whether a new entry is reported as waiting.
     */
    private static final int MAX_DOWNLOAD_THREAD_COUNT = 3;

    private TaskQueue mThreadQueue = new TaskQueue();
    private List<AbsDownloadTaskThread> mDownloadingThreads = new ArrayList<AbsDownloadTaskThread>();
    /**
     * Holds threads that have never been started, so they can be queued and started later; started
     * threads are replaced here by fresh ones built from the same task.
     */
    private List<AbsDownloadTaskThread> mPausingThreads = new ArrayList<AbsDownloadTaskThread>();
    private Context mContext;
    /**
     * Guards mDownloadingThreads, which the scheduler thread and listener callbacks change
     * alongside the synchronized methods; the write lock is reentrant, so a holder may call the
     * private pauseThread, which locks it again.
     */
    private ReadWriteLock mDownloadingThreadLock = new ReentrantReadWriteLock();
    private Lock mDownloadingReadLock = mDownloadingThreadLock.readLock();
    private Lock mDownloadingWriteLock = mDownloadingThreadLock.writeLock();

    private Boolean mIsRunning = false;

    public DownloadThreadManager(Context context) {
        mContext = context;
    }

    /**
     * Calls Thread.start, so it must run at most once per manager; addDownloadThread calls it only
     * while isAlive() is false.
     */
    public synchronized void startManager() {
        mIsRunning = true;
        start();
    }

    /**
     * Pauses everything first so each task's paused status is saved before the loop flag drops;
     * the loop sees the flag only after its current poll returns.
     */
    public synchronized void close() {
        pauseAllThread();
        mIsRunning = false;
    }

    public synchronized boolean isRunning(){
        return mIsRunning;
    }

    @Override
    public void run() {
        // Thread.run with no Runnable does nothing, so this only keeps the superclass behaviour.
        super.run();
        while (mIsRunning) {
            // Blocks, sleeping in one-second steps, until a download slot is free and a thread is
            // queued.
            AbsDownloadTaskThread absDownloadTaskThread = mThreadQueue.poll();
            mDownloadingWriteLock.lock();
            // Registered as downloading before start so a callback that removes it, such as
            // onCompleted, always finds it in the list.
            mDownloadingThreads.add(absDownloadTaskThread);
            mDownloadingWriteLock.unlock();
            absDownloadTaskThread.start();
        }
    }

    /**
     * Resumes a task: a task already downloading or queued is left alone, a paused one has its
     * stored unstarted thread requeued, and any other task gets a new thread from the stored task.
     */
    public synchronized void continueDownloadThread(long taskId) {
        mDownloadingReadLock.lock();
        for (AbsDownloadTaskThread thread : mDownloadingThreads){
            if (thread.getTaskId() == taskId){
                mDownloadingReadLock.unlock();
                return;
            }
        }
        mDownloadingReadLock.unlock();

        for (int i=0;i<mThreadQueue.size();i++){
            if(mThreadQueue.get(i).getTaskId() == taskId){
                return;
            }
        }

        for (AbsDownloadTaskThread pausingThread : mPausingThreads){
            if (pausingThread.getTaskId() == taskId){
                // Removing during the for-each is safe here only because the method returns right
                // after.
                mPausingThreads.remove(pausingThread);
                mThreadQueue.offer(pausingThread);
                return;
            }
        }

        addDownloadThread(taskId);
    }


    /**
     * Refuses to queue anything without a present and writable SD card, then repeats the
     * membership checks so the same taskId never gets a second thread, this time also returning if
     * it is paused.
     */
    private synchronized void addDownloadThread(long taskId) {
        if (!FileUtil.isSDCardPresent()) {
            Log.e(TAG, "SDCard is not found, cannot add download thread");
            return;
        }

        if (!FileUtil.isSdCardWritable()) {
            Log.e(TAG, "SDCard is not writable, cannot add download thread");
            return;
        }

        mDownloadingReadLock.lock();
        for (AbsDownloadTaskThread thread : mDownloadingThreads){
            if (thread.getTaskId() == taskId){
                mDownloadingReadLock.unlock();
                return;
            }
        }
        mDownloadingReadLock.unlock();

        for (int i=0;i<mThreadQueue.size();i++){
            if(mThreadQueue.get(i).getTaskId() == taskId){
                return;
            }
        }
        for (AbsDownloadTaskThread pausingThread : mPausingThreads){
            if (pausingThread.getTaskId() == taskId){
                return;
            }
        }

        // The task is reloaded from storage, so the new thread starts from its saved state.
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
        addDownloadThread(createDownloadThread(downloadTask));
    }


    /**
     * Not synchronized itself, but its only caller holds the manager monitor, so the offer cannot
     * interleave with poll's synchronized take.
     */
    private void addDownloadThread( AbsDownloadTaskThread downloadTaskThread) {
        mThreadQueue.offer(downloadTaskThread);
        if (!isAlive()) {
            startManager();
        }
    }

    /**
     * Looks for the task in order: waiting queue, then downloading list, and if it is in neither,
     * just forces its stored status to paused.
     */
    public synchronized void pauseThread(long taskId) {
        if (mThreadQueue.size() > 0) {
            // A queued thread was never started, so it can go to the paused list as it is, without
            // cancel or re-creation.
            for(int i=mThreadQueue.size()-1;i>=0;i--){
                AbsDownloadTaskThread downloadTaskThread = mThreadQueue.get(i);
                if (downloadTaskThread.getTaskId() == taskId){
                    mThreadQueue.remove(downloadTaskThread);
                    mPausingThreads.add(downloadTaskThread);
                    onDownloadThreadPause(downloadTaskThread.getDownloadTask(), DownloadStatus.STATUS_PAUSE);
                    return;
                }
            }
        }

        if (!mDownloadingThreads.isEmpty()) {
            mDownloadingWriteLock.lock();
            for (AbsDownloadTaskThread absDownloadTaskThread : mDownloadingThreads) {
                if (absDownloadTaskThread.getTaskId() == taskId) {
                    // Cancels the running thread and swaps in a fresh one, since a started Java
                    // thread cannot be started again.
                    pauseThread(absDownloadTaskThread);
                    mDownloadingWriteLock.unlock();
                    return;
                }
            }
            mDownloadingWriteLock.unlock();
        }

        // Fallback for a task that none of the three collections holds, for example one whose
        // thread already ended; only the saved status changes.
        DownloadTask downloadTask = DownloadTaskDao.getTask(taskId);
        if (downloadTask != null){
            Log.w(TAG, "error status" + downloadTask.getStatus().toString() + ", set task to pause status ");
            downloadTask.setStatus(DownloadStatus.STATUS_PAUSE);
            downloadTask.save();
        }
    }

    /**
     * Moves every queued thread to the paused list, then cancels and replaces every downloading
     * one.
     */
    public synchronized void pauseAllThread() {
        if (mThreadQueue.size() > 0) {
            for (int i=mThreadQueue.size()-1;i>=0;i--){
                AbsDownloadTaskThread downloadTaskThread = mThreadQueue.get(i);
                mThreadQueue.remove(downloadTaskThread);
                mPausingThreads.add(downloadTaskThread);
                onDownloadThreadPause(downloadTaskThread.getDownloadTask(), DownloadStatus.STATUS_PAUSE);
            }
        }
        if (!mDownloadingThreads.isEmpty()) {
            mDownloadingWriteLock.lock();
            // Walks from the end because pauseThread removes the entry from this list; with 3
            // entries it visits indexes 2, 1, 0, and removing index 2 leaves 0 and 1 in place.
            for (int i=mDownloadingThreads.size()-1;i>=0;i--) {
                pauseThread(mDownloadingThreads.get(i));
            }
            mDownloadingWriteLock.unlock();
        }
    }

    /**
     * Same as pauseAllThread but with the STATUS_PAUSE_FOR_NETWORK_CHANGE status, and it removes
     * through the raw queue iterator so nothing is skipped while the queue shrinks.
     */
    public synchronized void callOnNetworkChange(){
        Iterator<AbsDownloadTaskThread> iterator = mThreadQueue.mTaskQueue.iterator();
        while (iterator.hasNext()){
            AbsDownloadTaskThread downloadTaskThread = iterator.next();
            iterator.remove();
            mPausingThreads.add(downloadTaskThread);
            onDownloadThreadPause(downloadTaskThread.getDownloadTask(), DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE);
        }

        mDownloadingWriteLock.lock();
        if (!mDownloadingThreads.isEmpty()){
            for (int i=mDownloadingThreads.size()-1;i>=0;i--){
                AbsDownloadTaskThread downloadTaskThread = mDownloadingThreads.get(i);
                downloadTaskThread.cancel();
                mDownloadingThreads.remove(i);
                onDownloadThreadPause(downloadTaskThread.getDownloadTask(), DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE);
                // The replacement wraps the same DownloadTask object whose status was just set to
                // paused.
                downloadTaskThread = createDownloadThread(downloadTaskThread.getDownloadTask());
                mPausingThreads.add(downloadTaskThread);
            }
        }
        mDownloadingWriteLock.unlock();
    }

    /**
     * Same as callOnNetworkChange, but every queued or downloading task is marked
     * STATUS_PAUSE_FOR_NETWORK instead.
     */
    public synchronized void callOnNetworkTypeError(){

        Iterator<AbsDownloadTaskThread> iterator = mThreadQueue.mTaskQueue.iterator();
        while (iterator.hasNext()){
            AbsDownloadTaskThread downloadTaskThread = iterator.next();
            iterator.remove();
            mPausingThreads.add(downloadTaskThread);
            onDownloadThreadPause(downloadTaskThread.getDownloadTask(), DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
        }

        mDownloadingWriteLock.lock();
        if (!mDownloadingThreads.isEmpty()){
            for (int i=mDownloadingThreads.size()-1;i>=0;i--){
                AbsDownloadTaskThread downloadTaskThread = mDownloadingThreads.get(i);
                downloadTaskThread.cancel();
                mDownloadingThreads.remove(i);
                onDownloadThreadPause(downloadTaskThread.getDownloadTask(), DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
                downloadTaskThread = createDownloadThread(downloadTaskThread.getDownloadTask());
                mPausingThreads.add(downloadTaskThread);
            }
        }
        mDownloadingWriteLock.unlock();
    }
    

    /**
     * Cancels, saves the paused status and, only when the thread was still in the downloading
     * list, stores a fresh thread in the paused list; if a callback has already removed it,
     * nothing is stored.
     */
    private synchronized void pauseThread(AbsDownloadTaskThread absDownloadTaskThread) {
        if (absDownloadTaskThread != null) {
            absDownloadTaskThread.cancel();
            onDownloadThreadPause(absDownloadTaskThread.getDownloadTask(), DownloadStatus.STATUS_PAUSE);
            mDownloadingWriteLock.lock();
            boolean removeResult = mDownloadingThreads.remove(absDownloadTaskThread);
            if (removeResult) {
                AbsDownloadTaskThread thread = createDownloadThread(absDownloadTaskThread.getDownloadTask());
                mPausingThreads.add(thread);
            } else {
                Log.d(TAG, "remove downloading task return false, taskId = " + absDownloadTaskThread.getDownloadTask().getTaskId());
            }
            mDownloadingWriteLock.unlock();
        }
    }

    /**
     * Drops the task from whichever collection holds it first (downloading, waiting, then paused),
     * cancelling it only if it is running; no status is saved and no event is sent.
     */
    public synchronized void deleteDownloadThread(long taskId) {
        if (!mDownloadingThreads.isEmpty()) {
            mDownloadingWriteLock.lock();
            for (int i=mDownloadingThreads.size()-1;i>=0;i--) {
                if (mDownloadingThreads.get(i).getTaskId() == taskId) {
                    mDownloadingThreads.get(i).cancel();
                    mDownloadingThreads.remove(i);
                    mDownloadingWriteLock.unlock();
                    return;
                }
            }
            mDownloadingWriteLock.unlock();
        }
        for (int i=0;i<mThreadQueue.size();i++){
            AbsDownloadTaskThread downloadTaskThread = mThreadQueue.get(i);
            if (downloadTaskThread.getTaskId() == taskId){
                mThreadQueue.remove(downloadTaskThread);
                return;
            }
        }
        for (AbsDownloadTaskThread absDownloadTaskThread : mPausingThreads) {
            if (absDownloadTaskThread.getTaskId() == taskId) {
                mPausingThreads.remove(absDownloadTaskThread);
                break;
            }
        }
    }

    /**
     * Called from listener callbacks on worker threads when a download stops by itself; the thread
     * is not cancelled, and being synchronized, it waits for any manager method in progress.
     */
    private synchronized void removeTaskFromDownloadingQueue(long taskId) {
        if (!mDownloadingThreads.isEmpty()) {
            mDownloadingWriteLock.lock();
            for (int i=mDownloadingThreads.size()-1;i>=0;i--) {
                if (mDownloadingThreads.get(i).getTaskId() == taskId) {
                    mDownloadingThreads.remove(i);
                    mDownloadingWriteLock.unlock();
                    return;
                }
            }
            mDownloadingWriteLock.unlock();
        }
        for (AbsDownloadTaskThread absDownloadTaskThread : mPausingThreads) {
            if (absDownloadTaskThread.getTaskId() == taskId) {
                mPausingThreads.remove(absDownloadTaskThread);
                break;
            }
        }
    }

    public int getDownloadingThreadCount() {
        return mDownloadingThreads.size();
    }

    public int getWaitingThreadCount() {
        return mThreadQueue.size();
    }

    /**
     * The worker thread comes from the configured factory; the listener below turns each thread
     * event into a saved status and a broadcast event.
     */
    private AbsDownloadTaskThread createDownloadThread(final DownloadTask downloadTask) {
        DownloadThreadListener threadListener = new DownloadThreadListener() {
            @Override
            public void onStart(DownloadTask downloadTask) {
                downloadTask.setStatus(DownloadStatus.STATUS_PREPARING);
                downloadTask.save();
                // STATUS_PREPARING is saved at start, and onPrepared moves it to
                // STATUS_DOWNLOADING.
                new EventDispatcher().start(downloadTask.getTaskId(), downloadTask.getProgress()).send(mContext);
            }

            @Override
            public void onPrepared(DownloadTask downloadTask) {
                downloadTask.setStatus(DownloadStatus.STATUS_DOWNLOADING);
                downloadTask.save();
                new EventDispatcher().prepared(downloadTask.getTaskId()).send(mContext);
            }

            @Override
            public void onProgress(DownloadTask downloadTask, int progress) {
                downloadTask.setProgress(progress);
                downloadTask.save();
                new EventDispatcher().progress(downloadTask.getTaskId(), progress).send(mContext);
            }

            @Override
            public void onPause(DownloadTask downloadTask) {
                onDownloadThreadPause(downloadTask, DownloadStatus.STATUS_PAUSE);
            }

            @Override
            public void onPauseForNetwork(DownloadTask downloadTask) {
                // Takes the task out of the downloading list but does not add a thread to the
                // paused list, so a later continueDownloadThread builds a new thread from storage.
                removeTaskFromDownloadingQueue(downloadTask.getTaskId());
                onDownloadThreadPause(downloadTask, DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                // Progress is forced to 100 whatever the last reported value was.
                downloadTask.setProgress(100);
                downloadTask.setStatus(DownloadStatus.STATUS_COMPLETED);
                downloadTask.save();
                removeTaskFromDownloadingQueue(downloadTask.getTaskId());
                new EventDispatcher().complete(downloadTask.getTaskId()).send(mContext);
            }

            @Override
            public void onError(DownloadTask task, Throwable e) {
                e.printStackTrace();

                removeTaskFromDownloadingQueue(task.getTaskId());
                task.setStatus(DownloadStatus.STATUS_ERROR);
                task.setError(e.getMessage());
                task.save();

                EventDispatcher eventDispatcher = new EventDispatcher();
                eventDispatcher.error(task.getTaskId(), e.getMessage()).send(mContext);
            }

            @Override
            public void onSpeed(DownloadTask downloadTask,long bytes) {
                new EventDispatcher().speed(downloadTask.getTaskId(), bytes).send(mContext);
            }
        };

        return DownloadThreadConfig.getThreadFactory().createTaskThread(mContext, downloadTask, threadListener);
    }

    /**
     * Shared by every pause path; the caller chooses which pause status is saved and broadcast.
     */
    private void onDownloadThreadPause(DownloadTask downloadTask, DownloadStatus pauseStatus) {
        downloadTask.setStatus(pauseStatus);
        downloadTask.save();
        new EventDispatcher().pause(downloadTask.getTaskId(), pauseStatus).send(mContext);
    }

    private void onDownloadThreadWait(DownloadTask downloadTask) {
        downloadTask.setStatus(DownloadStatus.STATUS_WAITING);
        downloadTask.save();
        new EventDispatcher().waiting(downloadTask.getTaskId()).send(mContext);
    }

    /**
     * FIFO of task threads waiting for a free slot; offer and remove run under the manager monitor
     * through its callers, and poll takes that monitor only for the dequeue.
     */
    private class TaskQueue {
        private Queue<AbsDownloadTaskThread> mTaskQueue = new LinkedList<AbsDownloadTaskThread>();

        public TaskQueue() {
        }

        public void offer(AbsDownloadTaskThread downloadThread) {
            // Counted before adding, so the new entry is reported as waiting only when the slots
            // are already spoken for: 2 downloading plus 1 queued gives 3, so it waits; 2 plus 0
            // gives 2, so it is left to start next.
            int doingOrWaitingNum = mDownloadingThreads.size() + mTaskQueue.size();
            mTaskQueue.offer(downloadThread);
            if (doingOrWaitingNum >= MAX_DOWNLOAD_THREAD_COUNT) {
                onDownloadThreadWait(downloadThread.getDownloadTask());
            }
        }

        public AbsDownloadTaskThread poll() {
            while (true) {
                // The slot check runs outside the lock; only the dequeue itself takes the manager
                // monitor.
                if (mDownloadingThreads.size() < MAX_DOWNLOAD_THREAD_COUNT) {
                    // 与加入、移除任务的方法（在管理器上同步）互斥
                    synchronized (DownloadThreadManager.this) {
                        AbsDownloadTaskThread result = mTaskQueue.poll();
                        if (result != null) {
                            return result;
                        }
                    }
                }
                // Also reached when a slot is free but the queue is empty, so a newly queued
                // thread can wait up to a second before it starts.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns null when the index is past the end; index access works because the backing
         * queue is a LinkedList.
         */
        public AbsDownloadTaskThread get(int i) {
            if(i >= size())
                return null;
            return ((LinkedList<AbsDownloadTaskThread>)mTaskQueue).get(i);
        }

        public int size(){
            return mTaskQueue.size();
        }

        public boolean remove(AbsDownloadTaskThread taskThread){
            return mTaskQueue.remove(taskThread);
        }

    }
}
