/*
 * A compound input row: a label, an EditText and a clear icon, inflated from a layout into this
 * horizontal LinearLayout. The constructor inflates the layout, looks up the child views, then
 * applies the Cet_* styled attributes to the label, the edit field and the delete icon. A
 * TextWatcher added while the attributes are applied strips characters not in an optional allowed
 * set and shows the clear icon only while the text is non-empty. Clicking the icon empties the
 * field; clicking the label focuses it. The remaining public methods wrap the inner EditText.
 */
package com.nd.hy.android.commons.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 个性化 EditWidget
 */
public class CustomEditText extends LinearLayout implements View.OnClickListener {
    private final String TAG      = "CustomEditText";
    /**
     * Used as a raw pixel value, because getDimension returns its default unchanged when the
     * attribute is absent.
     */
    private static final int    DRAWABLE_PADDING = 12;                // drawablePadding 默认值
    private static final String NO_SHOW_STR      = "";
    protected EditText mEtContent; // 编辑框
    private TextView   mTvLabel;   // 标签
    private ImageView  mIvIcon;    //删除图片
    /**
     * Allowed characters from Cet_Digists; null means input is not filtered.
     */
    private String     digits;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.widget_custom_edit, this, true);
        // initView must run before the attributes are applied, because the apply methods use the
        // child view fields it sets.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        if (typedArray != null) {
            applyTypeArray(typedArray);
            typedArray.recycle();
        }
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        mTvLabel = (TextView) findViewById(R.id.tv_cet_label);
        mEtContent = (EditText) findViewById(R.id.et_cet_edit);
        mIvIcon = (ImageView) findViewById(R.id.iv_cet_icon);
        mIvIcon.setOnClickListener(this);
        mTvLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtContent.requestFocus();
            }
        });
    }

    /**
     * setText fires the TextWatcher, which also hides the icon for empty text; setting it GONE
     * here keeps it hidden either way.
     */
    public void onClick(View view) {
        mEtContent.setText(NO_SHOW_STR);
        mIvIcon.setVisibility(View.GONE);
    }

    /**
     * 主要作用是设置View中各控件的属性
     *
     * @param typedArray Layout属性集
     */
    private void applyTypeArray(TypedArray typedArray) {
        applyLabelType(typedArray);
        applyEditTextType(typedArray);
        applyDeleteIcon(typedArray);
    }

    private void applyDeleteIcon(TypedArray typedArray) {
        // Without a Cet_ImageDelete attribute the drawable is null, and the icon shows no image.
        mIvIcon.setImageDrawable(typedArray.getDrawable(R.styleable.CustomEditText_Cet_ImageDelete));
    }

    /**
     * 作用是设置TextView属性
     *
     * @param a Layout属性集
     */
    private void applyLabelType(TypedArray a) {
        // Cet_DrawPadding sets both this label's drawable padding and the edit field's drawable
        // padding.
        setImageResource(a.getDrawable(R.styleable.CustomEditText_Cet_ImageLeft),
                a.getDimension(R.styleable.CustomEditText_Cet_DrawPadding, DRAWABLE_PADDING));
        resetLabelPadding(a);
        mTvLabel.setText(a.getText(R.styleable.CustomEditText_Cet_Text));
        // Read as a plain float and applied in sp, for example 16 becomes 16sp; an absent
        // attribute gives -1, and any value of 0 or less keeps the layout's size.
        float labelTextSize = a.getFloat(R.styleable.CustomEditText_Cet_TextViewSize, -1);
        if (labelTextSize > 0) {
            mTvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelTextSize);
        }
        mTvLabel.setTextColor(a.getColor(R.styleable.CustomEditText_Cet_TextColor, Color.CYAN));
    }

    private void resetLabelPadding(TypedArray a) {
        // Without these attributes the padding is 8 and 6 pixels; the horizontal value goes on
        // both sides, and so does the vertical one.
        int leftPadding = (int) a.getDimension(R.styleable.CustomEditText_Cet_LabelPadding, 8);
        int topPadding = (int) a.getDimension(R.styleable.CustomEditText_Cet_LabelVerticalPadding, 6);
        mTvLabel.setPadding(leftPadding, topPadding, leftPadding, topPadding);
    }

    /**
     * 设置EditText属性
     *
     * @param a Layout属性集
     */
    private void applyEditTextType(TypedArray a) {
        mEtContent.setHint(a.getText(R.styleable.CustomEditText_Cet_TextHint));
        mEtContent.setHintTextColor(a.getColor(R.styleable.CustomEditText_Cet_HintTextColor, Color.CYAN));
        mEtContent.setTextColor(a.getColor(R.styleable.CustomEditText_Cet_EditTextColor, Color.WHITE));
        // Without a Cet_BackGround attribute this passes null, which leaves the EditText with no
        // background.
        mEtContent.setBackgroundDrawable(a.getDrawable(R.styleable.CustomEditText_Cet_BackGround));
        // The Cet_ImageRight drawable goes in the EditText's left compound slot, with no top,
        // right or bottom drawable.
        mEtContent.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(R.styleable.CustomEditText_Cet_ImageRight),
                null, null, null);
        mEtContent.setCompoundDrawablePadding((int) a.getDimension(R.styleable.CustomEditText_Cet_DrawPadding, DRAWABLE_PADDING));

        if (a.getBoolean(R.styleable.CustomEditText_Cet_Password, false)) {
            mEtContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        float etTextSize = a.getFloat(R.styleable.CustomEditText_Cet_EditTextSize, -1);
        if (etTextSize > 0) {
            mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, etTextSize);
        }

        // Read once here; the watcher below filters against this field on every change.
        digits = a.getString(R.styleable.CustomEditText_Cet_Digists);

        mEtContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String content = s.toString();

                // 只保留 digits 中允许的字符
                if (digits != null) {
                    // Keeps only characters found in digits; for example, with digits
                    // "0123456789", the input "12a3" becomes "123".
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < content.length(); i++) {
                        if (digits.indexOf(content.charAt(i)) >= 0) {
                            buffer.append(content.charAt(i));
                        }
                    }
                    // The text is rewritten only when something was removed. The rewrite fires
                    // afterTextChanged again, but that pass removes nothing, so it stops there.
                    // setSelection moves the cursor to the end, since setText resets it.
                    if (buffer.length() < content.length()) {
                        mEtContent.setText(buffer.toString());
                        mEtContent.setSelection(buffer.length());
                    }
                    // The icon's visibility follows the filtered length, not the raw input.
                    onEditTextLengthChange(buffer.length());
                } else {
                    onEditTextLengthChange(content.length());
                }
            }
        });
    }

    /** Cet_Digists */
    public void resetDigits(String digits) {
    }

    // 设置标签左侧图片及其间距
    private void setImageResource(Drawable drawable, float padding) {
        mTvLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mTvLabel.setCompoundDrawablePadding((int) padding);
    }

    /**
     * 根据文字长度显示或隐藏删除图片
     */
    private void onEditTextLengthChange(int lengthText) {
        mIvIcon.setVisibility(lengthText > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取内部的EditText
     */
    public EditText getEditText() {
        return mEtContent;
    }

    /**
     * 功能描述：设置EditText中的内容
     *
     * @param sText EditText需要填充的内容
     */
    public void setText(String sText) {
        if (mEtContent != null) {
            mEtContent.setText(sText);
        } else {
            Log.w(TAG, "mEtContent is null");
        }
    }

    /**
     * 功能描述：获取EditText中的内容
     *
     * @return sText EditText填充的内容
     */
    public String getContentText() {
        return mEtContent.getText().toString();
    }

    /**
     * 功能描述：设置EditText的序号，主要用于确定用户在操作哪一个EditText
     *
     * @param iId 序号
     */
    public void setEditTextTag(int iId) {
        if (mEtContent == null) {
            // If the inner EditText is missing, a toast is shown instead of throwing.
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
        } else {
            // Stored as a boxed Integer tag on the inner EditText, not on this layout.
            mEtContent.setTag(iId);
        }
    }

    /**
     * 功能描述：获取EditText中填充的内容
     *
     * @return sValue EditText中的内容
     */
    public String getEditTextInput() {
        String sValue = "";
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
        } else {
            // Unlike getContentText, this trims surrounding whitespace and returns an empty string
            // when the EditText is missing.
            sValue = mEtContent.getText().toString().trim();
        }
        return sValue;
    }

    /**
     * 功能描述：设置EditText焦点改变的监听事件
     *
     * @param focusChangedListener EditText焦点变化的监听者
     */
    public void setEditTextFocusChangedListener(OnFocusChangeListener focusChangedListener) {
        if (mEtContent == null) {
            Toast.makeText(getContext(), "mEditText is null", Toast.LENGTH_SHORT).show();
        } else {
            // Focus events come from the inner EditText, not this layout.
            mEtContent.setOnFocusChangeListener(focusChangedListener);
        }
    }

}
