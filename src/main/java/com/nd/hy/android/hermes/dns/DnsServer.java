/*
 * Enumerates preset DNS server lists, each constant wrapping one or two resolver address strings;
 * DnsHandler uses DNS_114 unless resetDnsMessage selects another IDnsMessage.
 */
package com.nd.hy.android.hermes.dns;

/**
 * 支持的dns列表
 *
 */
@SuppressWarnings({"unused", "SpellCheckingInspection"})
public enum DnsServer implements IDnsMessage {

    //OneDNS
    ONE_NDS(new String[]{"112.124.47.27"}),
    //OPENER DNS
    OPENER_DNS(new String[]{"42.120.21.30"}),
    //阿里DNS
    ALI_DNS(new String[]{"223.5.5.5", "223.6.6.6"}),
    //114DNS
    DNS_114(new String[]{"114.114.114.114", "114.114.115.115"}),
    //114 安全DNS，拦截木马或网站
    DNS_114_SAFE(new String[]{"114.114.114.119", "114.114.115.119"}),
    //114 家庭公用
    DNS_114_HOME(new String[]{"114.114.114.110", "114.114.115.110"}),
    //DNS派
    DNS_PI(new String[]{"101.226.4.6", "218.30.118.6"}),
    //DNS派 联通
    DNS_PI_LIANTONG(new String[]{"123.125.81.6", "140.207.198.6"});

    private String[] mDnsList;

    @Override
    public String[] getDnsList() {
        // Returns the enum's own array, so any change a caller makes to it is seen by every later
        // lookup.
        return mDnsList;
    }

    DnsServer(String[] dnsArray) {
        this.mDnsList = dnsArray;
    }

}
