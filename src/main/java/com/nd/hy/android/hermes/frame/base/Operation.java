package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.os.Bundle;

import com.nd.hy.android.hermes.frame.exception.HermesException;

/**
 * 在 {@link com.nd.hy.android.hermes.frame.service.RequestService} 中执行的操作，
 * 由 {@link Request} 指定其实现类（需有无参构造函数）
 */
public interface Operation {

    /**
     * 执行请求
     *
     * @return 结果数据，回调给请求的监听者
     * @throws HermesException 连接错误 {@link com.nd.hy.android.hermes.frame.exception.ConnectionException}、
     *                         数据错误 {@link com.nd.hy.android.hermes.frame.exception.DataException}、
     *                         定制错误 {@link com.nd.hy.android.hermes.frame.exception.CustomRequestException} 等
     */
    Bundle execute(Context context, Request request) throws HermesException;
}
