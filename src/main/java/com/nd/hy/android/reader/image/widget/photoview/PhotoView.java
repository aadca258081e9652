/*
 * ImageView that forces MATRIX scale type and hands zoom, fit-width, display rect and listeners to
 * one PhotoViewAttacher created in its constructor. Whenever the image content or the view size
 * changes, it asks the attacher to update, so the attacher's state follows the new drawable or
 * bounds.
 */
package com.nd.hy.android.reader.image.widget.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可以缩放、拖动的 ImageView，手势由 {@link PhotoViewAttacher} 处理。
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView applies an image matrix only in MATRIX scale type, which matrix-based zooming
        // depends on.
        super.setScaleType(ScaleType.MATRIX);
        mAttacher = new PhotoViewAttacher(this);
    }

    /**
     * @param fitWidth true 时图片宽度撑满，否则整页居中显示
     */
    public void setFitWidth(boolean fitWidth) {
        mAttacher.setFitWidth(fitWidth);
    }

    public void setScale(float scale) {
        mAttacher.setScale(scale);
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    public void setMaximumScale(float maximumScale) {
        mAttacher.setMaximumScale(maximumScale);
    }

    /**
     * @return 图片当前的显示区域
     */
    public RectF getDisplayRect() {
        return mAttacher.getDisplayRect();
    }

    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
        mAttacher.setOnMatrixChangeListener(listener);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call setImageDrawable, for example for a src attribute,
        // before mAttacher is assigned. The null check prevents a crash during construction.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Same construction-time guard as in setImageDrawable.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // Same construction-time guard as in setImageDrawable.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // No null check is needed here, because size changes come after construction, when the
        // attacher exists.
        mAttacher.update();
    }
}
