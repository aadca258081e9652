/*
 * Loads ErrorLogConfig from a JSON asset file. The stream is read into a buffer sized by
 * available(), decoded as UTF-8 and parsed by JsonUtils. Any exception is printed and null is
 * returned.
 */
package com.nd.hy.android.error.log.config;

import android.content.Context;

import com.nd.hy.android.error.log.util.JsonUtils;

import java.io.InputStream;

/**
 * 读取配置
 */
public class ConfigReader {
    public ErrorLogConfig getConfig(Context context, String configFile) {
        ErrorLogConfig config = null;
        try {
            InputStream in = context.getResources().getAssets().open(configFile);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            in.close();
            String config1 = new String(buffer, "utf-8");
            config = JsonUtils.readValue(config1, ErrorLogConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }
}
