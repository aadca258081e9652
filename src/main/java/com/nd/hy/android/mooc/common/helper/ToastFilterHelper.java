/*
 * Shows app-wide toasts through a builder. It drops empty text, and it drops a message identical
 * to the last one shown while that one's duration has not yet elapsed. The last message, its show
 * time and its duration are static state, read and written only inside the synchronized filter.
 */
package com.nd.hy.android.mooc.common.helper;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Toast过滤：同一条提示在上一次显示的时长内不重复弹出，空提示不弹出。
 * <pre>
 *     new ToastFilterHelper.ToastBuilder().setToastMsg(R.string.xxx).setToastTime(1500).show();
 * </pre>
 */
public class ToastFilterHelper {

    private static final int DEFAULT_TOAST_TIME = 1500;

    /** Toast.LENGTH_SHORT 的实际显示时长(ms) */
    private static final int SHORT_DURATION = 2000;

    /**
     * State of the last toast actually shown. Filtered calls leave it unchanged.
     */
    private static String sLastMsg;
    private static long   sLastShowTime;
    private static int    sLastToastTime;

    private ToastFilterHelper() {
    }

    /**
     * 是否需要过滤：与上一条内容相同且仍在显示时长内
     */
    private static synchronized boolean filter(String msg, int toastTime) {
        long now = System.currentTimeMillis();
        // Example: "A" is shown at t=0 with 1500 ms. "A" again at t=1000 is dropped, and at t=1600
        // it is shown. Any different text is shown and replaces the state.
        if (msg.equals(sLastMsg) && now - sLastShowTime < sLastToastTime) {
            return true;
        }
        sLastMsg = msg;
        sLastShowTime = now;
        sLastToastTime = toastTime;
        return false;
    }

    public static class ToastBuilder {

        private String mMsg;
        private int    mToastTime = DEFAULT_TOAST_TIME;

        public ToastBuilder setToastMsg(int resId) {
            mMsg = AppContextUtil.getString(resId);
            return this;
        }

        public ToastBuilder setToastMsg(String msg) {
            mMsg = msg;
            return this;
        }

        /**
         * @param toastTime 显示时长(ms)
         */
        public ToastBuilder setToastTime(int toastTime) {
            mToastTime = toastTime;
            return this;
        }

        public void show() {
            // The empty check runs first, so filter never receives null.
            if (TextUtils.isEmpty(mMsg) || filter(mMsg, mToastTime)) {
                return;
            }
            // Durations above 2000 ms use LENGTH_LONG, and 1500 uses LENGTH_SHORT. The stored time
            // only governs filtering, not how long the toast stays on screen.
            Toast.makeText(AppContextUtil.getContext(), mMsg,
                    mToastTime > SHORT_DURATION ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
