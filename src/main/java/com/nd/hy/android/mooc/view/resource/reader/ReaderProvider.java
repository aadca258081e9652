/*
 * Wraps a ReaderPlayer. The nested Builder validates the document source, container, activity,
 * info and listener before creating the provider. start builds and starts a new player, and when
 * the player reports that it has started, this provider opens the document it was built for.
 * Full-screen state is shared with the player's activity delegate, which records each switch and
 * passes it, along with finishing, to the OnChangedListener. When the player reports that it has
 * stopped, the reference is cleared, so isFullScreen, setFullScreen and stop then do nothing.
 */
package com.nd.hy.android.mooc.view.resource.reader;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderConfiguration;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.app.ActivityDelegate;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ReaderPlayer 提供者，用于创建、打开、关闭ReaderPlayer
 */
public class ReaderProvider implements PluginApplication.OnApplicationListener<ReaderPlayer> {

    public enum DocType { PDF, IMAGES; }
    /**
     * onChanged receives each full-screen switch passed to the delegate, and onFinished runs after
     * the player has been stopped on a finish request.
     */
    public interface OnChangedListener { void onChanged(boolean isFullScreen); void onFinished(); }
    public static final int DOC_TYPE_PDF = 0;
    public static final int DOC_TYPE_IMAGE = 1;

    private DocType mDocType;
    private int mContainerId;
    private String mPdfUri;
    private List<String> mImageUris;
    /**
     * Initial size comes from the Builder; it is handed to each new player and then kept in step
     * by the delegate's setFullScreen.
     */
    private boolean mFullScreen = false;
    private OnChangedListener mListener;
    private FragmentActivity mActivity;

    private ReaderInfo mReaderInfo;
    private ReaderPlayer mReaderPlayer;
    private ReaderConfiguration mBuilder;

    private Handler mHandler = new Handler();

    private ReaderProvider() {}

    /**
     * 设置默认Configuration
     */
    public void setConfiguration() {
        // Must run before start or playerInstance, otherwise mBuilder is still null when it is
        // passed to the player builder.
        mBuilder = new ReaderConfiguration.Builder().build();
    }

    /**
     * 创建ReaderPlayer实例
     * @return ReaderPlayer 新建的实例对象
     */
    public ReaderPlayer playerInstance() {

        //渲染ReaderPlayer
        ReaderPlayer player = new ReaderPlayer.Builder()
                .setContainerId(mContainerId)
                .setAppDelegate(new ActivityDelegate(mActivity) {
                    @Override
                    public void setFullScreen(boolean isFullScreen) {

                        // Stored before notifying, so a listener that queries the delegate's
                        // isFullScreen already sees the new value.
                        mFullScreen = isFullScreen;
                        if (mListener != null) {
                            mListener.onChanged(isFullScreen);
                        }
                    }

                    @Override
                    public boolean isFullScreen() {

                        return mFullScreen;
                    }

                    @Override
                    public void finish(ReaderPlayer readerPlayer) {

                        readerPlayer.stop();
                        if (mListener != null) {
                            mListener.onFinished();
                        }
                    }
                })
                .setConfiguration(mBuilder)
                .build();

        //开放ReaderPlayer生命周期监听，并在回调中打开文档
        player.setOnApplicationListener(this);

        //设置参数
        Bundle params = new Bundle();
        params.putSerializable("argKeyReaderInfo", mReaderInfo);
        player.setArguments(params);

        //设置ReaderPlayer全屏半屏
        player.setFullScreen(mFullScreen);

        return player;
    }

    /**
     * 启动ReaderPlayer 并加载文档开始阅读
     */
    public void start() {

        // Each call builds a fresh player and overwrites the reference, so stop and the size
        // methods only reach the most recent one.
        mReaderPlayer = playerInstance();
        mReaderPlayer.start();
    }

    /**
     * 释放ReaderPlayer
     */
    public void stop() {
        // Does nothing if no player was started, if onApplicationStop has already cleared it, or
        // if it has no context.
        if (mReaderPlayer != null && mReaderPlayer.getContext() != null) {
            mReaderPlayer.finish();
        }
    }

    /**
     * 设置全屏半屏切换及关闭的监听
     * @param listener 全屏半屏切换及关闭的监听
     */
    public void setOnSizeChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    /**
     * 获取ReaderPlayer 当前是全屏还是半屏
     * @return boolean 当前是全屏还是半屏
     */
    public boolean isFullScreen() {

        // Returns false until the player is running with a plugin context, and again after
        // onApplicationStop clears the reference.
        if (mReaderPlayer == null || mReaderPlayer.getPluginManager() == null ||
                mReaderPlayer.getPluginManager().getPluginContext() == null) {
            return false;
        }

        return mReaderPlayer.isFullScreen();
    }

    /**
     * 设置ReaderPlayer 全屏半屏
     * @param fullScreen 要设置为全屏或半屏
     */
    public void setFullScreen(boolean fullScreen) {

        if (mReaderPlayer == null || mReaderPlayer.getPluginManager() == null ||
                mReaderPlayer.getPluginManager().getPluginContext() == null) {
            return;
        }

        mReaderPlayer.setFullScreen(fullScreen);
    }

    /**
     * 设置ReaderPlayer的参数
     * @param params 需要设置的参数
     */
    public void setArguments(Bundle params) {

        // Unlike the other player methods, this one has no null check, so it may only be called
        // between start and onApplicationStop.
        mReaderPlayer.setArguments(params);
    }

    /**
     * ReaderPlayer 启动后回调，打开文档
     * @param application ReaderPlayer
     */
    @Override
    public void onApplicationStart(ReaderPlayer application) {

        // Opening waits for this start callback, because playerInstance registers the provider as
        // the player's application listener.
        if (application != null && application.getContext() != null) {
            application.open(new ContentProvider() {
                @Override
                public void load(OnDocLoadingListener callback) {
                    // The document title is taken from the ReaderInfo; for PDF, the path given to
                    // the Builder becomes the document URI.
                    Document doc = new Document(mReaderInfo.getTitle());
                    if (mDocType == DocType.PDF) {
                        doc.setDocType(Document.Type.PDF);
                        doc.setDocUri(mPdfUri);
                    } else {
                        doc.setDocType(Document.Type.IMAGE);
                        // Pages are numbered from 0 in list order, so a list of three URIs gives
                        // pages 0, 1 and 2.
                        for (int i = 0; i < mImageUris.size(); i++) {
                            Page page = new Page();
                            page.setNumber(i);
                            page.setPageUrl(mImageUris.get(i));
                            doc.addPage(page);
                        }
                    }
                    callback.onDocLoadingComplete(doc);
                }
            });
        }
    }

    /**
     * ReaderPlayer 停止后，回调
     * @param application ReaderPlayer
     */
    @Override
    public void onApplicationStop(ReaderPlayer application) {

        mReaderPlayer = null;
    }

    /**
     * ReaderProvider建造者
     */
    public static class Builder {

        private DocType mDocType;
        private int mContainerId;
        private String mPdfUri;
        private List<String> mImageUris;
        private boolean mFullScreen = false;
        private OnChangedListener mListener;
        private FragmentActivity mActivity;
        private ReaderInfo mReaderInfo;

        /**
         * Checks run in a fixed order and the first failure throws IllegalArgumentException; for
         * example, a PDF path that is set but absent on disk fails before the container id is
         * checked.
         */
        public ReaderProvider get(){

            ReaderProvider provider = new ReaderProvider();

            // The PDF must be a local file that already exists; a URL string fails the File check.
            if (mDocType == DocType.PDF && (TextUtils.isEmpty(mPdfUri) || !new File(mPdfUri).exists())) {
                throw new IllegalArgumentException("the pdf path is not correct or the pdf isn't exist.");
            }
            if (mDocType == DocType.IMAGES && (mImageUris == null || mImageUris.size() == 0)) {
                throw new IllegalArgumentException("the list is null or the list's size is 0");
            }
            // 0 counts as no container, meaning to was never called or was passed 0.
            if (mContainerId == 0) {
                throw new IllegalArgumentException("you must provide a container's id for readerPlayer");
            }
            if (mActivity == null) {
                throw new IllegalArgumentException("you must provide a fragmentActivity for readerPlayer");
            }
            if (mReaderInfo == null) {
                throw new IllegalArgumentException("you must provide a ReaderInfo instance for readerPlayer");
            }
            if (mListener == null) {
                throw new IllegalArgumentException("you must provide a OnChangedListener instance for readerPlayer");
            }

            provider.mContainerId = mContainerId;
            provider.mDocType = mDocType;
            provider.mPdfUri = mPdfUri;
            // The list reference itself is stored, so later changes to the caller's list show up
            // when load builds the pages.
            provider.mImageUris = mImageUris;
            provider.mFullScreen = mFullScreen;
            provider.mActivity = mActivity;
            provider.mReaderInfo = mReaderInfo;
            provider.mListener = mListener;

            return provider;
        }

        public Builder to(int containerId) {

            this.mContainerId = containerId;
            return this;
        }

        /**
         * pdf and images both set the type; whichever is called last wins, and the other path or
         * list is kept but neither checked nor used.
         */
        public Builder pdf(String pdfPath) {

            this.mPdfUri = pdfPath;
            this.mDocType = DocType.PDF;
            return this;
        }

        public Builder images(ArrayList<String> imagesUri) {

            this.mImageUris = imagesUri;
            this.mDocType = DocType.IMAGES;
            return this;
        }

        public Builder delegate(FragmentActivity activity) {

            this.mActivity = activity;
            return this;
        }

        public Builder info(ReaderInfo readerInfo) {

            this.mReaderInfo = readerInfo;
            return this;
        }

        public Builder callback(OnChangedListener listener) {

            this.mListener = listener;
            return this;
        }

        public Builder full(boolean fullScreen) {

            this.mFullScreen = fullScreen;
            return this;
        }
    }
}
