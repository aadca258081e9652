package com.nd.hy.android.hermes.dns;

/**
 * 多DNS 队列，或者返回单个固定的DNS 地址
 */
public interface IDnsMessage {

    /**
     * Server addresses in the order to try them; a null array makes DnsFinder throw.
     */
    String[] getDnsList();
}
