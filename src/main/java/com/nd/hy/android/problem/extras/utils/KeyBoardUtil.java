/*
 * Static helper that hides the soft keyboard through the window of any given view.
 */
package com.nd.hy.android.problem.extras.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyBoardUtil {

    /**
     * 隐藏软键盘
     *
     * @param view 当前窗口中的任一视图
     */
    public static void hideSoftKeyBoard(View view) {
        if (view == null) {
            return;
        }
        // Uses the view's window token with flags 0; a null view or missing service does nothing.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
