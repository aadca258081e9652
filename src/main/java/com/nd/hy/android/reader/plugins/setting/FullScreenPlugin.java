/*
 * Reader plugin that toggles full-screen mode: once its view is bound, each tap on the rotate
 * button flips the state read from isFullScreen through setFullScreen.
 */
package com.nd.hy.android.reader.plugins.setting;

import android.view.View;
import android.widget.ImageButton;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;
import com.nd.hy.reader.R;

public class FullScreenPlugin extends ReaderPlugin implements View.OnClickListener {

    private ImageButton mBtnRotate;

    public FullScreenPlugin(PluginContext pluginContext, PluginEntry aPluginEntry) {
        super(pluginContext, aPluginEntry);
    }

    @Override
    public void onBindView(View aPluginRootView) {
        super.onBindView(aPluginRootView);

        // Runs after super.onBindView so findViewById can resolve inside the bound plugin root;
        // onClick can fire only after this listener is set.
        mBtnRotate = (ImageButton) findViewById(R.id.btn_rotate);
        mBtnRotate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean newState = !isFullScreen();
        setFullScreen(newState);
    }

}
