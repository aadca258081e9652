// Plain stand-in for the Umeng SDK (online configuration callback): only the members the app calls.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
