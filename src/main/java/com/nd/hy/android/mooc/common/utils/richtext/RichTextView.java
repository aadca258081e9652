/*
 * TextView with two modes. setRichText renders HTML with images loaded into this view, and
 * setPlainText shows only the text, without tags or images. Both go through RichTextHelper, so
 * text without markup is shown unchanged and null shows as empty. setRichText sets no movement
 * method.
 */
package com.nd.hy.android.mooc.common.utils.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示富文本内容（笔记、讨论、消息）的 TextView。
 * <ul>
 *     <li>{@link #setRichText(String)}：按富文本显示（标签、图片）</li>
 *     <li>{@link #setPlainText(String)}：去掉标签和图片，只显示文字（列表摘要）</li>
 * </ul>
 */
public class RichTextView extends TextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichText(String text) {
        setText(RichTextHelper.toRichText(text, this));
    }

    public void setPlainText(String text) {
        setText(RichTextHelper.toPlainText(text));
    }
}
