/*
 * An EditText that counts the characters still allowed, out of DEFAULT_LENGTH, into a sibling
 * TextView with id tv_textarea_word_right found through its parent. The view registers itself as
 * its own TextWatcher. It looks up the counter after a post, because the parent is not yet
 * attached when the constructor runs. Past the limit it shows 0, shows a toast and clears focus;
 * the text itself is left as typed.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.mooc.R;

/**
 * 输入文本显示输入数
 */
public class InputContentET extends EditText implements TextWatcher
{
    /**
     * Public, static and not final, so changing it changes the limit for every instance.
     */
    public static int DEFAULT_LENGTH = 200;

    private static final String TAG_INPUT_NUMBER_SHOW = "%d";

    private static final String REMIND_USER_INFO = "输入字数超过限制";

    private ViewGroup mAreaLayouter;

    private TextView mTVShowNumber;


    public InputContentET(Context context, AttributeSet attrs) {
        super(context, attrs);

        addTextChangedListener(this);

        //延时初始化 parent 中显示字数的 textview
        post(new Runnable()
        {
            @Override
            public void run() {
                initTVShowNumber();
            }
        });
    }



    private void initTVShowNumber()
    {
        // The counter must live directly in the parent ViewGroup's subtree; a parent that is not a
        // ViewGroup fails this cast.
        mAreaLayouter = (ViewGroup) getParent();
        mTVShowNumber = (TextView) mAreaLayouter.findViewById(R.id.tv_textarea_word_right);
        Log.d("Test", "init Once");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    //防止字数超出界限
    @Override
    public void afterTextChanged(Editable s) {

        // Text can change before the posted init runs, for example when text is set from XML, so
        // the lookup is also done here on demand.
        if (mTVShowNumber == null)
        {
            initTVShowNumber();
        }

        int contentLength = s.length();
        if (contentLength > DEFAULT_LENGTH)
        {
            mTVShowNumber.setText(String.format(TAG_INPUT_NUMBER_SHOW, 0));
            SuperToast.create(getContext(), REMIND_USER_INFO, 1).show();
            clearFocus();
        }
        else
        {
            // Shows remaining characters: with 150 typed and a limit of 200, it shows 50.
            mTVShowNumber.setText(String.format(TAG_INPUT_NUMBER_SHOW, DEFAULT_LENGTH - contentLength));
        }
    }
}
