/*
 * Vertical container of answer option views that can keep at most one option checked when single
 * mode is on. Each added option reports its check changes to the group. When an option becomes
 * checked, the group reads that button's Integer tag as an id and unchecks every other option
 * whose option id differs from it.
 */
package com.nd.hy.android.problem.patterns.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 答案选项组：纵向排列选项，单选模式下选中一项时取消其他选项
 */
public class OptionItemGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    /** 是否单选 */
    private boolean mSingleMode;

    public OptionItemGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public OptionItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;
    }

    /**
     * 添加选项
     *
     * @param itemView 选项视图
     */
    public void addItemView(OptionItemView itemView) {
        itemView.setOnCheckedChangeListener(this);
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Returns early in multi mode, for unchecks, and when the button's tag is not an Integer,
        // such as a null tag.
        if (!mSingleMode || !isChecked || !(buttonView.getTag() instanceof Integer)) {
            return;
        }
        int checkedId = (Integer) buttonView.getTag();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are not OptionItemView are skipped, and the option whose id equals the
            // tag keeps its state.
            if (child instanceof OptionItemView && ((OptionItemView) child).getOptionItemViewId() != checkedId) {
                ((OptionItemView) child).setOptionState(false);
            }
        }
    }
}
