/*
 * Shows a paged list of discussions for one course, optionally narrowed to the resource that is
 * currently open. afterCreate reads the course from the arguments, builds the list and adapter,
 * and loads the first page. Pull-to-refresh, load-more, and bus events for opening or closing a
 * resource or adding a discussion all set mPageIndex and call remoteList. remoteList replaces the
 * list when mPageIndex is 0 and appends to it otherwise. The fragment also exchanges top and
 * bottom state with a nested scroll parent, and the attaching activity must implement
 * IPageCurrent.
 */
package com.nd.hy.android.mooc.view.discuss;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.Discuss.DiscussItem;
import com.nd.hy.android.mooc.data.service.manager.DiscussManager;
import com.nd.hy.android.mooc.view.base.BaseLevelsFragment;
import com.nd.hy.android.mooc.view.course.study.IPageCurrent;
import com.nd.hy.android.mooc.view.discuss.add.DiscussAddDialogFragment;
import com.nd.hy.android.mooc.view.discuss.detail.DiscussDetailDialogFragment;
import com.nd.hy.android.mooc.view.util.ViewUtil;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus.OnLoadMoreListener;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus.OnScrollTopListener;
import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollChild;
import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollParent;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;

import java.util.ArrayList;
import java.util.List;

public class ResDiscussFragment extends BaseLevelsFragment implements OnClickListener,
        OnRefreshListener, OnLoadMoreListener, MyNestedScrollChild {
    private static final String COURSE_DETAIL = "courseDetail";
    @InjectView(R.id.srl_discuss)
    SwipeRefreshLayoutPlus mSrlDiscuss;

    @InjectView(R.id.lv_discuss)
    ListView mLvDiscuss;

    @InjectView(R.id.btn_add_discuss)
    Button btnAddDiscuss;

    private ResDiscussAdapter mResDiscussAdapter;
    View mLoadingMoreView;

    @InjectView(R.id.sv_empty)
    View mRlEmpty;
    @InjectView(R.id.rl_loading)
    View mRlLoading;// 进度框view

    /**
     * Page 0 makes the next result replace the list instead of being appended to it.
     */
    private int mPageIndex; // 页码（从0开始）
    private static final int PAGE_SIZE = 20;
    /**
     * The adapter is given this list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<DiscussItem> discussItems = new ArrayList<>();
    private CatalogWrapper resWrapper;

    @Restore(COURSE_DETAIL)
    private CourseDetail courseDetail;
    private String userId;//当前正在学习的用户
    private int courseId;//课程Id
    /**
     * Total from the last response; onLoadingMore compares it with the adapter count to decide
     * whether pages remain.
     */
    private int mTotalCount;
    private MyNestedScrollParent mMyNestedScrollParent;
    private IPageCurrent mIPageCurrent;

    public static ResDiscussFragment newInstance(CourseDetail courseDetail) {
        ResDiscussFragment resDiscussFragment = new ResDiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(COURSE_DETAIL, courseDetail);
        resDiscussFragment.setArguments(bundle);
        return resDiscussFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discuss;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity does not implement
        // IPageCurrent.
        mIPageCurrent = (IPageCurrent) activity;
    }

    @Override
    public boolean isNeedShowMessage() {
        return false;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: remoteList needs the courseId from initData and the adapter and
        // footer from initView.
        initData();
        initView();
        remoteList(false, false);// 加载讨论列表
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        courseDetail = (CourseDetail) getArguments().getSerializable(COURSE_DETAIL);
        // A course id that is not numeric throws NumberFormatException here.
        courseId = Integer.parseInt(courseDetail.getCourseId());
    }

    @Override
    public void initHeader() {
    }

    /**
     * Registers this fragment as the parent's child, so the parent can call setParentTop and
     * setParentBottom. Passing null only clears the reference.
     */
    public void setMyNestedScrollParent(MyNestedScrollParent myNestedScrollParent) {
        mMyNestedScrollParent = myNestedScrollParent;
        if (mMyNestedScrollParent != null) {
            mMyNestedScrollParent.setChildView(this);
        }
    }

    /**
     * Asks the activity whether page index 1 is current; returns false before onAttach has run.
     */
    private boolean isCurrentPageFragment() {
        return mIPageCurrent != null
                ? mIPageCurrent.isCurrentFragment(1)
                : false;
    }

    private void initView() {
        // The footer is inflated once and only toggled afterwards: onLoadingMore shows it and
        // refreshComplete hides it.
        mLoadingMoreView = mInflater.inflate(R.layout.include_loading_more, null, false);

        mLvDiscuss.addFooterView(mLoadingMoreView);
        mResDiscussAdapter = new ResDiscussAdapter(getActivity(), discussItems);

        // A list with no rows cannot scroll, so the parent is told that the child already sits at
        // its top.
        if (mMyNestedScrollParent != null && mResDiscussAdapter.getCount() == 0) {
            mMyNestedScrollParent.setChildTop(true);
        }

        mLvDiscuss.setBackgroundColor(mTablet ? getResources().getColor(R.color.gray_f1f1f1)
                : getResources().getColor(R.color.white));
        mLvDiscuss.setAdapter(mResDiscussAdapter);
        mLvDiscuss.setEmptyView(mRlEmpty);
        mLvDiscuss.setOnItemClickListener((parent, view, position, id) -> {
            // This also skips the footer row. With 20 items the footer is at position 20, which
            // equals discussItems.size(), so the click is ignored.
            if (position < 0 || position >= discussItems.size()) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("discuss", discussItems.get(position));
            // 点击讨论，弹出讨论详情
            ViewUtil.safeShowDialogFragment(getFragmentManager(), () -> {
                DialogFragment discussDetailDialogFragment = new DiscussDetailDialogFragment();
                discussDetailDialogFragment.setArguments(bundle);
                return discussDetailDialogFragment;
            }, DiscussDetailDialogFragment.class.getSimpleName());
        });

        mSrlDiscuss.setColorSchemeResources(R.color.pull_refresh_color_1,
                R.color.pull_refresh_color_2);
        mSrlDiscuss.setOnRefreshListener(this);
        mSrlDiscuss.setOnLoadMoreListener(this);

        mSrlDiscuss.setOnScrollTopListener(new OnScrollTopListener() {
            @Override
            public void onTop(boolean isTop) {
                // Only the page the activity reports as current passes its top state to the
                // parent, so a hidden tab cannot change the parent's scrolling.
                if (mMyNestedScrollParent != null && isCurrentPageFragment()) {
                    mMyNestedScrollParent.setChildTop(isTop);
                }
            }
        });

        btnAddDiscuss.setOnClickListener(this);
    }

    /**
     * 加载更多（上拉）
     */
    @Override
    public void onLoadingMore() {
        // The next page is derived from the rows already loaded. For example, with 40 of 45
        // loaded, 40 / 20 gives page 2 and the result is appended. When every row is loaded, the
        // indicators are simply cleared.
        if (mTotalCount > mResDiscussAdapter.getCount()) { // 还有更多数据
            // 加载第几页
            mPageIndex = mResDiscussAdapter.getCount() / PAGE_SIZE;
            // 显示加载更多
            mLoadingMoreView.setVisibility(View.VISIBLE);
            // 延时600毫秒后加载数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 600 ms later on the thread that created the Handler, while the footer
                    // stays visible.
                    remoteList(true, false);
                }
            }, 600);
        } else {
            // 刷新完成
            refreshComplete();
        }
    }

    /**
     * 刷新（下拉）
     */
    @Override
    public void onRefresh() {
        // 加载第几页
        mPageIndex = 0;
        // Page 0 makes the response replace the current list.
        remoteList(true, false);
    }

    /**
     * isChangeResource suppresses the error message, which is used for reloads triggered by
     * opening or closing a resource.
     */
    private void remoteList(boolean isShowErrorMessage, boolean isChangeResource) {
        DiscussItem discussItem = new DiscussItem();
        discussItem.setCourseId(courseId);
        if (resWrapper != null) {
            // The resource id and type narrow the query only while a resource is open; otherwise
            // the whole course is listed.
            discussItem.setResourceId(resWrapper.getResource().getResourceId());
            discussItem.setResourceType(resWrapper.getResource().getResourceType().getCode());
        }
        // Whatever the payload, the success handler first clears every loading indicator.
        bind(DiscussManager.remoteDiscussList(discussItem, mPageIndex, PAGE_SIZE, userId)).subscribe(discuss -> {
            // 刷新完成
            refreshComplete();
            if (discuss != null) {
                // 如果是刷新动作，则清空讨论列表
                if (mPageIndex == 0) {
                    // Clearing happens only after a response arrives, so the old rows stay visible
                    // while a refresh is pending.
                    discussItems.clear();
                }
                // 总记录数
                mTotalCount = discuss.getTotalRecordCount();
                // With a zero total, nothing is appended; after a page-0 request the list stays
                // empty and the parent is told the child is at its top.
                if (mTotalCount > 0) {
                    // 每页的讨论列表
                    discussItems.addAll(discuss.getDiscussItems());
                } else if (mMyNestedScrollParent != null && isCurrentPageFragment()) {
                    mMyNestedScrollParent.setChildTop(true);
                }
                // 通知数据发生变化
                mResDiscussAdapter.notifyDataSetChanged();
            }
        }, throwable -> {
            // The isAdded check keeps the handler from touching the views or showing a message
            // after the fragment has left its activity.
            if (isAdded()) {
                // 刷新完成
                refreshComplete();
                if (!isChangeResource) {
                    showMessage(throwable.getMessage());
                }
            }

        });
    }

    /**
     * 刷新完成
     */
    private void refreshComplete() {
        // This resets both swipe indicators, the footer, and the initial loading view, so the
        // first response of any kind hides the startup progress view.
        mSrlDiscuss.setRefreshing(false);
        mSrlDiscuss.setLoadingMore(false);
        // 隐藏加载更多
        mLoadingMoreView.setVisibility(View.INVISIBLE);
        // 隐藏加载进度框
        mRlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The add button is the only view registered with this listener, so any click here opens
        // the add dialog.
        showAddDiscussDialog();
    }

    /**
     * 显示新增讨论dialog
     */
    private void showAddDiscussDialog() {
        ViewUtil.safeShowDialogFragment(this.getChildFragmentManager(), () -> {
            // getView() must be non-null here; its measured width is passed to the dialog.
            return DiscussAddDialogFragment.newInstance(courseDetail, resWrapper, 0, getView().getMeasuredWidth());
        }, DiscussAddDialogFragment.class.getSimpleName());
    }

    /**
     * 打开一个资源时
     */
    @ReceiveEvents(name = "afterOpenResource")
    private void onResourceClick(CatalogWrapper resWrapper) {
        // Narrows the list to the opened resource and reloads from page 0 without showing errors.
        this.resWrapper = resWrapper;
        // 加载第几页
        mPageIndex = 0;
        remoteList(true, true);
    }

    /**
     * 关闭一个资源时
     */
    @ReceiveEvents(name = "afterCloseResource")
    private void onResourceClose() {
        // Removing the resource widens the query back to the whole course.
        resWrapper = null;
        // 加载第几页
        mPageIndex = 0;
        remoteList(true, true);
    }

    /**
     * 保存讨论成功
     */
    @ReceiveEvents(name = "quizItemAdd")
    private void onDiscussAdd() {
        // Clears the sticky event so it is not delivered again, then reloads page 0 so the new
        // discussion appears.
        EventBus.clearStickyEvents("quizItemAdd");
        // 加载第几页
        mPageIndex = 0;
        remoteList(true, false);
    }

    @ReceiveEvents(name = "discussItemReplyNumChanged")
    private void onReplyNumChanged(DiscussItem discussItem) {
        // Updates only the visible count for that discussion; the list is not reloaded.
        mResDiscussAdapter.updateReplyNum(discussItem);
        EventBus.clearStickyEvents("discussItemReplyNumChanged");
    }

    @Override
    public void onResumeFg() {

    }

    @Override
    public void setParentTop(boolean isTop) {
        // The parent can call this before the views are injected, hence the null check.
        if (mSrlDiscuss != null) {
            mSrlDiscuss.setIsParentTop(isTop);
        }
    }

    @Override
    public void setParentBottom(boolean isBottom) {
        if (mSrlDiscuss != null) {
            // Pull-to-refresh is enabled only while the parent reports that it is scrolled to its
            // bottom.
            mSrlDiscuss.setEnabled(isBottom);
        }
    }
}
