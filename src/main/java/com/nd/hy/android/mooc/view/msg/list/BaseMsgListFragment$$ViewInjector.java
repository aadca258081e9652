/*
 * Copies four views of the message list fragment's layout into its fields by id, and reset nulls
 * the same fields so the fragment stops holding them.
 */
package com.nd.hy.android.mooc.view.msg.list;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

public class BaseMsgListFragment$$ViewInjector {

    /**
     * The quoted field name is used only in the finder's error text when an id is absent; each
     * found view is cast to its field's type.
     */
    public static void inject(final ButterKnife.Finder finder, final BaseMsgListFragment target, Object source) {

        View view;
        // View annotations
        view = finder.findRequiredView(source, R.id.srl_msg, "field 'mSrlMsg'");
        target.mSrlMsg = (SwipeRefreshLayoutPlus) view;
        view = finder.findRequiredView(source, R.id.lv_msg_list, "field 'mLvMsgList'");
        target.mLvMsgList = (ListView) view;
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'mViewEmpty'");
        target.mViewEmpty = view;
        view = finder.findRequiredView(source, R.id.rl_loading, "field 'mViewLoading'");
        target.mViewLoading = view;


    }

    public static void reset(BaseMsgListFragment target) {

        target.mSrlMsg = null;
        target.mLvMsgList = null;
        target.mViewEmpty = null;
        target.mViewLoading = null;

    }
}
