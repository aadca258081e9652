/*
 * Lets callers ask whether the reader's toolbar is currently shown.
 */
package com.nd.hy.android.reader.core;

/**
 * 工具栏
 */
public interface ToolBar {

    boolean isToolBarVisible();
}
