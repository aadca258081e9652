/*
 * Serializable holder of one resource's ids, local file path, cached video and document info and
 * player app id. A non-null filePath makes VideoContentProvider play the local file with the
 * stored videoInfoWrapper.
 */
package com.nd.hy.android.mooc.view.resource.video;

import com.nd.hy.android.mooc.data.model.DocInfoEntry;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;

import java.io.Serializable;

public class MediaData implements Serializable {

    public String courseId;

    public String catalogId;

    public int baseResourceId;

    public int baseChapterId;

    public int baseResourceType;

    public int baseSectionId;

    public String userId;

    public String filePath;

    public DocInfoEntry docInfoEntry;

    public VideoInfoWrapper videoInfoWrapper;

    public String title;

    public boolean isOffline;

    public boolean canFastForward;

    public int screenType;

    public String appId;
}
