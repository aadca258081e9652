/*
 * Returns null for a null or empty list; otherwise sorts the caller's list in place by
 * FileSerial's natural order and returns its first element.
 */
package com.nd.hy.android.mooc.view.resource.video;

import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;

import java.util.Collections;
import java.util.List;

/**
 * VideoLowestQualityPeeker
 */
public class VideoLowestQualityPeeker extends VideoQualityPeeker implements VideoQualityPeekable {

    @Override
    public VideoInfoWrapper.FileSerial getTargetFileSerial(List<VideoInfoWrapper.FileSerial> fileSerials) {

        if (!validList(fileSerials)) {
            return null;
        }
        Collections.sort(fileSerials);
        return fileSerials.get(0);
    }
}
