/*
 * Downloads images by URL on a background worker thread, keeps each one as a file in an IMAGE
 * folder under the app cache directory, and shows it in an ImageView on the thread that built the
 * loader. Callers queue Task objects through pushTask, which wakes run. Run takes tasks one at a
 * time in push order, decodes the cached file or downloads it first, then scales it and posts the
 * result through the Handler. The task list is shared by pushTask and run, and both touch it only
 * while synchronized on the loader. Setters configure scaling, fade length, download-only mode and
 * whether the loop ends when the queue is empty, and each returns the loader for chaining.
 */
package com.nd.hy.android.mooc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nd.hy.android.commons.util.Ln;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 异步加载图像。 如果缓存中找到图片直接返回缓存， 否则使用<b>imgUrl</b>为key名在缓存中创建文件后显示。
 */
public class AsyncImgLoadThread extends Thread {

    public static final String CACHE_DIR = "IMAGE";

    /**
     * Holds one request: the URL, its cache key computed at construction, an optional target view,
     * placeholder and failure resource ids, and the bitmap that run fills in before display.
     */
    public static class Task {
        public Task(String imgUrl) {
            this.imgUrl = imgUrl;
            // The key is computed eagerly, so a null URL makes the constructor throw when getMD516
            // calls getBytes.
            this.imgCacheName = getMD516(imgUrl);
        }

        public Task(String imgUrl, ImageView imageView, int loadingImgResourceId) {
            this.imgUrl = imgUrl;
            this.imageView = imageView;
            this.loadingImgResourceId = loadingImgResourceId;
            this.imgCacheName = getMD516(imgUrl);
        }

        public Task(String imgUrl, ImageView imageView, int loadingImgResourceId, int loadingImgFailedResourceId) {
            this.imgUrl = imgUrl;
            this.imageView = imageView;
            this.loadingImgResourceId = loadingImgResourceId;
            this.loadingImgFailedResourceId = loadingImgFailedResourceId;
            this.imgCacheName = getMD516(imgUrl);
        }

        public String imgUrl;

        public String imgCacheName = null;

        public int loadingImgResourceId;

        /**
         * Zero means no failure image; the download paths in run test this value before decoding
         * the resource.
         */
        public int loadingImgFailedResourceId = 0;

        public ImageView imageView;

        /**
         * Written by run on the worker thread, then replaced on the Handler thread by the result
         * of callBeForeSetImage.
         */
        public Bitmap bitmap = null;

    }

    /**
     * Set for each task by run and read later by the posted display Runnable to decide whether to
     * fade the image in; it is a single loader field, not stored per Task.
     */
    private boolean imgFirstDownLoad = false;

    private Context context;

    /**
     * Fade-in length in milliseconds used by setImg.
     */
    private long duration = 1500;

    /**
     * When true, run leaves its loop as soon as it finds the list empty instead of waiting for
     * pushTask.
     */
    private boolean stopInsteadOfWait;

    /**
     * Checked by interrupt, which run also calls on exit, to decide whether the IMAGE cache folder
     * is wiped.
     */
    private boolean deleteCacheAfterInterrupt;

    /**
     * Returned by getCacheDir and changed by setCacheDir; getCacheFile and interrupt build their
     * paths from CACHE_DIR.
     */
    private String cacheDir = CACHE_DIR;

    private List<Task> taskList;

    private Handler handler;

    /**
     * Both sizes must be positive for scaleImage to resize; with zero the decoded size is kept.
     */
    private int specifiedWidth = 0;

    private int specifiedHeight = 0;

    /**
     * When true, pushTask accepts tasks without a view, existing cache files are fetched again
     * instead of decoded, and nothing is decoded or posted for display.
     */
    private boolean onlyDownlad = false;

    public AsyncImgLoadThread(Context context) {
        this.context = context;
        taskList = new ArrayList<Task>();
        // Handler() binds to the Looper of the constructing thread, so the placeholder and final
        // image are set on that thread; building the loader on a thread with no Looper throws.
        handler = new Handler();

    }

    public AsyncImgLoadThread(Context context, boolean deleteCacheAfterInterrupt) {
        this.context = context;
        this.deleteCacheAfterInterrupt = deleteCacheAfterInterrupt;
        taskList = new ArrayList<Task>();

        handler = new Handler();

    }

    // 计算 md5
    private static String getMD516(String sourceStr) {
        // Writes all 16 digest bytes as 32 hex characters, two per byte, and keeps the middle 16
        // (characters 8 to 23) in upper case. If MD5 is unavailable the empty string comes back,
        // which run treats as a missing cache name.
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceStr.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so adding 256 maps -128..-1 to 128..255; for example -1
                // becomes 255 and appends ff, while 10 gets a leading zero and appends 0a.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            // 16位加密
            result = buf.toString().substring(8, 24).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            Ln.e(e);
        }
        return result;
    }

    /**
     * 缩放图片 自定义定义 设置大小
     */
    private static Bitmap scaleImage(Bitmap bitmap, int specifiedWidth, int specifiedHeight) {
        // Passes null through; otherwise it rescales only when both sizes are positive, so 200 by
        // 0 leaves the bitmap unchanged.
        if (bitmap == null) {
            Ln.wtf("bitmap is null!");
            // 如果为原为空 则返回空图片
            bitmap = null;
        }
        // 确定了缩放尺寸
        else if (specifiedWidth > 0 && specifiedHeight > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, specifiedWidth, specifiedHeight, true);
        }
        return bitmap;
    }

    /**
     * 在真正设置图片前执行的方法(可以用此方法实现图片圆脚)
     */
    protected Bitmap callBeForeSetImage(Bitmap bitmap) {
        // Runs on the Handler thread just before setImg; subclasses can return a changed bitmap,
        // and whatever they return is what setImageBitmap receives.
        return bitmap;
    }

    /**
     * 删除并清空一个文件夹
     */
    public boolean delDirFiles(File file) {
        // Deletes children depth first, then the folder itself; the result reflects only the
        // deletion of the given file or folder. A null or missing path returns false.
        boolean flag = false;
        if (file == null || !file.exists()) {
            return flag;
        }
        // 判断是否为文件，是则删除文件
        if (file.isFile()) {
            flag = file.delete();
        } else {
            String[] fileStrs = file.list();
            if (fileStrs.length == 0) { // 空文件夹直接删除
                flag = file.delete();
            } else {
                for (int i = 0; i < fileStrs.length; i++) { // 递规的方式删除文件夹
                    File _file = new File(file, fileStrs[i]);
                    if (_file.isDirectory()) {
                        delDirFiles(_file);
                    } else {
                        _file.delete();
                    }
                }
                flag = file.delete();
            }
        }
        return flag;
    }

    /**
     * 获取图像缓存目录.
     *
     * @return 目录.
     */
    public String getCacheDir() {
        return this.cacheDir;
    }

    /**
     * 从指定url加载指定文件名文件。
     *
     * @param imgUrl 图片连接地址
     */
    public File getCacheFile(String imgUrl) {
        // Blank or null URLs give null, which run treats like a failed load. A file object is
        // returned only when external storage reports MEDIA_MOUNTED, although the folder is
        // created under the context's cache directory; the file itself need not exist yet.
        if (imgUrl == null || imgUrl.trim().length() == 0) {
            return null;
        }
        File cacheFile = null;
        try {
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                // 取得缓存目录
                File cacheDir = context.getCacheDir();
                String cacheFileName = getFileName(imgUrl);
                // 创建图像缓存目录
                final File dir = new File(cacheDir.getCanonicalPath() + File.separator + CACHE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 取得缓存文件对象
                cacheFile = new File(dir, cacheFileName);
                Ln.d("cacheFile exists:" + cacheFile.exists() + ",dir:" + dir + ",file:" + cacheFileName);
            }
        } catch (IOException e) {
            Ln.e(e);

        }
        return cacheFile;
    }

    /**
     * Static counterpart for callers that have only a Context; it uses the same key, folder and
     * null cases.
     */
    public static File getCacheFile(Context context, String imgUrl) {
        if (imgUrl == null || imgUrl.trim().length() == 0) {
            return null;
        }
        File cacheFile = null;
        try {
            if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                // 取得缓存目录
                File cacheDir = context.getCacheDir();
                String cacheFileName = getFileName(imgUrl);
                // 创建图像缓存目录
                final File dir = new File(cacheDir.getCanonicalPath() + File.separator + CACHE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 取得缓存文件对象
                cacheFile = new File(dir, cacheFileName);
                Ln.d("cacheFile exists:" + cacheFile.exists() + ",dir:" + dir + ",file:" + cacheFileName);
            }
        } catch (IOException e) {
            Ln.e(e);

        }
        return cacheFile;
    }

    /**
     * 生成一个MD5文件名
     *
     * @param filePath 包含完整路径的图片文件名
     */
    public static String getFileName(final String filePath) {
        String ext = "";
        if (filePath.length() > 4 && filePath.indexOf(".") > 0 && filePath.lastIndexOf(".") > filePath.lastIndexOf("/")) {
            ext = filePath.substring(filePath.lastIndexOf("."));
        }
        return getMD516(filePath) + ext;
    }

    @Override
    public void interrupt() {
        // Because run ends by calling interrupt, this deletion also happens when the worker leaves
        // its loop.
        if (deleteCacheAfterInterrupt) {

            File cacheDir = context.getCacheDir();
            try {
                final File dir = new File(cacheDir.getCanonicalPath() + File.separator + CACHE_DIR);
                if (dir.exists()) {
                    delDirFiles(dir);
                }
            } catch (IOException e) {
            }

        }
        // The base interrupt breaks a wait in run, which then leaves its loop.
        super.interrupt();
    }

    /**
     * 添加下载图片，并显示。任务。
     *
     * @param task 下载任务。
     */
    public synchronized AsyncImgLoadThread pushTask(Task task) {
        // A task without a view is dropped unless download-only mode is on; notify wakes run if it
        // is waiting on this same monitor.
        if (task == null || (task.imageView == null && !onlyDownlad)) {
            Ln.wtf("task is null or task.imageView is null !");
        } else {
            taskList.add(task);
            notify();
        }
        return this;
    }

    @Override
    public void run() {
        while (true) {

            final Task task;
            synchronized (this) {
                // The lock is held only while removing the head of the list, so downloads do not
                // block pushTask.
                task = taskList.size() > 0 ? taskList.remove(0) : null;
            }
            if (task != null) {
                Bitmap bitmap = null;
                imgFirstDownLoad = false;
                if (task.imgCacheName != null && task.imgCacheName.length() > 0) {
                    try {
                        File cacheFile = getCacheFile(task.imgUrl);
                        // In download-only mode an existing cache file is not decoded, and the
                        // next branch downloads it again.
                        if (cacheFile != null && cacheFile.exists() && !onlyDownlad) {
                            bitmap = BitmapFactory.decodeFile(cacheFile.getCanonicalPath());
                        }
                        // 如果没有找到缓存
                        else if (task.imgUrl != null && task.imgUrl.trim().length() > 0 && cacheFile != null) {
                            Ln.wtf("not found cache,start load..[" + task.imgUrl + "]");
                            imgFirstDownLoad = true;
                            // The placeholder is posted before the network call, so the view
                            // changes while the download runs.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (task.imageView != null) {
                                        task.imageView.setImageResource(task.loadingImgResourceId);
                                    }
                                }
                            });
                            URL myFileUrl = new URL(task.imgUrl);
                            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cacheFile));
                            Ln.d("save image cache file to:[" + cacheFile.getCanonicalPath() + "]");
                            byte[] buf = new byte[1024];
                            int len = 0;
                            try {
                                // Copies 1 KB at a time until read reports the end of the stream.
                                while ((len = is.read(buf)) > 0) {
                                    bos.write(buf, 0, len);
                                }
                                bos.flush();
                            } catch (IOException e) {
                                // A failed copy closes and removes the partial file so a later
                                // task does not decode a truncated cache, then rethrows to the
                                // outer catch, which picks the failure image.
                                try {
                                    bos.close();
                                } finally {
                                    cacheFile.delete();
                                }
                                throw e;
                            }
                            is.close();
                            bos.close();
                            if (!onlyDownlad) {
                                bitmap = BitmapFactory.decodeFile(cacheFile.getCanonicalPath());
                            }

                        }
                        // 如果加载失败，显示失败图片
                        else if (task.loadingImgFailedResourceId != 0) {
                            if (onlyDownlad) {
                                continue;
                            }
                            bitmap = BitmapFactory.decodeResource(
                                    context.getApplicationContext().getResources(),
                                    task.loadingImgFailedResourceId);
                        }
                    } catch (IOException e) {
                        // Covers connection, read and path errors; the failure image is used only
                        // when an id was given.
                        Ln.e(e);
                        if (task.loadingImgFailedResourceId != 0 && !onlyDownlad) {
                            bitmap = BitmapFactory.decodeResource(
                                    context.getApplicationContext().getResources(),
                                    task.loadingImgFailedResourceId);
                        }
                    }
                }
                // 如果缓存名为空，显示失败图片
                else {
                    // Reached when the cache key is empty, so no cache file or download is
                    // attempted.
                    bitmap = BitmapFactory.decodeResource(
                            context.getApplicationContext().getResources(),
                            task.loadingImgFailedResourceId);
                    Ln.wtf(this.getClass().getName() + " imgUrl is null.");
                }
                if (!onlyDownlad) {
                    // 缩放图片
                    task.bitmap = scaleImage(bitmap, this.specifiedWidth, this.specifiedHeight);
                    if (task.bitmap != null) {
                        // 设置当前显示BITMAP缓存

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // 返回一个bitmap并不需要处理
                                task.bitmap = callBeForeSetImage(task.bitmap);

                                setImg(task.imageView, task.bitmap, imgFirstDownLoad);
                            }
                        });

                    }
                }

            }
            // 如果准备停止并且任务列表为空则退出。
            else if (stopInsteadOfWait) {
                // Checked only after the list is found empty, so every queued task is processed
                // before the loop ends.
                break;
            } else {
                synchronized (this ) {
                    try {
                        // Rechecks under the lock, so a task pushed after the earlier removal is
                        // not left waiting.
                        if (taskList.isEmpty()) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        // 被中断即停止
                        break;
                    }
                }
            }

        }
        // Calling interrupt on exit applies the deleteCacheAfterInterrupt rule even when the loop
        // ended through stopInsteadOfWait.
        this.interrupt();
    }

    public AsyncImgLoadThread setAlphaAnimationDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AsyncImgLoadThread setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    private void setImg(ImageView imageView, Bitmap bitmap, boolean imgFirstDownLoad) {
        imageView.setImageBitmap(bitmap);
        // Only images downloaded for this task fade from transparent to opaque over duration
        // milliseconds; cache hits appear at once.
        if (imgFirstDownLoad) {
            Animation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setDuration(duration);
            imageView.startAnimation(aa);
        }
    }

    /**
     * 设置缩放图片大小
     *
     * @param specifiedWidth  图片指定——宽
     * @param specifiedHeight 图片指定——高
     */
    public AsyncImgLoadThread setImgScaleSize(int specifiedWidth, int specifiedHeight) {
        // Read by run for each task it scales, so a change after start applies to tasks not yet
        // scaled.
        this.specifiedWidth = specifiedWidth;
        this.specifiedHeight = specifiedHeight;
        return this;
    }

    /**
     * 如果设置为true，当没有任务的时候，就终止退出。
     */
    public AsyncImgLoadThread setStopInsteadOfWait(boolean stopInsteadOfWait) {
        this.stopInsteadOfWait = stopInsteadOfWait;
        return this;
    }

    /**
     * 设置只下载
     */
    public AsyncImgLoadThread setOnlyDownload(boolean onlyDownlad) {
        this.onlyDownlad = onlyDownlad;
        return this;
    }
}
