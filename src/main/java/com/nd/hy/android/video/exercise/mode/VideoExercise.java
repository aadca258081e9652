/*
 * Holds one video's exercise: a serial id plus its questions, kept in the order they were added.
 */
package com.nd.hy.android.video.exercise.mode;

import java.util.ArrayList;
import java.util.List;

public class VideoExercise  {

    private String mSerialId;

    private List<VideoQuestion> mVideoQuestions = new ArrayList<VideoQuestion>();

    public String getSerialId() {
        return mSerialId;
    }

    public void setSerialId(String serialId) {
        this.mSerialId = serialId;
    }

    public void addVideoQuestions(VideoQuestion item){
        // contains relies on equals, which VideoQuestion leaves as identity, so only the very same
        // instance is skipped.
        if(!mVideoQuestions.contains(item)){
        mVideoQuestions.add(item);}
    }

    public List<VideoQuestion> getVideoQuestions(){
        return mVideoQuestions;
    }

}
