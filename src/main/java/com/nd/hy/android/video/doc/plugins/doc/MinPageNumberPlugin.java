/*
 * Shows the current document page as "n / total" on a button and passes page-change events on to
 * the video notification service. The plugin hides and shows itself as the player's toolbar does.
 */
package com.nd.hy.android.video.doc.plugins.doc;

import android.widget.Button;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocNotification;
import com.nd.hy.android.video.doc.VideoDocPlayer;

public class MinPageNumberPlugin
        extends ReaderPlugin
        implements OnToolBarListener {

    private Button mBtnPage;
    private boolean mIsToolBarVisible = true;

    public MinPageNumberPlugin(PluginContext context, PluginEntry metaData) {
        super(context, metaData);
    }

    @Override
    public boolean onBeforePageChanged(int oldPageNumber, int newPageNumber) {
        // The notification service's return value decides whether the page change goes ahead.
        return VideoDocNotification.getVideoNotificationService(getAppId()).onBeforePageChanged(oldPageNumber, newPageNumber);
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        super.onAfterPageChanged(pageNumber);
        VideoDocNotification.getVideoNotificationService(getAppId()).onAfterPageChanged(pageNumber);
        if (mBtnPage != null) {
            // Page numbers arrive zero-based, so page 0 of 12 shows as "1 / 12". The null check
            // covers page changes that come before onCreated.
            mBtnPage.setText((pageNumber + 1) + " / " + VideoDocPlayer.get(getAppId()).getPageCount());
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnPage = (Button) findViewById(R.id.btn_page);
        // The first label is read from the shared player, because no page change may have happened
        // yet.
        mBtnPage.setText((VideoDocPlayer.get(getAppId()).getPageNumber()  + 1) + " / " + VideoDocPlayer.get(getAppId()).getPageCount());
    }

    @Override
    public void onToolBarActionStart() {

    }

    @Override
    public void onToolBarStateChanged(boolean isVisible) {
        // Visibility simply follows the toolbar, with no state of its own beyond the stored flag.
        mIsToolBarVisible = isVisible;
        if (!mIsToolBarVisible) {
            hide();
        } else {
            show();
        }
    }

    @Override
    public void onToolBarActionEnd() {

    }
}
