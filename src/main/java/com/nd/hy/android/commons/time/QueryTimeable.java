package com.nd.hy.android.commons.time;

/**
 * 服务器时间的查询者，见 {@link ServerTimeUtils}
 */
public interface QueryTimeable {

    /**
     * 查询服务器当前时间（同步，在后台线程调用）
     *
     * @return 服务器时间（毫秒）
     */
    long queryTime();
}
