/*
 * Turns each message broadcast back into a UMessage and passes it to a listener held only weakly,
 * so registration does not keep the listener alive.
 */
package com.nd.hy.android.umengtool.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {

	WeakReference<OnMessageReceiveListener> mListenerRef;

	public PushMessageReceiver(OnMessageReceiveListener listener) {
		mListenerRef = new WeakReference<OnMessageReceiveListener>(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushBroadcastUtil.isMessageAction(intent)) {
			// This key matches PushBroadcastUtil.KEY_EXTRA_MESSAGE.
			String messageRaw = intent.getStringExtra("KEY_EXTRA_MESSAGE");
			JSONObject messageJson;
			try {
				messageJson = new JSONObject(messageRaw);
				UMessage uMessage = new UMessage(messageJson);
				// Once the listener has been collected, messages are dropped without notice.
				if (mListenerRef != null && mListenerRef.get() != null)
					mListenerRef.get().onMessageReceive(context, uMessage);
			} catch (JSONException e) {
				// Text that is not valid JSON is logged and the message dropped.
				e.printStackTrace();
			}
		}
	}

}
