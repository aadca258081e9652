/*
 * Lists the login result codes the auth server can return, each pairing a numeric code with a
 * Chinese prompt that serves as both message and detail. Three constants also hold an empty
 * PicVerifyCodeResult, and the rest leave it null. valueOf(int) maps a server code back to its
 * constant. checkValid compares one constant against an expected one and throws AuthLoginException
 * with that constant's code, message and detail when they differ.
 */
package com.nd.hy.android.auth.model;

import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;

public enum  ResultCode {
    /**
     * 帐号或密码错误
     */
    ACCOUNT_OR_ERROR_PASSWORD_ERROR(400007, "帐号或密码错误", new PicVerifyCodeResult()),
    /**
     * 无效验证码
     */
    INVALID_VERIFY_CODE(400041, "无效验证码", new PicVerifyCodeResult()),
    /**
     * 非密码验证类的帐号方案
     */
    UNVALID_PASSWORD_SOLUTION(400125, "非密码验证类的帐号方案"),
    /**
     * Uap帐号方案类型错误，实际错误消息内容由UAP定义
     */
    UAP_SOLUTION_ERROR(400126, "Uap帐号方案类型错误，实际错误消息内容由UAP定义"),
    /**
     * IdStar帐号方案类型错误，实际错误消息内容由IdStar定义
     */
    ID_STAR_SOLUTION_ERROR(400127, "IdStar帐号方案类型错误，实际错误消息内容由IdStar定义"),
    /**
     * 该帐号已被禁止登录，请联系客服处理
     */
    USER_DISABLE(400130, "该帐号已被禁止登录，请联系客服处理"),
    /**
     * 该帐号已被冻结登录，请联系客服处理
     */
    USER_FROZEN(400131, "该帐号已被冻结登录，请联系客服处理"),
    /**
     * 密码编码算法与服务器的不一致
     */
    PASSWORD_ENCRYPT_ERROR(400153, "密码编码算法与服务器的不一致", new PicVerifyCodeResult()),
    /**
     * Refresh Token invalid
     */
    REFRESH_TOKEN_INVALID(400, "refresh token invalid(代码:invalid_request)")
    ;

    private int code;

    private String message;

    /**
     * Always the same string as message, because both constructors copy message into it; it is
     * passed as the third argument of AuthLoginException.
     */
    private String detail;

    private PicVerifyCodeResult picVerifyCodeResult;

    /**
     * Each constant built here gets one PicVerifyCodeResult created when the enum loads, so every
     * call to getPicVerifyCodeResult on that constant returns that same object.
     */
    private ResultCode(int code, String message, PicVerifyCodeResult picVerifyCodeResult) {
        this.code = code;
        this.message = message;
        this.detail = message;
        this.picVerifyCodeResult = picVerifyCodeResult;
    }

    /**
     * Constants built through this constructor leave picVerifyCodeResult null.
     */
    private ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
        this.detail = message;
    }

    /**
     * 获取结果码
     * @return 结果码,不同的码对应不同提示{@link ResultCode#getMessage()}
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取提示
     * @return 根据不同的code返回不同提示
     */
    public String getMessage() {
        return message;
    }

    public PicVerifyCodeResult getPicVerifyCodeResult() {
        return picVerifyCodeResult;
    }

    /**
     * 检查结果码, 与给定结果码不一致则抛出异常
     */
    public void checkValid(ResultCode resultCode) throws AuthLoginException {
        // Identity comparison is enough because enum constants are singletons; the exception
        // describes the receiver, not the expected code.
        if (this != resultCode) {
            throw new AuthLoginException(code, message, detail);
        }
    }

    public static ResultCode valueOf(int code) {
        // Scans from the last constant to the first and returns the first match, so
        // REFRESH_TOKEN_INVALID is found for 400. An unknown code, for example 0, falls through to
        // null.
        for (int i = values().length; --i >= 0; ) {
            if (code == values()[i].code) {
                return values()[i];
            }
        }
        return null;
    }

}
