/*
 * Builds one tab per ViewPager page inside SlidingTabStrip and keeps the tabs, scroll position and
 * indicator in step with the pager. setViewPager installs InternalViewPagerListener on the pager.
 * That listener moves the indicator and scrolls the tab row during swipes, marks the selected tab,
 * and forwards each callback to the listener given through setOnPageChangeListener. Tab clicks map
 * back to a page by locating the view in the strip. setCustomTabView and setDistributeEvenly are
 * only read when tabs are built, so they must be called before setViewPager.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 与 ViewPager 联动的标签栏：每页一个标签（标题取 {@link PagerAdapter#getPageTitle(int)}），
 * 点击标签切换页面，滑动页面时底部指示条随之移动，选中的标签处于选中状态。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * scrollToTab keeps the selected tab this far from the left edge, except for the first tab at
     * rest.
     */
    private static final int TITLE_OFFSET_DP = 24;
    private static final int TAB_PADDING_DP = 16;
    private static final int TAB_TEXT_SIZE_SP = 14;

    private final SlidingTabStrip mTabStrip;

    private int mTitleOffset;

    /**
     * Zero means the default TextView tab is used.
     */
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    private boolean mDistributeEvenly;

    private ViewPager mViewPager;

    /**
     * The caller's listener; the pager's own listener is InternalViewPagerListener, which forwards
     * to this one.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the viewport width, so weighted tabs share the full
        // width.
        setFillViewport(true);
        mTitleOffset = (int) (TITLE_OFFSET_DP * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 标签所在的容器，第 i 个子View即第 i 页的标签
     */
    public LinearLayout getmTabStrip() {
        return mTabStrip;
    }

    /**
     * 使用自定义的标签布局
     *
     * @param layoutResId 标签布局
     * @param textViewId  布局中显示标题的 TextView
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * 指示条颜色，多个颜色时按页循环使用
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * 标签是否平分宽度
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * 页面变化监听（ViewPager 的页面监听由本控件接管后转发）
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * 绑定 ViewPager 并按其页面生成标签
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared even when the new pager is null.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener set on the pager directly; callers register through
            // setOnPageChangeListener instead.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have an adapter; the page count is read only here, so pages added
        // later need another setViewPager call.
        final PagerAdapter adapter = mViewPager.getAdapter();
        final View.OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                // If the custom layout lacks textViewId this yields null, and the title is then
                // left unset.
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = createDefaultTabView(getContext());
                tabView = tabTitleView;
            }

            if (mDistributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    // Zero width with weight 1 splits the strip equally; three tabs in 1080 px get
                    // 360 px each.
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            tabView.setOnClickListener(tabClickListener);
            mTabStrip.addView(tabView);
            // Sets the initial selection only; later changes come from onPageSelected.
            if (i == mViewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        int padding = (int) (TAB_PADDING_DP * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            // Scrolls once attached so the current tab is in view.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example: tab left 400, offset 0 and a title offset of 72 give a scroll of 328.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab at rest is not shifted, so it stays at scroll 0 rather than a negative
            // value.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        /**
         * Lets onPageSelected know whether a swipe is in progress.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            // The fraction drives the indicator's movement toward the next tab.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // Scrolls in proportion to the swipe; half way across a 200 px tab adds 100.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a swipe onPageScrolled already moves the indicator and the scroll, so they
            // are snapped here only when idle.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // Exactly one tab is marked selected, the one matching the new page.
                mTabStrip.getChildAt(i).setSelected(position == i);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                // The tab is found by identity, and its index is the page.
                if (v == mTabStrip.getChildAt(i)) {
                    // The pager's callbacks then update the indicator and the selected state.
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    /**
     * 标签容器：在选中标签下方画指示条
     */
    static class SlidingTabStrip extends LinearLayout {

        private static final int INDICATOR_THICKNESS_DP = 2;
        private static final int DEFAULT_INDICATOR_COLOR = 0xff22a9a4;

        private final int mIndicatorThickness;
        private final Paint mIndicatorPaint = new Paint();

        /**
         * Indexed by tab position modulo the array length, so colours cycle across tabs.
         */
        private int[] mIndicatorColors = new int[]{DEFAULT_INDICATOR_COLOR};

        private int mSelectedPosition;
        /**
         * How far, from 0 to 1, the swipe has moved toward the next tab.
         */
        private float mSelectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this makes it draw the indicator.
            setWillNotDraw(false);
            mIndicatorThickness = (int) (INDICATOR_THICKNESS_DP * getResources().getDisplayMetrics().density);
        }

        void setSelectedIndicatorColors(int... colors) {
            mIndicatorColors = colors;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int childCount = getChildCount();
            if (childCount == 0 || mSelectedPosition >= childCount) {
                return;
            }
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = mIndicatorColors[mSelectedPosition % mIndicatorColors.length];

            // Interpolates only toward a tab that exists, so the last tab draws its own bounds.
            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                int nextColor = mIndicatorColors[(mSelectedPosition + 1) % mIndicatorColors.length];
                if (color != nextColor) {
                    // The colour moves toward nextColor as the offset grows.
                    color = blendColors(nextColor, color, mSelectionOffset);
                }
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // Example: current tab 0..200, next tab 200..400 and offset 0.25 give left 50 and
                // right 250.
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }

            mIndicatorPaint.setColor(color);
            // A bar of the indicator thickness along the strip's bottom edge.
            canvas.drawRect(left, getHeight() - mIndicatorThickness, right, getHeight(), mIndicatorPaint);
        }

        /**
         * 按比例混合两种颜色
         */
        private static int blendColors(int color1, int color2, float ratio) {
            // A linear mix per channel: ratio 1 gives color1 and ratio 0 gives color2.
            float inverseRation = 1f - ratio;
            // Example for one channel: 0x22 (34) and 0xe5 (229) at ratio 0.5 give 131 after
            // truncation.
            int a = (int) (((color1 >>> 24) & 0xff) * ratio + ((color2 >>> 24) & 0xff) * inverseRation);
            int r = (int) (((color1 >> 16) & 0xff) * ratio + ((color2 >> 16) & 0xff) * inverseRation);
            int g = (int) (((color1 >> 8) & 0xff) * ratio + ((color2 >> 8) & 0xff) * inverseRation);
            int b = (int) ((color1 & 0xff) * ratio + (color2 & 0xff) * inverseRation);
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
