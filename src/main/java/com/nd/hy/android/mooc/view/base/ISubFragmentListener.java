/*
 * Callback that sub-fragments implement to load their data on resume.
 */
package com.nd.hy.android.mooc.view.base;

/**
 * 类描述：在各子Fragment中需要加载裸数据时需要实现该接口
 */
public interface ISubFragmentListener {
    void onResumeFg();
}
