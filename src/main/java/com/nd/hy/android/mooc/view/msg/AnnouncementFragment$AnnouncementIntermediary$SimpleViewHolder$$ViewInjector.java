/*
 * Binds the five views of an announcement list row's holder to its fields and clears them again.
 * inject looks each view up by resource id in the given source through ButterKnife's Finder and
 * casts it to the field's type. reset nulls every field so the holder no longer references the
 * row's views.
 */
package com.nd.hy.android.mooc.view.msg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

public class AnnouncementFragment$AnnouncementIntermediary$SimpleViewHolder$$ViewInjector
{
    /**
     * findRequiredView throws if an id is missing from the source, so a row layout without any of
     * these five ids fails here rather than leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final AnnouncementFragment.AnnouncementIntermediary.SimpleViewHolder target, Object source)
    {
        target.mTvContent = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mVItemPressed = finder.findRequiredView(source, R.id.v_item_pressed, "field 'mVItemPressed'");
        target.mVDivider = finder.findRequiredView(source, R.id.v_divider, "field 'mVDivider'");
        target.mIvNew = (ImageView) finder.findRequiredView(source, R.id.iv_new, "field 'mIvNew'");
    }

    /**
     * Sets all five fields that inject fills back to null.
     */
    public static void reset(AnnouncementFragment.AnnouncementIntermediary.SimpleViewHolder target)
    {
        target.mTvContent = null;
        target.mTvTime = null;
        target.mVItemPressed = null;
        target.mVDivider = null;
        target.mIvNew = null;
    }
}
