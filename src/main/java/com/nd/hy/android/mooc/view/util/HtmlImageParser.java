/*
 * Provides images for Html.fromHtml. Each img source immediately gets a zero-size placeholder, and
 * ImageLoader fetches the bitmap asynchronously. When the bitmap arrives, the callback scales it
 * down to the TextView's content width, hands it to the placeholder, and re-sets the text so the
 * layout uses the new size.
 */
package com.nd.hy.android.mooc.view.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html 中 &lt;img&gt; 标签的图片解析：先返回一个空的占位图，
 * 网络图片加载完成后按 TextView 的宽度等比缩放，并刷新 TextView 的内容。
 * <pre>
 *     textView.setText(Html.fromHtml(html, new HtmlImageParser(textView), null));
 * </pre>
 */
public class HtmlImageParser implements Html.ImageGetter {

    private final TextView mTextView;

    public HtmlImageParser(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        // Zero bounds make the placeholder take no space in the text until the image has loaded.
        urlDrawable.setBounds(0, 0, 0, 0);
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap leaves the placeholder empty and zero-sized.
                if (loadedImage == null) {
                    return;
                }
                Resources res = mTextView.getResources();
                BitmapDrawable drawable = new BitmapDrawable(res, loadedImage);
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                // 超出文本区域宽度时等比缩小
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // Example: a 300 px content width and a 600x400 image give 300x200; if the
                // TextView is not measured yet, maxWidth is not positive and the original size is
                // kept.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                urlDrawable.mDrawable = drawable;
                // The placeholder is what the text holds, so its bounds, not the inner drawable's,
                // decide the space reserved.
                urlDrawable.setBounds(0, 0, width, height);
                // 重新设置文本，使图片占位尺寸生效
                mTextView.setText(mTextView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * 图片加载前的占位Drawable，加载后绘制真实图片
     */
    static class UrlDrawable extends BitmapDrawable {

        /**
         * Null until loading completes, so draw paints nothing before then.
         */
        Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }
}
