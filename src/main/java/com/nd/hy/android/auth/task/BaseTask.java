/*
 * Base for the auth background tasks. It adds one optional listener that hears only about
 * AuthLoginException failures, after the parent class has handled the exception.
 */
package com.nd.hy.android.auth.task;

import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.commons.util.SafeAsyncTask;

public abstract class BaseTask<T> extends SafeAsyncTask<T> {

    private OAuthExceptionListener oAuthExceptionListener;

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public BaseTask<T> setOAuthExceptionListener(OAuthExceptionListener oAuthExceptionListener) {
        this.oAuthExceptionListener = oAuthExceptionListener;
        return this;
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        // The parent handling runs first; then only AuthLoginException is forwarded, and only when
        // a listener has been set.
        super.onException(e);
        if (e instanceof AuthLoginException && null != oAuthExceptionListener) {
            oAuthExceptionListener.onOAuthException(e);
        }
    }


}
