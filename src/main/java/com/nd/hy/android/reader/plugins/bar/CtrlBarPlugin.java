/*
 * Reader control bar plugin with a page seek bar and a page label. It refreshes both when the view
 * binds, when a document opens and when the page changes, and the bar spans 0 to page count minus
 * one. Dragging only updates the label; the page jump happens when the touch ends, between tool
 * bar action start and end notices. It shows or hides itself along with the tool bar.
 */
package com.nd.hy.android.reader.plugins.bar;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.reader.R;

/**
 * 控制栏插件：页码和翻页进度条，随工具栏显示、隐藏
 */
public class CtrlBarPlugin extends ReaderPlugin implements OnToolBarListener, SeekBar.OnSeekBarChangeListener {

    private SeekBar mSbDocument;
    private TextView mTvPageNumber;

    public CtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        mSbDocument = (SeekBar) view.findViewById(R.id.sb_document);
        mTvPageNumber = (TextView) view.findViewById(R.id.tv_page_number);
        mSbDocument.setOnSeekBarChangeListener(this);
        setPageNumber(getCurrentPageNumber());
    }

    @Override
    public void onAfterDocOpen(Document document) {
        super.onAfterDocOpen(document);
        setPageNumber(getCurrentPageNumber());
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {
        super.onAfterPageChanged(pageNumber);
        setPageNumber(pageNumber);
    }

    private void setPageNumber(int pageNumber) {
        int pageCount = getPageCount();
        if (mSbDocument != null) {
            // Max is clamped at 0 so an empty document does not get a negative range. For example,
            // 10 pages give a range of 0 to 9.
            mSbDocument.setMax(Math.max(pageCount - 1, 0));
            mSbDocument.setProgress(pageNumber);
        }
        showPageNumber(pageNumber, pageCount);
    }

    private void showPageNumber(int pageNumber, int pageCount) {
        if (mTvPageNumber != null) {
            // Shows one-based page numbers, for example page index 4 of 10 reads "5 / 10". With no
            // pages the label is empty.
            mTvPageNumber.setText(pageCount > 0 ? (pageNumber + 1) + " / " + pageCount : "");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made from code are skipped, since setPageNumber already updates the
        // label.
        if (fromUser) {
            showPageNumber(progress, getPageCount());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        NotificationService.get(getAppId()).onToolBarActionStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The jump uses the final thumb position, so intermediate drag positions never change the
        // page.
        gotoPageNumber(seekBar.getProgress());
        NotificationService.get(getAppId()).onToolBarActionEnd();
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onToolBarActionEnd() {
    }
}
