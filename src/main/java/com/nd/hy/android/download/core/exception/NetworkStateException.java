/*
 * A download error for a network that is not connected; its message is fixed from Constants.
 */
package com.nd.hy.android.download.core.exception;

import com.nd.hy.android.download.core.base.Constants;

/**
 * 网络未连接异常
 */
public class NetworkStateException extends DownloadException {

    public NetworkStateException() {
        super(Constants.EXCEPTION_NETWORK_STATE_ERROR);
    }
}
