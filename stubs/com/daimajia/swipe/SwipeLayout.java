/*
 * Small working replacement of daimajia AndroidSwipeLayout's com.daimajia.swipe.SwipeLayout (the library is not
 * served), with only the members this app calls (and those its SwipeItemMangerImpl replacement uses).
 * Layout: the first child is the bottom view (laid at the right edge), the last child is the surface view;
 * dragging the surface to the left reveals the bottom view ("LayDown" mode: the bottom view stays in place).
 * A tap that is not a drag closes an open layout, or else performs the item click of the enclosing AdapterView.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Supports one bottom view and a leftward drag only, while the library lets the drag edge be
 * chosen among left, right, top and bottom.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Only LayDown is defined, and the stored mode never changes the layout. The library also has
     * PullOut, in which the bottom view slides in with the surface, and uses PullOut as its
     * default.
     */
    public enum ShowMode {
        LayDown
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();

    private final ViewDragHelper mDragHelper;

    private final int mTouchSlop;

    private ShowMode mShowMode = ShowMode.LayDown;

    private boolean mSwipeEnabled = true;

    private enum Status {
        Open, Close, Middle
    }

    /** surface 当前的左偏移（0 关闭，-bottomWidth 打开） */
    private int mSurfaceLeft;

    private Status mStatus = Status.Close;

    private float mDownX, mDownY;

    private boolean mVerticalScroll;

    private boolean mMoved;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void open(boolean smooth) {
        slideTo(-getBottomWidth(), smooth);
    }

    public void close(boolean smooth) {
        slideTo(0, smooth);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getBottomWidth() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private void slideTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            if (mDragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            mDragHelper.abort();
            surface.offsetLeftAndRight(left - surface.getLeft());
            onSurfaceMoved(left);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = right - left;
            bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            if (mStatus == Status.Open) {
                mSurfaceLeft = -getBottomWidth();
            }
            surface.offsetLeftAndRight(mSurfaceLeft - surface.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        trackGesture(ev);
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackGesture(ev);
        if (mSwipeEnabled) {
            mDragHelper.processTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mMoved
                && mDragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING) {
            if (mStatus != Status.Close) {
                close(true);
            } else {
                performAdapterViewItemClick();
            }
        }
        return true;
    }

    private void trackGesture(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mVerticalScroll = false;
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                if (dx > mTouchSlop || dy > mTouchSlop) {
                    if (!mMoved && dy > dx) {
                        mVerticalScroll = true;
                    }
                    mMoved = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击（非拖动）时触发所在列表的 item 点击
     */
    private void performAdapterViewItemClick() {
        View row = this;
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof AdapterView)) {
            if (!(parent instanceof View)) {
                return;
            }
            row = (View) parent;
            parent = parent.getParent();
        }
        if (parent == null) {
            return;
        }
        AdapterView adapterView = (AdapterView) parent;
        int position = adapterView.getPositionForView(row);
        if (position != AdapterView.INVALID_POSITION) {
            adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void onSurfaceMoved(int left) {
        int bottomWidth = getBottomWidth();
        Status old = mStatus;
        Status now = left == 0 ? Status.Close : (bottomWidth > 0 && left == -bottomWidth ? Status.Open : Status.Middle);
        mSurfaceLeft = left;
        if (now == old && now != Status.Middle) {
            return;
        }
        if (old == Status.Close && now != Status.Close) {
            for (SwipeListener l : mSwipeListeners) {
                l.onStartOpen(this);
            }
        } else if (old == Status.Open && now != Status.Open) {
            for (SwipeListener l : mSwipeListeners) {
                l.onStartClose(this);
            }
        }
        for (SwipeListener l : mSwipeListeners) {
            l.onUpdate(this, left, 0);
        }
        mStatus = now;
        if (now == Status.Open && old != Status.Open) {
            for (SwipeListener l : mSwipeListeners) {
                l.onOpen(this);
            }
        } else if (now == Status.Close && old != Status.Close) {
            for (SwipeListener l : mSwipeListeners) {
                l.onClose(this);
            }
        }
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mSwipeEnabled && mMoved && !mVerticalScroll && child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getBottomWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-getBottomWidth(), Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            onSurfaceMoved(left);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            for (SwipeListener l : mSwipeListeners) {
                l.onHandRelease(SwipeLayout.this, xvel, yvel);
            }
            int bottomWidth = getBottomWidth();
            int target;
            if (xvel < 0) {
                target = -bottomWidth;
            } else if (xvel > 0) {
                target = 0;
            } else {
                target = releasedChild.getLeft() < -bottomWidth / 2 ? -bottomWidth : 0;
            }
            mDragHelper.settleCapturedViewAt(target, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    };
}
