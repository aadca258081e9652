/*
 * Holds the client id, upload URL and upload strategy. It is built by the public constructor or
 * filled by Jackson from the JSON keys clientId, uploadUrl and uploadStrategy.
 */
package com.nd.hy.android.error.log.config;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 装载配置文件
 */
public class ErrorLogConfig {
    /**
     * ErrorHandler.isUpload compares uploadStrategy with these two values. Any other value means
     * automatic upload never runs.
     */
    public static final int UPLOAD_REAL_TIME = 0; //实时上报
    public static final int UPLOAD_EVERY_DAY = 1; //每天上报一次
    /**
     * The trailing L makes the last multiply long: 1000×60×60 = 3,600,000, and × 24 gives
     * 86,400,000 ms.
     */
    public static final long DAY_TIME = 1000 * 60 * 60 * 24L; //一天的毫秒数

    @JsonProperty("clientId")
    private String clientId; //客户端 ID
    @JsonProperty("uploadUrl")
    private String uploadUrl; //上报 URL
    @JsonProperty("uploadStrategy")
    private int uploadStrategy; //上报策略

    private ErrorLogConfig() { // 供 Jackson 读配置文件（ConfigReader）
    }

    public ErrorLogConfig(String clientId, String url, int uploadStrategy) {
        this.clientId = clientId;
        this.uploadUrl = url;
        this.uploadStrategy = uploadStrategy;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public int getUploadStrategy() {
        return uploadStrategy;
    }

    public void setUploadStrategy(int uploadStrategy) {
        this.uploadStrategy = uploadStrategy;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
