/*
 * Builds the bytes of a DNS query that asks recursively for the IPv4 address of one domain, tagged
 * with a random 16-bit id for matching the reply. The 12-byte header declares one question. The
 * name is written as length-prefixed labels ending in a zero byte, followed by type A and class
 * IN.
 */
package com.nd.hy.android.hermes.dns.sniff;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * DNS 查询报文：对一个域名查询 A 记录（递归查询）
 */
public class RequestPacket {

    private static final int FLAG_RECURSION_DESIRED = 0x0100;
    private static final int CLASS_IN = 0x01;
    private static final int MAX_LABEL_LENGTH = 63;
    private static final int MAX_NAME_LENGTH = 255;

    private static final Random sRandom = new Random();

    private final int mReqId;
    private final String mDomain;

    public RequestPacket(String domain) {
        mDomain = domain;
        // The range 0 to 65535 fits the 16-bit id field.
        mReqId = sRandom.nextInt(0x10000);
    }

    public int getReqId() {
        return mReqId;
    }

    /**
     * @return 查询报文，域名不合法时为 null
     */
    public byte[] getQueryData() {
        if (mDomain == null || mDomain.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(32 + mDomain.length());
        // header
        writeU16(out, mReqId);
        writeU16(out, FLAG_RECURSION_DESIRED);
        writeU16(out, 1); // QDCOUNT
        writeU16(out, 0); // ANCOUNT
        writeU16(out, 0); // NSCOUNT
        writeU16(out, 0); // ARCOUNT
        // question
        int nameLength = 1;
        for (String label : mDomain.split("\\.")) {
            if (label.isEmpty()) {
                // Drops empty labels produced by leading, doubled or trailing dots.
                continue;
            }
            byte[] bytes = label.getBytes(Charset.forName("US-ASCII"));
            if (bytes.length > MAX_LABEL_LENGTH) {
                return null;
            }
            nameLength += bytes.length + 1;
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        if (nameLength > MAX_NAME_LENGTH) {
            return null;
        }
        out.write(0);
        writeU16(out, DnsConstants.QUERY_TYPE_A);
        writeU16(out, CLASS_IN);
        return out.toByteArray();
    }

    private static void writeU16(ByteArrayOutputStream out, int value) {
        // Writes big-endian, so 0x0100 goes out as 01 00.
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }
}
