/*
 * Turns one answer option of a question into a row: a checkbox, an order label, a result mark and
 * HTML content, inflated from a layout into this LinearLayout. A transparent overlay view takes
 * every touch. While a finger is down it shows the row pressed, and on click it tells the
 * checked-change listener, flips the row's selection and then tells the click listener. setMode
 * picks the checkbox look and decides whether setOptionItemViewId shows a letter label.
 * setOptionState keeps the checkbox, label and content selection in step with mChecked.
 */
package com.nd.hy.android.problem.patterns.view.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.problem.extras.utils.html.HtmlTextHelper;
import com.nd.hy.android.problem.patterns.R;

/**
 * 答案选项
 */
public class OptionItemView extends LinearLayout implements View.OnClickListener {
    // 单选/多选和判断题状态
    public static final int MODE_SINGLE = 1;
    /**
     * Value 2, so it differs from MODE_SINGLE (1) and MODE_JUDGE (3).
     */
    public static final int MODE_MULTI = 1 << 1;
    public static final int MODE_JUDGE = 3;

    private CheckBox mCbOrder;
    private TextView mTvOrder;
    private ImageView mIvResultMark;
    private TextView mTvContent;
    private View mViewItemClick;
    private int mOptionItemViewId = -1;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private OnClickListener mOnClickListener;
    /**
     * Set only by setOptionState; onClick negates it to get the next state.
     */
    private Boolean mChecked;
    /**
     * Set by setMode: true for single and multi choice, false for judge questions.
     */
    private Boolean mShowAlpha;


    public OptionItemView(Context context) {
        super(context);
        initView(context, R.layout.hy_pbm_include_option_item);
    }

    public OptionItemView(Context context, @LayoutRes int layoutId) {
        super(context);
        initView(context, layoutId);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, R.layout.hy_pbm_include_option_item);
    }

    public OptionItemView(Context context, AttributeSet attrs, @LayoutRes int layoutId) {
        super(context, attrs);
        initView(context, layoutId);
    }

    private void initView(Context context, int layoutId) {
        // A layout id of 0 falls back to the default option layout, so the constructors that take
        // an id accept 0.
        if (layoutId == 0) {
            layoutId = R.layout.hy_pbm_include_option_item;
        }

        // Inflating with this as the root attaches the layout's children to this view. The layout
        // must hold every id looked up below.
        View root = LayoutInflater.from(context).inflate(layoutId, this);

        mCbOrder = (CheckBox) root.findViewById(R.id.cb_option_order);
        mTvOrder = (TextView) root.findViewById(R.id.tv_option_order);
        mIvResultMark = (ImageView) root.findViewById(R.id.iv_option_result_mark);
        mTvContent = (TextView) root.findViewById(R.id.tv_option_content);

        mViewItemClick = root.findViewById(R.id.view_item_click);
        mViewItemClick.setOnClickListener(this);
        // Returning false leaves the event unconsumed, so the overlay still gets its click and
        // onClick runs.
        mViewItemClick.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setOptionItemViewPressed(true);
                    break;
                // Moves keep the current pressed look; up, cancel and any other action clear it.
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    setOptionItemViewPressed(false);
                    break;
            }

            return false;
        });

        // initial state
        setEnabled(true);
    }

    private void setOptionItemViewPressed(boolean pressed) {
        mCbOrder.setPressed(pressed);
        mTvOrder.setPressed(pressed);
        mTvContent.setPressed(pressed);
    }

    @Override
    public void onClick(View v) {
        if (mOnCheckedChangeListener != null) {
            // trigger when user operate
            mCbOrder.setTag(mOptionItemViewId);
            mOnCheckedChangeListener.onCheckedChanged(mCbOrder, true);
        }

        // Flips the selection, e.g. a checked row becomes unchecked, before the click listener
        // runs so that listener sees the new state.
        setOptionState(!mChecked);
        if (mOnClickListener != null) {
            // trigger after operating
            mOnClickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Stores the listener for onClick instead of registering it on this view; clicks arrive
        // only through the overlay.
        this.mOnClickListener = onClickListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    public void setOptionItemViewId(int optionItemViewId) {
        this.mOptionItemViewId = optionItemViewId;

        if (mShowAlpha) {
            // Maps the id to a capital letter, e.g. id 2 gives 'C'. The label changes only when
            // setMode chose single or multi choice.
            mTvOrder.setText(String.valueOf((char) (optionItemViewId + 'A')));
        }
    }

    public int getOptionItemViewId() {
        return mOptionItemViewId;
    }

    public void setOptionState(boolean chose) {
        this.mChecked = chose;
        mCbOrder.setChecked(mChecked);
        mTvOrder.setSelected(mChecked);
        mTvContent.setSelected(mChecked);
    }

    /**
     * 是否显示对错标记
     */
    public void setRemarkShow(boolean show) {
        mIvResultMark.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables only the click overlay, which is what gates user clicks; the
        // LinearLayout's own enabled state is not changed.
        mViewItemClick.setEnabled(enabled);
    }

    public void setMode(int mode) {
        // Each mode sets a level on the checkbox background drawable, so a level-based drawable
        // can show a different look per mode. Unknown modes change nothing.
        switch (mode) {
            case MODE_SINGLE:
                mShowAlpha = true;
                mCbOrder.getBackground().setLevel(0);
                break;
            case MODE_MULTI:
                mShowAlpha = true;
                mCbOrder.getBackground().setLevel(2);
                break;
            case MODE_JUDGE:
                mShowAlpha = false;
                mCbOrder.getBackground().setLevel(1);
                break;
            default:
                break;
        }
    }

    public void setOptionContent(FragmentActivity activity, String optionContent) {
        // The activity is passed along with the content, which the helper uses for its image light
        // box.
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvContent, 0, optionContent, activity);
    }
}
