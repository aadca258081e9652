/*
 * Shows one discussion post with its paged replies and supports pull-to-refresh, load-more and
 * adding a reply. afterCreate reads the post from the arguments, wires the list, adapter and
 * listeners, then loads the first page. remoteList is the single loading path for refresh,
 * load-more and the reload after a reply, with mPageIndex choosing the page and page 0 replacing
 * the list. The adapter shares replyList, so appended items appear after notifyDataSetChanged. A
 * quizReplyCommit event from the reply dialog triggers a reload and bumps the post's reply count,
 * and on tablets the window is sized to fit the screen.
 */
package com.nd.hy.android.mooc.view.discuss.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.Discuss;
import com.nd.hy.android.mooc.data.service.manager.DiscussManager;
import com.nd.hy.android.mooc.view.discuss.add.DiscussReplyAddDialogFragment;
import com.nd.hy.android.mooc.view.util.ViewUtil;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：讨论详情对话框<br>
 */
public class DiscussDetailDialogFragment extends BaseDialogFragment
    implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutPlus.OnLoadMoreListener {


    /**
     * Argument key under which callers pass the Discuss.DiscussItem to show.
     */
    public static final String DISCUSS_DETAIL = "discuss";

    @InjectView(R.id.lv_discuss_detail)
    ListView mLvDiscussDetail;
    @InjectView(R.id.srl_discuss_detail)
    SwipeRefreshLayoutPlus mSrlDiscussDetail;
    @InjectView(R.id.sh_discuss_header)
    SimpleHeader mShDiscussHeader;

    @InjectView(R.id.btn_add_discuss) Button btnAddDiscuss;

    View mLoadingMoreView;

    /**
     * Replies per request; onLoadingMore derives the next page index from it.
     */
    private static final int PAGE_SIZE = 20;

    private Discuss.DiscussItem discussItem;

    private String userId;
    // region 分页下拉相关
    private int mTotalCount;
    /**
     * Zero-based page that the next remoteList call requests; 0 means the list is rebuilt.
     */
    private int mPageIndex;
    /**
     * This is the same list instance handed to the adapter, so it must be changed in place and
     * never replaced.
     */
    private List<Discuss.DiscussItem> replyList = new ArrayList<>();
    private DiscussDetailListViewAdapter discussDetailListViewAdapter;
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置样式模式
        setStyle(STYLE_NO_FRAME, mTablet ? R.style.CommonsDialog : R.style.CommonSingleFragmentActivity);
    }

    @Override
    protected int getAnimStyle() {
        // Tablets open without animation, while phones slide in from the right.
        return mTablet ? R.style.DialogWindowNoAnim : R.style.DialogAnimFromRight;
    }

    @Override
    public int getExitAnimStyle() {
        return R.style.DialogAnimOutToRight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_discuss_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the adapter built in initView needs discussItem, and the callbacks of
        // remoteList use that adapter and the footer view.
        initData();
        initView();
        remoteList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //平板对话框设置大小
        if (mTablet) {
            // Only tablets get fixed window dimensions; on phones the window keeps the size given
            // by its style.
            setTabletSize();
        }
    }

    private void initData() {
        userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        if (this.getArguments() == null && this.getArguments().containsKey(DISCUSS_DETAIL)) {
            showMessage(getString(R.string.error_param));
            getActivity().finish();
        }

        discussItem = (Discuss.DiscussItem) getArguments().getSerializable(DISCUSS_DETAIL);
        // The item is reused as the query for its own replies, and remoteList zeroes the resource
        // id and type again before every request.
        discussItem.setResourceId(0);


    }

    private void initView() {
        initHeader();

        //初始化分页并加入底部加载
        mLoadingMoreView = mInflater.inflate(R.layout.include_loading_more, null, false);
        // The footer is added before setAdapter, which older ListView versions require. It stays
        // in the list permanently; only its visibility changes.
        mLvDiscussDetail.addFooterView(mLoadingMoreView);

        discussDetailListViewAdapter = new DiscussDetailListViewAdapter(getActivity(), discussItem, replyList);
        mLvDiscussDetail.setAdapter(discussDetailListViewAdapter);

        mSrlDiscussDetail.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlDiscussDetail.setOnRefreshListener(this);
        mSrlDiscussDetail.setOnLoadMoreListener(this);


        btnAddDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.safeShowDialogFragment(getChildFragmentManager(), new ViewUtil.IDialogBuilder<DiscussReplyAddDialogFragment>() {
                    @Override
                    public DiscussReplyAddDialogFragment build() {
                        // The post's discussId becomes the reply's replyId. The reply dialog takes
                        // this fragment's measured width, and the class name serves as the tag.
                        return DiscussReplyAddDialogFragment.newInstance(
                                discussItem.getCourseId(),
                                discussItem.getDiscussId(),
                                getView().getMeasuredWidth());
                    }
                },          DiscussReplyAddDialogFragment.class.getSimpleName());
            }
        });
    }

    public void initHeader() {
        mShDiscussHeader.setCenterText(getString(R.string.discuss));
        // Tablets show a text close label with no icon, and phones a back icon with no text; both
        // simply dismiss.
        mShDiscussHeader.bindLeftView(mTablet ? 0 : R.drawable.ic_header_back_selector, mTablet ? getString(R.string.close) : null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Page 0 makes remoteList clear replyList before adding the result.
        mPageIndex = 0;
        remoteList();
    }

    @Override
    public void onLoadingMore() {
        // Nothing happens once every reply is loaded. Otherwise the next page is the loaded count
        // divided by PAGE_SIZE: with 40 of 55 loaded, 40 / 20 gives page 2. The footer then shows
        // and the request starts after 600 ms.
        if (mTotalCount > discussDetailListViewAdapter.getReplyCount()) {
            mPageIndex = discussDetailListViewAdapter.getReplyCount() / PAGE_SIZE;
            mLoadingMoreView.setVisibility(View.VISIBLE);
            //延时加载
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    remoteList();
                }
            }, 600);
        }
    }

    private void remoteList() {

        discussItem.setResourceId(0);
        discussItem.setResourceType(0);

        bind(DiscussManager.remoteDiscussList(discussItem, mPageIndex, PAGE_SIZE, userId)).subscribe(discuss -> {

            refreshComplete();

            // A null result or a total of 0 leaves the current rows untouched; the indicators are
            // cleared first in every case.
            if (discuss != null && discuss.getTotalRecordCount() > 0) {
                if (mPageIndex == 0) {
                    replyList.clear();
                }
                replyList.addAll(discuss.getDiscussItems());
                discussDetailListViewAdapter.notifyDataSetChanged();
                // onLoadingMore compares against this server total.
                mTotalCount = discuss.getTotalRecordCount();
            }
        }, throwable -> {
            // Errors only stop the indicators, and the list and page index stay as they were.
            refreshComplete();
        });
    }


    /**
     * 下拉刷新数据完成
     */
    private void refreshComplete() {
        // Shared by the success and error paths: stops both swipe indicators and hides the footer.
        mSrlDiscussDetail.setRefreshing(false);
        mSrlDiscussDetail.setLoadingMore(false);
        mLoadingMoreView.setVisibility(View.INVISIBLE);
    }

    @ReceiveEvents(name = "quizReplyCommit")
    private void onDiscussReplyAdd() {
        // Posts the same discussItem instance that addReplyNum changes below, then reloads replies
        // from the first page.
        EventBus.postEventSticky("discussItemReplyNumChanged",discussItem);
        mPageIndex = 0;
        remoteList();
        discussItem.addReplyNum();
    }

    /**
     * 设置平板尺寸
     */
    private void setTabletSize() {

        int standardWidth = getResources().getDimensionPixelSize(R.dimen.pad_dialog_common_width);
        int standardHeight = getResources().getDimensionPixelSize(R.dimen.pad_dialog_common_height);

        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimen by name. If it is missing, the id is 0
        // and nothing is subtracted.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽高
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight() - statusBarHeight;
        // When either standard dimension exceeds the usable screen, the height becomes the screen
        // height minus two header heights, and the width becomes that height divided by 1.2. For
        // example, with 1000 px usable and a 50 px header, the height is 900 and the width is 750.
        if (standardWidth > screenWidth || standardHeight > screenHeight) {
            // 屏幕放不下时，按屏幕高度缩小对话框
            standardHeight = screenHeight - getResources().getDimensionPixelSize(R.dimen.header_height) * 2;
            standardWidth = (int) (standardHeight / 1.2);
        }
        getDialog().getWindow().setLayout(standardWidth, standardHeight);
    }
}
