/*
 * Binds the four views a DownloadManagerFragment needs from its layout and clears them again.
 * inject looks up each id in the given source and casts it to the field's type; reset nulls the
 * same fields.
 */
package com.nd.hy.android.mooc.view.download;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;

public class DownloadManagerFragment$$ViewInjector {
  /**
   * Each lookup is required, so an id missing from the source makes the finder fail, naming the
   * field in its message. A view of another type fails the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder,final com.nd.hy.android.mooc.view.download.DownloadManagerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sh_download_header, "field 'mShDownloadHeader'");
    target.mShDownloadHeader = (SimpleHeader) view;
    view = finder.findRequiredView(source, R.id.rv_download_course, "field 'mRvDownloadCourse'");
    target.mRvDownloadCourse = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_download_hit, "field 'mTvDownloadHit'");
    target.mTvDownloadHit = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = (RelativeLayout) view;
  }

  /**
   * Nulls every field set by inject, so the fragment holds no view references after its view is
   * released.
   */
  public static void reset(com.nd.hy.android.mooc.view.download.DownloadManagerFragment target) {
    target.mShDownloadHeader = null;
    target.mRvDownloadCourse = null;
    target.mTvDownloadHit = null;
    target.mEmpty = null;
  }
}
