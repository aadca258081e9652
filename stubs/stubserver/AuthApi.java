/*
 * 桩服务器的 OAuth 认证部分（stand-in，见 StubServer）：帐号密码取令牌、刷新令牌、图片验证码、服务器时间。
 * 密码由客户端以 RSA 公钥加密为 "密码:服务器时间"；本桩自己生成密钥对，并把公钥模数写入系统属性
 * hy.auth.rsa.modulus（EncryptUtil 读取它），所以只有同一 JVM 里的客户端能登录。
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Call;

class AuthApi {

    static final String KEY_RSA_MODULUS = "hy.auth.rsa.modulus";

    /** 令牌有效期（秒） */
    static final long EXPIRE_IN = 7200;

    /** 加密密码里的时间与服务器时间最多相差（毫秒） */
    private static final long MAX_CLOCK_SKEW = 10 * 60 * 1000;

    private final StubServer mServer;
    private final KeyPair mKeys;
    private final Random mRandom = new Random();

    private final Map<String, ObjectNode> mAccessTokens = new HashMap<>();
    private final Map<String, ObjectNode> mRefreshTokens = new HashMap<>();
    /** 验证码会话 -> 验证码 */
    private final Map<String, String> mVerifyCodes = new HashMap<>();
    /** 密码输错过、下次登录须带图片验证码的帐号 */
    private final Set<String> mNeedVerifyCode = new HashSet<>();

    AuthApi(StubServer server) {
        mServer = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(512);
            mKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(KEY_RSA_MODULUS, ((RSAPublicKey) mKeys.getPublic()).getModulus().toString(16));
    }

    void register() {
        mServer.get("/oauth/server_time", call -> {
            Map<String, Object> time = new HashMap<>();
            time.put("Time", "/Date(" + System.currentTimeMillis() + "+0800)/");
            return time;
        });
        mServer.post("/oauth/token", this::token);
        mServer.get("/oauth/verify_code", call -> newVerifyCode());
        mServer.get("/oauth/token/valid", call -> {
            String token = call.require("access_token");
            ObjectNode account = accountOfToken(token);
            if (account == null) {
                throw new ApiError(401, "令牌无效");
            }
            return grant(account, token, null);
        });
    }

    /** 令牌对应的帐号，无效时为 null */
    synchronized ObjectNode accountOfToken(String token) {
        return token == null ? null : mAccessTokens.get(token);
    }

    /** 验证码会话对应的验证码（图片上画的字） */
    public synchronized String verifyCodeOf(String sessionId) {
        return mVerifyCodes.get(sessionId);
    }

    private Object token(Call call) throws Exception {
        String grantType = call.require("grant_type");
        switch (grantType) {
            case "password":
                checkClient(call);
                return passwordGrant(call);
            case "refresh_token": {
                checkClient(call);
                ObjectNode account = mRefreshTokens.remove(call.require("refresh_token"));
                if (account == null) {
                    throw new ApiError(400, "refresh token invalid(代码:invalid_request)");
                }
                return issue(account);
            }
            default:
                throw new ApiError(400, "不支持的授权方式：" + grantType);
        }
    }

    /** client_id 与 client_secret 须是某个机构的应用 */
    private void checkClient(Call call) {
        ObjectNode org = StubServer.find(mServer.list("organizations"), "appId", call.require("client_id"));
        if (org == null || !org.get("clientSecret").asText().equals(call.param("client_secret"))) {
            throw new ApiError(400, "应用认证失败");
        }
    }

    private Object passwordGrant(Call call) throws Exception {
        String username = call.require("username");
        ObjectNode account = StubServer.find(mServer.list("accounts"), "account", username);
        if (mNeedVerifyCode.contains(username)) {
            String expected = mVerifyCodes.get(call.param("session_id"));
            if (expected == null || !expected.equalsIgnoreCase(call.param("verify_code"))) {
                throw new ApiError(400041, "无效验证码");
            }
            mVerifyCodes.remove(call.param("session_id"));
        }
        if (account == null || !passwordMatches(account, call.require("password"))) {
            mNeedVerifyCode.add(username);
            throw new ApiError(400007, "帐号或密码错误");
        }
        if (account.get("user").path("status").asInt() == 2) {
            throw new ApiError(400130, "该帐号已被禁止登录，请联系客服处理");
        }
        mNeedVerifyCode.remove(username);
        return issue(account);
    }

    private boolean passwordMatches(ObjectNode account, String encrypted) {
        String plain;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, mKeys.getPrivate());
            plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400153, "密码编码算法与服务器的不一致");
        }
        int colon = plain.lastIndexOf(':');
        long time = colon < 0 ? 0 : Long.parseLong(plain.substring(colon + 1));
        if (Math.abs(System.currentTimeMillis() - time) > MAX_CLOCK_SKEW) {
            throw new ApiError(400153, "密码编码算法与服务器的不一致");
        }
        return plain.substring(0, colon).equals(account.get("password").asText());
    }

    private Map<String, Object> issue(ObjectNode account) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        mAccessTokens.put(accessToken, account);
        mRefreshTokens.put(refreshToken, account);
        return grant(account, accessToken, refreshToken);
    }

    private Map<String, Object> grant(ObjectNode account, String accessToken, String refreshToken) {
        JsonNode user = account.get("user");
        Map<String, Object> grant = new LinkedHashMap<>();
        grant.put("ClientId", user.get("defaultAppId").asLong());
        grant.put("Uid", user.get("userId").asLong());
        grant.put("AccessToken", accessToken);
        grant.put("RefreshToken", refreshToken);
        grant.put("ExpireIn", EXPIRE_IN);
        grant.put("CreateTimestamp", System.currentTimeMillis() / 1000);
        grant.put("Scope", "");
        return grant;
    }

    private Map<String, Object> newVerifyCode() throws Exception {
        String code = String.valueOf(1000 + mRandom.nextInt(9000));
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        mVerifyCodes.put(sessionId, code);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("HasCode", true);
        result.put("SessionId", sessionId);
        result.put("Image", drawCode(code));
        return result;
    }

    /** 七段数码管：每个数字亮哪几段（a b c d e f g） */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    /** 把验证码画成一张 PNG（七段数码，不依赖字体），返回 Base64 */
    private static String drawCode(String code) throws Exception {
        BufferedImage image = new BufferedImage(16 * code.length() + 8, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int x = 4 + i * 16;
            for (char segment : SEGMENTS[code.charAt(i) - '0'].toCharArray()) {
                switch (segment) {
                    case 'a': g.fillRect(x + 2, 4, 8, 2); break;
                    case 'b': g.fillRect(x + 10, 6, 2, 9); break;
                    case 'c': g.fillRect(x + 10, 17, 2, 9); break;
                    case 'd': g.fillRect(x + 2, 26, 8, 2); break;
                    case 'e': g.fillRect(x, 17, 2, 9); break;
                    case 'f': g.fillRect(x, 6, 2, 9); break;
                    default: g.fillRect(x + 2, 15, 8, 2); break;
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
