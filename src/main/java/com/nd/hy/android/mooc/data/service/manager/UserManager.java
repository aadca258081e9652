/*
 * Handles login, captcha refresh, fetching and editing the profile, and the institution list,
 * using the business API and AuthProvider. login and refreshVerifyImageSync catch
 * AuthLoginException and RetrofitError and report them in a two-slot string array instead of
 * emitting an error, so subscribers check which slot is set. The profile and institution fetches
 * replace the local ActiveAndroid cache inside a transaction, so a failure while saving leaves the
 * old rows in place.
 */
package com.nd.hy.android.mooc.data.service.manager;

import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.nd.hy.android.auth.exception.AuthLoginException;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.LoginInfo;
import com.nd.hy.android.mooc.data.model.Organization;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.model.UserInfoModifyHint;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import rx.Observable;

/**
 * 用户: 登录、用户信息、机构
 */
public class UserManager extends MoocManager {

    /**
     * Used whenever a RetrofitError is caught, in place of the library's own message.
     */
    private static final String MSG_NET_ERROR = "网络连接错误，请重试";

    /**
     * 获取帐号的登录认证信息(帐号方案、应用client)
     *
     * @param account 登录帐号
     */
    public static Observable<LoginInfo> getLoginInfo(String account) {
        // An error response makes getDataThrowExceptionIfError throw, which the map turns into
        // onError.
        return getBizApi().getLoginInfo(account).map(BaseEntry::getDataThrowExceptionIfError);
    }

    /**
     * 以帐号密码登录(应用client信息须先由 {@link #getLoginInfo(String)} 写入 Config)
     *
     * @param verifyCode 图片验证码, 没有时为null
     * @return [0] 登录成功时为用户令牌, 失败时为null; [1] 失败的原因
     */
    public static Observable<String[]> login(final String account, final String password, final String verifyCode) {
        return Observable.defer(() -> {
            // Slot 0 stays null on failure and slot 1 stays null on success. Exception types other
            // than the two caught here reach the subscriber as errors.
            String[] result = new String[2];
            try {
                result[0] = AuthProvider.INSTANCE.login(account, password, verifyCode);
            } catch (AuthLoginException e) {
                result[1] = e.getMessage();
            } catch (RetrofitError e) {
                result[1] = MSG_NET_ERROR;
            }
            return Observable.just(result);
        });
    }

    /**
     * 刷新图片验证码
     *
     * @return [0] 验证码图片(Base64), 取不到时为null; [1] 取图失败的原因(网络或服务错误), 服务端没有给出图片时为null
     */
    public static Observable<String[]> refreshVerifyImageSync() {
        return Observable.defer(() -> {
            String[] result = new String[2];
            try {
                PicVerifyCodeResult verifyCode = AuthProvider.INSTANCE.refreshVerifyImage();
                // When the provider returns no result, both slots stay null, which means no image
                // but also no error.
                result[0] = verifyCode == null ? null : verifyCode.getImage();
            } catch (AuthLoginException e) {
                result[1] = e.getMessage();
            } catch (RetrofitError e) {
                result[1] = MSG_NET_ERROR;
            }
            return Observable.just(result);
        });
    }

    /**
     * 从服务端获取用户信息并缓存, 之后通知 userInfoChange
     *
     * @param userId 当前用户id
     */
    public static Observable<User> catchUserInfo2(final String userId) {
        return Observable.defer(() -> {
            // Throws on an error response, which defer turns into onError before anything is
            // deleted.
            User user = getBizApi().getUserInfo().getDataThrowExceptionIfError();
            if (user != null) {
                user.setUserId(Long.parseLong(userId));
                // Delete and save share one transaction, so a failed save rolls back the delete
                // and keeps the old row.
                ActiveAndroid.beginTransaction();
                try {
                    new Delete().from(User.class).where("userId = ?", userId).execute();
                    user.save();
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
                // Posted only when the server returned a user, and only after the transaction has
                // ended.
                EventBus.postEvent("userInfoChange");
            }
            return Observable.just(user);
        });
    }

    /**
     * 完善用户信息; 留空的项以 nullFields(逗号分隔的字段名)告知服务端清空
     *
     * @return 各项的校验提示, 请求失败时 errMsg 为失败原因
     */
    public static Observable<UserInfoModifyHint> modifyUserInfo(String phone, String email, String idCard, String account) {
        // Empty or null inputs are sent as null and named in nullFields. Example: an empty phone
        // and email give nulls of phone,email, while idCard and account are sent as given.
        List<String> nullFields = new ArrayList<>();
        if (TextUtils.isEmpty(phone)) {
            phone = null;
            nullFields.add("phone");
        }
        if (TextUtils.isEmpty(email)) {
            email = null;
            nullFields.add("email");
        }
        if (TextUtils.isEmpty(idCard)) {
            idCard = null;
            nullFields.add("idCard");
        }
        if (TextUtils.isEmpty(account)) {
            account = null;
            nullFields.add("account");
        }
        // Null when every field has a value, so no clearing is requested.
        String nulls = nullFields.isEmpty() ? null : TextUtils.join(",", nullFields);
        return getBizApi().modifyUserInfo(phone, email, idCard, account, nulls)
                .map(entry -> {
                    // An error response becomes a hint that carries the message instead of an
                    // error event, so subscribers must inspect errMsg.
                    if (entry.isError()) {
                        UserInfoModifyHint hint = new UserInfoModifyHint();
                        hint.setErrMsg(entry.getMessage());
                        return hint;
                    }
                    return entry.getData();
                });
    }

    /**
     * 获取全部机构, 替换本地缓存
     */
    public static Observable<List<Organization>> getOrganization() {
        return getBizApi().getOrganization()
                .map(BaseEntry::getDataThrowExceptionIfError)
                .doOnNext(organizations -> {
                    // A null list leaves the cache untouched, while an empty list clears it.
                    if (organizations != null) {
                        ActiveAndroid.beginTransaction();
                        try {
                            // Deletes every Organization row, with no user filter, before
                            // inserting the new ones.
                            new Delete().from(Organization.class).execute();
                            for (Organization organization : organizations) {
                                organization.save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }
                    }
                });
    }
}
