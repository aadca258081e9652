/*
 * Runs a subclass-supplied request and turns failures into an AssertionError carrying a localized
 * message, with the no-network case taking priority over a thrown exception.
 */
package com.nd.hy.android.mooc.data.service.api;

import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.data.R;

/**
 * 断网或请求异常时抛出带提示信息的AssertionError
 *
 */
public abstract class OffLineRequestOperation<T> {

    boolean mIsException = false;
    boolean mIsNoNet = false;

    public abstract T request();

    public T execute() throws AssertionError {
        T result = null;
        // The network check happens before the request, and the request still runs when offline.
        if (!NetStateManager.onNet()) {
            mIsNoNet = true;
        }
        try {
            result = request();
        } catch (Exception e) {
            mIsException = true;
            e.printStackTrace();
        } finally {
            // Throwing here replaces any result, so an offline call fails even if request()
            // returned normally.
            if (mIsNoNet) {
                // 抛出离线标识
                throw new AssertionError(AppContextUtil.getString(R.string.save_data_success_commit_sync));
            } else if(mIsException){
                throw new AssertionError(AppContextUtil.getString(R.string.no_connection));
            }
        }
        return result;
    }
}
