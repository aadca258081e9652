/*
 * Callback for a dialog's left and right buttons, with DialogType telling which dialog was
 * clicked.
 */
package com.nd.hy.android.mooc.view.base;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * 类描述：dialog监听
 */
public interface IDialogClickListener extends Serializable {

    /**
     * It extends Serializable, so implementations can be passed as Serializable values, for
     * example in a Bundle.
     */
    void onLeftClick(Context dialogContext, View dialogView, DialogType dialogType);

    void onRightClick(Context dialogContext, View dialogView, DialogType dialogType);

}
