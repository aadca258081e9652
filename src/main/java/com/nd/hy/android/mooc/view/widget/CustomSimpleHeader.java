/*
 * A header bar with left, center and right text views, inflated into itself and given the primary
 * color as background. The left and right bind methods set the text, drawable and click listener
 * in one call, and hide the view when there is neither text nor drawable. bindBackAction puts a
 * back icon on the left, wired to an Activity or a Fragment. Subclasses may override getLayoutId,
 * afterCreate and getBackResId. All three run from the constructor, before a subclass's own fields
 * are initialized.
 */
package com.nd.hy.android.mooc.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.mooc.R;

public class CustomSimpleHeader extends RelativeLayout {

    private static final String TAG = "SimpleHeader";

    private View                mRoot;

    private TextView mTvLeft;

    private TextView            mTvCenter;

    private TextView            mTvRight;

    private static final int    DEFAULT_RES_BACK = R.drawable.ic_header_back_selector;

    public CustomSimpleHeader(Context context) {
        this(context, null);
    }

    public CustomSimpleHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);

    }

    public int getLayoutId() {
        return R.layout.widget_custom_simple_header;
    }

    private void initView(Context ctx) {
        // Inflating with attach set to true returns the parent, so mRoot is this header, not the
        // layout's top view.
        mRoot = LayoutInflater.from(ctx).inflate(getLayoutId(), this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);
        setBackgroundColor(getResources().getColor(R.color.color_primary));

        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }


    public TextView getLeftView() {
        return mTvLeft;
    }

    public TextView getCenterView() {
        return mTvCenter;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public View getRoot() {
        return mRoot;
    }

    public void cleanLeftView() {
        bindLeftView(0, null, null);
    }

    /**
     * With drawable 0 and empty text, the view becomes INVISIBLE rather than GONE, so it keeps its
     * space. For example, cleanLeftView passes 0 and null, which hides the view and clears its
     * listener.
     */
    public void bindLeftView(int drawableId, String clickMsg, OnClickListener listener) {
        boolean free;
        if (drawableId == 0 && TextUtils.isEmpty(clickMsg)) {
            free = false;
        } else {
            free = true;
        }
        mTvLeft.setText(clickMsg);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        mTvLeft.setVisibility(free ? VISIBLE : INVISIBLE);
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int drawableId, String clickMsg, OnClickListener listener) {
        boolean free;
        if (drawableId == 0 && TextUtils.isEmpty(clickMsg)) {
            free = false;
        } else {
            free = true;
        }
        mTvRight.setText(clickMsg);
        // The drawable goes at the end side, so the icon sits to the right of any text.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        mTvRight.setVisibility(free ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }


    public void bindBackAction(final Activity activity) {
        bindBackAction(activity, getBackResId());
    }

    /**
     * A res of 0 falls back to getBackResId, and a click triggers the activity's onBackPressed.
     */
    public void bindBackAction(final Activity activity, int res) {
        bindLeftView(res==0 ? getBackResId() : res, null, new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }


    public void bindBackAction(final Fragment fragment) {
        bindBackAction(fragment, getBackResId());
    }

    /**
     * A null fragment is only logged. A res of 0 falls back directly to DEFAULT_RES_BACK, so an
     * overridden getBackResId does not apply here. A click finishes the host activity, if it is
     * attached, instead of calling onBackPressed.
     */
    public void bindBackAction(final Fragment fragment, int res) {
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
            return;
        }
        bindLeftView(res==0 ? DEFAULT_RES_BACK : res, null, new OnClickListener() {

            @Override
            public void onClick(View view) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setCenterText(CharSequence msg) {
        mTvCenter.setText(msg);
    }

    public void setCenterText(int resId) {
        mTvCenter.setText(resId);
    }

    /**
     * Supplies the icon for both Activity variants and for the one-argument Fragment variant.
     */
    protected int getBackResId(){
        return DEFAULT_RES_BACK;
    }

}
