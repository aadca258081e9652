// Plain stand-in for the Umeng SDK (push message callbacks): only the members the app calls.
// The default handling does nothing (the SDK would show a status-bar notification); the app overrides both.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** 自定义消息 */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** 通知消息 */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
