/*
 * A reusable popup that shows a selectable list and turns a click into an event and a dismissal.
 * afterCreate first sizes the ListView and fills it with a SimpleAdapter built from the subclass's
 * getList(), then puts the shared click listener on the root view. Each row binds through
 * SimpleViewHolder, and the row content comes from the subclass's handleView. The root view and
 * every row's name text share one listener: a name click calls handleClick, and any click then
 * runs postEvent and dismiss, in that order.
 */
package com.nd.hy.android.mooc.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;

import java.util.List;

/**
 * 类描述：下拉选择控件的基类
 */
public abstract class BasePopupFragment<T> extends BaseFragment {

    /**
     * Created in initListView, so it is null until afterCreate has run.
     */
    SimpleAdapter mSimpleAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_selectable_popup;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Both steps use the @InjectView fields, so those views must already be bound when
        // afterCreate runs; the list is built before the root listener is attached.
        initListView();
        initListener();
    }

    @InjectView(R.id.rl_root)
    View mRlRoot;

    @InjectView(R.id.lv_common)
    ListView mLvCommon;

    /**
     * 初始化通用的点击监听
     */
    private void initListener() {
        mRlRoot.setOnClickListener(mOnClickListener);
    }

    /**
     * 初始化List
     */
    private void initListView() {
        // The cast assumes the ListView's parent in the layout is a RelativeLayout; any other
        // parent would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLvCommon.getLayoutParams();
        // Only a tablet with isNeedFixWidth() true gets the fixed dimension width; phones, or
        // subclasses that return false, fill the parent.
        if (mTablet && isNeedFixWidth()) {
            layoutParams.width = AppContextUtil.getContext().getResources().getDimensionPixelOffset
                    (R.dimen.common_selectable_list_width);
        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        mLvCommon.setLayoutParams(layoutParams);

        // getList() is called once here, and the adapter is built from that list.
        mSimpleAdapter = new SimpleAdapter(getActivity(), getList());
        mLvCommon.setAdapter(mSimpleAdapter);
    }

    /**
     * 为Item提供布局ID
     */
    public int getItemLayout() {
        // An override must still provide views with ids iv_selected and tv_name, because
        // SimpleViewHolder injects both.
        return R.layout.list_item_common_selectable_popup;
    }

    /**
     * 适配器的ViewHolder 封装
     */
    public class SimpleAdapter extends BaseVHListAdapter<T> {

        public SimpleAdapter(Context context, List<T> data) {
            super(context, data);
        }

        @Override
        protected View newView(int i) {
            // Inflating with a null parent means the layout_ attributes on the row's root element
            // are not applied.
            return mInflater.inflate(getItemLayout(), null);
        }

        @Override
        protected ViewHolder<T> newViewHolder(int i) {
            return new SimpleViewHolder();
        }

        @Override
        protected int getHolderTag() {
            return R.id.tag_holder;
        }

        public class SimpleViewHolder implements ViewHolder<T> {
            @InjectView(R.id.iv_selected)
            public ImageView mIvSelected;
            @InjectView(R.id.tv_name)
            public TextView mTvName;

            @Override
            public void onBindView(View convertView) {
                // Fields are injected from the row view passed in, and the click listener is
                // attached only to the name text.
                ButterKnife.inject(this, convertView);

                // Only tv_name reaches handleClick; taps elsewhere in a row do nothing.
                mTvName.setOnClickListener(mOnClickListener);
            }

            @Override
            public void populateView(int i, T info) {
                // Row content depends entirely on the subclass, including whether mIvSelected is
                // shown.
                handleView(this, i, info);
            }
        }
    }

    /**
     * 点击监听
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_name:
                    handleClick(view);
                    break;
                default:
                    break;
            }
            // These run for every click, including a tap on the root area outside the list, so
            // tapping the backdrop also posts the event and closes the popup.
            postEvent();
            dismiss();
        }
    };

    /**
     * 点击事件的处理
     */
    public abstract void handleClick(View view);

    /**
     * 为每个Item项的控件内容赋值或所要执行的操作
     *
     * @param holder
     * @param position
     * @param data
     */
    public abstract void handleView(SimpleAdapter.SimpleViewHolder holder, int position, T data);

    /**
     * 用事件的方式将点击结果抛出去
     */
    public abstract void postEvent();

    /**
     * 将Fragment移除
     */
    public abstract void dismiss();

    /**
     * 获取和Item中每个控件对应的List
     */
    public abstract List<T> getList();

    /**
     * 是否需要设置宽度
     */
    public boolean isNeedFixWidth() {
        // Default true; override to return false so the list fills the width on tablets too.
        return true;
    }

}
