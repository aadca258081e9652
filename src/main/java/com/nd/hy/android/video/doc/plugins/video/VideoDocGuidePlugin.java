/*
 * Shows a guide overlay in one of two layouts, one for video plus document and one for video only.
 * onCreateView picks the layout from whether a document exists and the display mode is
 * VIDEO_AND_DOC. show() reads a per-layout flag from private shared preferences and shows only
 * while that flag is unset. onCreated sets the flag for the layout in use, so once a guide has
 * been created, later show() calls for that layout do nothing. A click anywhere on the guide hides
 * it.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocPlayer;
import com.nd.hy.android.video.doc.listener.OnDisplayModeChangeListener;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;

public class VideoDocGuidePlugin extends VideoPlugin implements OnDisplayModeChangeListener {

    /**
     * Runs after the super constructor, so getContext() depends on the base class having stored
     * the context by then; the file is named after the class and holds the two flags below.
     */
    protected SharedPreferences mSharedPreferences = getContext().getSharedPreferences(
            VideoDocGuidePlugin.class.getSimpleName(), Context.MODE_PRIVATE);

    protected static final String VIDEO_DOC_GUIDE = "videoDocGuideOnFirstPlay";
    protected static final String VIDEO_GUIDE     = "videoGuideOnFirstPlay";

    /**
     * Records which layout onCreateView inflated: true for the video-and-document guide.
     */
    private boolean mDocLayout;

    public VideoDocGuidePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        mDocLayout = VideoDocPlayer.get(getAppId()).hasDocument() &&
                (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC);
        if (mDocLayout) {
            return inflater.inflate(R.layout.video_doc_guide, null);
        } else {
            return inflater.inflate(R.layout.video_guide, null);
        }
    }

    @Override
    public void onDisplayModeChanged(VideoDisplayMode videoDisplayMode) {
        // Example: a guide built with the video layout (false) meets a switch to VIDEO_AND_DOC
        // with a document present (true), so the flags differ and the guide is hidden before
        // show().
        if (mDocLayout != (VideoDocPlayer.get(getAppId()).hasDocument() && videoDisplayMode == VideoDisplayMode.VIDEO_AND_DOC)) {
            // 已建的引导是另一种模式的布局，隐藏后 show() 按当前模式重建
            hide();
        }
        show();
    }

    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
        show();
    }

    @Override
    public void show() {
        if (VideoDocPlayer.get(getAppId()).hasDocument() &&
                (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC)) {
            // The key reads false until onCreated writes true, so this is false only while the
            // guide for this layout has never been created.
            boolean firstPlay = mSharedPreferences.getBoolean(VIDEO_DOC_GUIDE, false);
            if (!firstPlay) {
                super.show();
            }
        } else {
            boolean firstPlay = mSharedPreferences.getBoolean(VIDEO_GUIDE, false);
            if (!firstPlay) {
                super.show();
            }
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        if (VideoDocPlayer.get(getAppId()).hasDocument()) {
            if (VideoDocPlayer.get(getAppId()).getDisplayMode() == VideoDisplayMode.VIDEO_AND_DOC) {
                mSharedPreferences.edit().putBoolean(VIDEO_DOC_GUIDE, true).commit();
            } else {
                mSharedPreferences.edit().putBoolean(VIDEO_GUIDE, true).commit();
            }
        } else {
            // Without a document only the video guide can be used, so its flag is the one set.
            mSharedPreferences.edit().putBoolean(VIDEO_GUIDE, true).commit();
        }
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }
}
