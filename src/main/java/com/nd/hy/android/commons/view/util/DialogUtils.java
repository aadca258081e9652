/*
 * Shows a DialogFragment under a tag without stacking duplicates. If a fragment with that tag is
 * already visible, the call does nothing. If it is added but hidden, it is replaced by a freshly
 * built one. If none exists, one is built on demand. The builder runs only when a new instance is
 * needed.
 */
package com.nd.hy.android.commons.view.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 对话框工具
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** 按需创建对话框 */
    public interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }

    /**
     * 安全地显示对话框：同一 tag 的对话框正在显示时不重复显示，已添加但未显示时重建；
     * 使用 commitAllowingStateLoss，状态保存后调用也不会崩溃。
     */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fragmentManager,
                                                                         IDialogBuilder<T> dialogBuilder, String tag) {
        T dialog = (T) fragmentManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = dialogBuilder.build();
        } else if (dialog.isVisible()) {
            return;
        }
        // A dialog that is added but hidden is dismissed first, so the add below does not attach a
        // second fragment under the same tag.
        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
            dialog = dialogBuilder.build();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(dialog, tag);
        transaction.commitAllowingStateLoss();
    }
}
