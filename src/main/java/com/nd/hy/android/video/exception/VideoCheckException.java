/*
 * Carries the response header, body and cause text of a failed video resource check, and turns
 * them, together with a Video, into an UploadErrorMessage for error logging. The setters return
 * the exception itself so they can be chained after construction. getErrorMessage builds its
 * request part through getRequestMessage, so the header and body must be set before it is called
 * to appear in the report.
 */
package com.nd.hy.android.video.exception;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.RequestMessage;
import com.nd.hy.android.error.log.model.ResourceType;
import com.nd.hy.android.error.log.model.UploadErrorMessage;
import com.nd.hy.android.error.log.util.MessageConvertUtil;
import com.nd.hy.android.video.core.model.Video;

/**
 * 视频资源发生异常
 */
public class VideoCheckException extends Exception{
   
	
	/**
	 * Raw response header and body of the check request, copied into the RequestMessage; null when
	 * never set.
	 */
	private String responseHeader;

	private String responseBody;
	
	private String causeMessage;
	
	public String getCauseMessage() {
		return causeMessage;
	}


	/**
	 * Returns this so the setters can be chained on a newly created exception before it is thrown.
	 */
	public VideoCheckException setCauseMessage(String causeMessage) {
		this.causeMessage = causeMessage;
		return this;
	}


	public String getResponseHeader() {
		return responseHeader;
	}


	public VideoCheckException setResponseHeader(String responseHeader) {
		this.responseHeader = responseHeader;
		return this;
	}


	public String getResponseBody() {
		return responseBody;
	}


	public VideoCheckException setResponseBody(String responseBody) {
		this.responseBody = responseBody;
		return this;
	}
	

	/**
	 * 获取异常信息 Message，失败时返回 null
	 */
    public UploadErrorMessage getErrorMessage( Context context,Video video) {
        // Stays null if any step below throws, so callers get either a fully built message or
        // null, never a partial one.
        UploadErrorMessage uploadErrorMessage = null;
        try {
            uploadErrorMessage = new UploadErrorMessage();
            // The error part is always of type RESOURCE_CHECK_FAIL with empty detail text; the
            // cause message field is not used here.
            uploadErrorMessage.errorMessage = MessageConvertUtil.convertErrorMessage(context,ErrorType.RESOURCE_CHECK_FAIL, "");
            uploadErrorMessage.resourceMessage = MessageConvertUtil.convertResourceMessage(ResourceType.VIDEO,
                    video.getTitle(),video.getVideoId(),video.getVideoUrl());
            uploadErrorMessage.requestMessage =  getRequestMessage(video);
        }catch (Exception e){
            // Any failure, such as a null video, is printed and turned into a null result rather
            // than thrown.
            e.printStackTrace();
            uploadErrorMessage = null;
        }

        return uploadErrorMessage;
    }

	// 封装请求信息
	public RequestMessage getRequestMessage(Video video){
		// The request is recorded as the video URL, paired with whatever header and body this
		// exception holds at call time.
		RequestMessage requestMessage = new RequestMessage();
		//设置请求地址
		requestMessage.request = video.getVideoUrl();
		//设置响应头
		requestMessage.responseHeader = responseHeader;
		//设置响应体
		requestMessage.responseBody = responseBody;
		return requestMessage;
	}

}
