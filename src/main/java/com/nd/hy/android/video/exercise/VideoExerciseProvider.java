/*
 * Abstract source of a VideoExercise; load reports its result through the listener's
 * onLoadComplete or onLoadFailed.
 */
package com.nd.hy.android.video.exercise;

import com.nd.hy.android.video.exercise.mode.VideoExercise;

public abstract class VideoExerciseProvider {

    public abstract void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener);

    public interface OnVideoExerciseLoadListener {

        void onLoadComplete(VideoExercise videoExercise);

        void onLoadFailed(String msg);

    }

}
