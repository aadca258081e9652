/*
 * Turns each Retrofit failure into a BizException with a message for the user, chosen by the error
 * kind.
 */
package com.nd.hy.android.mooc.data.service.api;

import com.nd.hy.android.mooc.data.exception.BizException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.mime.TypedInput;

public class BasicErrorHandler implements ErrorHandler {
	
	public Throwable handleError(RetrofitError err) {

		Throwable cause = null;
		BizException bizErr = null;
		
		switch (err.getKind()) {
		
		case NETWORK:
			bizErr = new BizException( "网络连接错误，请重试" );
			cause = bizErr;
			break;
		case CONVERSION:
			TypedInput body = err.getResponse() == null ? null : err.getResponse().getBody();

			ErrorEntry error = null;
			try {
				// A conversion failure first tries to read the response body as an ErrorEntry and
				// uses its error text; a thrown RuntimeException or a null entry falls back to the
				// generic parsing message.
				error = ( ErrorEntry )err.getBodyAs( ErrorEntry.class );
			} catch ( RuntimeException e ) {
				error = null;
			}
			if ( error != null ) {
				bizErr = new BizException( error.getError() );
			} else {
				bizErr = new BizException( "数据解析错误，请重试" );
			}

			cause = bizErr;
			break;
		// HTTP errors and every other kind get the same generic request-failed message.
		default:
			bizErr = new BizException( "请求失败，请重试" );
			cause = bizErr;
			break;
		} 
		return cause;
	}
}
