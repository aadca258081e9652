/*
 * Holds app-wide settings in static fields that are filled from two JSON assets chosen by the
 * current Platform. init first starts the auth module through the platform and stores the cache
 * path. It then loads the API asset and then the app asset into the same static fields, so a key
 * present in both ends with the app asset's value. API_URL is copied from RAW_API at the end. A
 * load failure is printed and swallowed, which leaves the fields at their defaults.
 */
package com.nd.hy.android.mooc.data.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>Description: app相关配置类</p>
 */
public class Config {

    public static final String CACHE_DIR = ".MrMooc";
    private static String SOLUTION;
    public static String CACHE_PATH;
    public static String ABOUT_CONTENT;
    public static String WEB_API;
    public static String RAW_API;
    public static String API_VERSION;
    public static String API_URL;
    public static boolean LOCAL_LOG;
    public static boolean NO_DIGITS;
    public static int CLIENT_ID;
    public static String APP_CLIENT;

    public static String APP_ID;

    public static String ABOUT_CUSTOMER_SERVICE;
    public static String ABOUT_CUSTOMER_GROUP;
    public static boolean HIDE_ABOUT_TITLE;

    public static String ABOUT_BOTTOM_TIP;
    public static String ABOUT_BOTTOM_TITLE;
    public static String INDEX_BOTTOM_TIP;
    public static String INDEX_BOTTOM_TITLE;
    public static String PLAT_CODE;
    public static boolean IS_MONKEY_RUNNER = false;
    /**
     * Defaults used until an asset supplies a value for these keys.
     */
    public static int VIDEO_QUALITY = 0;
    public static int VIDEO_TYPE = 1;
    public static int DOCUMENT_TYPE = 1;

    /**
     * Fixed to RELEASE, so init reads config/api_rel.json and config/app.json, and the auth module
     * starts in non-test mode.
     */
    private static Platform platform = Platform.RELEASE;

    /**
     * Must run before any loaded field is read, because all of them stay null or zero until
     * loadConfigs finishes.
     */
    public static void init(Context context, String sdcardCacheDir) {
        platform.init(context);

        CACHE_PATH = sdcardCacheDir;
        try {
            loadConfigs();
            // Reached only if both assets load without an exception, so after a failure API_URL
            // stays null.
            API_URL = RAW_API;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadConfigs() throws IOException {
        // API配置
        initApiConfig(
            AppContextUtil.getContext().getAssets().open(platform.getApiConfig()),
            Config.class);
        // APP原有配置
        initApiConfig(
            AppContextUtil.getContext().getAssets().open(platform.getAppConfig()),
            Config.class);
    }

    /**
     * The instance that fromJson returns is discarded. Its only effect is the static fields it
     * sets by reflection.
     */
    private static void initApiConfig(InputStream inputStream, Class clz) {
        InputStreamReader reader = new InputStreamReader(inputStream);
        // 不排除任何修饰符，使JSON值写入本类的静态字段
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers().create();
        gson.fromJson(reader, clz);
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getSolution() {
        // Normalises an empty string to null, so callers only need a null check.
        return TextUtils.isEmpty(SOLUTION) ? null : SOLUTION;
    }

    public static void setSolution(String mSolution) {
        SOLUTION = mSolution;
    }

    /**
     * Always reports the new protocol.
     */
    public static boolean isOldProtocol() {
        return false;
    }

    public static void setClientId(int clientId) {
        CLIENT_ID = clientId;
    }

    public static void setAppClient(String mAppClient) {
        APP_CLIENT = mAppClient;
    }

    // 账号类型提示
    public static String ACCOUNT_TYPE = "您的身份证号";

}
