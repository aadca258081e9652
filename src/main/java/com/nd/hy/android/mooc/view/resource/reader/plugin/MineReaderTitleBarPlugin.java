/*
 * Customizes the reader title bar with a back button and the document title, and shows or hides
 * the bar as the toolbar state changes. The title is set at bind time if a document is already
 * open, and again on every document open. A back click finishes the plugin context in mode 2 or
 * outside full screen; in full screen it only leaves full screen.
 */
package com.nd.hy.android.mooc.view.resource.reader.plugin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.resource.reader.ReaderInfo;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.bar.TitleBarPlugin;

public class MineReaderTitleBarPlugin extends TitleBarPlugin implements View.OnClickListener {

	private ImageButton mBtnBack;
	private TextView mTvTitle;
	private ReaderInfo mReaderInfo;

	public MineReaderTitleBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}

	@Override
	public void onBindView(View rootView) {
		super.onBindView(rootView);
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnBack.setOnClickListener(this);
		// Runs the page-change hook once with the current page at bind time, before any page event
		// arrives.
		onAfterPageChanged(getCurrentPageNumber());
		// The document may not be open yet at bind time; onAfterDocOpen sets the title later in
		// that case.
		if (getDocument() != null && mTvTitle != null) {
			mTvTitle.setText(getDocument().getTitle());
		}
		// onClick reads the mode from this without a null check, so the arguments must carry
		// reader info.
		mReaderInfo = (ReaderInfo) getArguments().getSerializable("argKeyReaderInfo");
	}

	@Override
	public void onAfterDocOpen(Document document) {
		super.onAfterDocOpen(document);
		if (mTvTitle != null) {
			mTvTitle.setText(document.getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		// Mode 2 finishes right away, even in full screen.
		if(mReaderInfo.getMode() == 2) {
			getPluginContext().finish();
		} else {
			//非全屏时关闭阅读器，全屏时先退出全屏
			if (!isFullScreen()) {
				getPluginContext().finish();
			} else {
				setFullScreen(false);
			}
		}
	}

    @Override
    public void onToolBarActionStart() {

    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        // Shows or hides this bar to match the toolbar's visibility on every state change.
        if (visible) {
            show();
        } else {
            hide();
        }
    }

	@Override
	public void onToolBarActionEnd() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
