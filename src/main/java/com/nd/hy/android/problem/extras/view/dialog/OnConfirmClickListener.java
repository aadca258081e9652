package com.nd.hy.android.problem.extras.view.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 确认对话框按钮监听
 * <p/>
 * 可作为对话框参数传递（Parcelable），监听者本身不写入 Parcel，只在内存中传递
 */
public abstract class OnConfirmClickListener implements Parcelable {

    /**
     * 点击了确定或取消
     *
     * @param sure true : 确定，false : 取消
     */
    public abstract void onClick(boolean sure);

    /**
     * 按下返回键
     *
     * @return true : 已处理，对话框不关闭
     */
    public boolean onBack() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 监听者无可序列化的状态
    }
}
