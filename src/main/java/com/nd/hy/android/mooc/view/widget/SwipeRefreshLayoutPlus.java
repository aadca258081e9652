/*
 * Extends the pull-to-refresh layout with load-more and top-of-list reporting for its content
 * child. dispatchTouchEvent records whether the current gesture moved upward past the touch slop.
 * checkScrollState runs on every view-tree scroll while attached, and once after each ACTION_UP.
 * It reports top-state changes only while the outer container is collapsed. It fires onLoadingMore
 * once when an upward gesture leaves the content unable to scroll down, and mLoadingMore then
 * stays true until the caller calls setLoadingMore(false).
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * 在下拉刷新的基础上增加：
 * <ul>
 *     <li>上拉加载更多：用户向上滑动使列表到达底部时回调 {@link OnLoadMoreListener#onLoadingMore()}，
 *     加载结束后调用 {@link #setLoadingMore(boolean) setLoadingMore(false)}；</li>
 *     <li>列表顶部状态：列表是否滚动到顶部发生变化时回调 {@link OnScrollTopListener#onTop(boolean)}，
 *     供外层的嵌套滚动容器判断能否下拉展开（外层容器已收起到顶部时才通知，见 {@link #setIsParentTop(boolean)}）。</li>
 * </ul>
 */
public class SwipeRefreshLayoutPlus extends SwipeRefreshLayout {

    private OnLoadMoreListener mOnLoadMoreListener;

    private OnScrollTopListener mOnScrollTopListener;

    private boolean mLoadingMore;

    /** 本次手势中用户是否向上滑动过（滑动结束后的惯性滚动也算） */
    private boolean mPulledUp;

    /**
     * Gates checkScrollTop; starts true so top changes are reported even before setIsParentTop is
     * called.
     */
    private boolean mIsParentTop = true;

    /**
     * Last reported top state; null means nothing reported yet, so the next check reports
     * unconditionally.
     */
    private Boolean mLastTop;

    /**
     * Y of ACTION_DOWN; moves compare against it rather than the previous move, so moving back
     * down does not clear mPulledUp.
     */
    private float mDownY;

    private final int mTouchSlop;

    /**
     * Fires for scrolls anywhere in this window's view tree, including the content's fling after
     * the finger lifts, so load-more can trigger when a fling reaches the bottom.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkScrollState();
                }
            };

    public SwipeRefreshLayoutPlus(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        mOnScrollTopListener = listener;
    }

    /**
     * 设置是否处于加载更多中，加载结束时设为 false
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
    }

    /**
     * 外层容器是否已收起到顶部；到顶部时立即通知一次列表当前的顶部状态
     */
    public void setIsParentTop(boolean isParentTop) {
        mIsParentTop = isParentTop;
        if (isParentTop) {
            // Clearing the last state forces checkScrollTop to report even if the list did not
            // change while the parent was expanded.
            mLastTop = null;
            checkScrollTop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, pairing the add in onAttachedToWindow so the listener is
        // registered only while attached.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulledUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Upward swipe means the finger is above the down point by more than the slop,
                // e.g. down at 500, move at 480, slop 16 gives 20 > 16.
                if (mDownY - ev.getY() > mTouchSlop) {
                    mPulledUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lets the content handle the lift first, so the check sees its final position.
                boolean handled = super.dispatchTouchEvent(ev);
                checkScrollState();
                return handled;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void checkScrollState() {
        checkScrollTop();
        checkLoadMore();
    }

    private void checkLoadMore() {
        if (mOnLoadMoreListener == null || mLoadingMore || !mPulledUp || isRefreshing()) {
            return;
        }
        View target = getTarget();
        if (target == null || canScrollDown(target)) {
            return;
        }
        // 每次手势只触发一次
        mPulledUp = false;
        mLoadingMore = true;
        mOnLoadMoreListener.onLoadingMore();
    }

    private void checkScrollTop() {
        if (mOnScrollTopListener == null || !mIsParentTop) {
            return;
        }
        View target = getTarget();
        if (target == null) {
            return;
        }
        boolean isTop = !canScrollUp(target);
        if (mLastTop == null || mLastTop != isTop) {
            mLastTop = isTop;
            mOnScrollTopListener.onTop(isTop);
        }
    }

    /**
     * 内容View（跳过下拉刷新的圆形进度图标）
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content child is the first child that is not an ImageView whose class name ends
            // with CircleImageView; null when there is none.
            if (!(child instanceof ImageView && child.getClass().getName().endsWith("CircleImageView"))) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScrollUp(View target) {
        if (target instanceof AbsListView) {
            AbsListView listView = (AbsListView) target;
            // An empty list counts as at top; otherwise it can scroll up if the first item is
            // off-screen or partly above the top padding, e.g. a first item top of -5 with padding
            // 0.
            return listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0
                    || listView.getChildAt(0).getTop() < listView.getPaddingTop());
        }
        return ViewCompat.canScrollVertically(target, -1);
    }

    private static boolean canScrollDown(View target) {
        if (target instanceof AbsListView) {
            AbsListView listView = (AbsListView) target;
            int count = listView.getCount();
            // An empty list counts as at the bottom, so an upward swipe on it can trigger
            // load-more.
            if (count == 0 || listView.getChildCount() == 0) {
                return false;
            }
            if (listView.getLastVisiblePosition() < count - 1) {
                return true;
            }
            View last = listView.getChildAt(listView.getChildCount() - 1);
            // The last item is visible but its bottom, say 810 in an 800-high list without
            // padding, still lies below the content area, so it can scroll.
            return last.getBottom() > listView.getHeight() - listView.getPaddingBottom();
        }
        return ViewCompat.canScrollVertically(target, 1);
    }

    /**
     * 加载更多监听
     */
    public interface OnLoadMoreListener {
        void onLoadingMore();
    }

    /**
     * 列表顶部状态监听
     */
    public interface OnScrollTopListener {
        /**
         * @param isTop 列表是否在顶部
         */
        void onTop(boolean isTop);
    }
}
