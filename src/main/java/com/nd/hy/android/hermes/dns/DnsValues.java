/*
 * Pairs a parsed URI with its resolved IP and builds the URL with the host replaced by that IP.
 * The merged URL is computed on first request and then reused; a value counts as valid only when
 * the IP is non-empty.
 */
package com.nd.hy.android.hermes.dns;

import android.text.TextUtils;

import java.net.URI;

/**
 * 记录 {@link URI} 与 ip
 *
 */
public class DnsValues {
    private URI mUri;
    private String mIp;
    private String mMergeUrl;

    public DnsValues() {

    }

    public DnsValues(URI uri, String ip) {
        this.mUri = uri;
        this.mIp = ip;
    }

    public URI getUri() {
        return mUri;
    }

    public String getIp() {
        return mIp;
    }

    public void setMergeUrl(String mergeUrl) {
        mMergeUrl = mergeUrl;
    }

    /**
     * 使用IP复制网址
     */
    public String getMergeUrl() {
        // Without an IP there is nothing to substitute, so null is returned.
        if (!isValid()) return null;
        if (mMergeUrl == null) {
            mMergeUrl = mergeUrl(mIp, mUri);
        }
        return mMergeUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mIp);
    }

    /**
     * 检查uri的域名
     */
    public boolean hasHost() {
        return null != mUri && !TextUtils.isEmpty(mUri.getHost());
    }

    /**
     * 使用ip与uri 合并新的url地址
     */
    public static String mergeUrl(String ip, URI uri) {
        int port = uri.getPort();
        String path = uri.getRawPath();
        StringBuilder builder = new StringBuilder();
        builder.append(uri.getScheme()).append("://").append(ip);
        if (port >= 0) {
            builder.append(':').append(port);
        }
        if (!TextUtils.isEmpty(path)) {
            builder.append(path);
        }
        if (!TextUtils.isEmpty(uri.getRawQuery())) {
            builder.append('?').append(uri.getRawQuery());
        }
        return builder.toString();
    }
}
