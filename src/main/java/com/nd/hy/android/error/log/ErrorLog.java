/*
 * Process-wide holder for the error-log configuration. getInstance creates the single instance on
 * first use, and init or setErrorLogConfig fills the config that ErrorHandler reads. Until then it
 * is null and ErrorHandler's methods return early.
 */
package com.nd.hy.android.error.log;

import com.nd.hy.android.error.log.config.ErrorLogConfig;

public class ErrorLog {
    private static ErrorLog sErrorLog;

    public static ErrorLog getInstance() {
        if(sErrorLog == null){
            sErrorLog = new ErrorLog();
        }
        return sErrorLog;
    }

    private ErrorLogConfig mErrorLogConfig;


    private ErrorLog() {

    }

    /**
     * 初始化配置
     */
    public void init(String clientId, String url, int uploadStrategy) {
        mErrorLogConfig = new ErrorLogConfig(clientId, url, uploadStrategy);
    }

    public ErrorLogConfig getErrorLogConfig() {
        return mErrorLogConfig;
    }

    public void setErrorLogConfig(ErrorLogConfig errorLogConfig) {
        this.mErrorLogConfig = errorLogConfig;
    }
}
