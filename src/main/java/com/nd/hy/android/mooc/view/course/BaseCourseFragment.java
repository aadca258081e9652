/*
 * Abstract base for course list fragments: it handles clicks, loader updates and swipe-to-refresh,
 * and subclasses set up views and lists and load local or remote data.
 */
package com.nd.hy.android.mooc.view.course;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.mooc.common.base.BaseFragment;

public abstract class BaseCourseFragment<T> extends BaseFragment implements View.OnClickListener, IUpdateListener<T>,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Column counts for the list: a single column on phones and three on tablets.
     */
    protected static final int PHONE_LIST_COLUMN_COUNT = 1;
    protected static final int PAD_LIST_COLUMN_COUNT = 3;

    protected long mLastTime;
    protected abstract void initView();

    protected abstract void initList();

    protected abstract void localData();

    /**
     * The flag is passed through to the subclass's remote load.
     */
    protected abstract void remoteData(boolean forece);
}
