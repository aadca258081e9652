/*
 * Builds the Retrofit proxy for HyAuthApi. It resolves the base URL on every request from a system
 * property, falling back to the constant's default. It decodes JSON with Jackson and sends request
 * logs to logcat under the tag HyAuth.
 */
package com.nd.hy.android.auth.api;

import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.JacksonConverter;

/**
 * @名称 认证服务客户端
 * @描述 按环境生成 {@link HyAuthApi}. 服务地址在每次请求时读取系统属性 {@value #KEY_AUTH_URL}
 * (例如 http://127.0.0.1:18080), 未设置时使用该环境的默认地址(本机的认证服务).
 */
public enum HyAuthClient {

    /**
     * The enum constant's name is what the endpoint reports as its name, for example TEST.
     */
    TEST("http://127.0.0.1:18080"),
    RELEASE("http://127.0.0.1:18080");

    /** 认证服务地址的系统属性名 */
    public static final String KEY_AUTH_URL = "hy.auth.url";

    private final String mDefaultUrl;

    HyAuthClient(String defaultUrl) {
        mDefaultUrl = defaultUrl;
    }

    /**
     * Every call creates a new ObjectMapper, OkHttpClient and RestAdapter, so two calls return two
     * proxies that share no connection pool.
     */
    public HyAuthApi generateApi() {
        ObjectMapper mapper = new ObjectMapper();
        // Without this, any JSON field with no matching Java property would make the whole
        // response fail to decode.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(new OkHttpClient()))
                .setEndpoint(new Endpoint() {
                    @Override
                    public String getUrl() {
                        // Read per request, so setting the property later redirects calls made
                        // through an already generated proxy without rebuilding it.
                        return System.getProperty(KEY_AUTH_URL, mDefaultUrl);
                    }

                    @Override
                    public String getName() {
                        return name();
                    }
                })
                .setConverter(new JacksonConverter(mapper))
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        Log.d("HyAuth", message);
                    }
                })
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        return restAdapter.create(HyAuthApi.class);
    }
}
