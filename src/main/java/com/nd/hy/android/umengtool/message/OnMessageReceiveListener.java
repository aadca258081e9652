/*
 * Callback that receives each push message rebuilt from a local broadcast.
 */
package com.nd.hy.android.umengtool.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public interface OnMessageReceiveListener {
	void onMessageReceive(Context context, UMessage message);
}
