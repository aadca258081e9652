/*
 * Single-button confirmation dialog in the ConfirmDialog style. Each constructor stores the title,
 * the optional message and the listeners, then calls initView. initView inflates the layout, finds
 * the views, fills them and wires the confirm button, in that order.
 */
package com.nd.hy.android.mooc.common.asknote;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.mooc.common.R;

public class NoteTooLongDialog extends Dialog{

	TextView tvTtile;
	TextView tvMsg;
	TextView tvConfirm;
	LinearLayout llDouble;
	String mTitle;
	String mMsg;
	View.OnClickListener onPositiveListener;
	View.OnClickListener onNegativeListener;
	boolean bHasCancle;
	
	public NoteTooLongDialog(Context context,String title,View.OnClickListener onPositiveListener) {
		super(context,R.style.ConfirmDialog);
		this.mTitle = title;
		this.onPositiveListener = onPositiveListener;
		initView();
	}
	
	public NoteTooLongDialog(Context context,String title,String msg,View.OnClickListener onPositiveListener) {
		super(context,R.style.ConfirmDialog);
		this.mTitle = title;
		this.mMsg = msg;
		this.onPositiveListener = onPositiveListener;
		initView();
	}
	
	public NoteTooLongDialog(Context context,String title,String msg,View.OnClickListener onPositiveListener,View.OnClickListener onNegativeListener) {
		super(context,R.style.ConfirmDialog);
		this.mTitle = title;
		this.mMsg = msg;
		this.bHasCancle = true;
		this.onPositiveListener = onPositiveListener;
		this.onNegativeListener = onNegativeListener;
		initView();
	}
	
	/**
	 * The order matters: findViewById returns null before setContentView, and setValue and
	 * initListener both use the views that bindView finds.
	 */
	public void initView()
	{
		setContentView(R.layout.dialog_note_too_long);
		bindView();
		setValue();
		initListener();
	}
	
	public void bindView()
	{
		tvTtile = (TextView)findViewById(R.id.tvTitle);
		tvMsg = (TextView)findViewById(R.id.tvMsg);
		tvConfirm = (TextView)findViewById(R.id.tvConfirm);
	}
	
	public void setValue()
	{
		// A null or empty title leaves the layout's own title text in place.
		if(!TextUtils.isEmpty(this.mTitle))
		{
			tvTtile.setText(this.mTitle);
		}
		
		// The message view is made visible only when there is message text. Otherwise it keeps the
		// visibility set in the layout.
		if(!TextUtils.isEmpty(this.mMsg))
		{
			tvMsg.setText(this.mMsg);
			tvMsg.setVisibility(View.VISIBLE);
		}
	}
	
	public void initListener()
	{
			tvConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The positive listener runs first and may be null, and the dialog is
					// dismissed in either case.
					if (onPositiveListener != null) {
						onPositiveListener.onClick(v);
					}
					NoteTooLongDialog.this.dismiss();
				}
			});
	}
	
}
