/*
 * Displays one PDF page as a layout with two image views: a full-page bitmap rendered at the size
 * that fits the parent, and a patch bitmap rendered for the visible region after a zoom or scroll
 * ends. init must run first, and setPdfCore, setPageNumber and setParentSize must come before
 * setSourceSize, which computes the fitted size and starts the full-page render. Scroll and scale
 * callbacks clear the patch while moving and, when the gesture ends, queue a delayed patch render
 * through a handler. Layout stretches the full-page image with a matrix and either drops or
 * repositions the patch.
 */
package com.nd.hy.android.reader.pdf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.artifex.mupdfdemo.MuPDFCore;
import com.nd.hy.android.reader.core.listener.OnScaleListener;
import com.nd.hy.android.reader.core.listener.OnScrollListener;
import com.nd.hy.android.reader.pdf.base.RenderAsyncTask;
import com.nd.hy.android.reader.pdf.core.DrawCancellableRender;

public class PDFPageView extends RelativeLayout implements OnScaleListener, OnScrollListener {
    protected static final String TAG = PDFPageView.class.getSimpleName();
    /**
     * Message code for the queued patch render; patch() removes pending ones before posting, so
     * only the latest request runs.
     */
    public static final int PATCH_MESSAGE = 1;
    /**
     * Delay in milliseconds before a queued patch render starts.
     */
    public static final int PATCH_UPDATE_INTERVAL = 150;

    private MuPDFCore mCore;

    // 页码
    private int mPageNumber;
    // 父容器大小
    private Rect mParentSize;
    // PDF页面大小
    private Rect mSourceSize;
    /**
     * Page size fitted to the parent; it equals mParentSize until a source size is known.
     */
    private Rect mPageViewSize;
    /**
     * Bounds in parent coordinates recorded by the last renderPatch, used to detect a change of
     * size.
     */
    private Rect mViewArea;
    /**
     * Visible region, in this view's own coordinates, of the patch currently shown; together with
     * mPatchViewSize it lets renderPatch skip a repeat render.
     */
    private Rect mPatchArea;
    private Point mPatchViewSize;
    /**
     * Where the patch view was last placed, reused when the view only moves.
     */
    private Rect mPatchLayout;

    private ImageView mIvImage;
    private ImageView mPatchView;
    private Bitmap mEntireBitmap;
    private Bitmap mPatchBitmap;
    private RenderAsyncTask mDrawEntireTask;
    private RenderAsyncTask mDrawPatchTask;

    private Matrix mScaleMatrix;

    private boolean fitWidth = false; // 宽度匹配
    /**
     * The no-argument Handler binds to the looper of the thread that creates the view.
     */
    private Handler mPatchUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startRenderPatch(); //更新patch.
        }
    };

    public PDFPageView(Context context) {
        super(context);
    }

    public PDFPageView(Context context, boolean fitWidth) {
        super(context);
        this.fitWidth = fitWidth;
    }

    public void init(Context context) {
        removeAllViews();
        mIvImage = new ImageView(context);
        mScaleMatrix = new Matrix();
        addView(mIvImage);
        mPatchView = new ImageView(getContext());
        addView(mPatchView);
    }

    public void setPdfCore(MuPDFCore core) {
        mCore = core;
    }

    /**
     * 设置父容器大小
     */
    public void setParentSize(int parentW, int parentH) {
        this.mParentSize = new Rect(0, 0, parentW, parentH);
        setPageViewSize();
    }

    public Rect getParentSize() {
        return mParentSize;
    }

    /**
     * 设置当前view的大小。
     */
    private void setPageViewSize() {
        // Without a source size, the parent size is used as is. Example: parent 1080x1920 and
        // source 612x792 give scaleW 1.7647 and scaleH 2.424, so min picks 1.7647 and the result
        // is 1080x1397 after truncation.
        if (mSourceSize == null) {
            mPageViewSize = mParentSize;
        } else {
            float scale;
            if (fitWidth) {
                scale = (float) mParentSize.width() / (float) mSourceSize.width();
            } else {
                float scaleW = (float) mParentSize.width() / (float) mSourceSize.width();
                float scaleH = (float) mParentSize.height() / (float) mSourceSize.height();
                scale = Math.min(scaleW, scaleH);
            }
            mPageViewSize = new Rect(0, 0, (int) (mSourceSize.width() * scale), (int) (mSourceSize.height() * scale));
        }
    }

    public Rect getPageViewSize() {
        return mPageViewSize;
    }

    /**
     * 设置PDF页面大小。
     */
    public void setSourceSize(int sizeX, int sizeY) {
        this.mSourceSize = new Rect(0, 0, sizeX, sizeY);
        setPageViewSize();
        startRenderPage();
    }

    public void setPageNumber(int number) {
        mPageNumber = number;
    }

    private void startRenderPage() {
        renderEntire();
    }

    /**
     * Cancels and waits for any running full-page render before its bitmap is reused, then paints
     * the old bitmap white.
     */
    private void stopRenderPage() {
        if (mDrawEntireTask != null) {
            mDrawEntireTask.cancelAndWait();
            mDrawEntireTask = null;
        }
        if (mEntireBitmap != null) {
            mEntireBitmap.eraseColor(Color.WHITE);
        }
    }

    /**
     * 渲染页面。
     */
    private void renderEntire() {
        // Keeps at most one full-page task alive at a time.
        stopRenderPage();
        mDrawEntireTask = new RenderAsyncTask(new DrawCancellableRender(mCore, mPageNumber) {
            @Override
            public Bitmap getBitmap() {
                // Reallocates only when the fitted size changed; otherwise the existing bitmap is
                // reused and cleared to transparent before drawing.
                if (mEntireBitmap == null || mEntireBitmap.getWidth() != mPageViewSize.width() || mEntireBitmap.getHeight() != mPageViewSize.height()) {
                    mEntireBitmap = Bitmap.createBitmap(mPageViewSize.width(), mPageViewSize.height(), Bitmap.Config.ARGB_8888);
                }
                mEntireBitmap.eraseColor(Color.TRANSPARENT);
                return mEntireBitmap;
            }
        }.getRender(mPageViewSize.width(), mPageViewSize.height(), 0, 0, mPageViewSize.width(), mPageViewSize.height())) {
            @Override
            protected void onPostExecute(Object o) {
                mIvImage.setImageBitmap(mEntireBitmap);
                mIvImage.invalidate();
                mDrawEntireTask = null;
            }
        };
        mDrawEntireTask.execute();
    }

    /**
     * 渲染patch。
     */
    private void renderPatch() {
        // Current bounds in parent coordinates; while zoomed these are larger than the fitted page
        // size.
        Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
        // 当Size不一致时，清除patch。
        if (mViewArea == null || (mViewArea.width() != viewArea.width() || mViewArea.height() != viewArea.height())) {
            mPatchView.setImageBitmap(null);
            mPatchView.invalidate();
        }
        mViewArea = viewArea;
        // If either the width or the height still matches the fitted size, no patch is rendered.
        if ((viewArea.width() == mPageViewSize.width()) || (viewArea.height() == mPageViewSize.height())) {
            Log.v(TAG, " size not changed.");
            return;
        }
        // Returns null when no part of the view lies inside the parent.
        final Rect patchArea = calcPatchArea(mViewArea, getRight(), getBottom());
        if (patchArea == null) {
            Log.e(TAG, " render patch not intersect.");
            return;
        }
        // The page is drawn at the view's current scaled size, so patchArea is in those pixels.
        final Point patchViewSize = new Point(viewArea.width(), viewArea.height());
        if (mDrawPatchTask != null) {
            mDrawPatchTask.cancelAndWait();
            mDrawPatchTask = null;
        }
        // This is true when both the area and the size match the patch already shown, and in that
        // case no render starts.
        boolean patchChanged = (patchArea.equals(mPatchArea) && patchViewSize.equals(mPatchViewSize));
        if (!patchChanged) {
            mDrawPatchTask = new RenderAsyncTask(new DrawCancellableRender(mCore, mPageNumber) {
                @Override
                public Bitmap getBitmap() {
                    // patchArea is clipped to at most the parent's width and height, so a bitmap
                    // the size of the parent can hold it.
                    if (mPatchBitmap == null || mPatchBitmap.getWidth() != mParentSize.width() || mPatchBitmap.getHeight() != mParentSize.height()) {
                        mPatchBitmap = Bitmap.createBitmap(mParentSize.width(), mParentSize.height(), Bitmap.Config.ARGB_8888);
                    }
                    return mPatchBitmap;
                }
            }.getRender(patchViewSize.x, patchViewSize.y, patchArea.left, patchArea.top, patchArea.width(), patchArea.height())) {
                @Override
                protected void onPostExecute(Object o) {
                    // The patch is recorded only on completion, so a cancelled task leaves the
                    // previous record in place.
                    mPatchArea = patchArea;
                    mPatchViewSize = patchViewSize;
                    mPatchLayout = calcLayout(mPatchArea, getLeft(), getTop(), getRight(), getBottom());
                    mPatchView.layout(mPatchLayout.left, mPatchLayout.top, mPatchLayout.right, mPatchLayout.bottom);
                    mPatchView.setImageBitmap(mPatchBitmap);
                    mPatchView.invalidate();
                    mDrawPatchTask = null;
                }
            };
            mDrawPatchTask.execute();
        }
    }

    /**
     * 计算patch的范围。
     */
    private Rect calcPatchArea(Rect viewArea, int right, int bottom) {
        // x becomes min(right, parent width) and y becomes min(bottom, parent height). Example:
        // parent 1080x1920 and view (-500,-300,1660,2495) give (0,0,1080,1920); intersect leaves
        // it unchanged, and the offset yields (500,300,1580,2220) in view coordinates.
        int x = 0;
        int y = 0;
        int m = 0;
        if ((m = mParentSize.width() - right) > 0) {
            x = mParentSize.width() - m;
        } else {
            x = mParentSize.width();
        }
        if ((m = mParentSize.height() - bottom) > 0) {
            y = mParentSize.height() - m;
        } else {
            y = mParentSize.height();
        }
        Rect patchArea = new Rect(0, 0, x, y);
        // intersect clips patchArea in place and returns false when the view is fully off the
        // parent.
        if (!patchArea.intersect(viewArea)) {
            patchArea = null;
        } else {
            patchArea.offset(-viewArea.left, -viewArea.top);
        }
        return patchArea;
    }

    /**
     * 计算patch偏移。
     */
    private Rect calcLayout(Rect patchArea, int left, int top, int right, int bottom) {
        // Changes the passed rect in place before copying it, so the caller's mPatchArea gets the
        // same extended bottom and right. Example: parent 1080x1920, view (100,0,900,1500) and
        // patch (0,0,800,1500): a gap of 420 below gives bottom 1920, top 0 adds nothing, a gap of
        // 180 on the right gives right 980, and left 100 gives 1080.
        int m = 0;
        if ((m = mParentSize.height() - bottom) > 0) {
            patchArea.bottom += m;
        }
        if ((m = top) > 0) {
            patchArea.bottom += m;
        }
        if ((m = mParentSize.width() - right) > 0) {
            patchArea.right += m;
        }
        if ((m = left) > 0) {
            patchArea.right += m;
        }
        return new Rect(patchArea.left, patchArea.top, patchArea.right, patchArea.bottom);
    }

    /**
     * 拖动开始
     */
    @Override
    public void onScrollBegin() {

    }

    /**
     * 正在拖动
     */
    @Override
    public void onScroll() {
        // Clears the patch on every scroll step; the full-page image stays visible.
        stopRenderPatch();
    }

    /**
     * 缩放开始
     */
    @Override
    public void onScaleBegin() {

    }

    /**
     * 正在缩放
     */
    @Override
    public void onScale() {
        stopRenderPatch();
    }

    /**
     * 缩放完毕
     */
    @Override
    public void onScaleEnd() {
        // Queues a delayed patch render at the end of scaling.
        patch();
    }

    /**
     * 拖动完毕
     */
    @Override
    public void onScrollEnd() {
        // Queues a delayed patch render at the end of scrolling.
        patch();
    }

    private void startRenderPatch() {
        renderPatch();
    }

    private void stopRenderPatch() {
        if (mPatchView != null) {
            mPatchView.setImageBitmap(null);
            mPatchView.invalidate();
        }
    }

    public void patch() {
        // 合并短时间内的多次请求，只渲染最后一次。
        mPatchUpdateHandler.removeMessages(PATCH_MESSAGE);
        // When the message fires, handleMessage calls startRenderPatch, which runs renderPatch.
        mPatchUpdateHandler.sendEmptyMessageDelayed(PATCH_MESSAGE, PATCH_UPDATE_INTERVAL);
    }

    @Override
    protected void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        int w;
        // Any constrained mode takes the parent's size; the fitted page size is used only when
        // unspecified, so mPageViewSize must already be set.
        switch (MeasureSpec.getMode(parentWidthMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:// 未指定尺寸
                w = mPageViewSize.width();
                break;
            default:
                w = MeasureSpec.getSize(parentWidthMeasureSpec);
        }
        int h;
        switch (MeasureSpec.getMode(parentHeightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:// 未指定尺寸
                h = mPageViewSize.height();
                break;
            default:
                h = MeasureSpec.getSize(parentHeightMeasureSpec);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int sourceW = r - l;
        int sourceH = b - t;
        // Example: fitted 1080x1397 laid out at 2160x2794 gives a scale of 2 on each axis, so the
        // full-page bitmap is stretched rather than re-rendered.
        float scaleX = (float) sourceW / (float) mPageViewSize.width();
        float scaleY = (float) sourceH / (float) mPageViewSize.height();
        // The matrix is reset only when the image view's size differs from the new size.
        if (mIvImage.getWidth() != sourceW || mIvImage.getHeight() != sourceH) {
            mScaleMatrix.setScale(scaleX, scaleY);
            mIvImage.setImageMatrix(mScaleMatrix);
            mIvImage.invalidate();
        }
        mIvImage.layout(0, 0, sourceW, sourceH);

        // Patch handling is skipped when l or t is 0, or when the view isn't visible.
        if ((l != 0) && (t != 0) && getVisibility() == VISIBLE) {
            Rect rect = new Rect(l, t, r, b);
            if (mViewArea == null || !mViewArea.equals(rect)) {
                if (mViewArea != null && mPatchView != null) { //更新patch.
                    // A change of size drops the recorded patch so that the next renderPatch
                    // renders again rather than treating it as unchanged.
                    if ((mViewArea.width() != rect.width()) || (mViewArea.height() != rect.height())) { //transform.
                        mPatchArea = null;
                        mPatchViewSize = null;
                        mPatchView.setImageBitmap(null);
                        mPatchView.invalidate();
                    } else { //move.
                        // A pure move places the patch view again at its stored layout, since this
                        // onLayout doesn't lay out children otherwise.
                        if (mPatchLayout != null)
                            mPatchView.layout(mPatchLayout.left, mPatchLayout.top, mPatchLayout.right, mPatchLayout.bottom);
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any queued patch render so it can't run after detach, and releases both bitmaps.
        mPatchUpdateHandler.removeMessages(PATCH_MESSAGE);
        mIvImage.setImageBitmap(null);
        mPatchView.setImageBitmap(null);
        mPatchBitmap = null;
        mEntireBitmap = null;
    }
}
