/*
 * Renders question HTML into a TextView and adds tap-to-enlarge on images. Html.fromHtml asks
 * UrlImageGetter for each image and gets a zero-size UrlDrawable placeholder. Each placeholder is
 * filled when ImageLoader finishes, and the text is set again so layout uses the real size. Each
 * image span gets a ClickableSpan that opens a full-screen dialog. A separate helper flattens line
 * breaks for single-line display.
 */
package com.nd.hy.android.problem.extras.utils.html;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.regex.Pattern;

/**
 * HTML 文本显示帮助类：显示题目中的 HTML 内容及图片，点击图片可放大查看（Light Box）
 */
public class HtmlTextHelper {

    /** 会产生换行的标签 */
    private static final Pattern LINE_FEED_TAG = Pattern.compile("(?i)<br\\s*/?>|</?p(\\s[^>]*)?>|</?div(\\s[^>]*)?>");

    /** 换行符 */
    private static final Pattern LINE_FEED = Pattern.compile("\r\n|\r|\n");

    /**
     * 显示 HTML 内容，图片异步加载，点击图片弹出大图
     *
     * @param textView      显示控件
     * @param imageMaxWidth 图片最大显示宽度(px)，小于等于0时使用屏幕宽度减去控件内边距
     * @param html          HTML 内容
     * @param activity      用于弹出大图的界面
     */
    public static void setHtmlTextAndImageLightBox(final TextView textView, int imageMaxWidth, String html,
                                                   final Activity activity) {
        // Null or empty HTML clears the view.
        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }

        // Example: widthPixels 1080 with 16px padding on both sides gives 1048.
        int maxWidth = imageMaxWidth;
        if (maxWidth <= 0) {
            maxWidth = activity.getResources().getDisplayMetrics().widthPixels
                    - textView.getPaddingLeft() - textView.getPaddingRight();
        }

        // fromHtml calls the getter for every img tag while parsing; no tag handler is given, so
        // unknown tags get the default treatment.
        Spanned spanned = Html.fromHtml(html, new UrlImageGetter(textView, maxWidth), null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // Drops whitespace left at the end of the text, such as line breaks from block tags.
        trimTrailingWhitespace(builder);

        // 为每张图片加上点击放大
        ImageSpan[] imageSpans = builder.getSpans(0, builder.length(), ImageSpan.class);
        for (ImageSpan imageSpan : imageSpans) {
            final String source = imageSpan.getSource();
            if (TextUtils.isEmpty(source)) {
                continue;
            }
            // The clickable span covers exactly the image's range; EXCLUSIVE_EXCLUSIVE keeps it
            // from growing over text inserted at either edge.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showLightBox(activity, source);
                }
            }, builder.getSpanStart(imageSpan), builder.getSpanEnd(imageSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not get taps.
        if (imageSpans.length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 清除 HTML 内容中的换行（换行符及 br/p/div 标签），用于单行显示
     *
     * @param html HTML 内容
     * @return 不含换行的 HTML 内容
     */
    public static String cleanHtmlLineFeed(String html) {
        if (html == null) {
            return "";
        }
        // Raw line breaks go first, then tags. Example: "a<br/>\nb" becomes "a<br/> b", then "a
        // b" with two spaces; trim only removes the ends.
        String result = LINE_FEED.matcher(html).replaceAll(" ");
        result = LINE_FEED_TAG.matcher(result).replaceAll(" ");
        return result.trim();
    }

    private static void trimTrailingWhitespace(SpannableStringBuilder builder) {
        int end = builder.length();
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        if (end < builder.length()) {
            builder.delete(end, builder.length());
        }
    }

    /**
     * 全屏显示大图，点击关闭
     */
    private static void showLightBox(Activity activity, String source) {
        // A missing or finishing activity cannot show a dialog, so the tap is ignored.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping anywhere on the enlarged image closes the dialog.
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        // Loads asynchronously; the dialog shows first and the image appears when ready.
        ImageLoader.getInstance().displayImage(source, imageView);
        dialog.show();
    }

    /**
     * 异步加载 HTML 中的图片，加载完成后刷新文本
     */
    private static class UrlImageGetter implements Html.ImageGetter {

        /**
         * The load listener holds this view until its image finishes loading.
         */
        private final TextView mTextView;
        private final int mMaxWidth;

        UrlImageGetter(TextView textView, int maxWidth) {
            mTextView = textView;
            mMaxWidth = maxWidth;
        }

        @Override
        public Drawable getDrawable(String source) {
            final UrlDrawable urlDrawable = new UrlDrawable();
            // Zero bounds make the placeholder take no space until the image arrives.
            urlDrawable.setBounds(0, 0, 0, 0);
            // An empty source gets a placeholder that is never filled and stays invisible.
            if (TextUtils.isEmpty(source)) {
                return urlDrawable;
            }
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        return;
                    }
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    // Only wider images shrink, keeping aspect ratio with integer division.
                    // Example: 2000x1000 with max 1000 becomes 1000x500. Narrower images keep
                    // their size and are never enlarged.
                    if (mMaxWidth > 0 && width > mMaxWidth) {
                        height = height * mMaxWidth / width;
                        width = mMaxWidth;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), loadedImage);
                    drawable.setBounds(0, 0, width, height);
                    urlDrawable.setDrawable(drawable);
                    // The placeholder's bounds decide the space the ImageSpan takes in layout; the
                    // inner drawable's bounds decide where it paints.
                    urlDrawable.setBounds(0, 0, width, height);
                    // 重新设置文本以按图片尺寸重新排版
                    mTextView.setText(mTextView.getText());
                }
            });
            return urlDrawable;
        }
    }

    /**
     * 图片加载完成前的占位，加载完成后绘制实际图片
     */
    private static class UrlDrawable extends Drawable {

        /**
         * Null until the image loads; every override delegates to it only when set.
         */
        private Drawable mDrawable;

        void setDrawable(Drawable drawable) {
            mDrawable = drawable;
            // Asks the drawable's callback to redraw now that there is content.
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (mDrawable != null) {
                mDrawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (mDrawable != null) {
                mDrawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            // Always reported as translucent, whether or not an image has loaded.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
