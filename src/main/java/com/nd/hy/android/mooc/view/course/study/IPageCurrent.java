/*
 * Declares a single check: is the fragment at the given index the current one?
 */
package com.nd.hy.android.mooc.view.course.study;

public interface IPageCurrent {
    boolean isCurrentFragment(int i);
}
