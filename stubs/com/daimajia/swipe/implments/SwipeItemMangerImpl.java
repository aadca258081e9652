/*
 * Small working replacement of daimajia AndroidSwipeLayout's com.daimajia.swipe.implments.SwipeItemMangerImpl
 * (the library is not served): remembers which adapter positions have their SwipeLayout open, so that recycled
 * rows show the right state; in Single mode opening one row closes the others. Only the members used here.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SwipeItemMangerImpl {

    /**
     * Only Single is defined here; the library's enum also offers Multiple, where several rows may
     * stay open at once, so every mode check in this class can only see Single.
     */
    public enum Mode {
        Single
    }

    private Mode mMode = Mode.Single;

    private final Set<Integer> mOpenPositions = new HashSet<>();

    /** 每个 SwipeLayout 当前绑定的位置 */
    private final Map<SwipeLayout, PositionListener> mLayouts = new HashMap<>();

    public void setMode(Mode mode) {
        mMode = mode;
        closeAllItems();
    }

    /**
     * 把行View中的 SwipeLayout 与位置绑定，并按记录恢复打开/关闭状态
     */
    public void bindView(View view, int position, int swipeLayoutId) {
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(swipeLayoutId);
        if (swipeLayout == null) {
            return;
        }
        PositionListener listener = mLayouts.get(swipeLayout);
        if (listener == null) {
            listener = new PositionListener(swipeLayout);
            swipeLayout.addSwipeListener(listener);
            mLayouts.put(swipeLayout, listener);
        }
        listener.mPosition = position;
        if (mOpenPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }

    public void closeAllItems() {
        mOpenPositions.clear();
        for (SwipeLayout layout : mLayouts.keySet()) {
            layout.close(true);
        }
    }

    private void closeAllExcept(SwipeLayout except) {
        for (Map.Entry<SwipeLayout, PositionListener> entry : mLayouts.entrySet()) {
            if (entry.getKey() != except) {
                mOpenPositions.remove(entry.getValue().mPosition);
                entry.getKey().close(true);
            }
        }
    }

    private class PositionListener implements SwipeLayout.SwipeListener {

        private final SwipeLayout mLayout;

        int mPosition;

        PositionListener(SwipeLayout layout) {
            mLayout = layout;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            if (mMode == Mode.Single) {
                closeAllExcept(mLayout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            mOpenPositions.add(mPosition);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(mPosition);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    }
}
