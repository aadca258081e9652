package com.nd.hy.android.video.exercise.listener;

import com.nd.hy.android.video.exercise.mode.VideoQuestion;

public interface OnExerciseListener {

    /**
     * 开始做习题时回调
     *
     * @param question 习题
     * @param mode 0：查看 1：做题
     */
    public void onStartExercise(VideoQuestion question,Mode mode);

    /**
     * 结束习题解答
     *
     * @param question 完成的习题对象
     */
    public void onStopExercise(VideoQuestion question);

    /**
     * View opens a question only to look at it. DO opens it to answer.
     */
    enum Mode{
        View, DO
    }

}
