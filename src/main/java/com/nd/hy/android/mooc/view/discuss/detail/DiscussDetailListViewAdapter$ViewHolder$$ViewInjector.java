/*
 * Copies the four views of a reply row into DiscussDetailListViewAdapter.ViewHolder and nulls them
 * in reset. inject must finish before populateView writes to tvContent, tvDate, ivUser or tvName.
 */
package com.nd.hy.android.mooc.view.discuss.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.nd.hy.android.mooc.R;

// Generated code from Butter Knife. Do not modify!
public class DiscussDetailListViewAdapter$ViewHolder$$ViewInjector {
  /**
   * A missing id in source makes the Finder fail with the quoted field name. tv_user_name is also
   * required by the head row's binder, so each of the two row layouts must declare it.
   */
  public static void inject(ButterKnife.Finder finder, final com.nd.hy.android.mooc.view.discuss.detail.DiscussDetailListViewAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_quiz_item_content, "field 'tvContent'");
    target.tvContent = (com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView) view;
    view = finder.findRequiredView(source, R.id.tv_quiz_item_date, "field 'tvDate'");
    target.tvDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.iv_user, "field 'ivUser'");
    target.ivUser = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvName'");
    target.tvName = (android.widget.TextView) view;
  }

  public static void reset(com.nd.hy.android.mooc.view.discuss.detail.DiscussDetailListViewAdapter.ViewHolder target) {
    target.tvContent = null;
    target.tvDate = null;
    target.ivUser = null;
    target.tvName = null;
  }
}
