/*
 * Deletes the file on disk for a DownloadResource through the onDelete hook of
 * AbsDeleteResourceThread, unless another row in the DownloadResource table shares its localPath.
 * For a completed resource the file is at the path itself, and for any other status it is the path
 * with a ".download" suffix.
 */
package com.nd.hy.android.download.core.service.thread;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.service.thread.base.AbsDeleteResourceThread;

import java.io.File;

public class DeleteFileThread extends AbsDeleteResourceThread {

    public DeleteFileThread(DownloadResource downloadResource) {
        super(downloadResource);
    }

    @Override
    protected void onDelete(DownloadResource downloadResource) {
        // A resource with no local path has no file to remove, so nothing happens.
        if (!TextUtils.isEmpty(downloadResource.getLocalPath())) {
            /**
             * localPath唯一，删除该资源的同时，检查是否有其他资源下载到了同
             * 一路径上， 如果有，则不删除文件
             */
            boolean existsOtherResource = new Select()
                    .from(DownloadResource.class)
                    .where(String.format("%s <> ? and %s = ?", "_id", "localPath"),
                            downloadResource.getResId(), downloadResource.getLocalPath()).exists();
            // Example: rows 5 and 8 both point at /x/a.mp4, so deleting row 5 finds row 8 and the
            // file is kept.
            if (!existsOtherResource) {
                File resourceFile = downloadResource.getStatus() == DownloadStatus.STATUS_COMPLETED ? new File(
                        downloadResource.getLocalPath()) : new File(downloadResource.getLocalPath()
                        + ".download");
                // The boolean result of delete is ignored, so a missing file passes without
                // notice.
                resourceFile.delete();
            }
        }
    }

}
