package com.nd.hy.android.mooc.view.resource.video;

import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;

import java.util.List;

/**
 * VideoQualityPeekable
 */
public interface VideoQualityPeekable {

    /**
     * 获取特定质量的视频
     */
    public VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileSerials);
}
