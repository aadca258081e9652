/*
 * Converts stored content for display or editing. Text is treated as HTML only when isHtml finds a
 * tag or entity; otherwise it is returned unchanged. For HTML, newlines are first turned into
 * <br/>, then Android's Html.fromHtml parses it. toRichText keeps spans and loads images into the
 * given TextView, while toPlainText strips the image placeholder characters and trims the result.
 */
package com.nd.hy.android.mooc.common.utils.richtext;

import android.text.Html;
import android.text.SpannableString;
import android.widget.TextView;

import com.nd.hy.android.mooc.view.util.HtmlImageParser;

import java.util.regex.Pattern;

/**
 * 富文本内容的转换：笔记、讨论等内容可能来自网页端的富文本编辑器（带 Html 标签），
 * 也可能是客户端输入的纯文本。带标签的按 Html 解析，纯文本原样保留。
 */
class RichTextHelper {

    /** Html 标签或实体 */
    private static final Pattern HTML_PATTERN = Pattern.compile("<[a-zA-Z/!][^>]*>|&(#\\d+|[a-zA-Z]+);");

    /** Html 解析后图片的占位字符 */
    private static final String OBJECT_CHAR = "\uFFFC";

    private RichTextHelper() {
    }

    static boolean isHtml(String text) {
        // Matches "<" followed by a letter, "/" or "!", or an entity such as "&amp;" or "&#39;".
        // So "a < b" stays plain text while "<b>x</b>" is HTML.
        return text != null && HTML_PATTERN.matcher(text).find();
    }

    /**
     * 转为可显示的富文本（图片异步加载到 textView 中）
     */
    static CharSequence toRichText(String text, TextView textView) {
        if (text == null) {
            return "";
        }
        if (!isHtml(text)) {
            return new SpannableString(text);
        }
        // 保留纯文本中的换行
        String html = text.replace("\r\n", "\n").replace("\n", "<br/>");
        // The HtmlImageParser loads pictures into textView, and no custom tag handler is passed.
        return trimTrailingBlank(Html.fromHtml(html, new HtmlImageParser(textView), null));
    }

    /**
     * 转为去掉标签和图片的纯文本
     */
    static String toPlainText(String text) {
        if (text == null) {
            return "";
        }
        if (!isHtml(text)) {
            return text;
        }
        // Newlines become <br/> here too, since Html.fromHtml would otherwise fold them into
        // spaces.
        String html = text.replace("\r\n", "\n").replace("\n", "<br/>");
        // Example: "<p>hi<img src=x></p>" parses to "hi" plus U+FFFC plus newlines. Removing the
        // placeholder and trimming yields "hi".
        return Html.fromHtml(html).toString().replace(OBJECT_CHAR, "").trim();
    }

    /**
     * Html.fromHtml 会在段落末尾追加换行，去掉末尾的空白
     */
    private static CharSequence trimTrailingBlank(CharSequence text) {
        int end = text.length();
        // Only the end is trimmed, and subSequence keeps the spans. An all-whitespace result
        // becomes empty.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }
}
