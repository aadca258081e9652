/*
 * Fetches video and document addresses from the business API and uploads study progress. The two
 * address methods share one pattern. They unwrap the entry, which throws BizException on an error
 * response, stamp the requested course and resource ids on the result, and then call update so it
 * is cached under those ids. postStudyProgress picks the video or the document endpoint by the
 * resource type code.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.exception.BizException;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.DocInfoEntry;
import com.nd.hy.android.mooc.data.model.ProgressRequestEntry;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.StudyProgress;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;

/**
 * 学习资源: 视频/文档地址与学习进度上报
 */
public class ResourceManager extends MoocManager {

    /**
     * 获取视频地址信息并按课程与视频缓存(供离线播放)
     */
    public static VideoInfoWrapper getVideoUrl(String courseId, String videoId) throws BizException {
        BaseEntry<VideoInfoWrapper> entry = getBizApi().getVideoUrl(courseId, videoId);
        VideoInfoWrapper info = entry.getDataThrowExceptionIfError();
        // A null payload skips caching and is returned as null.
        if (info != null) {
            // Set before update so the cached row carries the ids it was requested with.
            info.courseId = courseId;
            info.videoId = videoId;
            info.update(info);
        }
        return info;
    }

    /**
     * 获取文档地址信息并按课程与文档缓存(供离线阅读)
     */
    public static DocInfoEntry getDocUrl(String courseId, String documentId) throws BizException {
        BaseEntry<DocInfoEntry> entry = getBizApi().getDocUrl(courseId, documentId);
        DocInfoEntry info = entry.getDataThrowExceptionIfError();
        if (info != null) {
            info.courseId = courseId;
            info.documentId = documentId;
            info.update(info);
        }
        return info;
    }

    /**
     * 上报学习进度; 资源id与播放位置以用户密钥加密(见 StudyProgress), 无网络时请求被保存待同步
     */
    public static ProgressRequestEntry postStudyProgress(StudyProgress progress) throws BizException {
        BaseEntry<ProgressRequestEntry> entry;
        // Any type other than video, exercises included, goes to the document endpoint.
        if (progress.getBaseResourceType() == ResourceType.VIDEO.getCode()) {
            // Only the video call sends playId and the new-play flag; both calls pass true as
            // their last argument.
            entry = getBizApi().postVideoProgress(progress.getCourseId(), progress.getEncryptedResourceId(),
                    progress.getEncryptedPosition(), progress.getPlayId(), progress.isNewPlay(), true);
        } else {
            entry = getBizApi().postDocProgress(progress.getCourseId(), progress.getEncryptedResourceId(),
                    progress.getEncryptedPosition(), true);
        }
        return entry.getDataThrowExceptionIfError();
    }
}
