package com.nd.hy.android.video.doc.listener;

import com.nd.hy.android.video.doc.model.VideoDisplayMode;

/**
 * 显示模式改变监听器
 */
public interface OnDisplayModeChangeListener {
    /**
     * 执行动作
     *
     * @param displayMode 显示模式
     */
    void onDisplayModeChanged(VideoDisplayMode displayMode);

}
