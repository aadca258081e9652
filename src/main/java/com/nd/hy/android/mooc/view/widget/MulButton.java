/*
 * A vertical LinearLayout that builds a row of equal-width text buttons, optionally framed by
 * dividers. Callers first configure it with the setters and addButton, and then call makeView
 * once. makeView reads that state and adds the views, so settings changed afterwards have no
 * effect on the row. Each call to makeView appends another row and adds to mTextViewList again.
 */
package com.nd.hy.android.mooc.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.mooc.R;

import java.util.ArrayList;

public class MulButton extends LinearLayout{

	Context mContext;
	Boolean mShowTopView = false;
	Boolean mShowLeftView = false;
	Boolean mShowBottomView = false;
	Boolean mShowRightView = false;
	/**
	 * Passed to TextView.setTextSize(int), which treats it as sp.
	 */
	int mTextSize = 26;
	int mButtonHeight = 0;
	/**
	 * 0 means no background; any positive value is used as a drawable resource for each button.
	 */
	int mSelectorID = 0;
	/**
	 * Both colors go through Color.parseColor in makeView, so they must be parseable color strings
	 * or makeView throws.
	 */
	String mFocusColor = "#1694eb";
    String mNoFocusColor = "#666666";
	
	/** 
	 * 初始化按钮上显示的文字和响应
	 * text的Bean
	 * 显示的文字
	 * 是否获得焦点（用mFocusColor和mNoFocusColor中的颜色显示）
	 * 响应的事件
	 */
	public static class MulButtonAttr {
        /**
         * Applied as the button TextView's view id; tag is attached to it unchanged.
         */
        public int id;
		public String text;
		public boolean focused;
		public View.OnClickListener clickListener;
        public Object tag;
	}
	// 所有按钮
	ArrayList<MulButtonAttr> mContentList = null;
    /**
     * Filled by makeView with one TextView per MulButtonAttr, in the order the attrs were added.
     */
    ArrayList<TextView> mTextViewList = null;

	public MulButton(Context context) {
		super(context);
		mContentList = new ArrayList<MulButton.MulButtonAttr>();
        mTextViewList = new ArrayList<TextView>();
		initView(context);
	}
	public MulButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContentList = new ArrayList<MulButton.MulButtonAttr>();
        mTextViewList = new ArrayList<TextView>();
		initView(context);
	}
	
	private void initView(Context context){
		this.mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	public void setShowTopView(boolean showed){
		mShowTopView = showed;
	}
	public void setShowBottomView(boolean showed){
		mShowBottomView = showed;
	}
	public void setShowLeftView(boolean showed){
		this.mShowLeftView = showed;
	}
	public void setShowRightView(boolean showed){
		this.mShowRightView = showed;
	}
    public void setFocusColor(String color){
        mFocusColor = color;
    }
    public void setNoFocusColor(String color){
        mNoFocusColor = color;
    }
	public void addButton(MulButtonAttr mba){
		mContentList.add(mba);
	}
	public void setTextSize(int size){
		mTextSize = size;
	}
	public void setSelectorID(int id){
		mSelectorID = id;
	}
	public void setButtonHeight(int height){
		mButtonHeight = height;
	}
	
	private void makeVerticalDivider(LinearLayout layout){
		View v = new View(mContext);
		// A 1-pixel-wide line spanning the row's height.
		LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		v.setLayoutParams(params);
		v.setBackgroundResource(R.drawable.bg_common_divider_v_tile);
		layout.addView(v);
	}
	
	private void makeHorizontalDivider(LinearLayout layout){
		View v = new View(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		v.setLayoutParams(params);
		v.setBackgroundResource(R.drawable.bg_common_divider_tile);
		layout.addView(v);
	}
	
	public void makeView(){
		if(mShowTopView){
			makeHorizontalDivider(this); 
		}
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// A positive height fixes the row height; otherwise the row fills the parent.
		if(mButtonHeight > 0){
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					mButtonHeight);
			layout.setLayoutParams(params);
		}else{
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(params);
		}
		this.addView(layout);
		if(mShowLeftView){
			makeVerticalDivider(layout);
		}
		// Dividers go only between buttons: three buttons get two inner dividers, plus the
		// optional left and right edge dividers.
		Boolean isFirst = true;
		for(MulButtonAttr mba : mContentList){
			if(!isFirst){
				makeVerticalDivider(layout);
			}
			isFirst = false;
			TextView tv = new TextView(mContext);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Weight 1 on every button makes them share the row's width equally.
			params.weight = 1;
            tv.setId(mba.id);
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER);
			tv.setClickable(true);
			tv.setText(mba.text);
			tv.setTextSize(mTextSize);
			// The color is picked once from focused at build time; later changes to focused or the
			// colors do not repaint existing buttons.
			tv.setTextColor(Color.parseColor(mba.focused ? mFocusColor : mNoFocusColor));
			if(mSelectorID > 0){
				tv.setBackgroundResource(mSelectorID);
			}
			tv.setOnClickListener(new MulButtonClickListener(mba.clickListener));
            tv.setTag(mba.tag);
            mTextViewList.add(tv);
			layout.addView(tv);
		}
		if(mShowRightView){
			makeVerticalDivider(layout);
		}
		if(mShowBottomView){
			makeHorizontalDivider(this); 
		}
	}
	
	/**
	 * Wraps the caller's listener so that a button with no listener stays clickable and ignores
	 * the click.
	 */
	class MulButtonClickListener implements View.OnClickListener{
		View.OnClickListener listener = null;
		public MulButtonClickListener(View.OnClickListener listener){
			this.listener = listener;
		}
		@Override
		public void onClick(View view) {
            if(listener != null){
                listener.onClick(view);
            }
		}
	}
}
