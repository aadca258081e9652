/*
 * Maps RetrofitError into HermesException. No response means a connection message; a response
 * whose body parses as an error BaseEntry throws from that entry; a remaining network error gets a
 * retry message.
 */
package com.nd.hy.android.mooc.data.service.api;

import com.nd.hy.android.hermes.frame.action.ExceptionConverter;
import com.nd.hy.android.hermes.frame.exception.HermesException;
import com.nd.hy.android.mooc.data.model.BaseEntry;

import retrofit.RetrofitError;

public class RetrofitErrConverter implements ExceptionConverter {

    @Override
    public boolean convert(Exception from) throws HermesException {
        if (from instanceof RetrofitError) {
            handleError((RetrofitError) from);
            return true;
        }
        // False tells the caller that this converter did not handle the exception.
        return false;
    }

    private void handleError(RetrofitError from) throws HermesException {
        if (from.getResponse() == null) {
            throw new HermesException("网络连接错误，请检查后重试");
        }
        BaseEntry entry = (BaseEntry) from.getBodyAs(BaseEntry.class);
        if (entry != null) {
            // If this does not throw and the error is not a network error, handleError returns and
            // convert still reports true.
            entry.throwExceptionIfError();
        }
        if (from.isNetworkError()) {
            throw new HermesException("网络连接错误，请重试");
        }
    }
}
