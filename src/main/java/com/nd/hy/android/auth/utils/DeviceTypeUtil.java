/*
 * Sorts devices into tablet or not by their screen size bucket.
 */
package com.nd.hy.android.auth.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * @名称 设备工具类
 * @描述 多终端适配
 */
public class DeviceTypeUtil {

  public static boolean isTablit(Context context) {
    // Size bucket 3 is SCREENLAYOUT_SIZE_LARGE and 4 is XLARGE, so large and extra-large screens
    // both count as tablets.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3;
  }
}
