/*
 * Button showing "page / count" for the document that opens the page-list plugin when tapped. When
 * auto page turning is enabled, it follows the video by moving the document to the page whose
 * start time has been reached. The label is refreshed on creation, on mode changes, after page
 * changes and on each video position change.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.view.View;
import android.widget.Button;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.model.VideoDocPage;

public class VideoDocPageNumber extends VideoPlugin implements View.OnClickListener, OnPageChangeListener {

    private Button mBtnPageNumber;
    private Document mDocument;

    public VideoDocPageNumber(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnPageNumber = (Button) findViewById(R.id.btn_page);
        mBtnPageNumber.setOnClickListener(this);
        setPageNumber();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        setPageNumber();
    }

    @Override
    public void onClick(View v) {
        // The page list is looked up by id on each click, and its entry width is set to this
        // plugin's view width before it is shown.
        Plugin plugin = getPluginContext().getPluginManager().getPlugin("@+id/video_doc_page_list");
        if (plugin != null) {
            plugin.getPluginEntry().width = getView().getWidth();
            plugin.show();
        }
    }

    @Override
    public boolean onBeforePageChanged(int oldPageNumber, int nextPageNumber) {
        return false;
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        mBtnPageNumber.setText((pageNumber + 1) + " / " + VideoDocPlayer.get(getAppId()).getPageCount());
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        // The document is fetched on the first position change that finds one, then cached.
        if (mDocument == null) {
            mDocument = VideoDocPlayer.get(getAppId()).getDocument();
        }
        if ((mDocument != null) && (VideoDocPlayer.get(getAppId()).isAutoTurnPageEnabled())) {
            // Example, in seconds: pages with durations 0, 30 and 90 at position 45 match the
            // first two, and the loop keeps the later match, so number is the second page's
            // number; the last match in list order always wins.
            long position = getTime() / 1000;
            int number = -1;
            for (int i = 0; i < mDocument.getPageList().size(); i++) {
                VideoDocPage page = (VideoDocPage) mDocument.getPageList().get(i);
                int duration = page.getDuration();
                if (position >= duration) {
                    number = page.getNumber();
                }
            }
            // The number stays -1 when no page's duration has been reached, and then neither the
            // page nor the label changes.
            if (-1 != number) {
                if (VideoDocPlayer.get(getAppId()).getPageNumber() != number) {
                    VideoDocPlayer.get(getAppId()).gotoPageNumber(number);
                }
                mBtnPageNumber.setText((number + 1) + " / " + VideoDocPlayer.get(getAppId()).getPageCount());
            }
        }
    }

    private void setPageNumber() {
        if (mBtnPageNumber != null) {
            int pc = VideoDocPlayer.get(getAppId()).getPageCount();
            int p = VideoDocPlayer.get(getAppId()).getPageNumber() + 1;
            // Clamped so the label never exceeds the count: with 10 pages and page number 10, p is
            // 11 and the label reads 10 / 10.
            mBtnPageNumber.setText((p > pc ? pc : p) + " / " + pc);
        }
    }
}
