/*
 * Callback for switching sub-fragments by position. The four constants name positions 0 through 3.
 */
package com.nd.hy.android.mooc.view.main;

public interface IMenuStateListener {
    int MENU_ITEM_COURSE = 0;
    int MENU_ITEM_COURSE_CENTER = 1;
    int MENU_ITEM_MESSAGE = 2;
    int MENU_ITEM_MINE = 3;

    void selectSubFragment(int position);
}
