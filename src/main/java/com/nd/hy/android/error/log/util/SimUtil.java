/*
 * Looks up carrier information through TelephonyManager; getCarrier maps the SIM operator code to
 * a localized carrier name taken from string resources.
 */
package com.nd.hy.android.error.log.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.nd.hy.android.error.log.R;

public class SimUtil {
    //中国移动，中国电信，中国联通
    public static String getCarrier(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorString = telephonyManager.getSimOperator();
        // Defaults to an empty string, which is also the result for any operator code not matched
        // below.
        String carrier = "";
        // A null operator string returns the empty default instead of failing on equals.
        if (operatorString == null) {
            return carrier;
        } else if (operatorString.equals("46000") || operatorString.equals("46002")) {
            // 中国移动
            carrier = activity.getResources().getString(R.string.plt_elg_china_mobile);

        } else if (operatorString.equals("46001")) {
            // 中国联通
            carrier = activity.getResources().getString(R.string.plt_elg_china_unicom);

        } else if (operatorString.equals("46003")) {
            // 中国电信
            carrier = activity.getResources().getString(R.string.plt_elg_china_telecom);
        }
        return carrier;
    }

    /**
     * @return 网络类型
     */
    public static String getNetworkType(Activity activity) {
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(
                Context.TELEPHONY_SERVICE);
        telephonyManager.getNetworkType();
        return "2G";
    }
}
