/*
 * Connects the video player's exercise callbacks to the video problem screens. When an exercise
 * starts, onStartExercise builds a VideoProblemInfo from the current video exercise's serial id
 * and the question's ids and answers. It then opens the analysis screen in view mode and the
 * answering screen otherwise. onStopExercise does nothing.
 */
package com.nd.hy.android.mooc.view.resource.video.plugin;

import com.nd.hy.android.mooc.problem.video.module.VideoProblemInfo;
import com.nd.hy.android.mooc.problem.video.view.VideoProblemProvider;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.listener.OnExerciseListener;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

/**
 * 视频中的练习：做题时打开视频习题（VideoProblemProvider），查看时打开习题解析；
 * 习题界面退出时发出的结果由播放器的 VideoQuestionReceiver 接收，继续播放。
 */
public class MineVideoExercisePlugin extends VideoPlugin implements OnExerciseListener {

    public MineVideoExercisePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onStartExercise(VideoQuestion question, Mode mode) {
        // The serial id is read from the VideoExercisePlayer registered under this plugin's app
        // id, so that player must exist when this callback runs.
        VideoProblemInfo problemInfo = new VideoProblemInfo(
                VideoExercisePlayer.get(getAppId()).getVideoExercise().getSerialId(),
                question.getQuestionIds(), question.getAnswers());
        // Only Mode.View opens the analysis; any other mode opens the answering screen.
        if (mode == Mode.View) {
            VideoProblemProvider.AnalyseExercise(getContext(), problemInfo);
        } else {
            VideoProblemProvider.startExercise(getContext(), problemInfo);
        }
    }

    @Override
    public void onStopExercise(VideoQuestion question) {
    }
}
