// Plain stand-in for the Umeng SDK (com.umeng.message.PushAgent): only the members the app calls.
// It connects to no push service, so it delivers nothing by itself; the handler set here is kept
// (getMessageHandler) so that a message can be handed to the app the way the SDK would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static PushAgent sInstance;

    private final TagManager mTagManager = new TagManager();
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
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
}
