/*
 * Static UI helpers: start another activity, check the device API level, and swap a bitmap into an
 * ImageView with optional animation. They also look up formatted strings through the application
 * context and load a downsized image into a Fresco view. setImageViewWithAnimation uses
 * hasHoneycombMR1 to choose between a view property animation and a cross-fade drawable. It falls
 * back to a plain set when no animation is wanted.
 */
package com.nd.hy.android.mooc.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

public class UIUtils {

    /**
     * Time to change the UI with an animation effect.
     */
    public static final int ANIMATION_FADE_IN_TIME = 250;

    /**
     * Used as the first layer of the cross-fade when the view has no drawable yet, so the new
     * bitmap fades in from nothing.
     */
    private static final ColorDrawable transparentDrawable = new ColorDrawable(android.R.color.transparent);

    /**
     * 活动跳转
     *
     * @param targetActivityClz
     * @param activity
     * @param extra
     * @param finishSelf
     */
    public static void move2Activity(final Class<?> targetActivityClz, final Activity activity, final Bundle extra, boolean finishSelf) {
        Intent intent = new Intent(activity, targetActivityClz);
        // Extras are copied only when a bundle is given, so null means no extras.
        if (extra != null) {
            intent.putExtras(extra);
        }
        // The next activity is started before this one finishes, so the task is never left without
        // a screen in between.
        activity.startActivity(intent);
        if (finishSelf) {
            activity.finish();
        }
    }

    /**
     * Check if the current device supports a Honeycomb API level
     *
     * @return has the API
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Check if the current device supports a Honeycomb MR1 API level
     *
     * @return has the API
     */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * Check if the current device supports a Ice Cream Sandwich API level
     *
     * @return has the API
     */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * 给ImageView设置动画载入图片
     *
     * @param imageView
     * @param bitmap    要加载的图片
     * @param animate   是否要动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void setImageViewWithAnimation(final ImageView imageView,
                                                 final Bitmap bitmap,
                                                 boolean animate) {
        // On API 12 and later, the view shrinks to 95% and fades out, the bitmap is swapped when
        // that ends, and then it grows and fades back in. With no current drawable, the fade-out
        // takes 0 ms, so only the fade-in is seen.
        if (animate && hasHoneycombMR1()) {
            imageView.animate().scaleY(0.95f).scaleX(0.95f).alpha(0.0f).setDuration(
                    imageView.getDrawable() == null ? 0 : ANIMATION_FADE_IN_TIME).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setImageBitmap(bitmap);
                    // Clearing the listener stops this second animation from firing onAnimationEnd
                    // again, which would set the bitmap and restart the animation in a loop.
                    imageView.animate().alpha(1.0f).scaleY(1.0f).scaleX(1.0f).setDuration(
                            ANIMATION_FADE_IN_TIME).setListener(null);
                }
            });
        } else if (animate) {
            // On older APIs, animate instead cross-fades from the current drawable, or
            // transparent, to the new bitmap over 250 ms.
            final Drawable initialDrawable = imageView.getDrawable() != null
                    ? imageView.getDrawable() : transparentDrawable;

            // Built with the application's Resources so the bitmap is scaled for the screen
            // density.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(AppContextUtil.getContext().getResources(), bitmap);
            TransitionDrawable transitionDrawable =
                    new TransitionDrawable(new Drawable[]{initialDrawable, bitmapDrawable});

            imageView.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(ANIMATION_FADE_IN_TIME);

        } else {
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Returns the resource string with formatArgs put into its format placeholders.
     */
    public static String getStringById(int id, Object... formatArgs) {
        return AppContextUtil.getContext().getString(id, formatArgs);
    }

    /**
     * 按指定尺寸快速加载Fresco图片
     *
     * @param uri
     * @param mIvImg
     * @param width
     * @param height
     */
    public static void fastLoadFresco(Uri uri, SimpleDraweeView mIvImg, int width, int height) {
        // ResizeOptions asks the pipeline to decode near width × height instead of full size,
        // which keeps the memory for large sources low.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeController controller =
                (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(mIvImg.getController())
                        .setImageRequest(request)
                        .build();
        mIvImg.setController(controller);

    }
}
