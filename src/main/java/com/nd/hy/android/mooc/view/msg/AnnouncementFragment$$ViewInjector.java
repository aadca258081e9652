/*
 * Binds each view that AnnouncementFragment needs from its inflated layout into the fragment's
 * fields, and clears those fields again. inject looks up each view ID through the ButterKnife
 * finder and casts it to the field's type. reset sets the same eight fields back to null so the
 * fragment no longer holds the views.
 */
package com.nd.hy.android.mooc.view.msg;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

public class AnnouncementFragment$$ViewInjector {

    /**
     * findRequiredView fails when an ID is missing from source, and the quoted field name is there
     * to identify the missing view in that failure. Each cast must match the declared field type,
     * or inject throws ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, AnnouncementFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_announcement, "field 'mRvAnnouncement'");
        target.mRvAnnouncement = (RecyclerView) view;
        
        view = finder.findRequiredView(source, R.id.srl_annoucement, "field 'mSrlAnnoucement'");
        target.mSrlAnnoucement = (SwipeRefreshLayoutPlus) view;
        
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
        target.mTvEmpty = (TextView) view;
        
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'mRlEmpty'");
        target.mRlEmpty = (RelativeLayout) view;
        
        view = finder.findRequiredView(source, R.id.srl_empty, "field 'mSrlAnnoucementEmpty'");
        target.mSrlAnnoucementEmpty = (SwipeRefreshLayout) view;
        
        view = finder.findRequiredView(source, R.id.rl_loading, "field 'mRlLoading'");
        target.mRlLoading = (RelativeLayout) view;
        
        view = finder.findRequiredView(source, R.id.sh_announcement_header, "field 'mShAnnouncementHeader'");
        target.mShAnnouncementHeader = (SimpleHeader) view;
        
        view = finder.findRequiredView(source, R.id.rl_hint_view, "field 'mRlHintView'");
        target.mRlHintView = (RelativeLayout) view;
    }
    
    /**
     * Nulls exactly the fields that inject sets, so the two lists must be changed together.
     */
    public static void reset(AnnouncementFragment target) {
        target.mRvAnnouncement = null;
        target.mSrlAnnoucement = null;
        target.mTvEmpty = null;
        target.mRlEmpty = null;
        target.mSrlAnnoucementEmpty = null;
        target.mRlLoading = null;
        target.mShAnnouncementHeader = null;
        target.mRlHintView = null;
    }
}
