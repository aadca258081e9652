/*
 * A dismissal callback that can ride in an argument Bundle; its default Parcelable methods write
 * nothing.
 */
package com.nd.hy.android.mooc.view.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下拉选择页关闭时的回调。
 * 需要放进 Fragment 的参数 Bundle 中传递（putParcelable），因此是 Parcelable；
 * 回调只在同一进程内使用，不写入任何数据。
 */
public interface IDismissListener extends Parcelable {

    void onDismiss();

    @Override
    default int describeContents() {
        return 0;
    }

    @Override
    default void writeToParcel(Parcel dest, int flags) {
    }
}
