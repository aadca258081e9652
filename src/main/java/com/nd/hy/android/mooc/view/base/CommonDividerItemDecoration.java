/*
 * Draws a Drawable divider after every RecyclerView item. getItemOffsets reserves the divider's
 * intrinsic height for vertical lists, or its width for horizontal lists, below or to the right of
 * each item. onDraw then paints the Drawable into that gap.
 */
package com.nd.hy.android.mooc.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 通用分隔线：用指定的 Drawable 在每个 item 之后画分隔线
 */
public class CommonDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    private int mOrientation;

    /**
     * @param context     上下文
     * @param drawableId  分隔线 Drawable
     * @param orientation 列表方向 {@link LinearLayoutManager#VERTICAL}（分隔线横向）或 {@link LinearLayoutManager#HORIZONTAL}
     */
    public CommonDividerItemDecoration(Context context, int drawableId, int orientation) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
    }

    /**
     * onDraw paints beneath the items, so the divider shows only in the space that getItemOffsets
     * reserved.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts after the child's bottom margin, so the divider sits just below the
                // margin rather than over it.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + getDividerHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + getDividerWidth(), child.getBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the gap.
            outRect.set(0, 0, 0, getDividerHeight());
        } else {
            outRect.set(0, 0, getDividerWidth(), 0);
        }
    }

    private int getDividerHeight() {
        // Drawables without a size, such as a plain ColorDrawable, report -1; clamping to 0 then
        // gives no gap and an empty divider.
        return Math.max(0, mDivider.getIntrinsicHeight());
    }

    private int getDividerWidth() {
        return Math.max(0, mDivider.getIntrinsicWidth());
    }
}
