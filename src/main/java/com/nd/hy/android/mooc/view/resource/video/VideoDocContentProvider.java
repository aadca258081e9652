/*
 * Builds an image-page Document for a video's companion document on an AsyncTask and reports it to
 * the reader's loading listener. load signals start and launches the task. getDocumentInfo takes
 * the DocInfoEntry from MediaData when present, or else fetches it by course and document id. A
 * missing entry ends in onDocLoadingFailed.
 */
package com.nd.hy.android.mooc.view.resource.video;

import android.os.AsyncTask;

import com.nd.hy.android.mooc.data.model.DocInfoEntry;
import com.nd.hy.android.mooc.data.service.manager.ResourceManager;
import com.nd.hy.android.reader.ContentProvider;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.video.doc.model.VideoDocPage;

/**
 * VideoDocContentProvider
 */
public class VideoDocContentProvider extends ContentProvider {

    private MediaData mMediaData;
    String            mDocumentId;

    public VideoDocContentProvider(MediaData mediaData, String documentId) {
        mMediaData = mediaData;
        mDocumentId = documentId;
    }

    @Override
    public void load(OnDocLoadingListener listener) {
        //进行数据加载
        listener.onDocLoadingStart();

        new GetVideoDocInfoTask(listener).execute();


    }

    private Document getDocumentInfo() {
        Document document = null;
        // A null or "0" document id produces no document, and so a failure callback.
        if (mDocumentId != null && !"0".equals(mDocumentId)) {
            DocInfoEntry docInfoEntry = null;
            if(mMediaData.docInfoEntry != null){
                docInfoEntry = mMediaData.docInfoEntry;
            }
            else{
                try {
                    docInfoEntry = ResourceManager.getDocUrl(mMediaData.courseId, mDocumentId);
                }catch (Exception e){
                    // A fetch error is printed and leaves the entry null, which again leads to
                    // failure.
                    e.printStackTrace();
                }
            }
            if (docInfoEntry != null) {
                String imageType = docInfoEntry.getUrlByType("image");
                // Each page URL is the "image" base URL plus "/" and a 1-based file name. With
                // count 3, the pages get 1.jpg, 2.jpg and 3.jpg, numbers 0 to 2 and durations 0, 2
                // and 4.
                imageType += "/";
                document = new Document("");
                document.setId(String.valueOf(docInfoEntry.getId()));
                document.setDocType(Document.Type.IMAGE);
                for (int i =0; i < docInfoEntry.count; i++) {
                    VideoDocPage page = new VideoDocPage();
                    page.setNumber(i);
                    page.setPageUrl(imageType + String.valueOf(i + 1) + ".jpg");
                    page.setDuration(i * 2);
                    document.addPage(page);
                }
            }
        }

        return document;
    }

    class GetVideoDocInfoTask extends AsyncTask<String, Integer, Void> {

        OnDocLoadingListener onDocLoadingListener;

        public GetVideoDocInfoTask(OnDocLoadingListener listener) {
            this.onDocLoadingListener = listener;
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Runs in doInBackground, so both listener callbacks arrive on the AsyncTask worker
            // thread, not the main thread.
            Document document = getDocumentInfo();
            if (document == null) {
                onDocLoadingListener.onDocLoadingFailed(new Exception());
            } else {
                onDocLoadingListener.onDocLoadingComplete(document);
            }

            return null;
        }
    }


}
