// Plain stand-in for the Umeng SDK (a push message): only the members the app calls.
// Parsed from the SDK's JSON form: {"msg_id", "display_type", "body": {"ticker","title","text","custom"}, "extra": {..}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String msg_id;
    public String display_type;
    public String ticker;
    public String title;
    public String text;
    /** 自定义内容（应用自己约定的 JSON） */
    public String custom;
    public Map<String, String> extra;

    private final JSONObject mRaw;

    public UMessage(JSONObject raw) throws JSONException {
        mRaw = raw;
        msg_id = raw.optString("msg_id", null);
        display_type = raw.optString("display_type", null);
        JSONObject body = raw.getJSONObject("body");
        ticker = body.optString("ticker", null);
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
        JSONObject extraJson = raw.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return mRaw;
    }
}
