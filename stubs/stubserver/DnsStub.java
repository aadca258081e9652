/*
 * DNS 桩（stand-in）：DnsServer 列出的公共 DNS（114、阿里、DNS 派 ...）不能从这里使用，这个小 DNS 服务
 * 在本机 127.0.0.1 上代替它们（DnsHandler.resetDnsMessage 指向 address()）。
 *   DNS —— UDP，回答 A 记录查询，数据来自 stubserver/dns.json（域名 -> 地址，TTL）；
 *           不认识的域名回答 NXDOMAIN，其他记录类型回答空应答，不是标准查询的回答 NOTIMP。
 *   网宿 DNS 追踪页 —— 错误日志的 NetMonitor 请求 http://<随机串>.trace.term.chinacache.com/getdns.php?randhost=<同一主机>，
 *           从应答 {"dns": ..., "ip": ...} 读出设备所用的 DNS 与设备的 IP。本机的 HTTP 代理设置
 *           （http.proxyHost / http.proxyPort）指向 proxyPort() 时，发往外部主机的 HTTP 请求都到这里：
 *           只回答追踪页（dns 为本 DNS 桩的地址，ip 为请求来自的地址），其余一律 404，什么也不转发出去。
 *
 * 启动：DnsStub.start()（空闲端口），停止：stop()。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class DnsStub {

    private static final int TYPE_A = 1;
    private static final int CLASS_IN = 1;
    private static final int FLAG_RESPONSE = 0x8000;
    private static final int FLAG_AUTHORITATIVE = 0x0400;
    private static final int FLAG_RECURSION_DESIRED = 0x0100;
    private static final int FLAG_RECURSION_AVAILABLE = 0x0080;
    private static final int OPCODE_MASK = 0x7800;
    private static final int RCODE_FORMERR = 1;
    private static final int RCODE_NXDOMAIN = 3;
    private static final int RCODE_NOTIMP = 4;
    /**
     * A query longer than 512 bytes is cut to this size when received, and any EDNS record in its
     * additional section is ignored: replies always carry ARCOUNT 0, whereas public resolvers
     * answer an EDNS query with an OPT record of their own.
     */
    private static final int MAX_PACKET_SIZE = 512;

    /** 网宿 DNS 追踪页所在的域 */
    private static final String TRACE_DOMAIN = ".trace.term.chinacache.com";
    private static final String TRACE_PATH = "/getdns.php";

    /** 域名（小写）-> 地址 */
    private final ObjectNode mHosts;
    private final long mTtl;
    private final DatagramSocket mSocket;
    private final HttpServer mHttp;

    private DnsStub() throws IOException {
        ObjectNode data = StubServer.load("dns.json");
        mHosts = StubServer.JSON.createObjectNode();
        data.get("hosts").fields().forEachRemaining(e -> mHosts.set(e.getKey().toLowerCase(Locale.US), e.getValue()));
        mTtl = data.get("ttl").asLong();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        mSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
        mHttp = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        mHttp.createContext("/", this::serveHttp);
    }

    /** 在空闲端口上启动 */
    public static DnsStub start() throws IOException {
        DnsStub stub = new DnsStub();
        Thread thread = new Thread(stub::serveDns, "dns-stub");
        thread.setDaemon(true);
        thread.start();
        stub.mHttp.start();
        return stub;
    }

    public void stop() {
        mSocket.close();
        mHttp.stop(0);
    }

    /** DNS 服务地址 "ip:port"（UdpClient 接受这种写法） */
    public String address() {
        return mSocket.getLocalAddress().getHostAddress() + ":" + mSocket.getLocalPort();
    }

    /** 作为 HTTP 代理时的端口 */
    public int proxyPort() {
        return mHttp.getAddress().getPort();
    }

    private void serveDns() {
        byte[] buffer = new byte[MAX_PACKET_SIZE];
        while (!mSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                mSocket.receive(packet);
                byte[] reply = answer(packet.getData(), packet.getLength());
                if (reply != null) {
                    mSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!mSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 一个查询报文的应答；报文短得连报头都不完整时不回答 */
    private byte[] answer(byte[] query, int length) {
        if (length < 12) {
            return null;
        }
        int id = u16(query, 0);
        int flags = u16(query, 2);
        int qdCount = u16(query, 4);
        // Every reply sets RA and echoes the query's RD bit, as a public recursive resolver would,
        // yet nothing is resolved further: names are looked up only in dns.json.
        int replyFlags = FLAG_RESPONSE | (flags & (OPCODE_MASK | FLAG_RECURSION_DESIRED)) | FLAG_RECURSION_AVAILABLE;
        if ((flags & FLAG_RESPONSE) != 0 || (flags & OPCODE_MASK) != 0) {
            return header(id, replyFlags | RCODE_NOTIMP, 0, 0).toByteArray();
        }
        // 问题段：域名各标签，之后 QTYPE、QCLASS
        StringBuilder name = new StringBuilder();
        int pos = 12;
        while (qdCount == 1 && pos < length && query[pos] != 0) {
            int labelLength = query[pos] & 0xFF;
            if ((labelLength & 0xC0) != 0 || pos + 1 + labelLength > length) {
                break;
            }
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(query, pos + 1, labelLength, StandardCharsets.US_ASCII));
            pos += 1 + labelLength;
        }
        if (qdCount != 1 || pos + 5 > length || query[pos] != 0) {
            return header(id, replyFlags | RCODE_FORMERR, 0, 0).toByteArray();
        }
        int questionEnd = pos + 5;
        int type = u16(query, pos + 1);
        int qclass = u16(query, pos + 3);
        JsonNode addresses = mHosts.get(name.toString().toLowerCase(Locale.US));
        if (addresses == null) {
            ByteArrayOutputStream out = header(id, replyFlags | RCODE_NXDOMAIN, 1, 0);
            out.write(query, 12, questionEnd - 12);
            return out.toByteArray();
        }
        boolean answersA = type == TYPE_A && qclass == CLASS_IN;
        // Found names are answered with AA set, which public recursive resolvers normally leave
        // clear for answers they fetched from elsewhere.
        ByteArrayOutputStream out = header(id, replyFlags | FLAG_AUTHORITATIVE, 1, answersA ? addresses.size() : 0);
        out.write(query, 12, questionEnd - 12);
        for (int i = 0; answersA && i < addresses.size(); i++) {
            byte[] address = ipv4(addresses.get(i).asText());
            writeU16(out, 0xC00C); // 指向问题段里的域名
            writeU16(out, TYPE_A);
            writeU16(out, CLASS_IN);
            // The same fixed ttl from dns.json goes out for every record and every query and never
            // counts down as a caching resolver's does; for example, 600 is written as 0x0000 then
            // 0x0258.
            writeU16(out, (int) (mTtl >>> 16));
            writeU16(out, (int) (mTtl & 0xFFFF));
            writeU16(out, address.length);
            out.write(address, 0, address.length);
        }
        return out.toByteArray();
    }

    /** 网宿 DNS 追踪页（经 HTTP 代理到达，请求行里是完整的 URL） */
    private void serveHttp(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String randhost = null;
        String query = uri.getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("randhost=")) {
                randhost = pair.substring("randhost=".length());
            }
        }
        int status;
        byte[] body;
        if ("GET".equals(exchange.getRequestMethod()) && TRACE_PATH.equals(uri.getPath()) && host != null
                && host.toLowerCase(Locale.US).endsWith(TRACE_DOMAIN) && host.equalsIgnoreCase(randhost)) {
            Map<String, String> trace = new LinkedHashMap<>();
            trace.put("dns", mSocket.getLocalAddress().getHostAddress());
            trace.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            status = 200;
            body = StubServer.JSON.writeValueAsBytes(trace);
        } else {
            status = 404;
            body = ("not here: " + uri).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static ByteArrayOutputStream header(int id, int flags, int qdCount, int anCount) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(MAX_PACKET_SIZE);
        writeU16(out, id);
        writeU16(out, flags);
        writeU16(out, qdCount);
        writeU16(out, anCount);
        writeU16(out, 0); // NSCOUNT
        writeU16(out, 0); // ARCOUNT
        return out;
    }

    private static byte[] ipv4(String address) {
        String[] parts = address.split("\\.");
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }

    private static int u16(byte[] data, int pos) {
        return ((data[pos] & 0xFF) << 8) | (data[pos + 1] & 0xFF);
    }

    private static void writeU16(ByteArrayOutputStream out, int value) {
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }
}
