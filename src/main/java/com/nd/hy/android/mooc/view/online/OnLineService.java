/*
 * Keeps the signed-in user's online status with the server through one shared instance. Callers
 * queue UP, DOWN or REFRESH events with pushEvent, and a background OnLineTask checks the queue
 * every 800 ms and sends only the newest event when it differs from the current state. A Handler
 * timer fires every 570 seconds and queues REFRESH, or DOWN once the user has been inactive for
 * about that long; logout stops the worker.
 */
package com.nd.hy.android.mooc.view.online;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.OnLine;
import com.nd.hy.android.mooc.data.service.api.BizClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 心跳管理类，
 * </p>
 * 按固定间隔刷新一次在线状态，用户长时间不活跃时下线。
 *
 */
public enum OnLineService {
    INSTANCE;
    private static final String TAG = "LLL-" + OnLineService.class.getSimpleName();
    /**
     * 刷新间隔（570秒）
     */
    private static final int AUTO_REFRESH_INTERVAL = 570 * 1000;

    /**
     * Set by each successful UP call; its session id goes out with DOWN and REFRESH, so those
     * carry a null id until an UP has succeeded.
     */
    private OnLine mOnLine;

    private OnLineTask mOnLineTask;

    /**
     * Guarded by synchronizing on the list itself, since the worker thread drains it while callers
     * add to it.
     */
    private List<OnLineEvent> mOnLineStatuses = new ArrayList<>();
    /**
     * Only ever DOWN or UP: a processed REFRESH is recorded as UP, so the next REFRESH still
     * differs from it and is sent.
     */
    private OnLineEvent mCurrentEvent;

    /**
     * 用户最后一次处于活跃状态的时间
     */
    private long userAlive;

    private boolean started;

    /**
     * 用来执行刷新事件的操作
     */
    private Handler refreshEvent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mCurrentEvent != OnLineEvent.DOWN) {
                // The extra second makes the threshold 569 s of inactivity: if userAlive was
                // 569,000 ms ago, 569,000 + 1,000 reaches 570,000 and DOWN is queued.
                if (System.currentTimeMillis() - userAlive + 1000 >= AUTO_REFRESH_INTERVAL) {
                    Log.i(TAG, " after 10 minute not active,push down");
                    pushEvent(OnLineEvent.DOWN);
                } else {
                    pushEvent(OnLineEvent.REFRESH);
                }
            }
            // Rescheduled even while DOWN, so the timer keeps ticking and resumes refreshing after
            // the next UP.
            refreshEvent.sendEmptyMessageDelayed(0, AUTO_REFRESH_INTERVAL);
        }
    };

    public void start() {
        // Runs on the first call and again on any call while logged in, each time replacing the
        // worker task and clearing queued events.
        if (!started || AuthProvider.INSTANCE.isUserLogin()) {
            started = true;
            mOnLineStatuses.clear();

            if (mOnLineTask != null) {
                mOnLineTask.cancel(true);
            }
            mOnLineTask = new OnLineTask();
            mOnLineTask.execute();

            // Forcing DOWN first makes the queued UP differ from the current state, so popEvent
            // will send it.
            mCurrentEvent = OnLineEvent.DOWN;
            pushEvent(OnLineEvent.UP);

            startRefresh();
        }

    }

    private void startRefresh() {
        // Removing the pending message keeps a single timer, so each handled event pushes the next
        // tick a full interval away.
        refreshEvent.removeMessages(0);
        refreshEvent.sendEmptyMessageDelayed(0, AUTO_REFRESH_INTERVAL);
    }

    /**
     * 下线并退出登录
     */
    public void logout() {
        new SafeAsyncTask<Void>() {

            @Override
            public Void call() throws Exception {

                try {
                    BizClient.INSTANCE.getApi().setOnlineDown(getSessionId());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the local logout happens even when the offline request fails.
                    AuthProvider.INSTANCE.logout();
                    Log.i("LLL-" + OnLineService.class.getSimpleName(), " logout-->logout");
                }

                return null;
            }

        }.execute();


        started = false;
        if (mOnLineTask != null) {
            mOnLineTask.cancel(true);
        }
    }

    /**
     * 将状态放入队列
     * @param status
     */
    public void pushEvent(OnLineEvent status) {
        if (AuthProvider.INSTANCE.isUserLogin()) {
            synchronized (mOnLineStatuses) {
                mOnLineStatuses.add(status);
                Log.i(TAG, " push-->" + status);
            }
        }
    }

    /**
     * 记录用户活跃时间，来自用户操作时同时推送上线事件
     *
     * @param fromUser
     */
    public void setUserAlive(boolean fromUser) {
        if (AuthProvider.INSTANCE.isUserLogin()) {
            userAlive = System.currentTimeMillis();
            if (fromUser) {
                pushEvent(OnLineEvent.UP);
            }
        }

    }

    /**
     * 将状态弹出
     */
    private class OnLineTask extends SafeAsyncTask {

        @Override
        public Object call() throws Exception {
            // Has no exit condition; after logout the state is forced to DOWN so the first UP
            // after a new login is sent.
            while (true) {
                popNextEvent();
                Thread.sleep(800);
                if (!AuthProvider.INSTANCE.isUserLogin()) {
                    mCurrentEvent = OnLineEvent.DOWN;
                }
            }

        }

        /**
         * 弹出
         */
        private void popNextEvent() {
            OnLineEvent nextEvent = popEvent();
            try {
                if (isValidEvent(nextEvent)) {
                    handleNextEvent(nextEvent);
                    mCurrentEvent = nextEvent == OnLineEvent.DOWN ? OnLineEvent.DOWN : OnLineEvent.UP;
                    Log.i("LLL-" + OnLineService.class.getSimpleName(), "pop-->" + nextEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when the request threw, in which case mCurrentEvent keeps its old
                // value; while online, a handled event counts as activity and restarts the refresh
                // timer.
                if (isValidEvent(nextEvent) && mCurrentEvent != OnLineEvent.DOWN) {
                    setUserAlive(false);
                    startRefresh();
                }
            }
        }

        public OnLineEvent popEvent() {
            synchronized (mOnLineStatuses) {
                if (mOnLineStatuses.size() > 0) {
                    // Only the newest event counts: queue [UP, DOWN, UP] with current UP yields
                    // null and the queue is kept; with current DOWN it yields UP and the queue is
                    // emptied.
                    OnLineService.OnLineEvent event = mOnLineStatuses.get(mOnLineStatuses.size() - 1);
                    if (event != mCurrentEvent) {
                        mOnLineStatuses.clear();
                        return event;
                    }
                }

            }
            return null;
        }

        private boolean isValidEvent(OnLineEvent nextEvent) {
            return nextEvent != null && AuthProvider.INSTANCE.isUserLogin();
        }

        private void handleNextEvent(final OnLineEvent onLineEvent) throws Exception {
            switch (onLineEvent) {
                case UP:

                    mOnLine = BizClient.INSTANCE.getApi().setOnlineUp().getData();
                    break;
                case DOWN:

                    BizClient.INSTANCE.getApi().setOnlineDown(getSessionId());
                    break;
                case REFRESH:

                    BizClient.INSTANCE.getApi().setOnlineRefresh(getSessionId());
                    break;
            }
        }
    }


    public enum OnLineEvent {

        /**
         * 在线
         */
        UP,
        /**
         * 下线
         */
        DOWN,
        /**
         * 刷新在线状态
         */
        REFRESH
    }

    public String getSessionId() {
        return mOnLine != null ? mOnLine.getSessionId() : null;

    }
}
