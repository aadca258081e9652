/*
 * Callback for a chosen question marker, with the screen point where the marker should be
 * anchored.
 */
package com.nd.hy.android.video.exercise.listener;

import com.nd.hy.android.video.exercise.mode.VideoQuestion;

public interface OnQuestionPickListener {

    /**
     * 习题选定回调<br>
     */
    public void onQuestionPick(VideoQuestion question, int x, int y);

}
