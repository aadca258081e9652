/*
 * Maps a requested quality code to a peeker and returns the FileSerial it picks from the list.
 */
package com.nd.hy.android.mooc.view.resource.video;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;
import com.nd.hy.android.mooc.data.model.VideoUrlInfo;

import java.util.List;

/**
 * VideoQualityHelper
 */
public class VideoQualityHelper {

    public static VideoInfoWrapper.FileSerial getQualityVideo(List<VideoInfoWrapper.FileSerial> fileSerials, int quality, VideoUrlInfo videoUrlInfo) {

        VideoQualityPeekable videoQualityPeekable = null;

        // Codes 0 to 3 select a target peeker. It is built from the quality itself when
        // videoUrlInfo is null, or else from videoUrlInfo's file name and video type. Code 11
        // selects the highest peeker and 12 the lowest.
        switch (quality) {
            case VideoQualityConstant.FLUQUENCY:
            case VideoQualityConstant.NORMAL:
            case VideoQualityConstant.HIGH:
            case VideoQualityConstant.X_HIGH:
                if(videoUrlInfo == null) {
                    videoQualityPeekable = new VideoTargetQualityPeeker(quality);
                } else {
                    videoQualityPeekable = new VideoTargetQualityPeeker(videoUrlInfo.getFileName(), videoUrlInfo.getVideoType());
                }
                break;
            case VideoQualityConstant.HIGHEST:
                videoQualityPeekable = new VideoHighestQualityPeeker();
                break;
            case VideoQualityConstant.LOWEST:
                videoQualityPeekable = new VideoLowestQualityPeeker();
                break;
            // Any other code leaves no peeker, so "missed" is logged and null is returned.
            default:
                break;
        }

        VideoInfoWrapper.FileSerial fileSerial = null;
        if(videoQualityPeekable != null) {
            fileSerial = videoQualityPeekable.getTargetFileSerial(fileSerials);
        } else {
            Ln.d("missed");
        }

        return fileSerial;
    }

}
