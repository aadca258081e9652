/*
 * List adapter that leaves row view and ViewHolder creation to subclasses and reuses both through
 * convertView recycling. getView builds a row and its holder once, binds the holder to the row,
 * and stores it on the row under the subclass's tag id. For a recycled row it fetches that holder
 * and only repopulates it with the item at the position. All data lives in one list, which setData
 * swaps without notifying the list view.
 */
package com.nd.hy.android.commons.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于 {@link ViewHolder} 的列表适配器：子类提供列表项视图、ViewHolder 及保存 ViewHolder 的 tag id。
 *
 * @param <T> 数据类型
 */
public abstract class BaseVHListAdapter<T> extends BaseAdapter {

    protected Context        mContext;
    protected LayoutInflater mInflater;
    protected List<T>        mData;

    public BaseVHListAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list is kept as is, not copied; null becomes an empty list, so getCount and
        // getItem never meet a null list.
        mData = data == null ? new ArrayList<T>() : data;
    }

    public Context getContext() {
        return mContext;
    }

    /** 替换数据（需自行 notifyDataSetChanged） */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null) {
            convertView = newView(position);
            holder = newViewHolder(position);
            holder.onBindView(convertView);
            // View.setTag with a key throws IllegalArgumentException unless the key is an
            // application resource id.
            convertView.setTag(getHolderTag(), holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag(getHolderTag());
        }
        holder.populateView(position, getItem(position));
        return convertView;
    }

    /** 新建列表项视图 */
    protected abstract View newView(int position);

    /** 新建列表项的 ViewHolder */
    protected abstract ViewHolder<T> newViewHolder(int position);

    /** 保存 ViewHolder 的 View tag id（须为资源 id） */
    protected abstract int getHolderTag();
}
