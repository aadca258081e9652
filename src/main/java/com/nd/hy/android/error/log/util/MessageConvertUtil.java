/*
 * Builds the three model messages used for error logging from plain arguments: an error message
 * whose text and code both come from the ErrorType, a resource message whose type name comes from
 * the enum and whose format is looked up from the URL, and a request message that copies its four
 * strings unchanged. Each method creates a fresh object and fills its public fields, so the
 * methods share no state and can be called in any order.
 */
package com.nd.hy.android.error.log.util;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorMessage;
import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.RequestMessage;
import com.nd.hy.android.error.log.model.ResourceMessage;
import com.nd.hy.android.error.log.model.ResourceType;

/**
 * @des 将android请求转化为统一的请求信息
 */
public class MessageConvertUtil {

    public static ErrorMessage convertErrorMessage(Context context, ErrorType errorType, String cause) {
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.errorType = errorType;
        errorMessage.cause = cause;
        // errorType must be non-null, because both the description and the code are read from it.
        errorMessage.message = errorType.getDescription(context, errorType);
        errorMessage.code = errorType.getCode(errorType);
        return errorMessage;
    }

    public static ResourceMessage convertResourceMessage(ResourceType resType, String resName, String resId,
                                                         String resUrl) {
        ResourceMessage resourceMessage = new ResourceMessage();
        resourceMessage.name = resName;
        resourceMessage.resId = resId;
        resourceMessage.type = resType.getTypeName(resType);
        resourceMessage.url = resUrl;
        resourceMessage.format = FromatUtil.getFormat(resUrl);
        return resourceMessage;
    }

    public static RequestMessage converRequestMessage(String request, String ip, String responseHeader,
                                                      String responseBody) {
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.request = request;
        requestMessage.ip = ip;
        requestMessage.responseHeader = responseHeader;
        requestMessage.responseBody = responseBody;
        return requestMessage;
    }
}
