/*
 * Keeps the user's server session marked online by turning UP, DOWN and REFRESH events into biz
 * API calls. Callers push events into a synchronized list. A background loop, started once by
 * start(), polls it every 800 ms, takes the newest event when it differs from the current state,
 * sends it while a user is logged in and records currentEvent as UP or DOWN. A Handler tick every
 * 570000 ms pushes REFRESH, or DOWN when userAlive was last updated about that long ago. The
 * session id from the UP response is reused for the DOWN and REFRESH calls.
 */
package com.nd.hy.android.mooc.data.service.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.hermes.frame.exception.ConnectionException;
import com.nd.hy.android.hermes.frame.exception.CustomRequestException;
import com.nd.hy.android.hermes.frame.exception.DataException;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.OnLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时调用接口，刷新用户session的时间戳
 */
public class OnLineManager extends MoocManager {

    /**
     * Period of both the timer and the inactivity check, in milliseconds; 570000 ms is 9.5
     * minutes.
     */
    private final int AUTO_REFRESH_INTERVAL = 570000;

    private boolean started = false;

    /**
     * Only ever set to UP or DOWN, so a pushed REFRESH always differs from it and gets sent.
     */
    private OnLineEvent currentEvent = OnLineEvent.DOWN;

    private OnLine onLine;

    /**
     * Wall-clock milliseconds of the last recorded activity, compared against the interval on each
     * tick.
     */
    private long userAlive;

    public static enum OnLineEvent {
        UP,
        DOWN,
        REFRESH
    }

    private OnLineTask onLineTask = new OnLineTask();

    public OnLineManager() {
        super();

        onLineStatuses = new ArrayList<>();

        // new Handler() binds to the Looper of the thread running this constructor, so that thread
        // needs one, and handleMessage runs on it.
        refreshEvent = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (currentEvent != OnLineEvent.DOWN) {
                    // Example: with userAlive 569000 ms ago, 569000 + 1000 = 570000 >= 570000, so
                    // DOWN is pushed; at 500000 ms ago the sum is 501000, so REFRESH is pushed.
                    boolean isOverDue =
                        (System.currentTimeMillis() - userAlive + 1000)
                                >= AUTO_REFRESH_INTERVAL;
                    if (isOverDue) {
                        Log.v(OnLineManager.class.getName(), " after 10 m not opt");
                        pushEvent(OnLineEvent.DOWN);
                    } else {
                        pushEvent(OnLineEvent.REFRESH);
                    }
                }

                // The tick always reschedules itself, so checks continue while in DOWN but push
                // nothing until the state leaves DOWN.
                refreshEvent.sendEmptyMessageDelayed(0, AUTO_REFRESH_INTERVAL);
            }

        };

    }

    private List<OnLineEvent> onLineStatuses;

    private Handler refreshEvent;

    public void start() {
        // The polling task is started only on the first call; later calls just push UP and reset
        // the timer.
        if (!started) {
            onLineTask.execute();
        }
        started = true;
        pushEvent(OnLineEvent.UP);

        // startRefresh removes this message and posts a new one, leaving a single pending tick.
        refreshEvent.sendEmptyMessageDelayed(0, AUTO_REFRESH_INTERVAL);
        startRefresh();
    }

    public void stop() {
        pushEvent(OnLineEvent.DOWN);
    }

    public void pushEvent(OnLineEvent status) {
        synchronized (onLineStatuses) {
            onLineStatuses.add(status);
        }
    }

    public void setUserAlive(boolean isOpt) {
        userAlive = System.currentTimeMillis();
        if (isOpt) {
            pushEvent(OnLineEvent.UP);
        }
    }

    /**
     * Only the newest pushed event counts. If it equals currentEvent, the list is kept and null is
     * returned; otherwise the list is cleared, dropping older events, and the newest is returned.
     */
    public OnLineEvent popEvent() {
        synchronized (onLineStatuses) {
            if (onLineStatuses.size() > 0) {
                OnLineEvent event = onLineStatuses.get(onLineStatuses.size() - 1);
                if (event != currentEvent) {
                    onLineStatuses.clear();
                    return event;
                }
                return null;
            }
        }
        return null;
    }

    private void startRefresh() {
        // Removing pending what-0 messages first keeps a single timer running and moves the next
        // check a full interval later.
        refreshEvent.removeMessages(0);
        refreshEvent.sendEmptyMessageDelayed(0, AUTO_REFRESH_INTERVAL);

    }

    public String getSessionId() {
        return onLine != null ? onLine.getSessionId() : null;
    }

    private class OnLineTask extends SafeAsyncTask {

        @Override
        public Object call() throws Exception {

            // Runs for the life of the task; logging out forces currentEvent to DOWN, so a later
            // UP differs and is sent after the next login.
            while (true) {
                popNextEvent();
                Thread.sleep(800);

                if (!AuthProvider.INSTANCE.isUserLogin()) {

                    currentEvent = OnLineEvent.DOWN;
                }

            }
        }

        private void popNextEvent() {

            final OnLineEvent nextEvent = popEvent();

            try {
                if (isValidEvent(nextEvent)) {

                    handleNextEvent(nextEvent);
                    // A successful REFRESH leaves the state at UP.
                    currentEvent = nextEvent == OnLineEvent.DOWN ? OnLineEvent.DOWN : OnLineEvent.UP;
                    Log.e(OnLineManager.class.getName(), " pop --> " + nextEvent);
                }
            } catch (ConnectionException e) {
                e.printStackTrace();
            } catch (DataException e) {
                e.printStackTrace();
            } catch (CustomRequestException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // After any event handled while logged in, succeeded or failed, and unless the
                // state is DOWN, activity time is refreshed without pushing UP and the timer
                // restarts.
                if (isValidEvent(nextEvent)) {
                    if (currentEvent != OnLineEvent.DOWN) {
                        setUserAlive(false);
                        startRefresh();
                    }
                }
            }
        }

        private boolean isValidEvent(OnLineEvent nextEvent) {
            // An event popped while no user is logged in is discarded, since popEvent has already
            // cleared the list.
            return nextEvent != null && AuthProvider.INSTANCE.isUserLogin();
        }

        private void handleNextEvent(OnLineEvent onLineEvent) throws ConnectionException,
                                                                     DataException,
                                                                     CustomRequestException {

            switch (onLineEvent) {
                case UP:

                    // Stores the OnLine so getSessionId can supply its id to later DOWN and
                    // REFRESH calls; before any UP succeeds those calls get null.
                    onLine = getBizApi().setOnlineUp().getData();
                    break;
                case DOWN:

                    getBizApi().setOnlineDown(getSessionId());
                    break;
                case REFRESH:

                    getBizApi().setOnlineRefresh(getSessionId());
                    break;
                default:
                    break;
            }
        }
    }

}
