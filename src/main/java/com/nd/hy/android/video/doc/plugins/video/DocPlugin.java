/*
 * Hosts a document reader inside the video player plugin. On creation it builds a reader
 * configuration from a plugin path, then builds and starts a ReaderPlayer that renders into the
 * fr_video_doc container. The player borrows the video player's fragment manager, this plugin's
 * context and its full-screen state through an AppDelegate. A content provider given to open() is
 * kept and only handed to the reader while it reports being started: onApplicationStart replays
 * the kept provider, and onApplicationStop clears the ready flag so later opens are held again.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.Mode;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.AppDelegate;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderConfiguration;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.doc.VideoDocNotification;
import com.nd.hy.android.video.doc.plugins.base.VideoDocPlugin;

public class DocPlugin extends VideoDocPlugin implements PluginApplication.OnApplicationListener<ReaderPlayer> {

    private ReaderConfiguration mConfiguration;
    private ReaderPlayer        mReaderPlayer;
    /**
     * Set by onApplicationStart and cleared by onApplicationStop; open() forwards to the reader
     * only while it is true.
     */
    private boolean             mReaderIsReady = false;
    /**
     * Last provider given to open(), kept so it can be opened once the reader starts after the
     * call.
     */
    private ContentProvider     mContentProvider;

    public DocPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The configuration must exist first because startReaderPlayer passes mConfiguration to
        // the builder; swapping these two calls would hand the builder null.
        initConfiguration();
        startReaderPlayer();
    }

    private void initConfiguration() {
        mConfiguration = new ReaderConfiguration.Builder().setPluginPath("video_doc_configuration.xml")
                .build();
    }

    private void startReaderPlayer() {
        mReaderPlayer = new ReaderPlayer.Builder().setContainerId(R.id.fr_video_doc)
                .setAppDelegate(
                        new AppDelegate<DocPlugin>(DocPlugin.this) {
                            @Override
                            public void setFullScreen(boolean isFullScreen) {
                            }

                            @Override
                            public FragmentManager getFragmentManager() {
                                return DocPlugin.this.getVideoPlayer().getFragmentManager();
                            }

                            @Override
                            public Context getContext() {
                                return DocPlugin.this.getContext();
                            }

                            @Override
                            public boolean isFullScreen() {
                                return DocPlugin.this.isFullScreen();
                            }

                            @Override
                            public void finish(ReaderPlayer carrier) {

                            }
                        }).setConfiguration(mConfiguration).build();
        // Registered before start() so that a start callback raised during start() still reaches
        // onApplicationStart.
        mReaderPlayer.setOnApplicationListener(this);
        mReaderPlayer.start();
        VideoDocNotification.newDocInstance(getAppId());
    }

    /**
     * 打开一个内容提供者.
     *
     * @param contentProvider {@link ContentProvider}示例对象.
     */
    public void open(ContentProvider contentProvider) {
        // Stored even when forwarded at once, so that if the reader stops and starts again,
        // onApplicationStart reopens the same provider.
        mContentProvider = contentProvider;
        if (mReaderIsReady) {
            mReaderPlayer.open(contentProvider);
        }
    }

    @Override
    public void onApplicationStart(ReaderPlayer carrier) {
        // Example: open(p) called before the reader starts only stores p, and this callback then
        // opens it; open(p) called afterwards goes straight to the reader.
        mReaderIsReady = true;
        if (mContentProvider != null) {
            mReaderPlayer.open(mContentProvider);
        }
    }

    @Override
    public void onApplicationStop(ReaderPlayer carrier) {
        mReaderIsReady = false;
    }

    /**
     * 获取{@link ReaderPlayer}示例对象.
     *
     * @return {@link ReaderPlayer}示例对象
     */
    public ReaderPlayer getReaderPlayer() {
        return mReaderPlayer;
    }


    @Override
    public void onModeChanged(Mode mode) {
        super.onModeChanged(mode);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void show(boolean show) {
        super.show(show);
    }
}
