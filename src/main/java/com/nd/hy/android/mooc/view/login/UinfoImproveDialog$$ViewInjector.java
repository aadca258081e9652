/*
 * Copies seven views from the source into the dialog's fields by resource id: the root layout, the
 * header, four text inputs and the confirm button. inject fills them and reset sets them back to
 * null.
 */
package com.nd.hy.android.mooc.view.login;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class UinfoImproveDialog$$ViewInjector
{
    /**
     * Each lookup is required, so Butter Knife throws if an id is missing from the layout. The
     * quoted field name is used only in that error message. Views are cast to the field types, so
     * a layout widget of another type fails here with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final UinfoImproveDialog target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.rl_rootview, "field 'mRootView'");
        target.mRootView = view;
        view = finder.findRequiredView(source, R.id.sh_org_header, "field 'mShOrgHeader'");
        target.mShOrgHeader = (SimpleHeader) view;
        view = finder.findRequiredView(source, R.id.cet_cdcard, "field 'mCetCdcard'");
        target.mCetCdcard = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.cet_uname, "field 'mCetUname'");
        target.mCetUname = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.cet_phone, "field 'mCetPhone'");
        target.mCetPhone = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.cet_email, "field 'mCetEmail'");
        target.mCetEmail = (CustomEditText) view;
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'mSureBtn'");
        target.mSureBtn = (Button) view;
    }

    /**
     * Drops every view reference so the dialog no longer holds the old layout after its views are
     * released.
     */
    public static void reset(UinfoImproveDialog target)
    {
        target.mRootView = null;
        target.mShOrgHeader = null;
        target.mCetCdcard = null;
        target.mCetUname = null;
        target.mCetPhone = null;
        target.mCetEmail = null;
        target.mSureBtn = null;
    }
}
