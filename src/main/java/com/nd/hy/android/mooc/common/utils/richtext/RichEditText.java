/*
 * EditText that loads content through RichTextHelper.toPlainText, so HTML tags and image
 * placeholders are removed before editing. Input without tags is kept as is, and null becomes
 * empty.
 */
package com.nd.hy.android.mooc.common.utils.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 编辑富文本内容（笔记、提问）的输入框：已有内容带 Html 标签时转为文字再编辑。
 */
public class RichEditText extends EditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRichText(String text) {
        setText(RichTextHelper.toPlainText(text));
    }
}
