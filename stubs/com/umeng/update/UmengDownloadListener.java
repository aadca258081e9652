// Plain stand-in for the Umeng SDK (update package download callback): only the members the app calls.
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    /**
     * @param result 1 下载完成，其它为失败
     * @param file   下载好的安装包路径
     */
    void OnDownloadEnd(int result, String file);
}
