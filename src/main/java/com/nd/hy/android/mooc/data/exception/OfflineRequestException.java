/*
 * Business exception for a request that was stored offline, to be submitted after the next sync.
 * It always uses OFFLINE_CODE.
 */
package com.nd.hy.android.mooc.data.exception;

/**
 * <p>Description: 离线保存的请求，待同步后提交</p>
 */
public class OfflineRequestException extends BizException {
    /**
     * The negative code lets handlers tell an offline save apart from server error codes.
     */
    public static final int OFFLINE_CODE = -1000;
    public static final String DEFAULT_MESSAGE = "数据保存成功，将在同步后提交";

    public OfflineRequestException() {
        this(DEFAULT_MESSAGE);
    }

    public OfflineRequestException(String msg) {
        super(OFFLINE_CODE, msg);
    }
}
