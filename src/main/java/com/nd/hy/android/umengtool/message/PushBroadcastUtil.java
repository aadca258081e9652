/*
 * Relays push messages inside the app as broadcasts: sendMessage puts a message's raw content, as
 * text, into an intent aimed at this package. registerMessageReceiver subscribes a
 * PushMessageReceiver built around a listener. Callers keep the returned receiver and pass it to
 * unregisterReceiver later.
 */
package com.nd.hy.android.umengtool.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class PushBroadcastUtil {
	public static final String ACTION_MESSAGE = "com.nd.hy.android.umengtool.message.intent.action.MESSAGE";

	public static final String KEY_EXTRA_MESSAGE = "KEY_EXTRA_MESSAGE";


	public static void sendMessage(Context context, UMessage message) {
		Intent intent = new Intent();
		// Setting the package limits delivery to receivers in this app.
		intent.setPackage(context.getPackageName());
		intent.setAction(ACTION_MESSAGE);
		// Receivers read the text back under KEY_EXTRA_MESSAGE.
		intent.putExtra(KEY_EXTRA_MESSAGE, message.getRaw().toString());
		context.sendBroadcast(intent);
	}


	public static boolean isMessageAction(Intent intent) {
		return intent.getAction().equals(ACTION_MESSAGE);
	}
	
	 public static BroadcastReceiver registerMessageReceiver(Context context, OnMessageReceiveListener listener) {
		 PushMessageReceiver receiver = new PushMessageReceiver(listener);
		 IntentFilter intentFilter = new IntentFilter();
		 intentFilter.addAction(ACTION_MESSAGE);
		 // From API 33, RECEIVER_NOT_EXPORTED stops other apps from reaching this receiver.
		 if (Build.VERSION.SDK_INT >= 33) {
			 context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		 } else {
			 // 只收本应用（同签名）发出的消息：权限在清单里以 signature 级别声明
			 context.registerReceiver(receiver, intentFilter, context.getPackageName() + ".permission.PUSH_MESSAGE", null);
		 }
		 // The same instance must be handed to unregisterReceiver.
		 return receiver;
	 }
	 
	 public static void unregisterReceiver(Context context, BroadcastReceiver receiver){
		 context.unregisterReceiver(receiver);
	 }
}
