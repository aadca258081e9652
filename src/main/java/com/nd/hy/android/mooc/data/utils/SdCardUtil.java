/*
 * Resolves storage paths and free space on external storage. getSdCardPath uses primary external
 * storage when it is mounted, otherwise it reads the dev_mount lines of the system vold.fstab and
 * takes the path of the second one. hasSdCard and getExternalCacheDirectory both build on that
 * result. The cache directory appends the folder name stored by init, so init must run first or
 * the text "null" is appended.
 */
package com.nd.hy.android.mooc.data.utils;

import android.os.Environment;
import android.os.StatFs;

import com.activeandroid.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SdCardUtil {
    private SdCardUtil(){

    }

    private static final String NONE_SD_CARD_PROMPT = "您的手机中sd卡不存在";

    private static String sCacheFolderName;


    public static void init(String sdCardFolder) {
        sCacheFolderName = sdCardFolder;
    }


    /**
     * 是否有sdcard
     * @return
     */
    public static boolean hasSdCard(){
        String path = getSdCardPath();
        if (path == null){
            Log.e( NONE_SD_CARD_PROMPT );
            return false;
        }
        return true;
    }

    /**
     * sdcard是否可用
     * @return
     */
    private static boolean isSdCardReady(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * When storage is not mounted, the path is assembled from the storage root plus the Downloads
     * name without checking that it exists, so a path is always returned.
     */
    public static String getDefaultDownloadDirectory(){
        String downloadPath;
        if (isSdCardReady()){
            downloadPath = Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath();
        } else {
            downloadPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        }

        return downloadPath;
    }

    /**
     * 获得存放文件的目录
     * @return
     */
    public static String getExternalCacheDirectory() throws IllegalStateException{
        // Throws instead of returning null, so callers get either a usable string or an
        // IllegalStateException.
        String path = getSdCardPath();
        if (null == path){
            throw new IllegalStateException( NONE_SD_CARD_PROMPT );
        }
        path +=  File.separator + sCacheFolderName;
        return path;
    }



    /**
     * Get path of the sd card.
     * @return If no sdcard mounted, return null.
     */
    public static String getSdCardPath() {
        String sdcard_path = null;
        String sdStatus = Environment.getExternalStorageState();
        boolean sdCardExist = sdStatus.equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // Reached only when primary storage is not MEDIA_MOUNTED.
            DevMountInfo info = DevMountInfo.getInstance();
            //只需要第二个外置Sd卡
            DevInfo di = info.getExternalInfo();

            if (null == di){
                return null;
            }
            String sdcard2Path = di.getPath();
            // An empty path counts as absent, so sdcard_path stays null and callers treat the card
            // as missing.
            if (null != sdcard2Path && sdcard2Path.length() > 0){
                sdcard_path = sdcard2Path;
            }
        }
        return sdcard_path;
    }


    /**
     * 返回可用容量
     * @return
     */
    public static long getAvailaleSize(){
        // Measures primary external storage directly, even when getSdCardPath fell back to the
        // vold.fstab entry.
        File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both counts are held in long before multiplying, so large volumes do not overflow int:
        // 1,000,000 free blocks of 4096 bytes gives 4,096,000,000 bytes.
        return availableBlocks * blockSize;
    }

    /**
     * Lazily created shared instance that re-reads vold.fstab on every lookup. DEV_INTERNAL and
     * DEV_EXTERNAL index the kept dev_mount lines in file order; LABEL, PATH, MOUNT_POINT and
     * SYSFS_PATH index the space-separated fields within one line.
     */
    private static class DevMountInfo {
        private static final File VOLD_FSTAB;
        public static final String HEAD = "dev_mount";

        private static final int DEV_INTERNAL = 0;
        private static final int DEV_EXTERNAL = 1;
        private static final int LABEL = 1;
        private static final int PATH = 2;
        private static final int MOUNT_POINT = 3;
        private static final int SYSFS_PATH = 4;

        private ArrayList<String> mCache;
        private static DevMountInfo sDev;
        private DevInfo mInfo;

        static {
            VOLD_FSTAB = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc" +  File.separator + "vold.fstab");
        }

        public DevMountInfo() {
            mCache = new ArrayList<String>();
        }

        public static DevMountInfo getInstance() {
            if (sDev == null) {
                sDev = new DevMountInfo();
            }
            return sDev;
        }

        /**
         * Reuses a single DevInfo, so a result returned earlier is overwritten by the next call.
         * If the file cannot be read, the cache has already been cleared, so the method returns
         * null.
         */
        private DevInfo getInfo(int device) {
            if (mInfo == null) {
                mInfo = new DevInfo();
            }
            try {
                this.initVoldFstabToCache();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (device < mCache.size()) {
                // The line is split on single spaces and needs at least five fields, or the index
                // lookups throw.
                String[] sinfo = mCache.get(device).split(" ");
                mInfo.setLabel(sinfo[LABEL]);
                mInfo.setMountPoint(sinfo[MOUNT_POINT]);
                mInfo.setPath(sinfo[PATH]);
                mInfo.setSysFsPath(sinfo[SYSFS_PATH]);
                return mInfo;
            }
            return null;
        }

        private void initVoldFstabToCache() throws IOException {
            // Clearing first keeps earlier reads from adding duplicate lines to the cache.
            mCache.clear();
            BufferedReader br = new BufferedReader(new FileReader(VOLD_FSTAB));
            // Keeps only lines beginning with dev_mount, in file order, so index 1 is the second
            // such line.
            for(String tmp = br.readLine(); tmp != null; ) {
                if(tmp.startsWith(HEAD))
                    mCache.add(tmp);
                tmp = br.readLine();
            }
            br.close();
            mCache.trimToSize();
        }

        public DevInfo getInternalInfo() {
            return getInfo(DEV_INTERNAL);
        }

        public DevInfo getExternalInfo() {
            return getInfo(DEV_EXTERNAL);
        }
    }

    private static class DevInfo {
        private String mLabel;
        private String mMountPoint;
        private String mPath;
        private String mSysFsPath;
        public String getLabel() {
            return mLabel;
        }
        public void setLabel(String label) {
            this.mLabel = label;
        }
        public String getMountPoint() {
            return mMountPoint;
        }
        public void setMountPoint(String mountPoint) {
            this.mMountPoint = mountPoint;
        }
        public String getPath() {
            return mPath;
        }
        public void setPath(String path) {
            this.mPath = path;
        }
        public String getSysFsPath() {
            return mSysFsPath;
        }
        public void setSysFsPath(String sysFsPath) {
            this.mSysFsPath = sysFsPath;
        }
    }
}
