/*
 * Builds a two-colour play-time label in one SpannableStringBuilder: currentTime gets a white
 * span, and separator plus totalTime get a grey one, so the whole label fits in one TextView.
 */
package com.nd.hy.android.video.tools;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 文字格式
 */
public class StringFormat {

    private static final int COLOR_CURRENT = Color.WHITE;
    private static final int COLOR_TOTAL = 0xFF999999;

    /**
     * 播放时间：当前时间高亮，总时长灰色，如 "01:02 / 10:00"
     */
    public static SpannableStringBuilder formatTime(Context context, String currentTime, String totalTime,
                                                    String separator) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(currentTime);
        builder.setSpan(new ForegroundColorSpan(COLOR_CURRENT), 0, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // start marks where the grey part begins. For example, "01:02", " / " and "10:00" give a
        // white span over 0–5 and a grey span over 5–13.
        int start = builder.length();
        builder.append(separator).append(totalTime);
        builder.setSpan(new ForegroundColorSpan(COLOR_TOTAL), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
