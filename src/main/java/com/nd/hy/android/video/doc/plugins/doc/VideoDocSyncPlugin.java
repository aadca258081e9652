/*
 * Keeps the document page in step with the video's playback time. If a page change lands on a page
 * other than the one that matches the current time, it turns automatic page turning off and shows
 * a sync button. A tap on the button goes to the matching page, turns automatic turning back on
 * and hides the button. While mSyncMode is true, the user has moved away from the synced page.
 */
package com.nd.hy.android.video.doc.plugins.doc;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.model.VideoDocPage;

/**
 * 视频同步播放插件
 */
public class VideoDocSyncPlugin
        extends ReaderPlugin
        implements View.OnClickListener {

    private boolean mSyncMode = false;
    private ImageButton mBtnSync;

    public VideoDocSyncPlugin(PluginContext context, PluginEntry metaData) {
        super(context, metaData);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnSync = (ImageButton) findViewById(R.id.btn_sync);
        mBtnSync.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clearing the flag turns automatic page turning back on through the negation on the next
        // line.
        mSyncMode = false;
        VideoDocPlayer.get(getAppId()).setIsAutoTurnPageEnabled(!mSyncMode);
        int targetPageNumber = getTargetPageNumber();
        gotoPageNumber(targetPageNumber);
        hide();
    }

    @Override
    public boolean onBeforePageChanged(int oldPageNumber, int newPageNumber) {
        return super.onBeforePageChanged(oldPageNumber, newPageNumber);
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        super.onAfterPageChanged(pageNumber);
        if (!mSyncMode) {
            int targetPageNumber = getTargetPageNumber();
            if (targetPageNumber != pageNumber) {
                // Only reached while the flag is false, so this always sets it to true and turns
                // automatic turning off.
                mSyncMode = !mSyncMode;
                VideoDocPlayer.get(getAppId()).setIsAutoTurnPageEnabled(!mSyncMode);
                show();
            }
        }
    }

    private int getTargetPageNumber() {
        // The player time is divided by 1000 before it is compared with each page's start value.
        long duration = VideoDocPlayer.get(getAppId()).getTime() / 1000;
        int targetPageNumber = -1;
        // Keeps the last page in list order whose start is at or before the time. With starts 0,
        // 30 and 90 and a time of 45, the second page is chosen. The result is -1 for an empty
        // list or when no page has started yet.
        for (int i = 0; i < getDocument().getPageList().size(); i++) {
            VideoDocPage page = (VideoDocPage) getDocument().getPageList().get(i);
            int start = page.getDuration();
            if (duration >= start) {
                targetPageNumber = page.getNumber();
            }
        }
        return targetPageNumber;
    }
}
