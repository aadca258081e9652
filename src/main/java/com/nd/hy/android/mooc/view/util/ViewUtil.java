/*
 * Static view helpers with no shared state: screen metrics and visible window height, short
 * display strings for floats, toasts for request errors, adding a dialog fragment without stacking
 * duplicates, a hint text whose middle part is a colored link, and animation wiring. Strings,
 * resources and toasts come from the context held by AppContextUtil, so it must be set up before
 * those helpers run.
 */
package com.nd.hy.android.mooc.view.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.Config;

public class ViewUtil {
    /**
     * 获取屏幕信息
     *
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        winManager.getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    public static int getRealDisplayHeight(Window window){
        Rect rect =new Rect();
        // The visible display frame leaves out areas covered by system decorations such as the
        // status bar or an open soft keyboard, so this can be less than the screen height.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
       return rect.height();
    }

    /**
     * Whole values print without a decimal point, and others are rounded half up to one decimal:
     * 2.46f gives round(24.6)=25, then "2.5". The whole-number test runs before rounding, so 2.96f
     * gives "3.0".
     */
    public static String getFloatString(float f) {
        int i=(int)f;
        String s=null;
        if(f==i){
            s=String.valueOf(i);
        }else{
            s=String.valueOf(Math.round(f*10)/10.0);
        }
        return s;

    }

    /**
     * Same rule with two decimals: 1.234f gives round(123.4)=123, then "1.23", and 5.0f gives "5".
     */
    public static String getFloatString2(float f) {
        int i=(int)f;
        String s=null;
        if(f==i){
            s=String.valueOf(i);
        }else{
            s=String.valueOf(Math.round(f*100)/100.0);
        }
        return s;

    }

    /**
     * 显示"请求失败"的默认提示
     *
     * @param data
     */
    public static void showDefaultRequestFail(Bundle data) {
        // Without a bundle, the generic network-failure string from resources is shown.
        if (data == null) {
            SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getContext().getString(R.string.net_request_fail), 1).show();
        } else {
            // A bundle lacking a "message" key shows no toast.
            if (data.containsKey("message")) {
                String msg = data.getString("message");
                // A message longer than 100 characters is cut to 100 characters plus "...".
                if (msg.length() > 100) {
                    msg = msg.substring(0, 100) + "...";
                }
                SuperToast.create(AppContextUtil.getContext(), msg, 1).show();
            }
        }
    }
    /**
     * The message is shown untruncated, and true is returned only when a toast was shown, so the
     * caller can fall back to other handling.
     */
    public static boolean showRequestServiceError(Bundle data){
        if(data !=null) {
            String message = data.getString("message");
            if (message != null) {
                SuperToast.create(AppContextUtil.getContext(), message, 1).show();
                return true;
            }
        }
        return false;

    }

    /**
     * Lets safeShowDialogFragment create a dialog only when no usable instance exists under the
     * tag.
     */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
    /**
     * 安全的显示
     */
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager, IDialogBuilder<T> dialogBuilder, String tag) {
        // A visible fragment under the tag is left alone so the dialog is not shown twice. One
        // that is added but hidden is dismissed and replaced by a freshly built instance.
        T dialog = (T) fragmentManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = dialogBuilder.build();
        } else if (dialog.isVisible()) {
            return;
        }

        if (dialog.isAdded()) {
            dialog.dismiss();
            dialog = dialogBuilder.build();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, tag);
        // Allowing state loss avoids the IllegalStateException that a plain commit throws after
        // the activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }
    public static void resetTrainEmptyView(TextView textView) {
            SpannableStringBuilder builder = genDefaultTrainHintMessage();
            textView.setText(builder);
            // LinkMovementMethod makes the URLSpan respond to taps; without it the link is only
            // styled.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    public static SpannableStringBuilder genDefaultTrainHintMessage() {
        Resources resources = AppContextUtil.getContext().getResources();
        String headerStr = resources.getString(R.string.train_no_study_website);
        String endStr = resources.getString(R.string.train_sign_up);
        return genTrainHintMessage(headerStr, endStr, R.color.gray_999);
    }

    /**
     * Builds "header url end" with one space on each side of the link, then links and colors only
     * the url part, using a color resource id. With header "A" and a 10-character url, both spans
     * cover positions 2 to 12.
     */
    public static SpannableStringBuilder genTrainHintMessage(String headerStr, String endStr, int colorResId) {
        String trainUrl = Config.ABOUT_BOTTOM_TIP;

        headerStr = headerStr + " ";
        endStr = " " + endStr;

        String fullMessage = headerStr + trainUrl + endStr;

        SpannableStringBuilder builder = new SpannableStringBuilder(fullMessage);
        Parcel parcel = Parcel.obtain();
        parcel.writeString(trainUrl);
        // The parcel is rewound because URLSpan(Parcel) reads the url from the current position,
        // which sits just after the written string.
        parcel.setDataPosition(0);
        builder.setSpan(new URLSpan(parcel), headerStr.length(), headerStr.length() + trainUrl.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(AppContextUtil.getContext().getResources().getColor(colorResId)), headerStr.length(), headerStr.length() + trainUrl.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
    /**
     * 给动画执行结束时绑定一个动作
     */
    public static void bindActionForAnimEnd(Animation animation, final Runnable runnable) {
        // setAnimationListener replaces any listener already set. Only the end callback does work,
        // running the action each time the animation ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * 在视图上显示动画
     */
    public static void showAnimation(View view,int  AnimationId) {
        Animation animation = AnimationUtils.loadAnimation(AppContextUtil.getContext(), AnimationId);
        animation.setFillAfter(true); // 保持动画结束后的效果
        view.setAnimation(animation);
    }
}
