package com.nd.hy.android.mooc.view.widget.nested;

/**
 * 嵌套滚动中的子页面：父容器滚动到顶部/底部时通知子页面
 */
public interface MyNestedScrollChild {

    /**
     * @param isTop 父容器是否已滚动到顶部（头部完全收起）
     */
    void setParentTop(boolean isTop);

    /**
     * @param isBottom 父容器是否已滚动到底部（头部完全展开）
     */
    void setParentBottom(boolean isBottom);
}
