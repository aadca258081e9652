package com.nd.hy.android.mooc.view.main;

/**
 * 
 * 侧滑菜单事件处理接口
 * 
 */
public interface SlidingPaneController {

    /** 打开菜单 */
    void openPane();

    /** 关闭菜单 */
    void closePane();

    /** 切换菜单状态 */
    void togglePane();

    /** 显示公用头部Fragment */
    void showHeaderFg();

    /** 隐藏公用头部Fragment */
    void hideHeaderFg();
}
