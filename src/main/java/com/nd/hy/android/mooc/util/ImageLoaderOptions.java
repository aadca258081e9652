/*
 * Holds one Universal Image Loader display setting per kind of picture. Each shows its own
 * placeholder drawable when the URI is empty or loading fails, and caches the result in memory and
 * on disc. init builds the loader's global configuration and must run once before
 * ImageLoader.getInstance() displays images. Callers then pass getOptions() of the matching
 * constant to the display call.
 */
package com.nd.hy.android.mooc.util;

import android.content.Context;

import com.nd.hy.android.mooc.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public enum ImageLoaderOptions {
    USER_FACE(new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_user_avatar)
            .showImageOnFail(R.drawable.ic_user_avatar)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build()),

    ORGANIZATION_PIC(new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_organization)
            .showImageOnFail(R.drawable.ic_organization)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build()),

    COURSE_PIC(new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_course)
            .showImageOnFail(R.drawable.ic_course)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build()),

    PROFESSIONAL_COURSE_PIC(new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_professional_course)
            .showImageOnFail(R.drawable.ic_professional_course)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build()),
    MAJOR_CERTIFICATE_PIC(new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_major_certificate_placeholder)
            .showImageOnFail(R.drawable.ic_major_certificate_placeholder)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build()),
    OPTIONAL_COURSE_PIC(new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_optional_course)
            .showImageOnFail(R.drawable.ic_optional_course)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build()),;


    /**
     * Built once per constant when the enum class loads and shared by every caller.
     */
    DisplayImageOptions options;

    ImageLoaderOptions(DisplayImageOptions options) {
        this.options = options;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }


    public static void init(Context context) {
        // The disc cache lives in the directory StorageUtils picks for this context.
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // Decoded images are kept at most 480 by 800 pixels, and loading threads run at priority
        // 3, below the normal 5, taking tasks first in first out. The memory cache is an LRU of 2
        // * 1024 * 1024 = 2097152 bytes that keeps one size per URI. The disc cache is set to 50 *
        // 1024 * 1024 = 52428800 bytes and 100 files, named by URI hash code, and debug logging is
        // on.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800) // maxwidth, max height，即保存的每个缓存文件的最大长宽
                .diskCacheExtraOptions(480, 800, null) // maxwidth, max height，即保存的每个缓存文件的最大长宽
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024) // 内存缓存的最大值
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiscCache(cacheDir))
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
                .diskCacheFileCount(100) // 可以缓存的文件数量
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // Applies the configuration to the process-wide ImageLoader singleton.
        ImageLoader.getInstance().init(config);

    }


}
