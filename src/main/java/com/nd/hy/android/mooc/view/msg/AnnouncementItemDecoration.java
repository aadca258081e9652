/*
 * Adds a fixed gap after each item of a RecyclerView list: below items in a vertical list, and to
 * the right for any other orientation value. The gap size is read once, in the constructor, from a
 * dimension resource.
 */
package com.nd.hy.android.mooc.view.msg;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.mooc.R;

/**
 * 公告列表（平板）各项之间的间隔
 */
public class AnnouncementItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mSpace;

    public AnnouncementItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mSpace = context.getResources().getDimensionPixelOffset(R.dimen.announcement_item_divider_height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom or right edge gets space, so the last item also gets a trailing gap and
        // the first item has none before it.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mSpace);
        } else {
            outRect.set(0, 0, mSpace, 0);
        }
    }
}
