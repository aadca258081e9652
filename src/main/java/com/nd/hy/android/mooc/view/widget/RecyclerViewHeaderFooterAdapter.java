/*
 * Wraps an IRecyclerViewIntermediary with header and footer views. Positions run headers first,
 * then intermediary items, then footers, and item positions are shifted by the header count before
 * reaching the intermediary. Each header and footer gets its own negative view type derived from
 * its index, so onCreateViewHolder can map the type back to that view. A grid layout manager gets
 * a span lookup so headers and footers span the full row.
 */
package com.nd.hy.android.mooc.view.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部、尾部View的 RecyclerView 适配器。
 * 列表项的创建和绑定交给 {@link IRecyclerViewIntermediary}；
 * 使用 GridLayoutManager 时头部、尾部占满一整行。
 */
public class RecyclerViewHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 头部的 viewType 为 TYPE_HEADER - 序号，尾部为 TYPE_FOOTER - 序号 */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    /**
     * contains uses equals, which for views is identity, so the same view is added only once.
     */
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    private final IRecyclerViewIntermediary mIntermediary;

    public RecyclerViewHeaderFooterAdapter(RecyclerView.LayoutManager layoutManager,
                                           IRecyclerViewIntermediary intermediary) {
        mIntermediary = intermediary;
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Evaluated per call with the current counts, so headers added later also span
                    // the full row.
                    return isHeader(position) || isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void addHeader(View header) {
        if (!mHeaders.contains(header)) {
            mHeaders.add(header);
            // Refreshes everything because adding a header shifts every later position.
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
            notifyDataSetChanged();
        }
    }

    private boolean isHeader(int position) {
        return position < mHeaders.size();
    }

    private boolean isFooter(int position) {
        // Example: with 2 headers and 5 items, positions 7 and up are footers.
        return position >= mHeaders.size() + mIntermediary.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mIntermediary.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Example: header 0 has type -1000 and header 2 has type -1002.
            return TYPE_HEADER - position;
        }
        if (isFooter(position)) {
            // Example: with 2 headers and 5 items, position 8 is footer index 1 and has type
            // -2001.
            return TYPE_FOOTER - (position - mHeaders.size() - mIntermediary.getItemCount());
        }
        return mIntermediary.getItemViewType(position - mHeaders.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types in (-2000, -1000] are headers, and the header index is -1000 minus the type.
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            return new FixedViewHolder(mHeaders.get(TYPE_HEADER - viewType));
        }
        // The footer range is bounded by the current footer count.
        if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - mFooters.size()) {
            return new FixedViewHolder(mFooters.get(TYPE_FOOTER - viewType));
        }
        // Any other type goes to the intermediary, so its own view types must stay outside these
        // negative ranges.
        return mIntermediary.getViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            // Headers and footers are fixed views with nothing to bind.
            return;
        }
        mIntermediary.populateViewHolder(holder, position - mHeaders.size());
    }

    /**
     * 头部、尾部的ViewHolder，宽度占满
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // Headers and footers fill the width; existing params keep their height.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * 列表项的提供者：数据、ViewHolder 的创建与绑定
     */
    public interface IRecyclerViewIntermediary<VH extends RecyclerView.ViewHolder> {

        int getItemCount();

        Object getItem(int position);

        VH getViewHolder(ViewGroup parent, int viewType);

        int getItemViewType(int position);

        void populateViewHolder(VH holder, int position);
    }
}
