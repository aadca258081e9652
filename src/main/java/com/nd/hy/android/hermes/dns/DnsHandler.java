/*
 * Maps the hosts of http URLs to IP addresses through a 16-entry LRU cache held by the single enum
 * instance. findDnsCache only reads the cache and, on a miss, queues the host for a background
 * SearchDnsDispatcher that resolves it later, while fetchDnsCache resolves a miss at once on the
 * caller's thread. Both paths write through DnsFinder into the same cache, so a host queued by one
 * call may already be cached when a later call looks it up.
 */
package com.nd.hy.android.hermes.dns;

import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 处理域名映射表
 *
 */
public enum DnsHandler {

    INSTANCE;

    private static final int MAX_SIZE = 16;

    /**
     * Shared result for empty, unparsable, non-http or hostless URLs; fetchHost compares against
     * it by identity to skip resolution.
     */
    private static final DnsValues INVALID_VALUES = new DnsValues(null, null);

    /**
     * LRU cache 记录已经解析过的所有域名及ip
     */
    private LruCache<String, String> mLruCache;
    /**
     * 记录最后需要解析的域名, 解析后存入mLruCache, 使用LinkedBlockingDeque
     */
    private BlockingDeque<String> mDnsFindDeque;
    /**
     * 实际解析的网络，可动态设置
     */
    private IDnsMessage mDnsMessage;
    private SearchDnsDispatcher mSearchDnsDispatcher;

    {
        mLruCache = new LruCache<>(MAX_SIZE);
        mDnsFindDeque = new LinkedBlockingDeque<>();
        mDnsMessage = DnsServer.DNS_114;
    }


    /**
     * 设置解析的dns列表
     */
    public static void resetDnsMessage(IDnsMessage dnsMessage) {
        // Only affects DnsFinder objects created afterwards; a running dispatcher keeps the finder
        // it was built with.
        INSTANCE.setDnsMessage(dnsMessage);
    }

    /**
     * 仅仅查询缓存, 缓存没有就触发dns解析
     *
     * @return 返回{@link DnsValues} {@link DnsValues#getUri()} not null 但是 {@link DnsValues#getIp()} 为空可能是dns没有解析出来
     * {@link DnsValues#getIp()} 不为空就是dns成功
     */
    @NonNull
    public static DnsValues findDnsCache(String url) {
        return findDnsCache(url, true);
    }

    /**
     * @see #findDnsCache(String)
     */
    @NonNull
    public static DnsValues findDnsCache(String url, boolean isPutDeque) {
        if (TextUtils.isEmpty(url)) {
            return INVALID_VALUES;
        }
        DnsValues values;
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            // The comparison is exact and case-sensitive, so https or uppercase HTTP URLs get
            // INVALID_VALUES.
            if (!"http".equals(uri.getScheme())) {
                values = INVALID_VALUES;
            } else if (TextUtils.isEmpty(host)) {
                values = INVALID_VALUES;
            } else {
                String ip = INSTANCE.mLruCache.get(host);
                if (TextUtils.isEmpty(ip)) {
                    if (isPutDeque) {
                        INSTANCE.putHostToDeque(host);
                    }
                    // The URI is kept with a null ip, so hasHost still separates a cache miss from
                    // an invalid URL.
                    values = new DnsValues(uri, null);
                } else {
                    values = new DnsValues(uri, ip);
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            values = INVALID_VALUES;
        }
        return values;
    }

    /**
     * 查询缓存的同时，若没有查询到则进行dns解析,并以最新的url 返回
     */
    @NonNull
    public static DnsValues fetchDnsCache(String url) {
        // 不触发 dns 解析
        DnsValues dnsValues = findDnsCache(url, false);
        if (!dnsValues.isValid()) {//ip为空,缓存中没有
            dnsValues = INSTANCE.fetchHost(dnsValues);
        }
        return dnsValues;
    }

    /**
     * 获取host的dns并返回，为最新的dns地址
     */
    private DnsValues fetchHost(DnsValues dnsValues) {
        if (dnsValues != INVALID_VALUES && dnsValues.hasHost()) {
            //没有dns的host
            String host = dnsValues.getUri().getHost();
            boolean has = new DnsFinder(mLruCache, mDnsMessage).find(host);
            // If resolution fails, the original values with a null ip are returned.
            if (has) {
                //找到ip,值可能为空
                dnsValues = new DnsValues(dnsValues.getUri(), mLruCache.get(host));
            }
        }
        return dnsValues;
    }

    private void setDnsMessage(IDnsMessage dnsMessage) {
        this.mDnsMessage = dnsMessage;
    }

    private void putHostToDeque(String host) {
        // Removing before offerLast moves a repeated host to the tail, where the dispatcher's
        // takeLast picks it up next, so the newest request is served first without the host being
        // queued twice.
        if (mDnsFindDeque.contains(host)) {
            mDnsFindDeque.remove(host);
        }
        mDnsFindDeque.offerLast(host);
        //更新线程 工作
        updateWork();
    }

    private synchronized void updateWork() {
        // A finished dispatcher is replaced because a Thread cannot be restarted; synchronized
        // keeps two callers from starting the same thread twice.
        if (null == mSearchDnsDispatcher || mSearchDnsDispatcher.getState() == Thread.State.TERMINATED) {
            mSearchDnsDispatcher = new SearchDnsDispatcher(this.mDnsFindDeque,new DnsFinder(mLruCache,mDnsMessage));
        }
        if (!mSearchDnsDispatcher.isAlive()) {
            mSearchDnsDispatcher.start();
        }
    }
}
