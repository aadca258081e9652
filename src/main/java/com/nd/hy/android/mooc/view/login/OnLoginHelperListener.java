/*
 * Callbacks a login host implements; the verify-code dialog calls doLogin with the entered code.
 */
package com.nd.hy.android.mooc.view.login;

public interface OnLoginHelperListener {
    /**
     * 实际登陆成功回调, 可能需要要等网络校验本地信息更新完毕后再回调
     */
    void onLoginSuccessCallBack();

    // 请求登陆
    void doLogin(String code);

}
