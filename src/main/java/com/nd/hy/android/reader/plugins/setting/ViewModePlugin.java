/*
 * Reader plugin that switches the reader's page layout from two buttons bound in onBindView; both
 * share one click handler that picks the ViewMode by which button was pressed.
 */
package com.nd.hy.android.reader.plugins.setting;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.ViewMode;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.reader.R;

public class ViewModePlugin extends ReaderPlugin implements View.OnClickListener {

    private ImageButton mBtnHScroll;
    private ImageButton mBtnVScroll;

    public ViewModePlugin(PluginContext pluginContext, PluginEntry aPluginEntry) {
        super(pluginContext, aPluginEntry);
    }

    @Override
    public void onBindView(View aPluginRootView) {
        super.onBindView(aPluginRootView);

        // Both lookups need the root view bound by super.onBindView first.
        mBtnHScroll = (ImageButton) findViewById(R.id.btn_horizontal);
        mBtnVScroll = (ImageButton) findViewById(R.id.btn_vertical);
        
        mBtnHScroll.setOnClickListener(this);
        mBtnVScroll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference: the horizontal button selects SINGLE_PAGE, and any other view,
        // here the vertical button, selects MULTI_PAGE.
        if(v == mBtnHScroll) {
            setViewMode(ViewMode.SINGLE_PAGE);
        } else {
            setViewMode(ViewMode.MULTI_PAGE);
        }
    }

}
