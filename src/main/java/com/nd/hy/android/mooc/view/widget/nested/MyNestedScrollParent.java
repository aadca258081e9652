package com.nd.hy.android.mooc.view.widget.nested;

/**
 * 嵌套滚动中的父容器：登记子页面，并接收子页面列表是否滚动到顶部
 */
public interface MyNestedScrollParent {

    /**
     * 登记子页面，父容器状态变化时通知它
     */
    void setChildView(MyNestedScrollChild child);

    /**
     * @param isReach 子页面的列表是否已滚动到顶部
     */
    void setChildTop(boolean isReach);
}
