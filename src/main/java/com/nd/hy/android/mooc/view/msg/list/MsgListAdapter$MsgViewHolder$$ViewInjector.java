/*
 * Fills the six view fields of a message row holder from the row's view by id, and reset clears
 * them again.
 */
package com.nd.hy.android.mooc.view.msg.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.RichTextView;

public class MsgListAdapter$MsgViewHolder$$ViewInjector {

    /**
     * Called through ButterKnife.inject from the holder's onBindView; the quoted field name
     * appears only in the finder's error when an id is absent, and each result is cast to its
     * field's declared type.
     */
    public static void inject(final ButterKnife.Finder finder, final MsgListAdapter.MsgViewHolder target, Object source) {

        View view;
        // View annotations
        view = finder.findRequiredView(source, R.id.iv_user_photo, "field 'mIvUserPhoto'");
        target.mIvUserPhoto = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (RichTextView) view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = (RichTextView) view;
        view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        target.mTvDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
        target.mLlContent = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
        target.mViewDivider = view;


    }

    /**
     * Nulls every field that inject set, so the holder no longer refers to the row's views.
     */
    public static void reset(MsgListAdapter.MsgViewHolder target) {

        target.mIvUserPhoto = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvDate = null;
        target.mLlContent = null;
        target.mViewDivider = null;

    }
}
