/*
 * Serializable data for one stop point in a video: when it appears, the ids of the questions asked
 * there, whether they were answered, and the answers given.
 */
package com.nd.hy.android.video.exercise.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoQuestion implements Serializable {


    /** 问题 一个时间点可以有多个问题*/
    private List<Integer> mQuestionIds = new ArrayList<Integer>();

    /** 出现时间 */
    private int mQuestionInTime;

    /** 是否已经回答问题*/
    private boolean mIsAnswered = false;

    private List<String> mAnswers = new ArrayList<String>();

    public void addQuestionId(Integer questionId){
        // Integer ids compare by value, so adding the same id twice keeps a single entry.
        if(!mQuestionIds.contains(questionId)){
            mQuestionIds.add(questionId);
        }

    }

    /**
     * The plugins treat this value as whole seconds from the start of the video and multiply it by
     * 1000 for seeks.
     */
    public int getQuestionInTime() {
        return mQuestionInTime;
    }

    public void setQuestionInTime(int questionInTime) {
        this.mQuestionInTime = questionInTime;
    }

    public boolean isIsAnswered() {
        return mIsAnswered;
    }

    public void setIsAnswered(boolean isAnswered) {
        this.mIsAnswered = isAnswered;
    }

    public List<Integer> getQuestionIds() {
        return mQuestionIds;
    }

    public List<String> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(List<String> answers) {
        this.mAnswers = answers;
    }

}
