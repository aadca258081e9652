/*
 * Chooses one file entry from a video's file list, either by a downloaded file's name and type or
 * by a target quality. The constructor used decides the mode. The name constructor sets mFileName,
 * which makes getTargetFileSerial search by name. The quality constructor leaves mFileName null,
 * which selects the quality path.
 */
package com.nd.hy.android.mooc.view.resource.video;

import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;

import java.util.Collections;
import java.util.List;

/**
 * VideoTargetQualityPeeker
 * 按指定清晰度（或已下载视频的文件名、类型）挑选视频
 */
public class VideoTargetQualityPeeker extends VideoQualityPeeker implements VideoQualityPeekable {

    private int mQuality;

    private String mFileName;

    private String mVideoType;

    public VideoTargetQualityPeeker(int quality) {
        mQuality = quality;
    }

    public VideoTargetQualityPeeker(String fileName, String videoType) {
        mFileName = fileName;
        mVideoType = videoType;
    }

    @Override
    public VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileSerials) {
        // validList is inherited; when it rejects the list, the result is null.
        if (!validList(fileSerials)) {
            return null;
        }
        if (mFileName != null) {
            // 与已下载的文件相同的视频
            for (VideoInfoWrapper.FileSerial fileSerial : fileSerials) {
                if (mFileName.equals(fileSerial.fileName)
                        && (mVideoType == null || mVideoType.equals(fileSerial.videoType))) {
                    return fileSerial;
                }
            }
            return null;
        }
        // 没有该清晰度时取不高于它的最高一档，再没有就取最低一档
        Collections.sort(fileSerials);
        VideoInfoWrapper.FileSerial target = null;
        for (VideoInfoWrapper.FileSerial fileSerial : fileSerials) {
            if (fileSerial.quality <= mQuality) {
                target = fileSerial;
            }
        }
        return target != null ? target : fileSerials.get(0);
    }
}
