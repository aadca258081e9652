/*
 * Loading screen plugin: on creation it finds the progress text and spinner in its bound view and
 * starts the spinner's frame animation. It shows itself when loading starts, writes the raw
 * progress number, hides on completion and finishes the plugin context on failure.
 */
package com.nd.hy.android.reader.plugins;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.reader.R;

public class DocLoadingPlugin extends ReaderPlugin {

    protected ImageView mLoading;
    protected TextView mTvProgress;

    public DocLoadingPlugin(PluginContext pluginContext, PluginEntry PluginEntry) {
        super(pluginContext, PluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mLoading = (ImageView) findViewById(R.id.iv_loading);
        // The drawable must be an AnimationDrawable, or the cast below throws; it is set first so
        // getBackground returns it.
        mLoading.setBackgroundResource(R.drawable.reader_loading);
        AnimationDrawable drawable = (AnimationDrawable) mLoading.getBackground();
        drawable.start();
    }

    @Override
    public void onDocLoadingStart() {
        super.onDocLoadingStart();
        show();
    }

    @Override
    public void onDocLoadingFailed(Exception exception) {
        super.onDocLoadingFailed(exception);
        // Ends the plugin context as soon as loading fails.
        getPluginContext().finish();
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        hide();
    }

    @Override
    public void onDocLoading(int progress) {
        super.onDocLoading(progress);
        // mTvProgress stays null until onCreated has run.
        if (mTvProgress != null) {
            mTvProgress.setText(String.valueOf(progress));
        }
    }
}
