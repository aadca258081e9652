// Plain stand-in for the Umeng SDK (com.umeng.message.PushAgent): only the members the app calls.
// It connects to no push service, so it delivers nothing by itself; the handler set here is kept
// (getMessageHandler) so that a message can be handed to the app the way the SDK would.
// The device token (registration id) is made up once per install and kept, as the SDK keeps the one it is given.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private final TagManager mTagManager = new TagManager();
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /** 每个应用（进程）一个 */
    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setMergeNotificaiton(boolean merge) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return mMessageHandler;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    /** 本机的推送设备号，服务器按它向本机推送 */
    public String getRegistrationId() {
        SharedPreferences prefs = mContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("registration_id", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", token).apply();
        }
        return token;
    }
}
