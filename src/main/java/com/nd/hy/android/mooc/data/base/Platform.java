/*
 * Each constant pairs an API config asset path with an app config asset path, and Config loads the
 * two in that order. TEST, MOCK and DEV count as test environments, and init passes that flag to
 * the auth module. MOCK is the only constant that uses app_test.json.
 */
package com.nd.hy.android.mooc.data.base;

import android.content.Context;

import com.nd.hy.android.auth.HyAuthModule;

public enum Platform {
    TEST("config/api_test.json", "config/app.json"),
    DEMO("config/api_demo.json", "config/app.json"),
    RELEASE("config/api_rel.json", "config/app.json"),
    MOCK("config/api_test.json", "config/app_test.json"),
    DEV("config/api_dev.json", "config/app.json");

    private String apiConfig;
    private String appConfig;

    Platform(String apiConfig, String appConfig) {
        this.apiConfig = apiConfig;
        this.appConfig = appConfig;
    }

    public String getApiConfig() {
        return apiConfig;
    }

    public String getAppConfig() {
        return appConfig;
    }

    public boolean isTest() {
        // Any constant other than DEMO and RELEASE counts as a test environment.
        return this != DEMO && this != RELEASE;
    }

    public void init(Context context) {
        HyAuthModule.INSTANCE.init(context, isTest());
    }
}
