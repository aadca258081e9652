/*
 * Moves itself by changing its topMargin between mMinMargin and mMaxMargin, and takes vertical
 * drags from its children while it can still move. On each move, dispatchTouchEvent either shifts
 * the margin or passes the event on. It cancels the children's gesture when a drag starts and
 * restarts it when the container hits a limit. Every margin change goes through setTopMargin,
 * which derives mScrollStatus, pushes it to the registered children and notifies the listener. On
 * release, settle animates to one limit. Layout params must be MarginLayoutParams, and both limits
 * default to 0, which allows no movement.
 */
package com.nd.hy.android.mooc.view.widget.nested;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程学习页的滚动容器：通过改变自身的 topMargin 上下移动，
 * 向上拖动时收起上方的课程信息区（topMargin 减小到 minMargin），
 * 向下拖动且子页面列表已在顶部时展开（topMargin 增大到 maxMargin）。
 * 容器移动期间子页面不接收滑动，移动到头后再交还给子页面。
 */
public class ScrollContainer extends LinearLayout implements MyNestedScrollParent {

    public static final int SCROLL_NORMAL = 0;

    /** 已展开到最大 topMargin */
    public static final int SCROLL_MAXREACHED = 1;

    /** 已收起到最小 topMargin */
    public static final int SCROLL_MINREACHED = 2;

    private static final long SMOOTH_DURATION = 250L;

    private float mMinMargin;

    private float mMaxMargin;

    private boolean mCanScroll = true;

    /**
     * Starts as expanded; only setTopMargin updates it, so onStop reports the status of the last
     * margin that was set.
     */
    private int mScrollStatus = SCROLL_MAXREACHED;

    /**
     * Set by children through setChildTop; downward drags move the container only while it is
     * true.
     */
    private boolean mChildReachTop = true;

    private final List<MyNestedScrollChild> mChildList = new ArrayList<>();

    private onScrollListener mListener;

    private int mTouchSlop;

    /**
     * Raw screen coordinates, so the container's own movement under the finger does not skew the
     * deltas.
     */
    private float mLastX, mLastY;

    /** 本次拖动中容器移动的总距离（向上为负） */
    private int mDistanceY;

    private boolean mDragging;

    private ValueAnimator mAnimator;

    public ScrollContainer(Context context) {
        super(context);
        init(context);
    }

    public ScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinMargin(float minMargin) {
        mMinMargin = minMargin;
    }

    public void setMaxMargin(float maxMargin) {
        mMaxMargin = maxMargin;
    }

    public void setCanScrool(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public int getDistanceY() {
        return mDistanceY;
    }

    public int getTopMargin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return lp == null ? 0 : lp.topMargin;
    }

    /**
     * 平滑展开到最大 topMargin
     */
    public void startSmoothToBottom() {
        smoothScrollTo((int) mMaxMargin);
    }

    public void setScrollListener(onScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void setChildView(MyNestedScrollChild child) {
        mChildList.add(child);
    }

    @Override
    public void setChildTop(boolean isReach) {
        mChildReachTop = isReach;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled or without layout params, it behaves as a plain LinearLayout.
        if (!mCanScroll || getLayoutParams() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation where it is; the DOWN itself still
                // reaches the children.
                if (mAnimator != null && mAnimator.isRunning()) {
                    mAnimator.cancel();
                }
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                mDistanceY = 0;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getRawX() - mLastX;
                float dy = ev.getRawY() - mLastY;
                // The last point is not updated on this path, so a later vertical delta is
                // measured from the last point that was kept.
                if (!mDragging && Math.abs(dx) > Math.abs(dy)) {
                    // 横向滑动交给子View（ViewPager）
                    return super.dispatchTouchEvent(ev);
                }
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                if (shouldMove(dy)) {
                    if (!mDragging) {
                        mDragging = true;
                        // The first moving event is turned into a cancel for the children so they
                        // drop their press or scroll.
                        dispatchWithAction(ev, MotionEvent.ACTION_CANCEL);
                    }
                    moveBy((int) dy);
                    return true;
                } else if (mDragging) {
                    // 容器已移动到头，交还给子View继续滑动
                    mDragging = false;
                    // A synthetic DOWN at the current point starts a fresh gesture in the
                    // children, and this MOVE then follows through super.
                    dispatchWithAction(ev, MotionEvent.ACTION_DOWN);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The children already got a cancel when the drag began, so the release is
                    // consumed here.
                    settle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldMove(float dy) {
        int top = getTopMargin();
        if (dy < 0) {
            return top > mMinMargin;
        } else if (dy > 0) {
            // Downward moves expand only while the child list reports it is at top; a dy of 0
            // keeps the current drag state.
            return top < mMaxMargin && mChildReachTop;
        }
        return mDragging;
    }

    private void dispatchWithAction(MotionEvent ev, int action) {
        // The copy keeps the coordinates and time, and it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.dispatchTouchEvent(event);
        event.recycle();
    }

    private void moveBy(int dy) {
        int old = getTopMargin();
        // Clamped to the limits, and mDistanceY gets the change actually applied, e.g. margin 10,
        // dy -30, min 0 gives top 0 and adds -10.
        int top = (int) Math.max(mMinMargin, Math.min(mMaxMargin, old + dy));
        mDistanceY += top - old;
        setTopMargin(top);
    }

    /**
     * 松手后根据拖动方向平滑移动到收起或展开位置
     */
    private void settle() {
        // A drag beyond the slop picks the direction; otherwise the nearer limit wins, e.g. with
        // min 0, max 300 and top 120 it settles to 0 since 120 < 180.
        if (mDistanceY < -mTouchSlop) {
            smoothScrollTo((int) mMinMargin);
        } else if (mDistanceY > mTouchSlop) {
            smoothScrollTo((int) mMaxMargin);
        } else {
            int top = getTopMargin();
            smoothScrollTo(top - mMinMargin < mMaxMargin - top ? (int) mMinMargin : (int) mMaxMargin);
        }
    }

    private void smoothScrollTo(int target) {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // Animates from the current margin, and each frame goes through setTopMargin so the status
        // and the children stay in step.
        mAnimator = ValueAnimator.ofInt(getTopMargin(), target);
        mAnimator.setDuration(SMOOTH_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTopMargin((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls onAnimationEnd after cancel, so a touch that interrupts
                // the animation still produces onStop with that frame's status.
                if (mListener != null) {
                    mListener.onStop(mScrollStatus);
                }
            }
        });
        mAnimator.start();
    }

    private void setTopMargin(int top) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.topMargin = top;
        setLayoutParams(lp);

        // Using <= and >= makes any margin at or past a limit count as reached, e.g. with limits 0
        // and 300, 0 is MINREACHED, 300 is MAXREACHED and 150 is NORMAL.
        if (top <= mMinMargin) {
            mScrollStatus = SCROLL_MINREACHED;
        } else if (top >= mMaxMargin) {
            mScrollStatus = SCROLL_MAXREACHED;
        } else {
            mScrollStatus = SCROLL_NORMAL;
        }
        // Each registered child hears both flags on every change: collapsed as parent top,
        // expanded as parent bottom.
        for (MyNestedScrollChild child : mChildList) {
            child.setParentTop(mScrollStatus == SCROLL_MINREACHED);
            child.setParentBottom(mScrollStatus == SCROLL_MAXREACHED);
        }
        if (mListener != null) {
            mListener.onScroll(top);
        }
    }

    /**
     * 滚动监听
     */
    public interface onScrollListener {
        /**
         * @param marginScroll 当前的 topMargin
         */
        void onScroll(int marginScroll);

        /**
         * @param scrollStatus 停止时的状态 {@link #SCROLL_NORMAL}、{@link #SCROLL_MAXREACHED}、{@link #SCROLL_MINREACHED}
         */
        void onStop(int scrollStatus);
    }
}
