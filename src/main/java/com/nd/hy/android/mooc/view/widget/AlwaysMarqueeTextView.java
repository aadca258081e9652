/*
 * A single-line TextView that scrolls as a marquee indefinitely without real focus, by setting
 * marquee ellipsizing and always reporting itself as focused.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不需要获取焦点也一直滚动显示（跑马灯）的 TextView，用于显示较长的标题
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so views built from XML and from code behave the same.
     */
    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * 始终认为处于焦点状态，跑马灯才会一直滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
