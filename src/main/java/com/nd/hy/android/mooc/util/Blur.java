/*
 * Blurs a bitmap off the main thread and shows the result in an ImageView. The image is scaled
 * down by SCALE and copied into a mutable ARGB_8888 bitmap. It is then blurred by blurLine over
 * rows and then columns and optionally darkened, all on one shared background thread, and the
 * result is posted back to the view. The URL variant first loads the image through Universal Image
 * Loader.
 */
package com.nd.hy.android.mooc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片高斯模糊（用作课程封面等背景）：先缩小再做 Stack Blur，在后台线程计算，完成后设置到 ImageView。
 */
public class Blur {

    /** 模糊前的缩小倍数，缩小后模糊更快、效果更柔和 */
    private static final int SCALE = 4;

    /** 加深蒙层的颜色 */
    private static final int DARKEN_COLOR = 0x66000000;

    /**
     * A single worker thread, so blur jobs run one after another in the order they were submitted.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    private Blur() {
    }

    /**
     * 加载网络图片并模糊后显示
     */
    public static void asyncBlurImageViewFromUrl(String url, final ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // Images loaded from a URL always use radius 10 and no darkening.
                    asyncBlurImageView(imageView, loadedImage, 10);
                }
            }
        });
    }

    public static void asyncBlurImageView(ImageView imageView, Bitmap bitmap, int radius) {
        asyncBlurImageView(imageView, bitmap, radius, false);
    }

    /**
     * @param imageView 显示模糊结果
     * @param bitmap    原图
     * @param radius    模糊半径
     * @param darken    模糊后是否加深色蒙层（使用默认图片时避免背景过亮）
     */
    public static void asyncBlurImageView(final ImageView imageView, final Bitmap bitmap, final int radius, final boolean darken) {
        if (bitmap == null) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = blur(bitmap, radius, darken);
                // Posting moves the setImageBitmap call onto the thread that owns the view.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(blurred);
                    }
                });
            }
        });
    }

    /**
     * 同步模糊
     */
    static Bitmap blur(Bitmap source, int radius, boolean darken) {
        // A 1080 x 600 image becomes 270 x 150; max(1, ...) keeps images narrower than 4 pixels
        // from scaling to zero.
        int width = Math.max(1, source.getWidth() / SCALE);
        int height = Math.max(1, source.getHeight() / SCALE);
        // The copy gives a mutable bitmap, which setPixels and the Canvas below need, and leaves
        // the source unchanged.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        stackBlur(bitmap, radius);
        if (darken) {
            new Canvas(bitmap).drawColor(DARKEN_COLOR);
        }
        return bitmap;
    }

    /**
     * Stack Blur：对每行、每列各做一次滑动窗口的加权平均（权重呈三角形分布），近似高斯模糊
     */
    private static void stackBlur(Bitmap bitmap, int radius) {
        // A radius of 0 or less returns the scaled image without blurring it.
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Sized to the longer side so the same two buffers serve both the row pass and the column
        // pass.
        int[] line = new int[Math.max(w, h)];
        int[] out = new int[Math.max(w, h)];
        // 横向
        for (int y = 0; y < h; y++) {
            System.arraycopy(pixels, y * w, line, 0, w);
            blurLine(line, out, w, radius);
            System.arraycopy(out, 0, pixels, y * w, w);
        }
        // 纵向
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                line[y] = pixels[y * w + x];
            }
            blurLine(line, out, h, radius);
            for (int y = 0; y < h; y++) {
                pixels[y * w + x] = out[y];
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * 对一行像素做三角权重的模糊，越界处取边缘像素
     */
    private static void blurLine(int[] in, int[] out, int len, int radius) {
        // The weights radius+1-|k| sum to (radius+1) squared, so dividing by it keeps brightness:
        // radius 2 uses weights 1,2,3,2,1 and div 9.
        int div = (radius + 1) * (radius + 1);
        for (int i = 0; i < len; i++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                // Out-of-range neighbours are clamped to the first or last pixel, so the edges do
                // not darken.
                int idx = Math.min(len - 1, Math.max(0, i + k));
                int weight = radius + 1 - Math.abs(k);
                int c = in[idx];
                a += Color.alpha(c) * weight;
                r += Color.red(c) * weight;
                g += Color.green(c) * weight;
                b += Color.blue(c) * weight;
            }
            out[i] = Color.argb(a / div, r / div, g / div, b / div);
        }
    }
}
