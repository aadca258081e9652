/*
 * Extends the loading screen with a cover image, a blurred copy of it, and a three-state status
 * kept in mLoadingState. Start, progress and failure updates are posted to mTvProgress, so they
 * run on the UI thread. On failure it shows a message and has mExitHandler finish the player three
 * seconds later. After loading completes, mode changes are no longer forwarded to the base class,
 * and back press finishes the player.
 */
package com.nd.hy.android.reader.plugins;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.reader.R;

import jp.wasabeef.blurry.Blurry;

public class DocLoadingExPlugin extends DocLoadingPlugin implements View.OnClickListener {

    /**
     * The three states; mLoadingState starts at STATE_LOADING_START and moves to FAILED or
     * COMPLETE through the loading callbacks.
     */
    private static int STATE_LOADING_FAILED = 0;
    private static int STATE_LOADING_COMPLETE = 1;
    private static int STATE_LOADING_START = 2;

    private int mLoadingState = STATE_LOADING_START;
    private ImageView mCover;
    private ImageView mIvBlur;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * plugin; the message content is ignored and any exception from finish is swallowed.
     */
    private Handler mExitHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                getReaderPlayer().finish();
            } catch (Exception e) {

            }
        }
    };

    public DocLoadingExPlugin(PluginContext pluginContext, PluginEntry PluginEntry) {
        super(pluginContext, PluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // These lookups need the view bound through onBindView, and run after the base class has
        // set mTvProgress and mLoading.
        mCover = (ImageView) findViewById(R.id.iv_origin_cover);
        mIvBlur = (ImageView) findViewById(R.id.iv_cover);
        mTvProgress.setOnClickListener(this);

        // Re-applies the failed text and hides the spinner when a failure was already recorded in
        // mLoadingState.
        if (mLoadingState == STATE_LOADING_FAILED) {
            mTvProgress.setText(getContext().getString(R.string.doc_loading_failed));
            mLoading.setVisibility(View.GONE);
            mLoadingState = STATE_LOADING_FAILED;

        }
        setCover();

    }


    private void setCover() {
        // The listener returns false in both callbacks, so Glide still does its default handling
        // and sets the image on mCover as well.
        Glide.with(getContext()).load(getReaderPlayer().getCoverUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        mCover.setImageDrawable(resource);
                        if (getContext() != null) {
                            try {
                                // Sampling 8 shrinks the captured view by a factor of 8 per side
                                // before blurring, so an 800x600 cover is blurred as 100x75;
                                // exceptions and OutOfMemoryError are caught, leaving just the
                                // unblurred cover.
                                Blurry.with(getContext()).sampling(8)
                                        .capture(mCover)
                                        .into(mIvBlur);

                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }

                        return false;
                    }
                })
                .into(mCover);
    }

    @Override
    public void onDocLoadingStart() {
        // The base call shows the plugin, then onStart resets the text to 0 progress.
        super.onDocLoadingStart();
        onStart();
    }


    @Override
    public void onDocLoadingFailed(Exception exception) {
        // Skips the base call, so DocLoadingPlugin's immediate finish of the plugin context does
        // not happen; onError schedules a delayed exit instead.
        onError();
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        // The base call hides the plugin; the COMPLETE state then stops onModeChanged from
        // forwarding.
        super.onDocLoadingComplete(document);
        mLoadingState = STATE_LOADING_COMPLETE;
    }

    @Override
    public void onDocLoading(final int progress) {
        // Replaces the base behaviour of writing the raw number: progress 42 is passed to the
        // format resource instead. Errors while formatting or setting the text are swallowed.
        if (mTvProgress != null) {
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String progressText = String.format(getContext().getString(R.string.doc_loading_progress), progress);
                        mTvProgress.setText(progressText);
                        mLoading.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
    }

    private void onStart() {
        if (mTvProgress != null) {
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String progressText = String.format(getContext().getString(R.string.doc_loading_progress), 0);
                        mTvProgress.setText(progressText);
                        mLoading.setVisibility(View.VISIBLE);
                        mLoadingState = STATE_LOADING_START;
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    private void onError() {
        if (mTvProgress != null) {
            mTvProgress.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mTvProgress.setText(getContext().getString(R.string.doc_loading_failed));
                        mLoading.setVisibility(View.GONE);
                        mLoadingState = STATE_LOADING_FAILED;
                        // Finishes the player 3000 ms after the failure text is shown; the
                        // message's what value of 0 is not read by the handler.
                        mExitHandler.sendEmptyMessageDelayed(0, 3000);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onModeChanged(Mode mode) {
        // Mode changes reach the base class only while loading has not completed.
        if (mLoadingState != STATE_LOADING_COMPLETE) {
            super.onModeChanged(mode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes the player after the base handling, whatever the loading state.
        getReaderPlayer().finish();
    }
}
