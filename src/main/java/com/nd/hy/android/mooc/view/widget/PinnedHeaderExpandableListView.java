/*
 * An ExpandableListView that draws a pinned group header over its top edge. The header view from
 * OnHeaderUpdateListener is measured and laid out with the list, drawn after the rows in
 * dispatchDraw, and repositioned by refreshHeader on every scroll callback. The list installs
 * itself as its own scroll listener and forwards callbacks to any listener a caller sets, so the
 * header keeps updating. Touches that start inside the header go to the header view until the
 * gesture ends.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 分组标题悬停的 ExpandableListView：当前第一个可见分组的标题固定显示在列表顶部，
 * 下一个分组的标题上来时把它推上去。悬停标题由 {@link OnHeaderUpdateListener} 提供并随分组更新，
 * 点击悬停标题等同于点击该标题View本身。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * 悬停标题的提供与更新
     */
    public interface OnHeaderUpdateListener {
        /**
         * 创建悬停标题View（只调用一次）
         */
        View getPinnedHeader();

        /**
         * 用第一个可见分组的数据更新悬停标题
         */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    /**
     * Not a child of the list; it is measured, laid out, drawn and given touches by hand here.
     */
    private View mHeaderView;

    private int mHeaderWidth;

    private int mHeaderHeight;

    /** 当前是否有可悬停的分组 */
    private boolean mHeaderVisible;

    /**
     * Decided on ACTION_DOWN and kept for the rest of that gesture.
     */
    private boolean mTouchingHeader;

    /**
     * The caller's listener; the real listener slot in the superclass always holds this view.
     */
    private OnScrollListener mScrollListener;

    private OnHeaderUpdateListener mHeaderUpdateListener;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFadingEdgeLength(0);
        // Calls super directly because the override below only stores the listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored without passing it to super, so this view stays the scroll listener and the
        // header keeps refreshing.
        mScrollListener = l;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        if (listener == null) {
            mHeaderView = null;
            mHeaderWidth = mHeaderHeight = 0;
            return;
        }
        // getPinnedHeader is called once each time a listener is set.
        mHeaderView = listener.getPinnedHeader();
        // Header size may still be zero here; requestLayout makes onMeasure size it and onLayout
        // place it.
        refreshHeader();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView == null) {
            return;
        }
        // Measured with the list's own specs, so the header can be as wide as the list.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        mHeaderWidth = mHeaderView.getMeasuredWidth();
        mHeaderHeight = mHeaderView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView == null) {
            return;
        }
        // Keeps the vertical offset refreshHeader set, so a relayout does not undo a push-up.
        int delta = mHeaderView.getTop();
        mHeaderView.layout(0, delta, mHeaderWidth, mHeaderHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderVisible) {
            // Drawn after the rows so the header covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    /**
     * 悬停标题上的触摸交给标题View处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHeaderView != null && mHeaderVisible) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Only the vertical position is tested, since the header spans the list's width.
                mTouchingHeader = ev.getY() >= mHeaderView.getTop() && ev.getY() < mHeaderView.getBottom();
            }
            if (mTouchingHeader) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mTouchingHeader = false;
                }
                // Shifts the event into header coordinates and back again afterwards, so the
                // caller's event is left as it was.
                float offsetX = -mHeaderView.getLeft();
                float offsetY = -mHeaderView.getTop();
                ev.offsetLocation(offsetX, offsetY);
                mHeaderView.dispatchTouchEvent(ev);
                ev.offsetLocation(-offsetX, -offsetY);
                // Consumed here, so the list neither scrolls nor clicks beneath the header.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按第一个可见分组更新悬停标题，下一个分组的标题接近时把悬停标题向上推
     */
    private void refreshHeader() {
        if (mHeaderView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // getPackedPositionGroup returns -1 when the position maps to no group, which hides the
        // header.
        int firstGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int nextGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
        mHeaderVisible = firstGroupPos >= 0;

        int delta = 0;
        // The next row being the first row of the next group means its header is coming up.
        // Example: header height 60 and next row top 40 give delta 20, so the header spans -20 to
        // 40 and meets the next row.
        if (nextGroupPos == firstGroupPos + 1 && getChildCount() > 1) {
            View nextView = getChildAt(1);
            if (nextView.getTop() <= mHeaderHeight) {
                delta = mHeaderHeight - nextView.getTop();
            }
        }
        mHeaderView.layout(0, -delta, mHeaderWidth, mHeaderHeight - delta);

        if (mHeaderUpdateListener != null) {
            mHeaderUpdateListener.updatePinnedHeader(mHeaderView, firstGroupPos);
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list just hides the header without measuring any rows.
        if (totalItemCount > 0) {
            refreshHeader();
        } else {
            mHeaderVisible = false;
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
