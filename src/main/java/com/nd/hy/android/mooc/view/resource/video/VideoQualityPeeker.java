/*
 * Shared list check for the peekers: false for a null or empty list, which makes the highest and
 * lowest peekers return null.
 */
package com.nd.hy.android.mooc.view.resource.video;

import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;

import java.util.List;

/**
 * VideoQualityPeeker
 */
public abstract class VideoQualityPeeker {

    protected boolean validList(List<VideoInfoWrapper.FileSerial> fileSerials) {
        if(fileSerials == null || fileSerials.size() == 0) {
            return false;
        }
        return true;
    }


}
