/*
 * Judges cached client and user tokens by how much of their lifetime remains, using
 * checkAccessStatus on the creation time and lifetime stored in SharedPreferenceCache. The client
 * path requests a new token when there is none or it has expired, and refreshes it when little
 * time is left. The user path only refreshes, through UserRefreshAccessTokenTask. Client and user
 * values are kept under separate keys. Each step is reported through InfoDisplayUtil on the client
 * path only.
 */
package com.nd.hy.android.auth.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.auth.cache.SharedPreferenceCache;
import com.nd.hy.android.auth.task.ClientAccessTokenTask;
import com.nd.hy.android.auth.task.ClientRefreshTokenTask;
import com.nd.hy.android.auth.task.UserRefreshAccessTokenTask;

import java.util.Date;

/**
 * @名称 AccessToken验证工具类
 * @描述 Client Token 和 UserToken日常时效状态检验工具类
 */
public class ValidateAccessTokenUtil {

  /**
   * <h3>验证Client端令牌时效并自动刷新或申请</h3>
   *
   * @param context 上下文本
   * @param clientId 应用client编号
   * @param clientSecret 应用client密钥
   */
  public static void validateClientAccessToken(Context context, int clientId,
      String clientSecret) {
    SharedPreferenceCache cache = new SharedPreferenceCache(context);
    long createTimestamp = cache.getSharedLongValue("create_timestamp");
    long expireIn = cache.getSharedLongValue("client_expire_in");
    AccessTokenStatusEnum status = checkAccessStatus(createTimestamp, expireIn);
    // A creation time of zero is treated as no token at all, so a new one is requested instead of
    // refreshed.
    if (0 == createTimestamp || status == AccessTokenStatusEnum.INVALID_TOKEN) {
      InfoDisplayUtil.appendInfo("APP Client AccessToken is null OR invalid");

      ClientAccessTokenTask task = new ClientAccessTokenTask(context, clientId, clientSecret);
      task.execute();
      InfoDisplayUtil.appendInfo("APP Client AccessToken has been grant now");
    } else if (status == AccessTokenStatusEnum.NEED_REFRESH_TOKEN) {
      InfoDisplayUtil.appendInfo("APP Client AccessToken is valid but unavailable");
      ClientRefreshTokenTask task = new ClientRefreshTokenTask(context, clientId, clientSecret);
      task.execute();
      InfoDisplayUtil.appendInfo("APP Client AccessToken has been refresh");
    } else {
      InfoDisplayUtil.appendInfo("APP Client AccessToken is valid and available");
    }
  }

  /**
   * <h3>验证Client端令牌时效</h3>
   *
   * @param context 上下文本
   * @return 令牌状态
   */
  public static AccessTokenStatusEnum validateClientTokenStatus(Context context) {
    SharedPreferenceCache cache = new SharedPreferenceCache(context);
    // Here an empty stored token string counts as INVALID_TOKEN rather than NO_EXIST_TOKEN, and no
    // task is started.
    String token = cache.getSharedStringValue("client_access_token");
    AccessTokenStatusEnum atse;
    if (TextUtils.isEmpty(token)) {
      atse = AccessTokenStatusEnum.INVALID_TOKEN;
    } else {
      long createTimestamp = cache.getSharedLongValue("create_timestamp");
      long expireIn = cache.getSharedLongValue("client_expire_in");
      atse = checkAccessStatus(createTimestamp, expireIn);
    }
    return atse;
  }

  /**
   * <h3>验证用户应用令牌并自动刷新</h3>
   *
   * @param context 上下文本
   * @param clientId 应用client编号
   * @param clientSecret 应用client密钥
   */
  public static AccessTokenStatusEnum validateUserAccessToken(Context context,
      int clientId, String clientSecret) {
    SharedPreferenceCache cache = new SharedPreferenceCache(context);
    long createTimestamp = cache.getSharedLongValue("user_create_timestamp");
    long expireIn = cache.getSharedLongValue("user_expire_in");
    AccessTokenStatusEnum status;
    // Expired user tokens come back as INVALID_TOKEN without any task; only NEED_REFRESH_TOKEN
    // starts a refresh.
    if (0 == createTimestamp) {
      status = AccessTokenStatusEnum.NO_EXIST_TOKEN;
    } else {
      status = checkAccessStatus(createTimestamp, expireIn);
      if (status == AccessTokenStatusEnum.NEED_REFRESH_TOKEN) {
        UserRefreshAccessTokenTask task =
            new UserRefreshAccessTokenTask(context, clientId, clientSecret);
        task.execute();
      }
    }
    // The status returned is the one found before any refresh, not the result of the refresh.
    return status;
  }

  /**
   * Both arguments are in seconds. The remaining time is divided by the full lifetime: below 0
   * means expired, 0 to 0.25 means refresh, and above 0.25 means fine. For example, with
   * created=1000 and expireIn=3600 checked at 4000 s, 600 s remain, which gives 0.167 and so
   * NEED_REFRESH_TOKEN.
   */
  private static AccessTokenStatusEnum checkAccessStatus(long createTimestamp, long expireIn) {
    Date now = new Date();
    long nowMilliseconds = now.getTime();
    long timestamp = (createTimestamp + expireIn) * 1000 - nowMilliseconds;
    // expireIn is a long, so 1000 * expireIn is computed in long and does not overflow int.
    double status = ((double) timestamp) / (1000 * expireIn);
    return status < 0 ? AccessTokenStatusEnum.INVALID_TOKEN
        : (status <= 0.25 ? AccessTokenStatusEnum.NEED_REFRESH_TOKEN
            : AccessTokenStatusEnum.NO_NEED_REFRESH_TOKEN);
  }
}
