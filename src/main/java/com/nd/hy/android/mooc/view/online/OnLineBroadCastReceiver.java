/*
 * Turns heartbeat broadcasts into calls on the shared OnLineService: an int extra keyed by the
 * action string selects going offline (1), going online (2) or recording user activity (3), and
 * sendBroadCast is the sending side.
 */
package com.nd.hy.android.mooc.view.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 心跳，广播处理。
 */
public class OnLineBroadCastReceiver extends BroadcastReceiver {
    public final static String action = "com.nd.hy.user.online.alive";
    private static final String TAG = "LLL-" + OnLineBroadCastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(action)) {

            // A missing extra defaults to 3, so the plain intent from sendBroadCast, which sets no
            // extra, records activity; setUserAlive(true) also queues an UP event.
            int type = intent.getIntExtra(action, 3);
            Log.v(TAG, "OnLineBroadCastReceiver type = " + type);
            switch (type) {
                case 1:
                    OnLineService.INSTANCE.pushEvent(OnLineService.OnLineEvent.DOWN);
                    break;
                case 2:
                    OnLineService.INSTANCE.pushEvent(OnLineService.OnLineEvent.UP);
                    break;
                case 3:
                    OnLineService.INSTANCE.setUserAlive(true);
                    break;
            }

        }
    }

    public static void sendBroadCast(Context context) {
        Intent intent = new Intent();
        intent.setAction(OnLineBroadCastReceiver.action);
        context.sendBroadcast(intent);
    }
}
