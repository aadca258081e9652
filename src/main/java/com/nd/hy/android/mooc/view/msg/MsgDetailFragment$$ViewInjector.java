/*
 * Binds the eleven views of MsgDetailFragment to its fields: header, the current user's info row
 * with photo, name and content, the sender's photo, name and date, two divider views and the
 * sender's HTML content. inject looks each one up by id in the source through ButterKnife's
 * Finder. Each lookup is required, so every id must be present in the layout, and each result is
 * cast to the field's declared type. The two dividers stay plain View. reset nulls all eleven
 * fields, letting the fragment drop its view references after its view is gone. The order of
 * assignments does not matter, since each one is independent.
 */
package com.nd.hy.android.mooc.view.msg;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView;

public class MsgDetailFragment$$ViewInjector
{
    /**
     * Each cast must match the view class in the layout; otherwise a ClassCastException is thrown
     * here.
     */
    public static void inject(ButterKnife.Finder finder, final MsgDetailFragment target, Object source)
    {
        target.mShHeader = (SimpleHeader) finder.findRequiredView(source, R.id.sh_header, "field 'mShHeader'");
        target.mRlUserInfo = (RelativeLayout) finder.findRequiredView(source, R.id.rl_user_info, "field 'mRlUserInfo'");
        target.mIvUserPhoto = (RoundedImageView) finder.findRequiredView(source, R.id.iv_user_photo, "field 'mIvUserPhoto'");
        target.mTvUserName = (TextView) finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
        target.mTvContent = (HtmlTextView) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mIvSendUserPhoto = (RoundedImageView) finder.findRequiredView(source, R.id.iv_send_user_photo, "field 'mIvSendUserPhoto'");
        target.mTvSendUserName = (TextView) finder.findRequiredView(source, R.id.tv_send_user_name, "field 'mTvSendUserName'");
        target.mTvSendDate = (TextView) finder.findRequiredView(source, R.id.tv_send_date, "field 'mTvSendDate'");
        target.mViewDivider = finder.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
        target.mViewSendDivider = finder.findRequiredView(source, R.id.view_send_divider, "field 'mViewSendDivider'");
        target.mTvSendContent = (HtmlTextView) finder.findRequiredView(source, R.id.tv_send_content, "field 'mTvSendContent'");
    }

    /**
     * Clears every field that inject set, and no others.
     */
    public static void reset(MsgDetailFragment target)
    {
        target.mShHeader = null;
        target.mRlUserInfo = null;
        target.mIvUserPhoto = null;
        target.mTvUserName = null;
        target.mTvContent = null;
        target.mIvSendUserPhoto = null;
        target.mTvSendUserName = null;
        target.mTvSendDate = null;
        target.mViewDivider = null;
        target.mViewSendDivider = null;
        target.mTvSendContent = null;
    }
}
