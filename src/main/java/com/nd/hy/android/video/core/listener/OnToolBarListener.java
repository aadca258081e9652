package com.nd.hy.android.video.core.listener;

/**
 * 播放器工具栏（控制栏）监听
 */
public interface OnToolBarListener {

    /**
     * 开始操作工具栏（此时不自动隐藏）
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
