/*
 * Callback contract for an action's outcome, with a set of failure kinds whose user-facing
 * messages are read through ErrorType.
 */
package com.nd.hy.android.hermes.frame.action;

import java.io.Serializable;

/**
 * 封装了Action结果的不同返回状态，专门服务于Action响应
 */
public interface RequestCallback<Result> extends Serializable {

    void onSuccess(Result result);

    void onFail(ErrorType type);

    enum ErrorTypeEnum implements ErrorType {
        CONNECTION("网络连接失败，请重试"),
        DATA_ERROR("服务端响应数据无法解析，请重试"),
        CUSTOM("获取数据失败，请重试");

        private String msg;

        ErrorTypeEnum(String msg) {
            this.msg = msg;
        }

        @Override
        public String getMessage() {
            return msg;
        }

        /**
         * Each enum constant is one shared instance, so a message set here applies to every later
         * use of that constant in the process.
         */
        public void setMessage(String msg) {
            this.msg = msg;
        }
    }

    interface ErrorType {
        String getMessage();
    }
}
