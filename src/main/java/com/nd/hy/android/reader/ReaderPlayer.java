/*
 * Builds and runs a document reader on top of a plugin application that is placed in a host
 * container view. The Builder gathers the host delegate, container id, configuration and feature
 * flags. The constructor checks them, gives the instance a unique app id, registers a notification
 * service under that id and creates the plugin application from the configured plugin path. open
 * hands a content provider a load listener that keeps the finished document. Page, scale and
 * page-count calls go to the render set through setRender. Full screen, context, fragment manager
 * and finish go to the delegate.
 */
package com.nd.hy.android.reader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.reader.core.IReaderPlayer;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.EnvironmentException;
import com.nd.hy.android.reader.core.exception.NullContainerFoundException;
import com.nd.hy.android.reader.core.exception.NullPointerAppDelegateException;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.SimpleDocLoadListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.core.model.ViewMode;

@SuppressWarnings(value = "unused")
public class ReaderPlayer extends IPluginApplication implements IReaderPlayer {

    private static final int INVALID_CONTAINER = 0;
    private PluginApplication<ReaderPlayer> mPluginApplication;
    private int mContainerId;
    private IRender mRender;
    private ReaderConfiguration mReaderConfiguration;
    private AppDelegate mAppDelegate;

    private Bundle mArguments;
    private ContentProvider mContentProvider;
    private SimpleDocLoadListener mSimpleDocLoadListener;
    private OnDocLoadingListener mDocLoadListeners;
    private ViewMode mViewMode = ViewMode.SINGLE_PAGE;

    private Document mDocument;
    /**
     * Shared counter across all instances, raised once per construction so each player gets its
     * own app id.
     */
    private static int index = 0;
    private String mAppId;
    private boolean mIsReady = false;
    private boolean mEnableBottomView = false;
    private boolean mIsFitWidth = false;
    private String mCoverUrl;

    private ReaderPlayer(Builder builder) {
        ReaderPlayer.index++;
        // For example, the third player built gets the class name followed by 3.
        mAppId = ReaderPlayer.class.getName() + index;
        mAppDelegate = builder.mAppDelegate;
        mContainerId = builder.mContainerId;
        mReaderConfiguration = builder.mReaderConfiguration;
        mEnableBottomView = builder.mEnableBottomView;
        mIsFitWidth = builder.mIsFitWidth;

        // The checks run in this order: a missing container, then a missing delegate, then a
        // delegate whose fragment manager is null, which fails the instanceof test.
        if (mContainerId == INVALID_CONTAINER) {
            throw new NullContainerFoundException();
        }

        if (mAppDelegate == null) {
            throw new NullPointerAppDelegateException();
        }

        if (!(mAppDelegate.getFragmentManager() instanceof FragmentManager)) {
            throw new EnvironmentException();
        }

        // The notification service and the load listener below are both keyed by this player's app
        // id.
        NotificationService.newInstance(getAppId());

        mPluginApplication = new PluginApplication<>(this, mReaderConfiguration.getPluginPath());
        mSimpleDocLoadListener = new SimpleDocLoadListener(getAppId()) {
            @Override
            public void onDocLoadingComplete(Document document) {
                // Keeps the loaded document for getDocument before the base class handles
                // completion.
                mDocument = document;
                super.onDocLoadingComplete(document);
            }
        };

    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    @Override
    public void start() {
        mPluginApplication.start(mContainerId);
    }

    @Override
    public void stop() {
        mPluginApplication.stop();
    }

    @Override
    public int getWidth() {
        return mPluginApplication.getWidth();
    }

    @Override
    public int getHeight() {
        return mPluginApplication.getHeight();
    }

    @Override
    public int[] getLocationOnScreen() {
        return mPluginApplication.getLocationOnScreen();
    }

    public void setRender(IRender mRender) {
        this.mRender = mRender;
    }

    @Override
    public void open(ContentProvider contentProvider) {
        mContentProvider = contentProvider;
        // Without a plugin manager the provider is only stored; reOpen can later load it again
        // with the same listener.
        if (null != mPluginApplication && null != mPluginApplication.getPluginManager()) {
            mContentProvider.load(mSimpleDocLoadListener);
        }
    }

    @Override
    public boolean isBottomEnabled() {
        return mEnableBottomView;
    }

    @Override
    public boolean isFitWidth() {
        return mIsFitWidth;
    }

    @Override
    public void reOpen() {
        open(mContentProvider);
    }

    @Override
    public void setViewMode(ViewMode viewMode) {
        mViewMode = viewMode;
    }

    @Override
    public ViewMode getViewMode() {
        return mViewMode;
    }

    @Override
    public Document getDocument() {
        return mDocument;
    }

    @Override
    public void setOnApplicationListener(PluginApplication.OnApplicationListener onApplicationListener) {

        if (mPluginApplication != null) {
            mPluginApplication.setOnApplicationListener(onApplicationListener);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    @Override
    public Bundle getArguments() {
        return mArguments;
    }

    @Override
    public void setScale(float zoom) {
        // Scale and page calls are silently ignored, and counts read as 0, until setRender
        // supplies a render.
        if (null != mRender) {
            mRender.setScale(zoom);
        }
    }

    @Override
    public void setScale(ScaleMode scaleMode) {
        if (null != mRender) {
            mRender.setScale(scaleMode);
        }
    }

    @Override
    public int getCurrentPageNumber() {
        return mRender != null ? mRender.getPageNumber() : 0;
    }

    @Override
    public void gotoPageNumber(int pageNumber) {
        if (mRender != null) {
            mRender.gotoPage(pageNumber);
        }
    }

    @Override
    public int getPageCount() {
        return mRender != null ? mRender.getPageCount() : 0;
    }

    @Override
    public void finish() {
        mAppDelegate.finish(this);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        mAppDelegate.setFullScreen(fullScreen);
    }

    @Override
    public boolean isFullScreen() {
        return mAppDelegate.isFullScreen();
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginApplication.getPluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public boolean isReady() {
        return mIsReady;
    }

    public static class Builder {
        private AppDelegate mAppDelegate;
        private ReaderConfiguration mReaderConfiguration;
        /**
         * Unless setContainerId is called, build throws NullContainerFoundException.
         */
        private int mContainerId = INVALID_CONTAINER;
        private boolean mEnableBottomView = false;
        private boolean mIsFitWidth = false;

        public Builder setConfiguration(ReaderConfiguration configuration) {
            mReaderConfiguration = configuration;
            return this;
        }

        public Builder setAppDelegate(AppDelegate appDelegate) {
            mAppDelegate = appDelegate;
            return this;
        }

        public Builder setContainerId(int id) {
            mContainerId = id;
            return this;
        }

        public Builder enableBottomViewPlugin(boolean enable) {
            mEnableBottomView = enable;
            return this;
        }

        public Builder enableFitWidth(boolean isFitWidth) {
            mIsFitWidth = isFitWidth;
            return this;
        }

        public ReaderPlayer build() {
            // A missing configuration is replaced by a default one, since the constructor reads
            // its plugin path.
            if (mReaderConfiguration == null) {
                mReaderConfiguration = new ReaderConfiguration.Builder().build();
            }
            ReaderPlayer readerPlayer = new ReaderPlayer(this);
            return readerPlayer;
        }
    }

}
