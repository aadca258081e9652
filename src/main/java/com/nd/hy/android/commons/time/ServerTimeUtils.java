/*
 * Keeps one process-wide offset between a server clock and the device clock, so callers can read
 * server time without asking the server on each call. init stores the context, binds a
 * QueryTimeable fetcher, registers a receiver for system time broadcasts and starts a fetch; each
 * fetched value becomes an offset of server time minus device time. getTime adds that offset when
 * one is known, and otherwise returns device time while starting a fetch. getTimeSync instead
 * queries the fetcher on the calling thread when no offset exists yet. All state is static, and
 * only the fetching flag is volatile.
 */
package com.nd.hy.android.commons.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.nd.hy.android.commons.util.SafeAsyncTask;

/**
 * (无同步)
 */
public class ServerTimeUtils {

    private static BroadcastReceiver sBroadcastReceiver = new SystemTimeChangedReceiver();
    private static Context           sContext;
    /**
     * Long.MAX_VALUE is the "no offset yet" marker: hasOffsetTime tests for it and destroy puts it
     * back.
     */
    private static long              sOffsetTime = Long.MAX_VALUE;
    private static QueryTimeable     sFetcher;
    private static boolean           hasInit;

    public static void init(@NonNull Context applicationContext) {
        // When the application object itself implements QueryTimeable it becomes the fetcher;
        // otherwise no fetcher is bound, updateTime does nothing, and both getters return plain
        // device time.
        if (applicationContext instanceof QueryTimeable) {
            init(applicationContext, (QueryTimeable) applicationContext);
        } else {
            init(applicationContext, null);
        }
    }

    public static void init(@NonNull Context applicationContext, QueryTimeable queryTimeable) {
        // Only the first call takes effect, so a fetcher passed to a later init is ignored.
        if(!hasInit){
            // sContext is set before registerReceiver and sFetcher before updateTime, because each
            // of those reads the field.
            sContext = applicationContext;
            bindFetcher(queryTimeable);
            registerReceiver();
            updateTime();
            hasInit = true;
        }

    }

    /**
     * Clears the offset, so getTime returns device time and starts fetching again until a new
     * result arrives.
     */
    public static void destroy() {
        if (sContext != null) {
            sContext.unregisterReceiver(sBroadcastReceiver);
            sOffsetTime = Long.MAX_VALUE;
        }
    }

    /**
     * 获取当前服务器时间 (无同步)
     */
    public static long getTime() {
        long currentTimeMs;
        // Example: the server is 5000 ms ahead, so the offset is 5000, and a device time of
        // 1000000 gives 1005000.
        if (hasInit && hasOffsetTime()) {
            currentTimeMs = (System.currentTimeMillis() + sOffsetTime);
        } else {
            // This call returns device time; the fetch started here only affects later calls, once
            // its result lands.
            updateTime();
            currentTimeMs = System.currentTimeMillis();
        }
        return currentTimeMs;
    }

    /**
     * 获取当前服务器时间 (同步)
     */
    public static long getTimeSync(Context context) {
        // Initializes lazily from the given context, so this method works before init has been
        // called.
        if (!hasInit) {
            init(context.getApplicationContext());
        }
        long currentTimeMs;
        if (sFetcher == null) {
            currentTimeMs = System.currentTimeMillis();
        } else {
            if (!hasOffsetTime()) {
                // queryTime runs on the calling thread here, so this call waits for the server
                // when no offset is cached.
                resetOffsetTime(sFetcher.queryTime());
            }
            currentTimeMs = (System.currentTimeMillis() + sOffsetTime);
        }
        return currentTimeMs;
    }

    private static boolean hasOffsetTime() {
        return sOffsetTime != Long.MAX_VALUE;
    }

    private static void resetOffsetTime(Long serverTimeMs) {
        // Example: server 2000 and device 1500 give an offset of 500; the offset is negative when
        // the device clock runs ahead.
        sOffsetTime = serverTimeMs - System.currentTimeMillis();
    }

    private static void registerReceiver() {
        // Registration is done inside a SafeAsyncTask's call() and reads sContext, which init sets
        // first.
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                // TIME_TICK is broadcast every minute, so the offset is refetched once a minute as
                // well as on clock or time zone changes.
                filter.addAction(Intent.ACTION_TIME_TICK);
                sContext.registerReceiver(sBroadcastReceiver, filter);
                return null;
            }
        }.execute();
    }

    private static void bindFetcher(QueryTimeable queryTimeable) {
        ServerTimeUtils.sFetcher = queryTimeable;
    }

    /** 是否正在获取服务器时间 */
    private static volatile boolean sIsFetching;

    public static void updateTime() {
        // sIsFetching stops overlapping fetches; it is set before execute and cleared in
        // onFinally.
        if (!sIsFetching && sFetcher != null) {
            sIsFetching = true;
            new SafeAsyncTask<Long>() {
                @Override
                public Long call() throws Exception {
                    return sFetcher.queryTime();
                }

                @Override
                protected void onSuccess(Long serverTime) throws Exception {
                    super.onSuccess(serverTime);
                    // The offset changes only on success; otherwise the previous offset stays in
                    // use.
                    resetOffsetTime(serverTime);
                }

                @Override
                protected void onFinally() throws RuntimeException {
                    super.onFinally();
                    sIsFetching = false;
                }

            }.execute();
        }
    }
}
