/*
 * Binds the five view fields of the discussion row holder. inject looks up each required view by
 * id in the source and casts it to the field's type, and reset sets the same five fields back to
 * null so the holder no longer references the row's views.
 */
package com.nd.hy.android.mooc.view.discuss;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.utils.richtext.RichTextView;

public class ResDiscussAdapter$DiscussViewHolder$$ViewInjector {
	/**
	 * The string given with each id names the target field, so a layout without that id fails
	 * inside inject with a message naming the field, instead of leaving a null field to fail later
	 * in populateView.
	 */
	public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.discuss.ResDiscussAdapter.DiscussViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.riv_user_photo, "field 'roundedImageView'");
		target.roundedImageView = (RoundedImageView) view;
		view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
		target.tvUserName = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
		target.tvContent = (RichTextView) view;
		view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
		target.tvDate = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_reply_count, "field 'tvReplyCount'");
		target.tvReplyCount = (TextView) view;
	}

	/**
	 * Call this when the row's views are discarded; the holder is unusable until inject runs
	 * again.
	 */
	public static void reset(com.nd.hy.android.mooc.view.discuss.ResDiscussAdapter.DiscussViewHolder target) {
		target.roundedImageView = null;
		target.tvUserName = null;
		target.tvContent = null;
		target.tvDate = null;
		target.tvReplyCount = null;
	}
}
