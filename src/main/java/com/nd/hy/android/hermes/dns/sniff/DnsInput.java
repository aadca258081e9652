/*
 * Cursor over a raw DNS message that reads big-endian unsigned integers, byte slices and domain
 * names, advancing a single position. Every read checks the remaining length first and throws
 * WireParseException instead of running past the end. On failure the position is left unchanged.
 */
package com.nd.hy.android.hermes.dns.sniff;

import com.nd.hy.android.hermes.dns.exception.WireParseException;

/**
 * DNS 报文的读取器（网络字节序），支持域名压缩指针
 */
public class DnsInput {

    /**
     * Caps pointer jumps per name, so a looping chain of compression pointers ends in an
     * exception.
     */
    private static final int MAX_POINTERS = 16;

    private final byte[] mData;
    private int mPos;

    public DnsInput(byte[] data) {
        mData = data;
        mPos = 0;
    }

    public int current() {
        return mPos;
    }

    public int remaining() {
        return mData.length - mPos;
    }

    private void require(int n) throws WireParseException {
        if (n > remaining()) {
            throw new WireParseException("end of input");
        }
    }

    public int readU8() throws WireParseException {
        require(1);
        return mData[mPos++] & 0xFF;
    }

    public int readU16() throws WireParseException {
        require(2);
        int b1 = mData[mPos++] & 0xFF;
        int b2 = mData[mPos++] & 0xFF;
        return (b1 << 8) | b2;
    }

    public long readU32() throws WireParseException {
        require(4);
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // The result is a long because values above 0x7FFFFFFF do not fit in an int; for
            // example, bytes FF FF FF FF give 4294967295.
            value = (value << 8) | (mData[mPos++] & 0xFF);
        }
        return value;
    }

    public byte[] readByteArray(int len) throws WireParseException {
        require(len);
        byte[] out = new byte[len];
        System.arraycopy(mData, mPos, out, 0, len);
        mPos += len;
        return out;
    }

    public void skip(int len) throws WireParseException {
        require(len);
        mPos += len;
    }

    /**
     * 读出域名（各标签以 "." 连接），跟随压缩指针
     */
    public String readName() throws WireParseException {
        StringBuilder name = new StringBuilder();
        // Works on a local position, so the cursor moves only once the whole name has been parsed.
        int pos = mPos;
        int returnPos = -1;
        int pointers = 0;
        while (true) {
            if (pos >= mData.length) {
                throw new WireParseException("end of input in name");
            }
            int len = mData[pos] & 0xFF;
            // Top two bits 11 mark a pointer, and the remaining 14 bits are an offset; for
            // example, C0 0C jumps to offset 12.
            if ((len & 0xC0) == 0xC0) {
                if (pos + 1 >= mData.length) {
                    throw new WireParseException("end of input in pointer");
                }
                if (++pointers > MAX_POINTERS) {
                    throw new WireParseException("too many compression pointers");
                }
                // Only the first pointer sets the resume point, two bytes past it, because the
                // name ends there in the stream.
                if (returnPos < 0) {
                    returnPos = pos + 2;
                }
                pos = ((len & 0x3F) << 8) | (mData[pos + 1] & 0xFF);
            } else if ((len & 0xC0) != 0) {
                throw new WireParseException("bad label type");
            } else if (len == 0) {
                pos++;
                break;
            } else {
                if (pos + 1 + len > mData.length) {
                    throw new WireParseException("end of input in label");
                }
                if (name.length() > 0) {
                    name.append('.');
                }
                name.append(new String(mData, pos + 1, len, java.nio.charset.Charset.forName("US-ASCII")));
                pos += 1 + len;
            }
        }
        // Without pointers, the cursor ends just past the zero terminator. The root name alone
        // gives "".
        mPos = returnPos >= 0 ? returnPos : pos;
        return name.toString();
    }
}
