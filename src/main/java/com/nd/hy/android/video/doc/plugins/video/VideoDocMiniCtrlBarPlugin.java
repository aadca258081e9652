/*
 * Compact control bar that shows a seek bar and a "current / total" time label for the video. Both
 * are filled on creation and refreshed on each video position change; the seek bar counts whole
 * seconds while the label is built from milliseconds.
 */
package com.nd.hy.android.video.doc.plugins.video;

import android.text.SpannableStringBuilder;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.doc.R;
import com.nd.hy.android.video.engine.tools.TimeUtils;
import com.nd.hy.android.video.tools.StringFormat;

public class VideoDocMiniCtrlBarPlugin extends VideoPlugin {

    private SeekBar  mSbVideo;
    private TextView mTvTime;

    public VideoDocMiniCtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mSbVideo = (SeekBar) findViewById(R.id.sb_video);
        // Length and time are divided by 1000, so the bar counts whole seconds: a 125,500 ms video
        // gives a max of 125.
        mSbVideo.setMax((int) (getVideoPlayer().getLength() / 1000));
        mSbVideo.setProgress((int) (getVideoPlayer().getTime() / 1000));
        setTime(getTime());
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        // Skips the update when a position callback comes before onCreated has looked the views
        // up; setTime makes the same check.
        if (mSbVideo != null) {
            mSbVideo.setMax((int) (getVideoPlayer().getLength() / 1000));
            mSbVideo.setProgress((int) (getVideoPlayer().getTime() / 1000));
        }
        setTime(getTime());
    }

    private void setTime(long time) {
        if (mTvTime != null) {
            String currentTime = TimeUtils.millisToString(time, false);
            String totalLength = TimeUtils.millisToString(getLength(), false);

            SpannableStringBuilder stringBuilder = StringFormat
                    .formatTime(getContext(), currentTime, totalLength, " / ");
            mTvTime.setText(stringBuilder);
        }
    }
}
