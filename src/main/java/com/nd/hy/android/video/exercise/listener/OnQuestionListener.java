package com.nd.hy.android.video.exercise.listener;

import com.nd.hy.android.video.exercise.mode.VideoQuestion;

/**
 * Implementations return true when they take the question and show their panel.
 */
public interface OnQuestionListener  {

    /**
     * 到达习题回调
     *
     * @param question 问题
     * @param isViewExrercise 是否查看习题
     */
    public boolean onEnterQuestion(VideoQuestion question, boolean isViewExrercise);

   }
