/*
 * Shared base for screens that show a detail list of items of type T under a header, with
 * pull-to-refresh and an empty state. afterCreate lets the subclass build the header and empty
 * views, then wires both SwipeRefreshLayouts to onRefresh and the RecyclerView to a
 * header-wrapping adapter. It then schedules remoteData(true) after the platform's medium
 * animation time. MajorDetailIntermediary reads mDetailList for the row count and contents.
 * getName, getSubInfo, onBindView and getOnClickListener shape each row, while dismissLoadingView
 * and showEmptyView switch what is visible.
 */
package com.nd.hy.android.mooc.view.major;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.model.MajorOverview;
import com.nd.hy.android.mooc.view.base.CommonDividerItemDecoration;
import com.nd.hy.android.mooc.view.widget.AnimImageView;
import com.nd.hy.android.mooc.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMajorDetailFragment<T> extends BaseFragment implements IUpdateListener<List<T>>,
        SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.sh_detail_header)
    SimpleHeader mShDetailHeader;
    @InjectView(R.id.tv_detail_info)
    TextView mTvDetailInfo;
    @InjectView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @InjectView(R.id.srl_detail_list)
    SwipeRefreshLayout mSrlDetailList;
    private View mVHeader;
    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;
    @InjectView(R.id.tv_sub_empty)
    TextView mTvSubEmpty;
    @InjectView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @InjectView(R.id.srl_empty)
    SwipeRefreshLayout mSrlEmpty;
    @InjectView(R.id.aiv_empty_loader)
    AnimImageView mAivEmptyLoader;
    @InjectView(R.id.tv_loading)
    TextView mTvLoading;
    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @InjectView(R.id.rl_hint_view)
    RelativeLayout mRlHintView;
    @InjectView(R.id.rl_detail_info)
    RelativeLayout mRlDetailInfo;
    @InjectView(R.id.iv_detail)
    ImageView mIvDetail;
    RecyclerViewHeaderFooterAdapter mMajorDetailAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    MajorDetailIntermediary mDetailIntermediary;
    @Restore("resourceData")
    MajorOverview mMajorOverview;
    /**
     * Backing list for the adapter; it starts empty, so the list shows no rows until items are
     * added.
     */
    List<T> mDetailList = new ArrayList<T>();
    /**
     * The loader id is taken per instance and returned by getLoaderIds as the fragment's only
     * loader.
     */
    int MAJOR_DETAIL_LIST_LOADER = genLoaderId();
    Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_major_detail;
    }

    @Override
    public int[] getLoaderIds() {
        return new int[] { MAJOR_DETAIL_LIST_LOADER };
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initHeader();
        initEmpty();
        initList();
        // The first load is posted after the platform's medium animation duration rather than run
        // directly inside afterCreate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remoteData(true);
            }
        }, AppContextUtil.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    private void initList() {
        // An empty View serves as the adapter's header row.
        mVHeader = new View(getActivity());
        mVHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mSrlDetailList.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlEmpty.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        // Both the list's refresh layout and the empty view's refresh layout call onRefresh, so a
        // pull works whether rows or the empty state are showing.
        mSrlDetailList.setOnRefreshListener(this);
        mSrlEmpty.setOnRefreshListener(this);
        mRvDetailList.addItemDecoration(new CommonDividerItemDecoration(getActivity(),
                R.drawable.bg_major_detail_list_divider, 1));
        mLayoutManager = new LinearLayoutManager(getActivity());
        mDetailIntermediary = new MajorDetailIntermediary();
        // Wraps mDetailIntermediary, which supplies holders, the item count and binding for the
        // items; addHeader then adds mVHeader in front.
        mMajorDetailAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mDetailIntermediary);
        mMajorDetailAdapter.addHeader(mVHeader);
        mRvDetailList.setLayoutManager(mLayoutManager);
        mRvDetailList.setAdapter(mMajorDetailAdapter);
    }

    @Override
    public void onRefresh() {
        // A pull always reloads from the start by passing true.
        remoteData(true);
    }

    /**
     * 对于每个专业方向而言，头部均是不同的，所以头部初始化理应分别设置样式
     */
    protected abstract void initHeader();

    /**
     * 不同方向的empty样式也不同
     */
    protected abstract void initEmpty();

    /**
     * 加载列表数据
     * @param isRefresh 是否刷新
     */
    protected abstract void remoteData(boolean isRefresh);

    /**
     * 获取名称,不同的列表条目元素其取得的名称也不同
     * @param data 数据
     * @return 名称
     */
    protected abstract String getName(T data);

    /**
     * 获取子信息,不同的列表条目元素其描述或者子信息名称也不同
     * @param data 数据
     * @return 子信息
     */
    protected abstract String getSubInfo(T data);

    /**
     * 绑定视图，根据不同的元素，显示不同的样式
     * @param holder 列表条目的ViewHolder
     * @param data 数据
     */
    protected abstract void onBindView(MajorDetailIntermediary.SimpleHolder holder, T data);

    /**
     * 不同的方向如果需要不同的点击事件，那么可以直接设置
     * @return 点击响应事件
     */
    protected abstract View.OnClickListener getOnClickListener();

    /**
     * 每个方向都有自己的empty icon
     * 
     * @return id
     */
    protected abstract int getEmptyRid();

    /**
     * Hides the loading panel and stops both refresh spinners, whichever of the two started the
     * load.
     */
    protected void dismissLoadingView() {
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);

        }
        mSrlDetailList.setRefreshing(false);
        mSrlEmpty.setRefreshing(false);
    }

    /**
     * Shows the empty refresh layout and sets its tv_empty text to the given string resource, with
     * getEmptyRid() as the drawable above the text.
     */
    protected void showEmptyView(int messageId) {
        if (mSrlEmpty != null) {
            mSrlEmpty.setVisibility(View.VISIBLE);
            TextView tvEmpty = (TextView) mSrlEmpty.findViewById(R.id.tv_empty);
            tvEmpty.setText(messageId);
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, getEmptyRid(), 0, 0);
        }
    }

    /**
     * Its callbacks read the outer fragment's mDetailList and abstract methods, so each
     * intermediary belongs to one fragment instance.
     */
    public class MajorDetailIntermediary implements
            RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<MajorDetailIntermediary.SimpleHolder> {

        @Override
        public MajorDetailIntermediary.SimpleHolder getViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the root layout parameters of the row layout are not applied;
            // the holder is also stored as the view's tag.
            View view = mInflater.inflate(R.layout.list_item_major_detail, null);
            MajorDetailIntermediary.SimpleHolder holder = new SimpleHolder(view);
            view.setTag(holder);
            return holder;
        }

        @Override
        public void populateViewHolder(MajorDetailIntermediary.SimpleHolder holder, int position) {
            // Positions index mDetailList directly; null entries are skipped and that row is not
            // bound.
            T summary = mDetailList.get(position);
            if (summary != null) {
                holder.mTvName.setText(getName(summary));
                holder.mTvSubInfo.setText(getSubInfo(summary));
                onBindView(holder, summary);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type, so every row uses list_item_major_detail.
            return 0;
        }

        @Override
        public int getItemCount() {
            return mDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDetailList == null ? null : mDetailList.get(position);
        }

        public class SimpleHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.tv_name)
            TextView mTvName;
            @InjectView(R.id.tv_sub_info)
            TextView mTvSubInfo;
            @InjectView(R.id.tv_score)
            TextView mTvScore;
            @InjectView(R.id.rl_score)
            RelativeLayout mRlScore;
            @InjectView(R.id.iv_arrow)
            ImageView mIvArrow;
            @InjectView(R.id.ll_item)
            LinearLayout mLlItem;

            public SimpleHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                // Called while the holder is built. A null result leaves mLlItem without a click
                // listener; otherwise the returned listener is set on it.
                if (getOnClickListener() != null) {
                    mLlItem.setOnClickListener(getOnClickListener());
                }
            }
        }
    }
}
