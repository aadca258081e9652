/*
 * 桩服务器的用户部分（stand-in，见 StubServer）：登录信息、用户信息、完善信息、在线状态、机构列表。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

public class UserApi {

    /** 客户端解密应用密钥所用的密钥（UserLoginActivity 中写明的 "YOUR_DES_KEY"） */
    static final String CLIENT_SECRET_KEY = "YOUR_DES_KEY";

    private final StubServer mServer;

    UserApi(StubServer server) {
        mServer = server;
    }

    void register() {
        mServer.get("/v1/user/get/login", this::loginInfo);
        mServer.get("/v2/user/verify", Call::user);
        mServer.get("/v1/user/update", this::update);
        mServer.get("/v1/user/online/up", this::onlineUp);
        mServer.get("/v1/user/online/refresh", call -> {
            onlineSession(call).put("refreshTime", System.currentTimeMillis());
            return null;
        });
        mServer.get("/v1/user/online/down", call -> {
            onlineSession(call);
            call.account().remove("online");
            return null;
        });
        mServer.get("/v2/app/all", call -> {
            call.account();
            ArrayNode organizations = StubServer.JSON.createArrayNode();
            for (JsonNode org : mServer.list("organizations")) {
                organizations.add(((ObjectNode) org.deepCopy()).put("clientSecret", encryptSecret(org))
                        .put("logoUrl", CourseApi.url(org.get("logoUrl"))));
            }
            return organizations;
        });
    }

    /** 帐号所属机构的帐号方案与应用 client（密钥以 DES 加密） */
    private Object loginInfo(Call call) throws Exception {
        ObjectNode account = StubServer.find(mServer.list("accounts"), "account", call.require("query"));
        if (account == null) {
            throw new ApiError(404, "帐号不存在");
        }
        String appId = account.get("user").get("defaultAppId").asText();
        ObjectNode org = StubServer.find(mServer.list("organizations"), "appId", appId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("appId", org.get("appId").asInt());
        info.put("solution", org.get("solution").asText());
        info.put("clientSecret", encryptSecret(org));
        return info;
    }

    /** 上线：开始一个新的在线会话（之前的会话作废） */
    private Object onlineUp(Call call) {
        ObjectNode online = call.account().putObject("online");
        online.put("sessionId", UUID.randomUUID().toString());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sessionId", online.get("sessionId").asText());
        return result;
    }

    /** 请求带的 sessionId 对应的在线会话，不是当前会话时报错 */
    private ObjectNode onlineSession(Call call) {
        JsonNode online = call.account().get("online");
        if (online == null || !online.get("sessionId").asText().equals(call.param("sessionId"))) {
            throw new ApiError(400, "在线会话不存在");
        }
        return (ObjectNode) online;
    }

    /**
     * 帐号当前的在线会话（sessionId，刷新过时有 refreshTime），不在线时为 null。
     * 给测试看服务器这一边记下的在线状态。
     */
    public static JsonNode onlineOf(StubServer server, String account) {
        synchronized (server) {
            JsonNode online = StubServer.find(server.list("accounts"), "account", account).get("online");
            return online == null ? null : online.deepCopy();
        }
    }

    /** 完善用户信息：逐项校验，有不合格的项时返回各项提示，不修改 */
    private Object update(Call call) {
        ObjectNode user = call.user();
        String phone = call.param("phone");
        String email = call.param("email");
        String idCard = call.param("idCard");
        String account = call.param("account");
        Map<String, String> hint = new LinkedHashMap<>();
        if (phone != null && !phone.matches("1\\d{10}")) {
            hint.put("phone", "手机号码格式不正确");
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            hint.put("email", "邮箱格式不正确");
        }
        if (idCard != null && !idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
            hint.put("idCard", "身份证号格式不正确");
        }
        if (account != null) {
            ObjectNode owner = StubServer.find(mServer.list("accounts"), "account", account);
            if (owner != null && owner.get("user") != user) {
                hint.put("account", "该帐号已被使用");
            }
        }
        if (!hint.isEmpty()) {
            return hint;
        }
        String nullFields = call.param("nullFields");
        for (String field : nullFields == null ? new String[0] : nullFields.split(",")) {
            user.putNull(field);
        }
        putIfGiven(user, "phone", phone);
        putIfGiven(user, "email", email);
        putIfGiven(user, "idCard", idCard);
        if (account != null) {
            user.put("account", account);
            call.account().put("account", account);
        }
        return hint;
    }

    private static void putIfGiven(ObjectNode node, String field, String value) {
        if (value != null) {
            node.put(field, value);
        }
    }

    /** DES/ECB/PKCS5Padding，密钥取前 8 个字节，密文为小写十六进制 */
    static String encryptSecret(JsonNode org) throws Exception {
        byte[] key = Arrays.copyOf(CLIENT_SECRET_KEY.getBytes(StandardCharsets.UTF_8), 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(org.get("clientSecret").asText().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
