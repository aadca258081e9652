/*
 * Holds per-app video-and-document playback state (whether a document is open, the display mode,
 * automatic page turning) in a static registry filled through Builder and read with get. Page
 * queries and open delegate to the doc plugin found in that app's plugin manager, and its reader
 * player does the paging.
 */
package com.nd.hy.android.video.doc;

import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.video.doc.model.VideoDisplayMode;
import com.nd.hy.android.video.doc.plugins.video.DocPlugin;

import java.util.HashMap;
import java.util.Map;

public class VideoDocPlayer{

    private static Map<String, VideoDocPlayer> sVideoDocPlayer = new HashMap<>();
    /**
     * Set by every build(); get falls back to it for unknown ids, including ids removed by
     * close().
     */
    private static String lastAppId;
    private          boolean mHasDocument          = false;
    private          Document mDocument;
    private          boolean mIsAutoTurnPageEnabled = true;
    private          VideoDisplayMode mDisplayMode           = VideoDisplayMode.VIDEO;
    private          String mAppId;


    public static class Builder{
        private String mAppId;

        public Builder(String appId){
            mAppId = appId;
        }

        /**
         * Replaces any player already registered under the same id, discarding its state, and
         * makes this id the fallback for get.
         */
        public VideoDocPlayer build(){
            lastAppId = mAppId;

            sVideoDocPlayer.put(mAppId, new VideoDocPlayer(mAppId));
            return sVideoDocPlayer.get(mAppId);
        }
    }

    private VideoDocPlayer(String appId){
        mAppId = appId;
    }

    public static VideoDocPlayer get(String appId){
        if (sVideoDocPlayer.containsKey(appId)) {
            return  sVideoDocPlayer.get(appId);
        }
        return sVideoDocPlayer.get(lastAppId);
    }

    /**
     * Looks the plugin up by its fixed id in this app's plugin manager on every call.
     */
    public DocPlugin getDocPlugin(){
        PluginApplication pluginApplication = PluginServices.getInstance()
                .getPluginApplication(mAppId);
        PluginManager pm = pluginApplication.getPluginManager();
        DocPlugin plugin = (DocPlugin) pm.getPlugin("@+id/video_doc");
        return plugin;
    }


    public boolean hasDocument() {
        return mHasDocument;
    }

    public void setHasDocument(boolean hasDocument) {
        this.mHasDocument = hasDocument;
    }

    public void setDocument(Document document) {
        mDocument = document;
    }
    public Document getDocument() {
        return mDocument;
    }

    /**
     * Resolves the player through get(mAppId) rather than this instance, so after close() it
     * reaches the last-built app's plugin; with no reader player it reports 0 pages.
     */
    public int getPageCount(){
        ReaderPlayer readerPlayer = get(mAppId).getDocPlugin()
                                                   .getReaderPlayer();
        return readerPlayer != null ? readerPlayer.getPageCount() : 0;
    }

    public void gotoPageNumber(int number) {
        ReaderPlayer readerPlayer = get(mAppId).getDocPlugin()
                                                   .getReaderPlayer();
        if (readerPlayer != null) {
            readerPlayer.gotoPageNumber(number);
        }
    }
    /**
     * Returns 0 while no reader player is available, the same as getPageCount.
     */
    public int getPageNumber(){
        int number = 0;
        ReaderPlayer readerPlayer = get(mAppId).getDocPlugin()
                                                   .getReaderPlayer();
        if (readerPlayer != null) {
            number = readerPlayer.getCurrentPageNumber();
        }
        return number;
    }


    public VideoDisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(VideoDisplayMode displayMode) {
        this.mDisplayMode = displayMode;
    }
    /**
     * Marks a document present and switches from the default VIDEO mode to VIDEO_AND_DOC before
     * the doc plugin starts loading.
     */
    public void open(ContentProvider contentProvider){
        setHasDocument(true);
        mDisplayMode = VideoDisplayMode.VIDEO_AND_DOC;
        getDocPlugin().open(contentProvider);
    }

    /**
     * Only drops the registry entry; the fields and the doc plugin are left as they are.
     */
    public void close(){
        sVideoDocPlayer.remove(mAppId);
    }
    public long getTime() {
        return getDocPlugin().getTime();
    }

    public boolean isAutoTurnPageEnabled() {
        return mIsAutoTurnPageEnabled;
    }

    public void setIsAutoTurnPageEnabled(boolean isAutoTurnPageEnabled) {
        this.mIsAutoTurnPageEnabled = isAutoTurnPageEnabled;
    }
}
