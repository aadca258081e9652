/*
 * Builds a title bar by inflating the commons_simple_header layout into this RelativeLayout; the
 * layout supplies the left, centre and right TextViews. Each bind method sets a side's text,
 * compound drawable, click listener and visibility in one call. The bindBackAction variants reuse
 * bindLeftView with a back icon. The height is forced to the commons_header_height dimension
 * unless the parent gives an exact height.
 */
package com.nd.hy.android.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 简单标题栏：左侧按钮、居中标题、右侧按钮。
 * 左右按钮为 TextView，可带图标和文字，未绑定时不可见。
 */
public class SimpleHeader extends RelativeLayout {

    private static final int DEFAULT_RES_BACK = R.drawable.ic_header_back_selector;

    private View     mRoot;
    private TextView mTvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this view itself, so getRoot() gives the header
        // and not the layout's top element.
        mRoot = LayoutInflater.from(context).inflate(R.layout.commons_simple_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度未定（wrap_content）时取标题栏的标准高度
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Both AT_MOST and UNSPECIFIED height specs are replaced; only an exact height from
            // the parent is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDimensionPixelSize(R.dimen.commons_header_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * 设置左侧按钮
     *
     * @param drawableId 左侧图标，0 为无
     * @param text       文字，可为空
     * @param listener   点击事件
     */
    public void bindLeftView(int drawableId, String text, OnClickListener listener) {
        mTvLeft.setText(text);
        // A drawableId of 0 clears the left compound drawable, so rebinding without an icon
        // removes an earlier one.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        // INVISIBLE rather than GONE keeps the view's space in the layout when the side has
        // neither an icon nor text.
        mTvLeft.setVisibility(isEmpty(drawableId, text) ? INVISIBLE : VISIBLE);
        mTvLeft.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮
     *
     * @param drawableId 右侧图标，0 为无
     * @param text       文字，可为空
     * @param listener   点击事件
     */
    public void bindRightView(int drawableId, String text, OnClickListener listener) {
        mTvRight.setText(text);
        // The icon goes in the right compound slot here, mirroring bindLeftView.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        mTvRight.setVisibility(isEmpty(drawableId, text) ? INVISIBLE : VISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    /** 左侧为返回按钮，点击时 activity.onBackPressed() */
    public void bindBackAction(Activity activity) {
        bindBackAction(activity, DEFAULT_RES_BACK);
    }

    /** 左侧为返回按钮（图标 res），点击时 activity.onBackPressed() */
    public void bindBackAction(final Activity activity, int res) {
        // A res of 0 falls back to the default back icon, so isEmpty never hides the back button.
        bindLeftView(res == 0 ? DEFAULT_RES_BACK : res, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /** 左侧为返回按钮（图标 res），点击时结束 fragment 所在的 Activity */
    public void bindBackAction(final Fragment fragment, int res) {
        bindLeftView(res == 0 ? DEFAULT_RES_BACK : res, null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, and in that case the click
                // does nothing.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setCenterText(CharSequence text) {
        mTvCenter.setText(text);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    private static boolean isEmpty(int drawableId, String text) {
        // A side counts as empty only when it has neither an icon nor text; either one alone makes
        // it visible.
        return drawableId == 0 && TextUtils.isEmpty(text);
    }
}
