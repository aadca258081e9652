/*
 * Binds each view that the mine fragment layout needs into the fragment's package-visible fields,
 * and clears them again. inject looks up every id with findRequiredView, passing a field
 * description the finder can report if the id is missing. It then casts each result to the field's
 * declared type. reset sets the same eleven fields to null. Both methods must stay in step with
 * the @InjectView fields in MineFragment: a field added to one place and not the other either
 * stays unbound or keeps an old view.
 */
package com.nd.hy.android.mooc.view.mine;

import com.nd.hy.android.mooc.R;

public class MineFragment$$ViewInjector {
    /**
     * source is the root to search. Every lookup is required, so a layout that lacks any of these
     * ids fails during injection instead of leaving a null field behind.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, MineFragment target, Object source) {
        Object view;
        view = finder.findRequiredView(source, R.id.sh_mine_header, "field 'mShMineHeader'");
        target.mShMineHeader = (com.nd.hy.android.commons.ui.SimpleHeader)view;
        view = finder.findRequiredView(source, R.id.iv_mine_user_photo, "field 'mIvUserPhoto'");
        target.mIvUserPhoto = (android.widget.ImageView)view;
        view = finder.findRequiredView(source, R.id.tv_mine_user_name, "field 'mTvUserName'");
        target.mTvUserName = (android.widget.TextView)view;
        view = finder.findRequiredView(source, R.id.tv_mine_note, "field 'mTvNote'");
        // The seven entry rows are bound as plain View, so the layout may use any view type for
        // them; MineFragment only sets click listeners and the selected state on them.
        target.mTvNote = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.tv_mine_major, "field 'mTvMajor'");
        target.mTvMajor = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.tv_mine_score, "field 'mTvScore'");
        target.mTvScore = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.tv_mine_download, "field 'mTvDownload'");
        target.mTvDownload = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.tv_mine_sync, "field 'mTvSync'");
        target.mTvSync = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.tv_mine_feedback, "field 'mTvFeedback'");
        target.mTvFeedback = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.tv_mine_setting, "field 'mTvSetting'");
        target.mTvSetting = (android.view.View)view;
        view = finder.findRequiredView(source, R.id.fl_fragment_container, "field 'mFlFragmentContainer'");
        target.mFlFragmentContainer = (android.widget.FrameLayout)view;
    }

    /**
     * Drops every reference set by inject, so the fragment no longer holds on to the released view
     * tree.
     */
    public static void reset(MineFragment target) {
        target.mShMineHeader = null;
        target.mIvUserPhoto = null;
        target.mTvUserName = null;
        target.mTvNote = null;
        target.mTvMajor = null;
        target.mTvScore = null;
        target.mTvDownload = null;
        target.mTvSync = null;
        target.mTvFeedback = null;
        target.mTvSetting = null;
        target.mFlFragmentContainer = null;
    }
}
