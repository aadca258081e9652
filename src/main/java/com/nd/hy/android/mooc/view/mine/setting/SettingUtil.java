/*
 * Keeps three per-user boolean settings: whether video may be downloaded and played over mobile
 * networks, and whether comment and system messages may be pushed. Each setting has its own
 * SharedPrefCache, named by one of the constants. Values are stored under a key made of a prefix
 * plus the current user id, so every account on the device keeps its own values. Reads fall back
 * to a default when no value has been stored yet.
 */
package com.nd.hy.android.mooc.view.mine.setting;

import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.data.base.AuthProvider;

/**
 * Setting设置的工具类
 */
public class SettingUtil {
    public static final String IS_ALLOWED_DOWNLOADING_AT_MOBILE = "isAllowedDownloadingAtMobile";
    public static final String IS_ALLOWED_AT_MOBILE = "is_allowed_at_mobile_";
    public static final String IS_ALLOWED_PUSH_COMMENT_MESSAGE = "mIsAllowedPushCommentMessage";
    public static final String COMMENT_MESSAGE = "comment_message_";
    public static final String IS_ALLOWED_PUSH_SYSTEM_MESSAGE = "mIsAllowedPushSystemMessage";
    public static final String SYSTEM_MESSAGE = "system_message_";

    /**
     * All three caches are built when the class is first loaded, using the context that
     * AppContextUtil.getContext() returns at that moment. The mobile-download cache is public; the
     * two push caches are reachable only through the methods below.
     */
    public static SharedPrefCache<String, Boolean> mIsAllowedMobileDownloadCache = new SharedPrefCache<>(AppContextUtil.getContext(), IS_ALLOWED_DOWNLOADING_AT_MOBILE, Boolean.class);
    private static SharedPrefCache<String, Boolean> mIsAllowedPushCommentMessage = new SharedPrefCache<>(AppContextUtil.getContext(), IS_ALLOWED_PUSH_COMMENT_MESSAGE, Boolean.class);
    private static SharedPrefCache<String, Boolean> mIsAllowedPushSystemMessage = new SharedPrefCache<>(AppContextUtil.getContext(), IS_ALLOWED_PUSH_SYSTEM_MESSAGE, Boolean.class);

    /**
     * 是否允许移动网络下下载和播放视频
     * @return true允许，false不允许
     */
    public static boolean isAllowedMobileDownloadAndVideo() {
        // The key is the prefix followed by the current user id. A user id of 42 gives the key
        // "is_allowed_at_mobile_42".
        Boolean isAllowed = mIsAllowedMobileDownloadCache.get(IS_ALLOWED_AT_MOBILE + AuthProvider.INSTANCE.getUserId());
        // If nothing is stored for this user yet, the answer is false, so mobile downloading
        // starts out disabled.
        return (isAllowed == null) ? false : isAllowed;
    }

    /**
     * 设置移动网络下下载和播放视频
     * @param isChecked true允许，false不允许
     */
    public static void setAllowedMobileDownloadAndVideo(boolean isChecked) {
        // Writes under the same per-user key that the getter reads, so the change applies only to
        // the logged-in user.
        mIsAllowedMobileDownloadCache.put(IS_ALLOWED_AT_MOBILE + AuthProvider.INSTANCE.getUserId(), isChecked);
    }

    /**
     * 是否允许评论消息推送
     * @return true允许，false不允许
     */
    public static boolean isAllowedPushCommentMessage() {
        Boolean isAllowed = mIsAllowedPushCommentMessage.get(COMMENT_MESSAGE + AuthProvider.INSTANCE.getUserId());
        // Unlike the mobile-download setting, a missing value means true, so comment pushes start
        // out enabled.
        return isAllowed == null ? true : isAllowed;
    }

    /**
     * 设置评论消息推送
     * @param isChecked true允许，false不允许
     */
    public static void setAllowedPushCommentMessage(boolean isChecked) {
        mIsAllowedPushCommentMessage.put(COMMENT_MESSAGE + AuthProvider.INSTANCE.getUserId(), isChecked);
    }

    /**
     * 是否允许系统消息推送
     * @return true允许，false不允许
     */
    public static boolean isAllowedPushSystemMessage() {
        // This uses the same true default as comment pushes, but a separate cache and the
        // "system_message_" prefix, so the two push switches never overwrite each other.
        Boolean isAllowed = mIsAllowedPushSystemMessage.get(SYSTEM_MESSAGE + AuthProvider.INSTANCE.getUserId());
        return isAllowed == null ? true : isAllowed;
    }

    /**
     * 设置系统消息推送
     * @param isChecked true允许，false不允许
     */
    public static void setAllowedPushSystemMessage(boolean isChecked) {
        mIsAllowedPushSystemMessage.put(SYSTEM_MESSAGE + AuthProvider.INSTANCE.getUserId(), isChecked);
    }
}
