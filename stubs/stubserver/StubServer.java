/*
 * 桩服务器（stand-in）：慕课 Web API（BizProtocol）与 OAuth 认证服务（HyAuthApi）都无法在这里取得，
 * 这个小 HTTP 服务器在本机 127.0.0.1 上代替它们。数据来自 stubserver/data.json（帐号、机构 ...），
 * 应用提交的内容保存在内存里，下一次读取时返回。
 *
 * 线上格式（与客户端两边一致）：
 *   Web API  —— HTTP 200，{"code": 0, "message": "", "data": ...}，code 非 0 为错误码，message 给用户看；
 *               每个请求带 accessToken 参数，无效时 code 为 20005（SessionInvalidException.CODE）。
 *   认证服务 —— 路径 /oauth/...（见 HyAuthApi 的注释），HTTP 200，{"Code": 0, "Message": "", "Data": ...}。
 *
 * 启动：StubServer.start()（测试在同一 JVM 里启动），或 main()（独立运行，端口见 PORT）。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final int PORT = 18080;

    /** Web API 的会话失效码（客户端 SessionInvalidException.CODE） */
    public static final int CODE_SESSION_INVALID = 20005;

    static final ObjectMapper JSON = new ObjectMapper();

    private static StubServer sInstance;

    /** 当前数据：启动时从 data.json 读入，之后随请求修改 */
    final ObjectNode mData;

    final AuthApi mAuth;

    private final List<Route> mRoutes = new ArrayList<>();

    /** 几个部分共用、读写的数据文件：每个只读入一次 */
    private final Map<String, ObjectNode> mShared = new HashMap<>();

    private final HttpServer mHttp;

    /** 处理一个请求，返回放进 data 的内容，出错时抛出 {@link ApiError} */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** 业务错误：code 与给用户看的 message */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** 一次请求：方法、参数（查询串与表单合并）、路径变量 */
    static class Call {
        final String method;
        final String path;
        final Map<String, String> params;
        final Map<String, String> vars = new HashMap<>();
        final StubServer server;

        Call(StubServer server, String method, String path, Map<String, String> params) {
            this.server = server;
            this.method = method;
            this.path = path;
            this.params = params;
        }

        String param(String name) {
            return params.get(name);
        }

        /** 必填参数，缺少时报错 */
        String require(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return value;
        }

        int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }

        /** accessToken 对应的帐号，令牌无效时报会话失效 */
        ObjectNode account() {
            ObjectNode account = server.mAuth.accountOfToken(params.get("accessToken"));
            if (account == null) {
                throw new ApiError(CODE_SESSION_INVALID, "登录已失效，请重新登录");
            }
            return account;
        }

        /** 当前用户的用户信息 */
        ObjectNode user() {
            return (ObjectNode) account().get("user");
        }

        long userId() {
            return user().get("userId").asLong();
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile(regex.toString());
        }
    }

    StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            mData = (ObjectNode) JSON.readTree(in);
        }
        mAuth = new AuthApi(this);
        mAuth.register();
        new UserApi(this).register();
        new CourseApi(this).register();
        new MsgApi(this).register();
        new ScoreApi(this).register();
        new MineApi(this).register();
        new LibApi(this).register();
        new StudyApi(this).register();
        new ExerciseApi(this).register();
        new DiscussApi(this).register();
        new VideoWordApi(this).register();
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::serve);
        mHttp.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** 启动（同一 JVM 里只启动一次）并返回服务器 */
    public static synchronized StubServer start() {
        if (sInstance == null) {
            try {
                StubServer server = new StubServer(PORT);
                server.mHttp.start();
                sInstance = server;
            } catch (IOException e) {
                throw new IllegalStateException("桩服务器无法在端口 " + PORT + " 启动", e);
            }
        }
        return sInstance;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("桩服务器已在 http://127.0.0.1:" + PORT + " 运行（认证服务公钥模数："
                + System.getProperty(AuthApi.KEY_RSA_MODULUS) + "）");
        Thread.currentThread().join();
    }

    /** 图片验证码会话里画的验证码（相当于用户看图读出的字） */
    public String verifyCodeOf(String sessionId) {
        return mAuth.verifyCodeOf(sessionId);
    }

    void get(String path, Handler handler) {
        mRoutes.add(new Route("GET", path, handler));
    }

    void post(String path, Handler handler) {
        mRoutes.add(new Route("POST", path, handler));
    }

    void delete(String path, Handler handler) {
        mRoutes.add(new Route("DELETE", path, handler));
    }

    /** 几个部分共用的数据文件（同一服务器只读入一次，一处改了，别处读时看得到） */
    synchronized ObjectNode shared(String name) {
        return mShared.computeIfAbsent(name, StubServer::load);
    }

    /** 读入 stubserver/ 下的另一个数据文件（各部分自己的数据） */
    static ObjectNode load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
            return (ObjectNode) JSON.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("读不到数据文件 " + name, e);
        }
    }

    /** data.json 里的一个数组 */
    ArrayNode list(String name) {
        return (ArrayNode) mData.get(name);
    }

    /** 数组里某字段等于给定值的第一项 */
    static ObjectNode find(ArrayNode array, String field, String value) {
        for (JsonNode node : array) {
            if (node.hasNonNull(field) && node.get(field).asText().equals(value)) {
                return (ObjectNode) node;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            params.putAll(parseParams(new String(body, StandardCharsets.UTF_8)));
        }
        boolean oauth = path.startsWith("/oauth/");
        ObjectNode reply = JSON.createObjectNode();
        int status = 200;
        Route route = null;
        Matcher matcher = null;
        for (Route candidate : mRoutes) {
            Matcher m = candidate.pattern.matcher(path);
            if (candidate.method.equals(method) && m.matches()) {
                route = candidate;
                matcher = m;
                break;
            }
        }
        if (route == null) {
            status = 404;
            envelope(reply, oauth, 404, "没有这个接口：" + method + " " + path, null);
        } else {
            Call call = new Call(this, method, path, params);
            for (int i = 0; i < route.names.size(); i++) {
                call.vars.put(route.names.get(i), matcher.group(i + 1));
            }
            try {
                Object data;
                synchronized (this) {
                    data = route.handler.handle(call);
                }
                if (path.startsWith("/web/") && data instanceof String) {
                    // 网页原样返回，不套信封
                    send(exchange, 200, "text/html; charset=UTF-8", ((String) data).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                envelope(reply, oauth, 0, "", data);
            } catch (ApiError e) {
                envelope(reply, oauth, e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                envelope(reply, oauth, 500, "服务器内部错误", null);
            }
        }
        send(exchange, status, "application/json; charset=UTF-8", JSON.writeValueAsBytes(reply));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void envelope(ObjectNode reply, boolean oauth, int code, String message, Object data) {
        reply.put(oauth ? "Code" : "code", code);
        reply.put(oauth ? "Message" : "message", message);
        reply.set(oauth ? "Data" : "data", data == null ? null : JSON.valueToTree(data));
    }

    private static Map<String, String> parseParams(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
