/*
 * Sends one DNS query as a single UDP datagram and blocks for one reply, returning only the bytes
 * actually received. The server string may carry a port after a single colon. Each call opens and
 * closes its own socket, so instances hold no state.
 */
package com.nd.hy.android.hermes.dns.sniff;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * 以 UDP 向 DNS 服务器发送查询并等待应答
 */
public class UdpClient {

    private static final int TIMEOUT = 3000; // milliseconds
    private static final int MAX_PACKET_SIZE = 512;

    /**
     * @param dnsIp DNS 服务器地址，可带端口（"ip:port"），缺省端口 {@link DnsConstants#DNS_PORT}
     * @param query 查询报文
     * @return 应答报文
     * @throws IOException 发送失败或超时
     */
    public byte[] sendrecv(String dnsIp, byte[] query) throws IOException {
        String host = dnsIp;
        int port = DnsConstants.DNS_PORT;
        int colon = dnsIp.lastIndexOf(':');
        // Splits only on exactly one colon that is not at the start, so an IPv6 literal such as
        // "::1" stays whole and uses the default port. A non-numeric port throws
        // NumberFormatException.
        if (colon > 0 && dnsIp.indexOf(':') == colon) {
            host = dnsIp.substring(0, colon);
            port = Integer.parseInt(dnsIp.substring(colon + 1));
        }
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT);
            InetAddress address = InetAddress.getByName(host);
            socket.send(new DatagramPacket(query, query.length, address, port));
            byte[] buffer = new byte[MAX_PACKET_SIZE];
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            return Arrays.copyOf(response.getData(), response.getLength());
        } finally {
            socket.close();
        }
    }
}
