/*
 * Binds the header, title, time, HTML content and "go study" views of MsgCourseDetailFragment to
 * its fields, and clears them again. inject finds each view by id in the source through
 * ButterKnife's Finder and casts it to the field's declared type, so each id must exist in the
 * layout. reset nulls the same five fields.
 */
package com.nd.hy.android.mooc.view.msg;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView;

public class MsgCourseDetailFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final MsgCourseDetailFragment target, Object source)
    {
        target.mShHeader = (SimpleHeader) finder.findRequiredView(source, R.id.sh_header, "field 'mShHeader'");
        target.mTvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTime = (TextView) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvContent = (HtmlTextView) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvGoStudy = (TextView) finder.findRequiredView(source, R.id.tv_go_study, "field 'mTvGoStudy'");
    }

    public static void reset(MsgCourseDetailFragment target)
    {
        target.mShHeader = null;
        target.mTvTitle = null;
        target.mTvTime = null;
        target.mTvContent = null;
        target.mTvGoStudy = null;
    }
}
