/*
 * Chooses the layout for the prompt shown before a question is answered, and sizes its plugin
 * entry to match the screen state. In full screen it uses the large layout as a centred modal box
 * with a fixed width and a height that wraps its content. Otherwise it uses the regular layout,
 * stretched over the whole area from the top-left corner and not modal.
 */
package com.nd.hy.android.video.exercise.indicator;

import android.view.Gravity;
import android.view.ViewGroup;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.indicator.AbsIndicator;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.exercise.R;

/**
 * 准备做习题时的UI界面提示器
 *
 */
public class QuestionAnswerIndicator extends AbsIndicator {

    @Override
    protected boolean getVisibleOnModeChanged(Plugin plugin) {
        // Returns true for every plugin, whatever the mode.
        return true;
    }

    @Override
    public int genLayoutId(Plugin plugin) {
        int layoutId = R.layout.video_exercise_answer;
        // The entry fields are written as a side effect, so they always match the branch taken on
        // the latest call.
        if (plugin.getPluginContext().isFullScreen()) {
            layoutId = R.layout.video_exercise_answer_large;
            PluginEntry pluginEntry = plugin.getPluginEntry();
            pluginEntry.width = plugin.getPluginContext().getContext().getResources().getDimensionPixelSize(R.dimen.video_exercise_common_width);
            pluginEntry.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pluginEntry.gravity = Gravity.CENTER;
            pluginEntry.modal = true;
        }else{
            PluginEntry pluginEntry = plugin.getPluginEntry();
            pluginEntry.width = ViewGroup.LayoutParams.MATCH_PARENT;
            pluginEntry.height = ViewGroup.LayoutParams.MATCH_PARENT;
            pluginEntry.gravity = Gravity.TOP | Gravity.LEFT;
            pluginEntry.modal = false;
        }
        return layoutId;
    }
}
