/*
 * Shared DNS numbers: the standard server port and the A-record query type.
 */
package com.nd.hy.android.hermes.dns.sniff;

public class DnsConstants {
    public final static int DNS_PORT = 53;
    public final static int QUERY_TYPE_A = 0x01;
}
