/*
 * Resolves a host name by querying each DNS server from an IDnsMessage in turn, and records the
 * first resolved address in a shared LRU cache keyed by host. The boolean result tells callers
 * whether the cache was updated, which DnsHandler checks before rereading the cache.
 */
package com.nd.hy.android.hermes.dns;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.nd.hy.android.hermes.dns.sniff.Lookup;
import com.nd.hy.android.hermes.dns.util.DnsLogger;

import java.io.IOException;
import java.net.InetAddress;

/**
 * 通过DnsFinder解析host生成ip + host 存储于cache中
 *
 */
public final class DnsFinder {

    private final LruCache<String, String> mDnsCache;
    private final IDnsMessage mServer;

    public DnsFinder(LruCache<String, String> dnsCache, IDnsMessage server) {
        mDnsCache = dnsCache;
        mServer = server;
    }

    public boolean find(String host) {
        DnsLogger.d("start find host %s", host);
        if (!TextUtils.isEmpty(host)) {
            String[] dnsList = mServer.getDnsList();
            InetAddress[] address = null;
            // Servers are tried in list order; an IOException only skips to the next server, and
            // the loop stops at the first non-null answer.
            for (String dns : dnsList) {
                Lookup lookup = new Lookup(dns);
                try {
                    address = lookup.run(host);
                    if (address != null) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return appendAddressToCache(host, address);

        }
        return false;
    }

    private boolean appendAddressToCache(String host, InetAddress[] address) {
        if (address != null && address.length != 0) {
            // Only the first address is cached, even when several are returned.
            String hostAddress = address[0].getHostAddress();
            mDnsCache.put(host, hostAddress);
            DnsLogger.d("add address %s", hostAddress);
            return true;
        }
        return false;
    }
}
