/*
 * Base for the reader's plugins. It gives each plugin typed access to the ReaderPlayer held by its
 * plugin context and forwards size, screen position, page, view mode, scale and argument calls to
 * it. It implements the page-loading, page-change, document-loading and document-open listeners
 * with empty or false-returning defaults, so subclasses override only what they need. The view
 * passed to onBindView is held softly, and findViewById searches inside it.
 */
package com.nd.hy.android.reader.plugins;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.listener.OnDocOpenListener;
import com.nd.hy.android.reader.core.listener.OnPageChangeListener;
import com.nd.hy.android.reader.core.listener.OnPageLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.core.model.ViewMode;

import java.lang.ref.SoftReference;

public abstract class ReaderPlugin extends Plugin implements OnPageLoadingListener, OnPageChangeListener, OnDocLoadingListener, OnDocOpenListener {

    protected static final String TAG = ReaderPlugin.class.getSimpleName();

    /**
     * A soft reference lets the view be reclaimed under memory pressure; getView then returns null
     * and findViewById would throw NullPointerException.
     */
    private SoftReference<View> mView;

    public ReaderPlugin(PluginContext pluginContext, PluginEntry PluginEntry) {
        super(pluginContext, PluginEntry);
    }

    public ReaderPlayer getReaderPlayer() {
        // The cast assumes the plugin context's object is a ReaderPlayer; anything else throws
        // ClassCastException.
        return (ReaderPlayer) getPluginContext().get();
    }

    @Override
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public void onBindView(View view) {
        mView = new SoftReference<View>(view);
    }

    public View getView() {
        return mView != null ? mView.get() : null;
    }

    @Override
    public int getAppWidth() {
        return getReaderPlayer().getWidth();
    }

    @Override
    public int getAppHeight() {
        return getReaderPlayer().getHeight();
    }

    @Override
    public int[] getLocationOnScreen() {
        return getReaderPlayer().getLocationOnScreen();
    }

    public View findViewById(int id) {
        // Requires onBindView to have been called with a view that is still reachable.
        return getView().findViewById(id);
    }

    public ViewMode getViewMode() {
        return getReaderPlayer().getViewMode();
    }


    public int getPageCount() {
        return getReaderPlayer().getPageCount();
    }

    public int getCurrentPageNumber() {
        return getReaderPlayer().getCurrentPageNumber();
    }

    public void setViewMode(ViewMode viewMode) {
        getReaderPlayer().setViewMode(viewMode);
    }

    public Document getDocument() {
        return getReaderPlayer().getDocument();
    }

    /**
     * Full-screen state belongs to the plugin context, not to the player.
     */
    public void setFullScreen(boolean fullScreen) {
        getPluginContext().setFullScreen(fullScreen);
    }

    public boolean isFullScreen() {
        return getPluginContext().isFullScreen();
    }

    public void setScale(float scale) {
        getReaderPlayer().setScale(scale);
    }

    public void setScale(ScaleMode mode) {
        getReaderPlayer().setScale(mode);
    }

    @Override
    public void onDocLoadingStart() {

    }

    @Override
    public void onDocLoading(int progress) {

    }

    @Override
    public void onDocLoadingFailed(Exception exception) {

    }

    @Override
    public void onDocLoadingComplete(Document document) {

    }

    @Override
    public boolean onBeforePageChanged(int before, int after) {
        // False leaves the page change allowed, matching how gotoPageNumber reads the result.
        return false;
    }

    @Override
    public void onAfterPageChanged(int pageNumber) {

    }

    @Override
    public void onPageLoadingStart(int pageNumber) {

    }

    @Override
    public void onPageLoading(int pageNumber) {

    }

    @Override
    public void onPageLoadingComplete(int pageNumber, Bitmap bitmap) {

    }

    @Override
    public void onPageLoadingFailed(int pageNumber) {

    }

    @Override
    public boolean onBeforeDocOpen(Document document, int pageNumber) {
        // False means not consumed, so DocOpenPlugin goes on to open the document.
        return false;
    }

    @Override
    public void onAfterDocOpen(Document document) {

    }

    @Override
    public void onDocOpenFailed(String message) {

    }

    public void gotoPageNumber(int pageNumber) {
        // Asks the app's listeners with the current and target page; from page 3 to 7, the player
        // moves to 7 only if this returns false.
        boolean isPreventDefault = NotificationService.get(getAppId()).onBeforePageChanged(getCurrentPageNumber(), pageNumber);
        if (!isPreventDefault) {
            getReaderPlayer().gotoPageNumber(pageNumber);
        }
    }

    public Bundle getArguments() {
        return getReaderPlayer().getArguments();
    }

    public void setArguments(Bundle bundle) {
        getReaderPlayer().setArguments(bundle);
    }

}
