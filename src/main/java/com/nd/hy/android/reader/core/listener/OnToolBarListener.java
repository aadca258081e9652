package com.nd.hy.android.reader.core.listener;

/**
 * 工具栏监听
 */
public interface OnToolBarListener {

    /**
     * 开始操作工具栏（此时不应自动隐藏）
     */
    void onToolBarActionStart();

    /**
     * 工具栏显示/隐藏
     */
    void onToolBarStateChanged(boolean visible);

    /**
     * 工具栏操作结束
     */
    void onToolBarActionEnd();
}
