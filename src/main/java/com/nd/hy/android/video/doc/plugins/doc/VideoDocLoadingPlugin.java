/*
 * Shows loading and failure text for the document, reloads it on tap, and gives the loaded
 * document to VideoDocPlayer. Progress is tracked in mLoadingState, which starts as loading. Start
 * and failure updates are posted to the progress view, and the state changes only when that posted
 * work runs. onCreated shows the failure text again if the state is already failed. After loading
 * completes, mode changes no longer reach the parent class.
 */
package com.nd.hy.android.video.doc.plugins.doc;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.DocLoadingPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocPlayer;

public class VideoDocLoadingPlugin
        extends DocLoadingPlugin
        implements
        View.OnClickListener {

    /**
     * The three states are plain ints compared by value.
     */
    private static int STATE_LOADING_FAILED = 0;
    private static int STATE_LOADING_COMPLETE = 1;
    private static int STATE_LOADING_START = 2;
    private int mLoadingState = STATE_LOADING_START;

    public VideoDocLoadingPlugin(PluginContext context, PluginEntry metaData) {
        super(context, metaData);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // A tap reloads the document in every state, not only after a failure.
        mTvProgress.setOnClickListener(this);
        if (mLoadingState == STATE_LOADING_FAILED) {
            mTvProgress.setText(getContext().getString(R.string.doc_loading_failed));
            mLoading.setVisibility(View.GONE);
            mLoadingState = STATE_LOADING_FAILED;
        }
    }

    @Override
    public void onDocLoadingStart() {
        super.onDocLoadingStart();
        onStart();
    }

    @Override
    public void onDocLoadingFailed(Exception e) {
        // The parent class is not called, so the failure display comes only from onError.
        onError();
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        super.onDocLoadingComplete(document);
        mLoadingState = STATE_LOADING_COMPLETE;
        VideoDocPlayer.get(getAppId()).setDocument(document);
    }

    @Override
    public void onClick(View v) {
        getReaderPlayer().reOpen();
    }

    private void onStart() {
        if (mTvProgress != null) {
            // Posting runs the view update through the view's message queue, so this callback does
            // not touch the view directly.
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    mTvProgress.setText(getContext().getString(R.string.doc_loading));
                    mLoading.setVisibility(View.VISIBLE);
                    mLoadingState = STATE_LOADING_START;
                }
            });
        }
    }


    private void onError() {
        if (mTvProgress != null) {
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    mTvProgress.setText(getContext().getString(R.string.doc_loading_failed));
                    mLoading.setVisibility(View.GONE);
                    mLoadingState = STATE_LOADING_FAILED;
                }
            });
        }
    }

    @Override
    public void onModeChanged(Mode mode) {
        // Once the document has loaded, the parent's mode handling is skipped.
        if (mLoadingState != STATE_LOADING_COMPLETE) {
            super.onModeChanged(mode);
        }
    }
}
