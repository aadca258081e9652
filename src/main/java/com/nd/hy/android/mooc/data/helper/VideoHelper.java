/*
 * Finds the first video host that serves a file, probing host + fileName with an HTTP HEAD request
 * for each host in list order.
 */
package com.nd.hy.android.mooc.data.helper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 视频地址工具
 */
public class VideoHelper {

    /**
     * Connect and read timeouts in ms, each. A dead host can cost up to about 10 s before the next
     * one is tried.
     */
    private static final int TIMEOUT = 5000;

    /**
     * 在各视频服务器中找出可以访问该视频文件的地址
     *
     * @param hostList 视频服务器地址列表(以 / 结尾)
     * @param fileName 视频文件名
     * @return 第一个可访问的完整地址, 都不可访问时为null
     */
    public static String detectUrlValidity(List<String> hostList, String fileName) {
        if (hostList == null || fileName == null) {
            return null;
        }
        // Hosts are probed one after another on the calling thread, so Android requires this to
        // run off the main thread.
        for (String host : hostList) {
            String url = host + fileName;
            if (isReachable(url)) {
                return url;
            }
        }
        return null;
    }

    private static boolean isReachable(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            // 2xx and 3xx count as reachable. A 4xx or 5xx status, or any IO or URL error, moves
            // on to the next host.
            return code >= 200 && code < 400;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on every path.
                connection.disconnect();
            }
        }
    }
}
