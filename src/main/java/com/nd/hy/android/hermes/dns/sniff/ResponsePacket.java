/*
 * Parses a DNS reply from a DnsInput positioned at its start, keeping the id and every A record's
 * IPv4 address. The header is checked for the response bit and a zero error code, and question
 * entries are skipped. Each answer is either decoded as an address or skipped by its data length.
 * The id is stored, not checked.
 */
package com.nd.hy.android.hermes.dns.sniff;

import com.nd.hy.android.hermes.dns.exception.DnsRespException;
import com.nd.hy.android.hermes.dns.exception.WireParseException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * DNS 应答报文：解析报头与应答记录，取出 A 记录的地址
 */
public class ResponsePacket {

    private static final int FLAG_RESPONSE = 0x8000;
    private static final int RCODE_MASK = 0x000F;
    private static final int ADDRESS_LENGTH_V4 = 4;

    private final int mReqId;
    private final List<InetAddress> mAddresses = new ArrayList<InetAddress>();

    /**
     * @throws WireParseException 报文不完整
     * @throws DnsRespException   不是应答报文，或服务器返回错误码
     */
    public ResponsePacket(DnsInput in, String domain) throws WireParseException, DnsRespException {
        mReqId = in.readU16();
        int flags = in.readU16();
        if ((flags & FLAG_RESPONSE) == 0) {
            throw new DnsRespException("not a response");
        }
        int rcode = flags & RCODE_MASK;
        // The low four bits of the flags are the response code; for example, flags 0x8183 is a
        // response with code 3.
        if (rcode != 0) {
            throw new DnsRespException("dns response code " + rcode);
        }
        int qdCount = in.readU16();
        int anCount = in.readU16();
        in.readU16(); // NSCOUNT
        in.readU16(); // ARCOUNT

        for (int i = 0; i < qdCount; i++) {
            in.readName();
            in.readU16(); // QTYPE
            in.readU16(); // QCLASS
        }
        for (int i = 0; i < anCount; i++) {
            in.readName();
            int type = in.readU16();
            in.readU16(); // CLASS
            in.readU32(); // TTL
            int length = in.readU16();
            // Only 4-byte A data is decoded; an A record of any other length is skipped like a
            // CNAME.
            if (type == DnsConstants.QUERY_TYPE_A && length == ADDRESS_LENGTH_V4) {
                byte[] address = in.readByteArray(length);
                try {
                    // Each address carries the queried domain as its host name, even when the
                    // answer's own name differs, for example a CNAME target.
                    mAddresses.add(InetAddress.getByAddress(domain, address));
                } catch (UnknownHostException e) {
                    throw new WireParseException("bad address", e);
                }
            } else {
                // CNAME 等其他记录
                in.skip(length);
            }
        }
    }

    public int getReqId() {
        return mReqId;
    }

    /**
     * @return A 记录的地址，没有时为 null
     */
    public InetAddress[] getByAddress() {
        return mAddresses.isEmpty() ? null : mAddresses.toArray(new InetAddress[mAddresses.size()]);
    }
}
