/*
 * Quality picker that rebuilds a radio group from the player's available qualities when created
 * and when each video starts, checking the one in use. Picking a button sets the player's quality
 * from that button's tag. It has no hide timer of its own and simply shows or hides whenever the
 * control bar broadcasts its toolbar state.
 */
package com.nd.hy.android.video.plugins.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.listener.OnToolBarListener;
import com.nd.hy.android.video.core.model.Quality;
import com.nd.hy.android.video.doc.R;

import java.util.List;

/**
 * 播放设置：选择画质。随工具栏显示、隐藏。
 */
public class VideoSettingPlugin extends VideoPlugin implements OnToolBarListener,
        RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRgQuality;

    public VideoSettingPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mRgQuality = (RadioGroup) findViewById(R.id.rg_quality);
        setQualities();
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        setQualities();
    }

    /**
     * 列出当前视频的画质，选中正在播放的画质
     */
    private void setQualities() {
        if (mRgQuality == null) {
            return;
        }
        // The listener is detached while rebuilding, so checking the current quality does not call
        // setQuality again.
        mRgQuality.setOnCheckedChangeListener(null);
        mRgQuality.removeAllViews();
        List<Quality> qualities = getVideoPlayer().getQualities();
        for (Quality quality : qualities) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup.check needs a distinct id per button; View.generateViewId requires API
            // level 17 or higher.
            button.setId(View.generateViewId());
            // The tag carries the quality back to onCheckedChanged.
            button.setTag(quality);
            button.setText(getQualityName(quality));
            mRgQuality.addView(button);
            if (quality == getVideoPlayer().getQuality()) {
                mRgQuality.check(button.getId());
            }
        }
        mRgQuality.setOnCheckedChangeListener(this);
    }

    private int getQualityName(Quality quality) {
        switch (quality) {
            case Smooth:
                return R.string.video_quality_smooth;
            case HD:
                return R.string.video_quality_hd;
            case SD:
                return R.string.video_quality_sd;
            case Low:
                return R.string.video_quality_low;
            default:
                // Standard and any value not listed above share the standard label.
                return R.string.video_quality_standard;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View button = group.findViewById(checkedId);
        // findViewById can return null, for example when the group reports a cleared check with id
        // -1.
        if (button != null) {
            getVideoPlayer().setQuality((Quality) button.getTag());
        }
    }

    @Override
    public void onToolBarActionStart() {
    }

    @Override
    public void onToolBarStateChanged(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    @Override
    public void onToolBarActionEnd() {
    }
}
