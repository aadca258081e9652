/*
 * Resolves the download address for a video resource and also queues the page images of a linked
 * document. The repository's extra data is parsed into course and resource ids, and the video info
 * is fetched. A file matching the configured quality is chosen, and its address is built from the
 * video's host list. When the video has a document id other than "0" and a non-empty list of time
 * spans, the pages named by those spans are pushed to an image loader, which is posted on the
 * event bus. A parse or I/O failure is only printed and returns a creator with no resource.
 */
package com.nd.hy.android.mooc.view.download.repository;

import android.os.Looper;
import android.util.Log;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.exception.BizException;
import com.nd.hy.android.mooc.data.model.DocInfoEntry;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;
import com.nd.hy.android.mooc.data.service.manager.ResourceManager;
import com.nd.hy.android.mooc.util.AsyncImgLoadThread;
import com.nd.hy.android.mooc.view.resource.video.VideoQualityHelper;

import java.io.IOException;

public class DownloadVideoRepositoryHandler extends AbsRepositoryHandler {
    public static final String TAG = DownloadVideoRepositoryHandler.class.getSimpleName();

    @Override
    public ResourceCreator query(ResourceRepository resourceRepository, long shouldFilterByFreeSize) throws BizException {
        ResourceCreator resourceCreator = ResourceCreator.creator();

        VideoInfoWrapper videoUrl = null;
            DownItemInfo downItemInfo = null;

            try {
                downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(resourceRepository.getExtraData(), DownItemInfo.class);

                videoUrl = ResourceManager.getVideoUrl(String.valueOf(downItemInfo.courseId), String.valueOf(downItemInfo.resourceId));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A missing video info is not treated as an error here: the creator is returned with
            // nothing added.
            if (videoUrl != null) {
                VideoInfoWrapper.FileSerial qualityVideo = VideoQualityHelper.getQualityVideo(videoUrl.getFileList(), Config.VIDEO_QUALITY, null);
                if (qualityVideo == null) {
                    throw new BizException("未找到下载文件");
                }
                // When querySingle returns null, the chosen file's name and video type are passed
                // to updateVideoFileTypeAndName before the address is built.
                if(videoUrl.querySingle() == null) {
                    videoUrl.updateVideoFileTypeAndName(qualityVideo.fileName, qualityVideo.videoType);
                }
                String url = qualityVideo.getUrl(videoUrl.hostList);
                if (url == null) {
                    throw new BizException("下载文件地址无效");
                }

                if(videoUrl.getDocumentId()!= null&&
                        !videoUrl.getDocumentId().equals("0")&&videoUrl.documentTimeSpanList != null && videoUrl.documentTimeSpanList.size()>0){
                    // downItemInfo is non-null here, because videoUrl can only be set after
                    // parsing succeeded.
                    downloadVideoImgDocuument(videoUrl,String.valueOf(downItemInfo.courseId));
                }
                resourceCreator.addResource(url, null);
            }

        return resourceCreator;
    }

    /**
     * Failures while fetching the document info are printed and end this method, so they never
     * abort the video download that called it.
     */
    private void downloadVideoImgDocuument(final VideoInfoWrapper videoUrl, final String courseId) {

        DocInfoEntry docUrl = null;

        try {
            docUrl = ResourceManager.getDocUrl(courseId,videoUrl.getDocumentId());
            if(docUrl == null || docUrl.files==null){
                throw new BizException("获取文档is null documentId = " + videoUrl.getDocumentId());

            }

            // An empty file list is only logged, and the page images are still queued below.
            if(docUrl.files.isEmpty()){
                Log.e("DownloadPrepareTask","获取文档isEmpty documentId = " + videoUrl.getDocumentId());
            }
        } catch (BizException e) {
            e.printStackTrace();
            return;
        }

        docUrl.update(docUrl);
        // Page addresses take the form image URL + "/" + page + ".jpg". For example, page 3 gives
        // <imageUrl>/3.jpg.
        String imgUrl = docUrl.getImageUrl()+"/";
        try {
            // Looper.prepare throws when the current thread already has a looper. That case is
            // printed and ignored, so the loader can still be created.
            Looper.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final AsyncImgLoadThread asyncImgLoadThread = new AsyncImgLoadThread(AppContextUtil.getContext())
                .setOnlyDownload(true).setStopInsteadOfWait(true);

        for(VideoInfoWrapper.LinkDocumentTimeSpan linkDocumentTimeSpan: videoUrl.documentTimeSpanList){
            int pageNumber = linkDocumentTimeSpan.pageNumber;
            String imageUrlFormat = imgUrl + pageNumber + ".jpg";
            asyncImgLoadThread.pushTask(new AsyncImgLoadThread.Task(imageUrlFormat));
        }

        // The filled loader is handed to subscribers of the "downalodCourseImg" event.
        EventBus.postEvent("downalodCourseImg", asyncImgLoadThread);
    }

}
