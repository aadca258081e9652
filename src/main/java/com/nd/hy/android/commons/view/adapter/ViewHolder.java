package com.nd.hy.android.commons.view.adapter;

import android.view.View;

/**
 * 列表项的 ViewHolder，配合 {@link BaseVHListAdapter} 使用
 *
 * @param <T> 数据类型
 */
public interface ViewHolder<T> {

    /** 新建列表项视图后调用一次，用于查找（注入）子视图 */
    void onBindView(View view);

    /** 每次显示列表项时调用，填充数据 */
    void populateView(int position, T data);
}
