/*
 * Lists the four states a cached token check can report, and tells which of them still count as
 * usable.
 */
package com.nd.hy.android.auth.utils;

public enum AccessTokenStatusEnum {
    /**
     * 有效并不需要更新Token
     */
    NO_NEED_REFRESH_TOKEN,
    /**
     * 有效但是需要更新Token
     */
    NEED_REFRESH_TOKEN,
    /**
     * Token无效
     */
    INVALID_TOKEN,
    /**
     * 本地缓存无Token
     */
    NO_EXIST_TOKEN;

    //是否Token有效
    public boolean isValid(){
       // A token that needs refreshing is still valid; only INVALID_TOKEN and NO_EXIST_TOKEN are
       // not.
       return  this== NO_NEED_REFRESH_TOKEN || this== NEED_REFRESH_TOKEN;
    }
}
