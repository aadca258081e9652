/*
 * Adds pinch and double-tap zoom, dragging and single-tap callbacks to an ImageView by installing
 * itself as the view's touch listener. Every gesture changes only the user matrix and then calls
 * applyMatrix. applyMatrix has checkBounds correct the translation, combines the base fit matrix
 * with the user matrix, pushes the result to the ImageView and reports the display rect. update
 * rebuilds the base matrix and resets the user matrix, so it must be called once the drawable and
 * the view size are known. At the horizontal edges a drag hands touch interception back to the
 * parent, so an enclosing pager can take over.
 */
package com.nd.hy.android.reader.image.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放（双指、双击）、拖动和单击回调。
 * <p>
 * 显示矩阵 = 基础矩阵（图片适配控件：整页居中或宽度撑满） x 用户矩阵（缩放、拖动）。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Scale limits are relative to the base fit, where 1 means fitted to the view. The mid value
     * is the double-tap zoom target.
     */
    public static final float DEFAULT_MIN_SCALE = 1.0f;
    public static final float DEFAULT_MID_SCALE = 2.0f;
    public static final float DEFAULT_MAX_SCALE = 3.0f;

    /**
     * 显示矩阵变化监听
     */
    public interface OnMatrixChangedListener {
        /**
         * @param rect 图片当前的显示区域
         */
        void onMatrixChanged(RectF rect);
    }

    /**
     * 单击监听
     */
    public interface OnViewTapListener {
        /**
         * @param x 单击位置（控件坐标）
         * @param y 单击位置（控件坐标）
         */
        void onViewTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    /**
     * Fit of the drawable into the view, rebuilt only by update.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan. Every postScale here uses equal x and y factors, which getScale relies
     * on.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused to hold base followed by user; each getDrawMatrix call overwrites it.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch array for reading matrix values in getScale.
     */
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    /**
     * No setter exists, so the minimum stays at 1.
     */
    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    /**
     * Fit width scales the image to the view width and pins it to the top instead of fitting the
     * whole image and centering it.
     */
    private boolean mFitWidth;
    private OnMatrixChangedListener mMatrixChangeListener;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        // The factor is clamped so that the resulting scale stays within min and
                        // max. At scale 2.8 with factor 1.2, the target 3.36 exceeds 3, so the
                        // factor becomes 3 / 2.8, about 1.071.
                        float target = getScale() * factor;
                        if (target > mMaxScale) {
                            factor = mMaxScale / getScale();
                        } else if (target < mMinScale) {
                            factor = mMinScale / getScale();
                        }
                        // Scaling about the focus point keeps the spot under the fingers in place.
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes GestureDetector keep delivering scroll, tap and
                // double-tap for the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                    return true;
                }
                return mImageView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles the zoom: below 2 it zooms to 2, or to the max when the max
                // is lower; otherwise it resets to the min.
                float scale = getScale() < DEFAULT_MID_SCALE ? Math.min(DEFAULT_MID_SCALE, mMaxScale) : mMinScale;
                setScale(scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch is in progress.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                RectF before = getDisplayRect();
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to move the image with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                RectF after = getDisplayRect();
                // 到达左右边界时把事件交还给父容器（翻页）
                if (before != null && after != null && Math.abs(after.left - before.left) < 0.5f
                        && ((distanceX < 0 && after.left > -0.5f)
                        || (distanceX > 0 && after.right < mImageView.getWidth() + 0.5f))) {
                    // The left edge must not have moved, meaning checkBounds undid the pan. The
                    // drag must also be toward an already reached edge: rightward with the image's
                    // left edge at or inside the view, or leftward with its right edge at or
                    // inside the view's width. The 0.5 tolerances absorb float error.
                    requestDisallowIntercept(false);
                }
                return true;
            }
        });
    }

    public void setFitWidth(boolean fitWidth) {
        // update also resets any user zoom and pan.
        mFitWidth = fitWidth;
        update();
    }

    public void setMaximumScale(float maximumScale) {
        // The current scale is not re-clamped; the new limit applies from the next gesture.
        mMaxScale = maximumScale;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /**
     * @return 用户缩放比例（1 为适配控件大小）
     */
    public float getScale() {
        // Only the user matrix is read, so the result excludes the base fit. Translations do not
        // affect MSCALE_X.
        mSuppMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    public void setScale(float scale) {
        // Scales about the view center.
        setScale(scale, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f);
    }

    private void setScale(float scale, float focusX, float focusY) {
        // The target is clamped, then turned into a relative factor: going from scale 2 to 1 posts
        // a factor of 0.5.
        scale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        float factor = scale / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * @return 图片当前的显示区域，没有图片时为 null
     */
    public RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's intrinsic bounds are mapped through base then user to give the on-screen
        // rect in view coordinates.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    /**
     * 图片或控件大小变化后重新计算基础矩阵
     */
    public void update() {
        // If the drawable or any size is missing or non-positive, the base stays identity.
        // Example: in a 1080x1920 view, a 540x1080 image gets min(2, 1.778) = 1.778 and dx = (1080
        // - 960) / 2 = 60; with fit width it gets scale 2 and no offset.
        mBaseMatrix.reset();
        Drawable drawable = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float drawableWidth = drawable.getIntrinsicWidth();
            float drawableHeight = drawable.getIntrinsicHeight();
            float scale = mFitWidth ? viewWidth / drawableWidth
                    : Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
            mBaseMatrix.postScale(scale, scale);
            float dx = (viewWidth - drawableWidth * scale) / 2f;
            float dy = mFitWidth ? 0 : (viewHeight - drawableHeight * scale) / 2f;
            mBaseMatrix.postTranslate(Math.max(dx, 0), Math.max(dy, 0));
        }
        // Any user zoom and pan are discarded with the old base.
        mSuppMatrix.reset();
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // At the start of each touch, parent interception is blocked only when zoomed in, so
        // panning stays with the image; at min scale the parent can intercept swipes.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 放大后拖动图片，父容器不拦截
            requestDisallowIntercept(getScale() > mMinScale);
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        // The gesture detector is called before the OR, so both detectors always see every event.
        handled = mGestureDetector.onTouchEvent(event) || handled;
        return handled;
    }

    private void requestDisallowIntercept(boolean disallow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user matrix after the base, so user pans and zooms act in view
        // coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private void applyMatrix() {
        // Bounds are corrected before the draw matrix is built, so the view and the listener both
        // get the corrected state. The listener is skipped when there is no drawable.
        checkBounds();
        mImageView.setImageMatrix(getDrawMatrix());
        if (mMatrixChangeListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                mMatrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    /**
     * 图片小于控件时居中，大于控件时不露出边外的空白
     */
    private void checkBounds() {
        // Example with a view 1000 wide: a 600-wide rect at left 100 gets dx 100, which centers it
        // at left 200; a 1500-wide rect at left 50 gets dx -50, so no gap shows on the left. With
        // fit width, a short image is pinned to the top instead of centered vertically.
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float viewWidth = mImageView.getWidth();
        float viewHeight = mImageView.getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = mFitWidth ? -rect.top : (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        mSuppMatrix.postTranslate(dx, dy);
    }
}
