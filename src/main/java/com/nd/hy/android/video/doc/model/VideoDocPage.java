/*
 * A reader page with an optional duration; the boxed Integer stays null until a duration is set.
 */
package com.nd.hy.android.video.doc.model;

import com.nd.hy.android.reader.core.model.Page;

import java.io.Serializable;

public class VideoDocPage extends Page implements Serializable {
    private Integer mDuration;

    public void setDuration(Integer duration) {
        mDuration = duration;
    }

    public Integer getDuration() {
        return mDuration;
    }
}
