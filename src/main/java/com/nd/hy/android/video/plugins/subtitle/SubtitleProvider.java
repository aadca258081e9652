/*
 * Abstract subtitle source: a subclass implements load and delivers the resulting Subtitle list
 * through the nested listener's onSubtitleGetFinish.
 */
package com.nd.hy.android.video.plugins.subtitle;

import com.nd.hy.android.video.core.model.Subtitle;

import java.util.List;

public abstract class SubtitleProvider {
    /**
     * 加载字幕，可以是本地的文件，也可以是远程网络的url，或者是数据库查询
     * @param listener
     */
    public abstract void load(OnSubtitleGetterListener listener);

    /**
     * 设置字幕获取结果的listener类型
     */
    public interface OnSubtitleGetterListener {
        /**
         * 获取到的字幕列表
         * @param subtitles
         */
        void onSubtitleGetFinish(List<Subtitle> subtitles);
    }

}
