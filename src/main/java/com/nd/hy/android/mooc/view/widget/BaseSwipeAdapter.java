/*
 * Base ListView adapter for rows that contain a swipe layout. getView creates a row and its
 * ViewHolder through the subclass hooks on first use. On recycled rows it reuses the holder stored
 * under getHolderTag(). It then fills the row and registers it with SwipeItemMangerImpl, which
 * keeps the open state per position across recycling.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.nd.hy.android.commons.view.adapter.ViewHolder;

import java.util.List;

/**
 * 列表项可侧滑（{@link com.daimajia.swipe.SwipeLayout}）的适配器基类：
 * ViewHolder 模式创建和填充列表项，并记住各位置的侧滑打开状态。
 * 行View的 tag 为该行数据，{@link #getHolderTag()} 对应的 tag 为 ViewHolder。
 */
public abstract class BaseSwipeAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected List<T> mData;

    /**
     * Holds the open or closed state per position; setMode, isOpen and closeAll delegate to it.
     */
    private final SwipeItemMangerImpl mItemManager = new SwipeItemMangerImpl();

    public BaseSwipeAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    /**
     * 行布局中 SwipeLayout 的ID
     */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * 创建行View
     */
    public abstract View newView(int position);

    /**
     * 创建行的 ViewHolder
     */
    protected abstract ViewHolder<T> newViewHolder(int position);

    /**
     * 保存 ViewHolder 的 tag key
     */
    protected abstract int getHolderTag();

    public void setMode(SwipeItemMangerImpl.Mode mode) {
        mItemManager.setMode(mode);
    }

    public boolean isOpen(int position) {
        return mItemManager.isOpen(position);
    }

    public void closeAll() {
        mItemManager.closeAllItems();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions, not items.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder<T> holder;
        if (view == null) {
            view = newView(position);
            holder = newViewHolder(position);
            holder.onBindView(view);
            // Stored under a keyed tag so the plain tag stays free for the row's data.
            view.setTag(getHolderTag(), holder);
        } else {
            holder = (ViewHolder<T>) view.getTag(getHolderTag());
        }
        T item = getItem(position);
        // The plain tag is overwritten on each bind, so it always holds the item currently shown.
        view.setTag(item);
        holder.populateView(position, item);
        // Binding after populateView lets the manager apply this position's saved open state to a
        // recycled row.
        mItemManager.bindView(view, position, getSwipeLayoutResourceId(position));
        return view;
    }
}
