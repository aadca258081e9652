/*
 * Shows one document page as a zoomable image and keeps the zoom level shared across page
 * instances. setImageUri normalises the address and starts a Glide load whose target switches
 * between the loading view, the retry view and the PhotoView. Zoom state lives in static fields:
 * pageViewScale holds the shared scale, currentPosition marks the page last touched, and a list of
 * weak references holds the attached pages. When the touched page's displayed width changes, it
 * derives a new scale, clamps it and pushes it to the other registered pages. Detaching
 * unregisters the page and clears its Glide request.
 */
package com.nd.hy.android.reader.image.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.image.R;
import com.nd.hy.android.reader.image.widget.listener.OnPageViewScaleListener;
import com.nd.hy.android.reader.image.widget.photoview.PhotoView;
import com.nd.hy.android.reader.image.widget.photoview.PhotoViewAttacher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImagePageView extends FrameLayout implements PhotoViewAttacher.OnMatrixChangedListener, OnPageViewScaleListener {

    protected PhotoView mPhotoView;
    protected View mLoadingView;
    protected View mRetryView;
    /**
     * One target per page, reused for every load and retry of mUri.
     */
    protected SimpleTarget<Bitmap> mSimpleTarget;

    protected String mUri;
    protected int mPosition;
    protected String mAppId;
    /**
     * Position of the page that last received a touch, shared by all instances; only that page
     * broadcasts zoom changes.
     */
    private static int currentPosition;
    protected boolean mFitWidth;

    public ImagePageView(Context context) {
        super(context);
    }

    public ImagePageView(Context context, boolean fitWidth) {
        super(context);
        this.mFitWidth = fitWidth;
        createView(context);
    }

    /**
     * Builds the child views and listeners; only the two-argument constructor calls it.
     */
    private void createView(Context context) {
        removeAllViews();
        View contentView = LayoutInflater.from(context).inflate(R.layout.reader_image_page_view, this, true);
        mPhotoView = (PhotoView) contentView.findViewById(R.id.pv_image);
        mPhotoView.setFitWidth(mFitWidth);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mPhotoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mLoadingView = contentView.findViewById(R.id.ll_loading);
        mRetryView = contentView.findViewById(R.id.tv_reload);
        mSimpleTarget = new SimpleTarget<Bitmap>() {

            @Override public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mLoadingView.setVisibility(GONE);
                mPhotoView.setVisibility(VISIBLE);
                mPhotoView.setImageBitmap(resource);
                //延时应用当前的缩放比例
                mPhotoView.postDelayed(new Runnable() {
                    @Override public void run() {
                        // pageViewScale is read when the runnable runs, so a zoom broadcast during
                        // the 80 ms delay is the one that gets applied.
                        mPhotoView.setScale(pageViewScale);
                        mPhotoView.postInvalidate();
                    }
                }, 80);
            }

            @Override public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                mPhotoView.setImageBitmap(null);
                mLoadingView.setVisibility(VISIBLE);
                mRetryView.setVisibility(GONE);
            }

            @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                mPhotoView.setImageBitmap(null);
                mLoadingView.setVisibility(GONE);
                mRetryView.setVisibility(VISIBLE);
            }

            @Override public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                mPhotoView.setVisibility(GONE);
                mLoadingView.setVisibility(GONE);
                mRetryView.setVisibility(GONE);
            }
        };
        mPhotoView.setMaximumScale(5f);
        mPhotoView.setOnMatrixChangeListener(this);
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                loadImage();
            }
        });
        addPageViewScaleListener();
        // Clicks on the page container are forwarded to the app as a single tap.
        contentView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                NotificationService.get(mAppId).onGestureSingleTapUp(null);
            }
        });
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //如果其父容器实现了OnViewTapListener接口，将接口转交给PhotoView中
        if (getParent() instanceof PhotoViewAttacher.OnViewTapListener) {
            // With HackyViewPager as the parent, taps on the image reach its edge-band page
            // turning.
            mPhotoView.setOnViewTapListener((PhotoViewAttacher.OnViewTapListener) getParent());
        }
    }

    public void setImageUri(int position, String uri) {
        if (!uri.startsWith("http://") && !uri.startsWith("https://") && !uri.startsWith("file://")) {
            uri = "file://" + uri;
        }
        this.mPosition = position;
        this.mUri = uri;
        loadImage();
    }

    private void loadImage() {
        Glide.with(getContext()).load(mUri).asBitmap().into(mSimpleTarget);
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    //记住上次显示区域的宽度，默认为0
    int lastWidth;

    /**
     * Only the page last touched reacts, so scales pushed to other pages do not come back as new
     * broadcasts.
     */
    @Override public void onMatrixChanged(RectF rectF) {
        if (currentPosition == mPosition) {
            float width = rectF.width();
            if (lastWidth != (int) width) {
                // The first width seen is only recorded, so the initial fit after a load is not
                // broadcast.
                if (lastWidth == 0) {
                    lastWidth = (int) width;
                } else {
                    lastWidth = (int) width;
                    // The unscaled width is the displayed width divided by the current scale, e.g.
                    // a display rect 2000 px wide at scale 2 gives 1000, and so a scale of 2.
                    int originWidth = (int) (mPhotoView.getDisplayRect().width() / mPhotoView.getScale());
                    pageViewScale = width / originWidth;
                    //将缩放比例限制在1到5之间
                    if (pageViewScale > 5) {
                        pageViewScale = 5f;
                    } else if (pageViewScale < 1f) {
                        pageViewScale = 1f;
                    }
                    // The app is told first, then every registered page, including this one, which
                    // ignores its own position in onScale.
                    NotificationService.get(mAppId).onScale();
                    notifyScale(pageViewScale);
                }
            }
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page is unregistered first; clearing the target then fires onLoadCleared, which
        // hides all three child views.
        removePageViewScaleListener();
        Glide.clear(mSimpleTarget);
    }


    /**
     * Shared by all pages and applied to each image once it has loaded; it starts at 1, the
     * unzoomed scale.
     */
    private static float pageViewScale = 1;
    /**
     * Weak references, so a page that never detaches is not kept reachable through this static
     * list.
     */
    private static List<WeakReference<OnPageViewScaleListener>> listener = new ArrayList<WeakReference<OnPageViewScaleListener>>();

    //重置PageViewScale值
    public static void resetPageViewScale() {
        // Views already on screen keep their zoom; only later loads pick up 1.
        pageViewScale = 1;
    }

    private synchronized void addPageViewScaleListener() {
        // Returns early when this page is already present, so each page appears at most once.
        Iterator<WeakReference<OnPageViewScaleListener>> it = listener.iterator();
        while (it.hasNext()) {
            WeakReference<OnPageViewScaleListener> listenerWeakReference = it.next();
            if (listenerWeakReference.get() != null && listenerWeakReference.get() == this) {
                return;
            }
        }
        listener.add(new WeakReference<OnPageViewScaleListener>(this));
    }

    private synchronized void removePageViewScaleListener() {
        Iterator<WeakReference<OnPageViewScaleListener>> it = listener.iterator();
        // Removes this page's entry; entries whose page has been collected stay in the list, and
        // notifyScale skips them.
        while (it.hasNext()) {
            WeakReference<OnPageViewScaleListener> listenerWeakReference = it.next();
            if (listenerWeakReference.get() != null && listenerWeakReference.get() == this) {
                it.remove();
                break;
            }
        }
    }

    private synchronized void notifyScale(float scale) {
        Iterator<WeakReference<OnPageViewScaleListener>> it = listener.iterator();
        while (it.hasNext()) {
            WeakReference<OnPageViewScaleListener> listenerWeakReference = it.next();
            if (listenerWeakReference.get() != null) {
                listenerWeakReference.get().onScale(mPosition, scale);
            }
        }
    }

    @Override public void onScale(int position, float scale) {
        // The sending page already shows this scale, so only the other pages apply it.
        if (this.mPosition != position) {
            mPhotoView.setScale(scale);
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the touched page before its children see the event, so the matrix changes from
        // the coming zoom gesture are broadcast by this page.
        currentPosition = mPosition;
        return super.onInterceptTouchEvent(ev);
    }

    public void setFitWidth(boolean fitWidth){
        // Stores the flag that createView reads when it builds the child views.
        this.mFitWidth = fitWidth;
    }
}
