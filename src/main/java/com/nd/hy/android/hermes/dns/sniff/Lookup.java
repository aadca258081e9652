/*
 * Resolves one domain by sending a single query over UDP to the configured DNS server. It returns
 * the answered addresses, or null when no usable answer arrives.
 */
package com.nd.hy.android.hermes.dns.sniff;

import java.io.IOException;
import java.net.InetAddress;

public class Lookup {
    private String dnsServerAddress = "";

    public Lookup(String dnsAddress) {
        this.dnsServerAddress = dnsAddress;
    }

    public void setDnsAddress(String dnsAddress) {
        this.dnsServerAddress = dnsAddress;
    }

    public InetAddress[] run(String domain) throws IOException  {
        InetAddress[] address = null;

        RequestPacket reqPacket = new RequestPacket(domain);
        byte []queryData = reqPacket.getQueryData();
        if (queryData == null)
        {
            address = null;
        }
        else
        {
            UdpClient udp = new UdpClient();
            byte []responseData = udp.sendrecv(this.dnsServerAddress, queryData);
            if (responseData != null)
            {
                ResponsePacket repPacket = new ResponsePacket(new DnsInput(responseData), domain);
                // A reply whose id differs from the query's is ignored and the result stays null,
                // so a stray or late answer is never returned.
                if (repPacket.getReqId() == reqPacket.getReqId())
                {
                    address = repPacket.getByAddress();
                }
            }
        }

        return address;
    }
}
