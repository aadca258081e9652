/*
 * Lazily created singleton that issues blocking GET and form-encoded POST requests over
 * HttpURLConnection, with 15-second connect and read timeouts. Both methods share readResponse,
 * which returns the body only for a 2xx status. Both turn every IOException into a logged null, so
 * callers test for null rather than catch exceptions. post also treats a JSON reply with a
 * non-zero code as a failure. Each connection is disconnected in finally.
 */
package com.nd.hy.android.error.log.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

/**
 * 简单的 HTTP 请求，失败时返回 null
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    private static final int TIME_OUT = 15000; // milliseconds

    /** POST 内容所在的表单字段 */
    private static final String FIELD_POST_CONTENT = "log";

    private static HttpUtil sHttpUtil;

    public static HttpUtil getInstance() {
        if (sHttpUtil == null) {
            sHttpUtil = new HttpUtil();
        }
        return sHttpUtil;
    }

    private HttpUtil() {
    }

    /**
     * GET 请求
     *
     * @return 响应内容，失败（连接失败或非 2xx）时为 null
     */
    public String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("GET");
            // A non-2xx status makes readResponse return null, and that null is passed straight
            // through.
            return readResponse(conn);
        } catch (IOException e) {
            Log.w(TAG, "get " + url + " fail: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * POST 一段 JSON：以表单字段 {@value #FIELD_POST_CONTENT} 提交。
     * 服务器以 {"code": 0, "message": "", "data": ...} 作答，code 非 0 为拒收。
     *
     * @param gzip 是否以 gzip 压缩请求体
     * @return 响应内容，失败（连接失败、非 2xx 或服务器拒收）时为 null
     */
    public String post(String url, String json, boolean gzip) {
        HttpURLConnection conn = null;
        try {
            // The JSON is URL-encoded into a single form field; for example, {"a":1} becomes
            // log=%7B%22a%22%3A1%7D.
            byte[] body = (FIELD_POST_CONTENT + "=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8");
            if (gzip) {
                // Compression covers the whole encoded form body, so the server has to gunzip it
                // before parsing the form.
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                GZIPOutputStream gzipOut = new GZIPOutputStream(buffer);
                gzipOut.write(body);
                gzipOut.close();
                body = buffer.toByteArray();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            if (gzip) {
                conn.setRequestProperty("Content-Encoding", "gzip");
            }
            // Fixed-length mode sends Content-Length and streams the body without buffering it
            // again. The length must match exactly the bytes written below.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            String response = readResponse(conn);
            if (response != null) {
                // A missing code counts as 0, meaning accepted. A reply that is not a JSON object
                // throws JSONException, which yields null below.
                int code = new JSONObject(response).optInt("code", 0);
                if (code != 0) {
                    Log.w(TAG, "post " + url + " refused, code " + code + ": " + response);
                    return null;
                }
            }
            return response;
        } catch (IOException e) {
            Log.w(TAG, "post " + url + " fail: " + e.getMessage());
            return null;
        } catch (JSONException e) {
            Log.w(TAG, "post " + url + " bad response: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readResponse(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Integer division groups status codes by class: 204 gives 2 and the body is read, while
        // 304 gives 3 and null is returned.
        if (code / 100 != 2) {
            Log.w(TAG, conn.getURL() + " response code " + code);
            return null;
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once as UTF-8, so a multibyte character split
            // across two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
