/*
 * A vertical layout that moves itself by changing its RelativeLayout top margin between mMinMargin
 * and mMaxMargin while the user drags, then animates to one end on release. dispatchTouchEvent
 * performs the drag before passing events to children. SmoothScrollRunnable animates the same
 * margin and, when it finishes, records which end was reached and notifies the listener.
 * Registered MyNestedScrollChild views learn whether the container is at top or bottom, and report
 * through setChildTop whether they reached their own top. Both margins should be set before touch
 * input arrives.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollChild;
import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollParent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面Layout
 */
public class CourseStudyScrollContainer extends LinearLayout implements MyNestedScrollParent {

    public static final int SCROLL_NORMAL = 0;

    public static final int SCROLL_MAXREACHED = 1;

    public static final int SCROLL_MINREACHED = 2;

    private float mStartY;

    private float mLastY, mLastX, mLast;

    /**
     * Sum of the margin changes in the current gesture, negative when moving up. It is reset on
     * ACTION_DOWN only once the previous animation has finished.
     */
    private int mDistanceY;

    private onScrollListener mListener;

    /**
     * Becomes false on every ACTION_UP or CANCEL, and true again when a smooth-scroll animation
     * ends.
     */
    boolean mScrollStop = true;

    Handler mHandler = new Handler();

    private float mMinMargin;

    private float mMaxMargin;

    private int marginTop;

    /**
     * Cached parameters shared by the drag code and the animator. getMarginTop refreshes the
     * cache, and dispatchTouchEvent fills it when it is null.
     */
    private RelativeLayout.LayoutParams lp ;

    /**
     * Whether onStart has already been sent for the current drag, so that it fires once per
     * gesture.
     */
    private boolean isStart = false;

    private boolean mCanScrool = true;

    private int mScroolStatus = SCROLL_NORMAL;

    private int mTouchSlop;

    private List<MyNestedScrollChild> mMyNestedScrollChildList = new ArrayList<>();

    /**
     * Set by a child through setChildTop. While the container is at the minimum, a false value
     * leaves touches to the child.
     */
    private boolean mChildReachTop = false;

    private SmoothScrollRunnable mSmoothScrollRunnable;


    public CourseStudyScrollContainer(Context context) {
        super(context);
        init(context);

    }

    public CourseStudyScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseStudyScrollContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxMargin(float maxMargin){
        mMaxMargin = maxMargin;
    }

    public void setMinMargin(float minMargin){
        mMinMargin = minMargin;
    }

    /**
     * Also refreshes the cached params, and returns 0 when no params are attached yet.
     */
    public int getMarginTop(){
        this.lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        return lp==null?0:lp.topMargin;
    }

    public boolean isMaxReached(){
        return mScroolStatus==SCROLL_MAXREACHED?true:false;
    }


    public boolean isMinReached(){
        return mScroolStatus==SCROLL_MINREACHED?true:false;
    }

    public boolean isCanScrool() {
        return mCanScrool;
    }

    public void setCanScrool(boolean mCanScrool) {
        this.mCanScrool = mCanScrool;
    }

    public int getDistanceY() {
        return mDistanceY;
    }

    /**
     * True after a release with no net margin movement and no drag start, until the next animation
     * ends and sets mScrollStop back to true.
     */
    public boolean isClick(){
        return !mScrollStop && mDistanceY == 0 && !isStart;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.e("DDDD", "mCanScrool=" + mCanScrool + ",mScroolStatus=" + mScroolStatus + ",mChildReachTop="+mChildReachTop + ",topm="+getMarginTop() + ",mDistanceY="+mDistanceY);
        // Three cases bypass the drag: scrolling is disabled; the margin is already at or below
        // the minimum while this gesture has moved up overall; or the container is at the minimum
        // but its child has not reached its top, so the child scrolls its own content.
        if (!mCanScrool){
            return super.dispatchTouchEvent(ev);
        } else  if (lp!=null&&lp.topMargin<=mMinMargin && mDistanceY<0){
            return super.dispatchTouchEvent(ev);
        } else if (mScroolStatus == SCROLL_MINREACHED && !mChildReachTop){
            return super.dispatchTouchEvent(ev);
        }
        if (lp == null) {
            lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
        }
        float rawY;
        int distance = 0;
        switch (ev.getAction()) {
            // Ending a running animator jumps it to its end value and runs onStopNotify, which
            // sets mScrollStop. Because of that, the check below resets mDistanceY for the new
            // gesture.
            case MotionEvent.ACTION_DOWN:
                saveLastMotion(ev);
                if (mSmoothScrollRunnable!=null) {
                    mSmoothScrollRunnable.stop();
                }
                isStart=false;
                mStartY = mLast = ev.getRawY();
                if (mScrollStop) {
                    mDistanceY = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动事件中获取滑动方向
                float px = mLastX - ev.getRawX();
                float py = mLastY - ev.getRawY();
                // Moves that are mostly horizontal go straight to the children, and the margin is
                // left alone.
                if (Math.abs(px) > Math.abs(py)) {
                    return super.dispatchTouchEvent(ev);
                }
                if (lp != null) {
                    mScroolStatus = SCROLL_NORMAL;
                    // dy is measured from the previous move's raw Y. For example, with min 0, max
                    // 600 and margin 100, a dy of -150 clamps to 0 and calls onMinMargin, while a
                    // dy of +80 gives 180.
                    float dy = ev.getRawY() - mLast;
                    int top = lp.topMargin;
                    if (top + dy < mMinMargin) {
                        top = (int) mMinMargin;
                        onMinMargin();
                    } else if (top + dy > mMaxMargin) {
                        top = (int) mMaxMargin;
                        onMaxMargin();
                    } else {
                        top = (int) (top + dy);
                    }
                    mLast = ev.getRawY();
                    // Movement is only added up when a listener is set. Without one, mDistanceY
                    // stays 0, so release never snaps and isClick sees no movement.
                    if (mListener != null) {
                        distance = top - lp.topMargin;
                        mDistanceY += distance;
                        mListener.onScroll(distance);
                    }
                    if (!isStart && Math.abs(distance)>0) {
                        if (mListener != null) {
                            mListener.onStart(mScroolStatus);
                        }
                        isStart = true;
                    }
                    lp.topMargin = top;
                    setLayoutParams(lp);
                    // Status was reset to normal above unless clamping set an end, so the children
                    // learn each move whether the container touches the top or the bottom.
                    setParentTopOrBottom();
                    saveLastMotion(ev);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Direction comes from the raw Y travelled since the down event, and size from
                // mDistanceY. For example, with a touch slop of 16, a 40 px upward drag animates
                // to the minimum. At 16 or less, the margin stays where the drag left it.
                rawY = ev.getRawY();
                marginTop = lp.topMargin;
                distance = (int) (rawY - mStartY);
                int disV = Math.abs(mDistanceY);
                Log.e("DDDD", "ACTION_UP=y="+distance+",disV="+disV+",mDistanceY="+mDistanceY);
                if (distance < 0 && disV > mTouchSlop) {
                    startSmoothScroll(marginTop, (int) mMinMargin);
                } else if (distance > 0 && disV > mTouchSlop) {
                    startSmoothScroll(marginTop, (int) mMaxMargin);
                }
                mScrollStop = false;

                break;
        }

        // Events that are not bypassed still reach the children after the margin update.
        return super.dispatchTouchEvent(ev);
    }

    // 记录最后touch事件
    private void saveLastMotion(MotionEvent e) {
        mLastX = e.getRawX();
        mLastY = e.getRawY();
    }

    /**
     * Reaching the bottom means animating the margin to mMaxMargin and marking the maximum
     * reached.
     */
    public void startSmoothScrollToBottom() {
        onMaxMargin();
    }

    /**
     * Ending the previous animator first fires its onStopNotify at its end value before the new
     * animation starts from start.
     */
    public void startSmoothScroll(int start, int end) {
        if (mSmoothScrollRunnable!=null) {
            mSmoothScrollRunnable.stop();
        }
        mSmoothScrollRunnable = new SmoothScrollRunnable(mHandler, start, end);
    }


    /**
     * Animates only while the margin is still above the minimum and no animation is running.
     * onMaxMargin restarts its animation on every call.
     */
    private void onMinMargin(){
        mScroolStatus = SCROLL_MINREACHED;
        if (getMarginTop() > mMinMargin && (mSmoothScrollRunnable == null || !mSmoothScrollRunnable.oa.isRunning())) {
            this.startSmoothScroll(getMarginTop() ,(int) mMinMargin);
        }
    }

    private void onMaxMargin(){
        mScroolStatus = SCROLL_MAXREACHED;
        this.startSmoothScroll(getMarginTop() ,(int) mMaxMargin);
    }

    private void setParentTopOrBottom(){
        for (MyNestedScrollChild myNestedScrollChild : mMyNestedScrollChildList){
            myNestedScrollChild.setParentTop(mScroolStatus == SCROLL_MINREACHED);
            myNestedScrollChild.setParentBottom(mScroolStatus == SCROLL_MAXREACHED);
        }
    }


    @Override
    public void setChildView(MyNestedScrollChild child) {
        mMyNestedScrollChildList.add(child);
    }

    @Override
    public void setChildTop(boolean isReach) {
        mChildReachTop = isReach;
    }

    /**
     * 滚动接口
     */
    public interface onScrollListener {
        void onStart(int scroolStatus);
        void onScroll(int scrollY);
        void onStop(int scroolStatus);
    }

    public void setScrollListener(onScrollListener listener) {
        mListener = listener;
    }

    /**
     * 滚动runnable
     */
    final class SmoothScrollRunnable {

        ObjectAnimator oa;

        public SmoothScrollRunnable(Handler handler, int start, int end) {
            oa = ObjectAnimator.ofInt(this, "m", start, end);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    onStopNotify();
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });

            oa.setDuration(250L);
            oa.start();

        }

        /**
         * Each animation frame writes the margin into the cached params, so lp must already be
         * set.
         */
        public void setM(int y) {
            lp.topMargin = y;
            setLayoutParams(lp);
        }

        public void stop() {
            if (oa != null && oa.isRunning()) {
                oa.end();
            }
        }

        /**
         * Sets the status only at either end, so an animation ending between the ends keeps the
         * earlier status. isStart is cleared only when a listener is set.
         */
        protected void onStopNotify() {
            mScrollStop = true;
            if(lp.topMargin <= mMinMargin){
                mScroolStatus = SCROLL_MINREACHED;
            }else if(lp.topMargin >= mMaxMargin){
                mScroolStatus = SCROLL_MAXREACHED;
            }
            if (mListener != null) {
                mListener.onStop(mScroolStatus);
                isStart = false;
            }
        }
    }
}
