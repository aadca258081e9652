/*
 * TextView that shows text converted by RichTextHelper.toRichText, loading images into itself and
 * making links clickable.
 */
package com.nd.hy.android.mooc.common.utils.richtext;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示 Html 内容（公告、消息详情、讨论详情）的 TextView：解析标签、异步加载图片，链接可点击。
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHtmlText(String html) {
        setText(RichTextHelper.toRichText(html, this));
        // LinkMovementMethod lets the URLSpans produced by HTML parsing respond to taps. Without
        // it, links render but do nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
