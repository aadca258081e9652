/*
 * Downloads one resource over HTTP into a temporary ".download" file next to its target path, then
 * renames it to the target once the byte count checks out. getFileSize probes the size and type
 * from response headers. download retries downloadFile, which resolves and persists the local path
 * via processFilePath, resumes a partial file with a Range request where the server allows it, and
 * reconciles sizes on both the resource and its owning task. It then checks free storage and
 * streams the body through readStream, with ProgressReportRandomAccessFile reporting progress on
 * each write. Every request goes through getConnection, which applies optional DNS rewriting and
 * retries when handlerResponseStatus rejects the status.
 */
package com.nd.hy.android.download.core.service.thread;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.activeandroid.util.IOUtils;
import com.nd.hy.android.commons.util.code.MD5;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.download.core.base.Config;
import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.exception.DownloadException;
import com.nd.hy.android.download.core.exception.FileSizeInvalidException;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadResourceThread;
import com.nd.hy.android.download.core.service.thread.base.DownloadTaskThreadDelegate;
import com.nd.hy.android.download.core.utils.FileUtil;
import com.nd.hy.android.hermes.dns.DnsHandler;
import com.nd.hy.android.hermes.dns.DnsValues;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <strong>Summary:</strong> The thread to download the common file(mp4,mp3,apks and so on)
 * <br/><strong>Function:</strong> <br/>
 *              handle the retry-time if the network disconnected
 *              handle HTTP Status code : 3xx(redirect),416(broken-point is invalid)
 *              support the broken-point continuingly-transferring
 *              automatically create the download local dir to save files
 *              get the file name from the url or http-header-field content-disposition
 */
public class DownloadFileThread extends AbsDownloadResourceThread {

    /**
     * Header names read from responses or set on requests; whether Content-Range is present
     * decides if a partial file can be kept.
     */
    protected static final String TRANSFER_ENCODING = "Transfer-Encoding";

    protected static final String CONTENT_TYPE = "Content-Type";

    protected static final String CONTENT_RANGE = "Content-Range";

    protected static final String CONTENT_LENGTH = "Content-Length";

    protected static final String CONTENT_DISPOSITION = "Content-Disposition";

    protected static final String CONTENT_LOCATION = "Content-Location";

    protected static final String ACCEPT_ENCODING = "Accept-Encoding";

    /**
     * Number of attempts getConnection makes before rethrowing the last DownloadException, with
     * RETRY_INTERVAL milliseconds between attempts.
     */
    protected static final int RETRY_TIME = 3;

    protected static final int BUFFER_SIZE = 8192;

    /**
     * Used as both connect and read timeout in milliseconds; a read timeout during streaming
     * becomes a network DownloadException in readStream.
     */
    protected static final int TIME_OUT = 20000;

    protected static final int RETRY_INTERVAL = 1000;

    protected static final String TAG = DownloadFileThread.class.getSimpleName();

    /**
     * Captures only a quoted name, e.g. attachment; filename="a.mp4" gives group 1 "a.mp4"; an
     * unquoted filename does not match, so processFilePath falls through to the next source.
     */
    private static final Pattern PATTERN_CONTENT_DISPOSITION = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");

    /**
     * Shared by every instance and filled lazily on the first connection, so the user agent is
     * looked up once per process.
     */
    private static String sUserAgent;

    /**
     * Read once in the constructor; when true, getConnection sends requests to the URL from the
     * DNS cache and restores the original host in the Host header.
     */
    private boolean analyzeDNS = false;

    public DownloadFileThread(Context context,
            DownloadResource downloadResource,
            DownloadTaskThreadDelegate delegate) {
        super(context, downloadResource, delegate);
        analyzeDNS = new ServicePrefCache(context).isAnalyzeDNS();
    }

    /**
     * Opens a connection only to read headers, then disconnects. Without Transfer-Encoding the
     * length must be positive, or FileSizeInvalidException is thrown. "chunked" yields the
     * sentinel -2 for unknown size, and any other encoding throws. The content type is set on the
     * resource but not saved here.
     */
    @Override
    public long getFileSize() throws Exception {
        HttpURLConnection conn = getConnection(mDownloadResource.getUri());
        long length = conn.getContentLength();
        String mime = conn.getHeaderField(CONTENT_TYPE);
        String transferEncoding = conn.getHeaderField(TRANSFER_ENCODING);
        conn.disconnect();
        if (TextUtils.isEmpty(transferEncoding)) {
            if (length <= 0) {
                throw new FileSizeInvalidException();
            }
        } else if (transferEncoding.equals("chunked")) {
            // -2 means size unknown; downloadFile then writes without progress reporting and takes
            // the resource size from the bytes actually read.
            length = -2;
        } else {
            throw new FileSizeInvalidException();
        }
        mDownloadResource.setContentType(mime);
        return length;
    }

    /**
     * Only SocketException is retried: tryNum starts at 31, so the first failure plus 31 retries
     * are allowed, 1 s apart, and the 32nd exception is rethrown. Other exceptions propagate at
     * once. An interrupted sleep is logged and the loop goes on.
     */
    @Override
    public void download() throws IOException, NetworkErrorException, DownloadException {
        int tryNum = 31;
        while (true) {
            try {
                if (downloadFile()) {
                    return;
                }
            } catch (SocketException e) {
                e.printStackTrace();
                tryNum--;
                if (tryNum < 0) {
                    Log.d(TAG, "retry too many times, throw error");
                    throw e;
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
                Log.d(TAG, "retry downloadFile");
            }
        }
    }

    /**
     * Returns true on every normal return, either when the final file already has the recorded
     * size or after a completed transfer; failures are thrown.
     */
    private boolean downloadFile() throws IOException, DownloadException, NetworkErrorException {
        Log.d(TAG, "begin download, resource " + mDownloadResource.getResId());
        // The path is resolved once and saved, so retries and later runs reuse the same target.
        if (TextUtils.isEmpty(mDownloadResource.getLocalPath())) {
            String filePath = processFilePath(mDownloadResource);
            mDownloadResource.setLocalPath(filePath);
            mDownloadResource.save();
        }
        File saveFile = new File(mDownloadResource.getLocalPath());
        File downloadingFile = new File(mDownloadResource.getLocalPath() + ".download");
        HttpURLConnection conn = null;
        long previousFileSize = 0L;
        // A final file whose length equals the recorded size is treated as done without any
        // request.
        if (saveFile.exists()) {
            if (mDownloadResource.getFileSize() == saveFile.length()) {
                Log.i(TAG, mDownloadResource.getUri() + " already exists, don't download again");
                mDownloadResource.setProgress(100);
                mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
                mDownloadResource.save();
                return true;
            }
            // A final file of the wrong size is left alone and the target moves to root plus resId
            // and "_" plus the old name after the root prefix. For example, root "/sd/dl", path
            // "/sd/dl/a.mp4" and resId 7 give "/sd/dl/7_a.mp4". The substring assumes the old path
            // starts with the root and a separator.
            String localPath = mDownloadResource.getLocalPath();
            String shortName =
                    localPath.substring((Config.DOWNLOAD_ROOT_DIRECTORY + File.separator).length(),
                            localPath.length());
            String newPath =
                    Config.DOWNLOAD_ROOT_DIRECTORY + File.separator + mDownloadResource.getResId()
                            + "_" + shortName;
            mDownloadResource.setLocalPath(newPath);
            mDownloadResource.save();
            saveFile = new File(newPath);
            downloadingFile = new File(newPath + ".download");
            conn = getConnection(mDownloadResource.getUri());
        } else {
            // Resume from the partial file's length: 4096 bytes on disk sends "bytes=4096-".
            // handlerResponseStatus lets 416 through so it can be handled here by discarding the
            // partial file and asking for the whole body.
            if (downloadingFile.exists()) {
                previousFileSize = downloadingFile.length();
                conn = getConnection(mDownloadResource.getUri(), new Pair<String, String>(
                        "Range", "bytes=" + previousFileSize + "-"));
                if (conn.getResponseCode() == 416) {
                    Log.d(TAG, "broken-point is invalid, status code return 416");
                    downloadingFile.delete();
                    previousFileSize = 0;
                    conn.disconnect();
                    conn = getConnection(mDownloadResource.getUri());
                }
            } else {
                conn = getConnection(mDownloadResource.getUri());
            }
        }
        // Without Content-Range the server sent the whole body; since readStream appends at the
        // end of the file, the partial file must be deleted or the full body would follow the old
        // bytes.
        if (downloadingFile.exists() && (conn.getHeaderField(CONTENT_RANGE) == null)) {
            Log.w(TAG, conn.getURL().toString()
                    + " don't support broken-point continuingly-transferring");
            downloadingFile.delete();
            previousFileSize = 0L;
        }
        // Expected total is the plain length for a full response, or offset plus remaining length
        // for a ranged one: 4096 on disk and Content-Length 6000 give 10096.
        if (conn.getHeaderFields().containsKey(CONTENT_LENGTH)) {
            long length;
            if (conn.getHeaderField(CONTENT_RANGE) == null) {
                length = conn.getContentLength();
            } else {
                length = previousFileSize + conn.getContentLength();
            }
            // A length of -1 cannot be reconciled and throws. Otherwise the task total shifts by
            // the difference unless it is -2: task 50000, old resource 10000 and new 12000 give
            // 52000. Both records are saved, then any partial file is dropped and a fresh full
            // request replaces the ranged one.
            if (length != mDownloadResource.getFileSize()) {
                if (length == -1) {
                    throw new FileSizeInvalidException();
                }
                Log.d(TAG, "file size is invalid, new content length is " + length);
                long temp = mDownloadTaskThreadDelegate.getDownloadTask().getFileSize();
                if (temp != -2L) {
                    mDownloadTaskThreadDelegate
                            .getDownloadTask()
                            .setFileSize(
                                    (length - mDownloadResource.getFileSize() + temp));
                }
                mDownloadResource.setFileSize(length);
                mDownloadResource.save();
                mDownloadTaskThreadDelegate.getDownloadTask().save();
                if (downloadingFile.exists()) {
                    downloadingFile.delete();
                    previousFileSize = 0;
                    conn.disconnect();
                    conn = getConnection(mDownloadResource.getUri());
                }
            }
        }
        // 存储空间不足
        if (mDownloadResource.getFileSize() - previousFileSize > FileUtil.getAvailableStorage()) {
            // Bytes still needed are the recorded size minus what the partial file already holds.
            throw new DownloadException(Constants.EXCEPTION_STORAGE_NOT_ENOUGH);
        }
        RandomAccessFile output;
        try {
            // With a task size of -2 no percentage can be computed, so a plain file is used; both
            // branches open in "rw" mode, which creates the file if needed.
            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == -2) {
                output = new RandomAccessFile(downloadingFile, "rw");
            } else {
                output =
                        new ProgressReportRandomAccessFile(mDownloadResource,
                                previousFileSize, downloadingFile);
            }
        } catch (FileNotFoundException fnfe) {
            // Opening fails when the download root is missing; mkdir creates only that one level,
            // and the second open is not caught, so a further failure propagates.
            File dir = new File(Config.DOWNLOAD_ROOT_DIRECTORY);
            if (!(dir.exists() && dir.isDirectory())) {
                if (!dir.mkdir() && !dir.isDirectory()) {
                    Log.e(TAG, "Unable to create directory: " + dir.getAbsolutePath());
                    throw fnfe;
                }
            }
            if (mDownloadTaskThreadDelegate.getDownloadTask().getFileSize() == -2) {
                output = new RandomAccessFile(downloadingFile, "rw");
            } else {
                output =
                        new ProgressReportRandomAccessFile(mDownloadResource,
                                previousFileSize, downloadingFile);
            }
        }
        // Returns the bytes written on this connection only, not counting the resumed offset;
        // readStream has already disconnected and closed the output.
        long downloadBytes = readStream(conn, output);
        mDownloadTaskThreadDelegate.checkInterrupt();
        // An unknown size is replaced by the bytes read. A known positive size must equal offset
        // plus bytes read: 4096 + 5000 against 10096 deletes the partial file and throws, so the
        // next attempt starts over.
        if (mDownloadResource.getFileSize() == -2) {
            mDownloadResource.setFileSize(downloadBytes);
        } else if ((mDownloadResource.getFileSize() > 0)
                && (previousFileSize + downloadBytes != mDownloadResource.getFileSize())) {
            Log.e(TAG, "Download incomplete: "
                    + (previousFileSize + downloadBytes)
                    + " != " + mDownloadResource.getFileSize());
            downloadingFile.delete();
            throw new DownloadException(Constants.EXCEPTION_FILE_INCOMPLETE);
        }
        // The rename comes after the size check, so the final path is reached only by a file whose
        // byte count matched the recorded size, or by one of unknown size.
        downloadingFile.renameTo(saveFile);
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.save();
        Log.d(TAG, "resource#" + mDownloadResource.getResId() + " is completed");
        Log.d(TAG, "end download, resource " + mDownloadResource.getResId());
        return true;
    }

    /**
     * Copies the body through an 8192-byte buffer, seeking to the end first so bytes follow any
     * resumed data. checkInterrupt runs before and after every read. SocketTimeoutException
     * becomes a network DownloadException; other IOExceptions such as SocketException propagate,
     * and download retries those. The finally block disconnects and closes every stream on all
     * paths, so neither conn nor output can be reused by the caller.
     */
    private long readStream(HttpURLConnection conn, RandomAccessFile output)
            throws NetworkErrorException, IOException, DownloadException {
        if (output == null) {
            return -1L;
        }
        final byte[] buffer = new byte[BUFFER_SIZE];
        InputStream conInputStream = conn.getInputStream();
        BufferedInputStream in = null;
        long downloadBytes = 0L;
        try {
            in = new BufferedInputStream(conInputStream, 8192);
            output.seek(output.length());
            //为了优化避免频繁回调，实现对下载速度的计算
            final long downLoadSize = 1000;
            long beginTime = System.currentTimeMillis();
            long cmpTime;
            long tmpDownLoaded = 0;
            while (true) {
                int readBytes = 0;
                mDownloadTaskThreadDelegate.checkInterrupt();
                readBytes = in.read(buffer, 0, BUFFER_SIZE);
                if (readBytes == -1) {
                    break;
                }
                mDownloadTaskThreadDelegate.checkInterrupt();
                downloadBytes += readBytes;
                tmpDownLoaded += readBytes;
                output.write(buffer, 0, readBytes);
                //下载速度回调，监听下载速度1秒的变化
                cmpTime = System.currentTimeMillis();
                // Bytes since the last report are scaled to bytes per second, e.g. 300000 bytes
                // over 1200 ms gives 250000. It is checked only after a read completes, so reports
                // come roughly once a second at most.
                if (cmpTime - beginTime >= downLoadSize) {
                    mDownloadTaskThreadDelegate.onSpeed((long) ((tmpDownLoaded) * 1000f / (cmpTime - beginTime)));
                    tmpDownLoaded = 0;
                    beginTime = cmpTime;
                }

            }
        } catch (SocketTimeoutException e) {
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        } finally {
            conn.disconnect();
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(conInputStream);
        }
        return downloadBytes;
    }

    /**
     * Each attempt opens a fresh connection and calls handlerResponseStatus, which fetches the
     * response, so callers can read headers and status right away. Only a DownloadException
     * triggers a retry; an IOException from URL parsing or openConnection propagates. Extra
     * headers are applied last and can override the defaults. After RETRY_TIME failures the last
     * error is thrown.
     */
    protected HttpURLConnection getConnection(String url, Pair<String, String>... headers)
            throws DownloadException, IOException {
        DnsValues dnsValues = null;
        // 解析dns
        if (analyzeDNS) {
            dnsValues = DnsHandler.fetchDnsCache(url);
            // A valid cache entry swaps in the merged URL; an invalid one keeps the original URL
            // and no Host header is added.
            url = dnsValues.isValid() ? dnsValues.getMergeUrl() : url;
        }
        URL mURL = new URL(url);
        HttpURLConnection conn = null;
        DownloadException error = null;
        int mReTryTime = 0;
        while (mReTryTime < RETRY_TIME) {
            // Checked before each attempt, including the first.
            mDownloadTaskThreadDelegate.checkInterrupt();
            if (mReTryTime != 0) {
                Log.e(TAG, "request is ready to retry due to error : " + error.getMessage());
            }
            mReTryTime++;
            try {
                conn = (HttpURLConnection) mURL.openConnection();
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                //默认支持302跳转
                conn.setInstanceFollowRedirects(true);
                // 缓存UA，避免重复获取
                if (sUserAgent == null) {
                    sUserAgent = UserAgentUtils.get(mContext);
                }
                conn.setRequestProperty("User-Agent", sUserAgent);
                if (analyzeDNS && dnsValues.isValid()) {
                    conn.setRequestProperty("Host", dnsValues.getUri().getHost());
                }
                // Identity encoding keeps Content-Length equal to the bytes written to disk, so
                // Range offsets line up with the partial file's length.
                conn.setRequestProperty(ACCEPT_ENCODING, "identity");
                if (headers != null) {
                    for (Pair<String, String> header : headers) {
                        conn.setRequestProperty(header.first, header.second);
                    }
                }
                handlerResponseStatus(conn);
                return conn;
            } catch (DownloadException e) {
                error = e;
                try {
                    Thread.sleep(RETRY_INTERVAL);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        throw error;
    }

    /**
     * 5xx and every 4xx except 416 throw, which makes getConnection retry. 416 passes so
     * downloadFile can react to it. Redirect codes are only logged, and anything outside 200 and
     * 206 gets a warning but is still accepted. An IOException while reading the status becomes a
     * network error, which is also retried.
     */
    protected void handlerResponseStatus(HttpURLConnection conn) throws DownloadException {
        try {
            int responseCode = conn.getResponseCode();
            String resposeMsg = conn.getResponseMessage();
            Log.d(TAG, conn.getURL().toString() + " response code = "
                    + conn.getResponseCode());
            if (responseCode / 100 == 5) {
                throw new DownloadException(Constants.EXCEPTION_SERVER_ERROR);
            } else if (responseCode / 100 == 4 && responseCode != 416) {
                throw new DownloadException(Constants.EXCEPTION_RESOURCE_CANNOT_REACH);
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                Log.d(TAG, "request has redirected");
            } else if (responseCode == HttpURLConnection.HTTP_PARTIAL
                    || responseCode == HttpURLConnection.HTTP_OK)
                ;
            else {
                Log.w(TAG, "unknown status code " + responseCode + ", message = "
                        + resposeMsg);
            }
        } catch (IOException e) {
            throw new DownloadException(Constants.EXCEPTION_NETWORK_ERROR);
        }
    }

    /**
     * Does a request only when no local path is set; otherwise returns the stored one. The name
     * comes from the first source that yields one: the quoted Content-Disposition filename, then
     * the last segment of Content-Location, then an MD5 of the decoded URI, then
     * "defaultFileName_" plus the id. The result is joined to the download root.
     */
    protected String processFilePath(DownloadResource resource) throws IOException, DownloadException {
        String fileName = null;
        if (TextUtils.isEmpty(resource.getLocalPath())) {
            HttpURLConnection conn = getConnection(resource.getUri());
            String disposition = conn.getHeaderField(CONTENT_DISPOSITION);
            String location = conn.getHeaderField(CONTENT_LOCATION);
            if (TextUtils.isEmpty(fileName) && disposition != null) {
                Matcher mather = PATTERN_CONTENT_DISPOSITION.matcher(disposition);
                if (mather.find()) {
                    Log.d(TAG, "get filename from content-disposition");
                    fileName = toFileName(mather.group(1));
                }
            }
            if (TextUtils.isEmpty(fileName) && location != null) {
                // Percent escapes are decoded first, so "/files/a%20b.mp4" yields "a b.mp4";
                // values ending in "/" or containing "?" are skipped.
                location = Uri.decode(location);
                if (location != null) {
                    if (!location.endsWith("/") && location.indexOf("?") < 0) {
                        Log.d(TAG, "get filename from content-location");
                        int index = location.lastIndexOf('/') + 1;
                        // lastIndexOf returns -1 when there is no slash, giving index 0, so the
                        // whole value is used.
                        if (index > 0) {
                            fileName = toFileName(location.substring(index));
                        } else {
                            fileName = toFileName(location);
                        }
                    }
                }
            }
            if (TextUtils.isEmpty(fileName)) {
                String decodedUrl = Uri.decode(resource.getUri());
                if (decodedUrl != null) {
                    if (!decodedUrl.endsWith("/") && decodedUrl.indexOf('?') < 0) {
                        Log.d(TAG, "get filename from uri");
                        // The name is an MD5 of the whole decoded URI, not its last segment, so it
                        // carries no extension.
                        fileName = MD5.toMd5(decodedUrl);
                    }
                }
            }
            if (TextUtils.isEmpty(fileName)) {
                Log.d(TAG, "set local path to default filename");
                fileName = "defaultFileName_" + resource.getId();
            }
            String localFileName =
                    Config.DOWNLOAD_ROOT_DIRECTORY + File.separator + fileName;
            Log.i(TAG, resource.getUri() + " will be saved to " + localFileName);
            return localFileName;
        }
        return resource.getLocalPath();
    }

    /**
     * Keeps only the final path component, so "dir/sub/x.apk" becomes "x.apk". "." and ".." give
     * null, which makes processFilePath try its next source.
     */
    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String baseName = new File(name).getName();
        if (".".equals(baseName) || "..".equals(baseName)) {
            return null;
        }
        return baseName;
    }

    /**
     * Computes resource and task progress after every write, counting bytes written now, the
     * resumed offset and the sizes of resources already completed. For example, completed 40000,
     * offset 4096, written 5904 and task 100000 give task progress 50. Resource progress is saved
     * on each write; the delegate hears only task values above the task's current progress.
     */
    private final class ProgressReportRandomAccessFile extends RandomAccessFile {

        private DownloadResource mResource = null;

        /**
         * Summed once at construction from resources whose status is completed; resources that
         * complete later are not added.
         */
        private long mPreviousTaskFileSize = 0L;

        private long mPreviousResFileSize = 0L;

        /**
         * Counts only bytes written through this instance; the resumed offset is kept in
         * mPreviousResFileSize.
         */
        private long mDataSize = 0L;

        public ProgressReportRandomAccessFile(DownloadResource resource,
                long previousResFileSize, File file) throws FileNotFoundException {
            super(file, "rw");
            mResource = resource;
            List<DownloadResource> resources =
                    mDownloadTaskThreadDelegate.getDownloadTask().getResources();
            for (DownloadResource tempResource : resources) {
                if (tempResource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    mPreviousTaskFileSize += tempResource.getFileSize();
                }
            }
            mPreviousResFileSize = previousResFileSize;
        }

        @Override
        public void write(byte[] buffer, int byteOffset, int byteCount) throws IOException {
            super.write(buffer, byteOffset, byteCount);
            mDataSize += byteCount;
            int progress = (int) ((mDataSize + mPreviousResFileSize + mPreviousTaskFileSize)
                    * 100 / mDownloadTaskThreadDelegate.getDownloadTask().getFileSize());
            mResource
                    .setProgress((int) ((mDataSize + mPreviousResFileSize) * 100 / mResource
                            .getFileSize()));
            mResource.save();
            if (mDownloadTaskThreadDelegate.getDownloadTask().getProgress() < progress) {
                mDownloadTaskThreadDelegate.onProgress(progress);
            }
        }

    }

}
