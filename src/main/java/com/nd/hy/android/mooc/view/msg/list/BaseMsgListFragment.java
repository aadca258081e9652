/*
 * Shows one type of message in a pull-to-refresh list whose rows come from a loader, while the
 * fetch from getMsgListAction only supplies the total count and ends the spinners. On the first
 * resume it builds the views, restarts a loader filtered by user id and the subclass's type, and
 * fetches page 0; the loader's onUpdate refills the list shared with the adapter. Pull-down resets
 * the page to 0 and fetches again. Reaching the end computes the next page from the row count and
 * fetches it after a delay. A tapped row opens a detail dialog.
 */
package com.nd.hy.android.mooc.view.msg.list;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.Message;
import com.nd.hy.android.mooc.data.model.MessageDetail;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleDialogFragment;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public abstract class BaseMsgListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
                                                                          SwipeRefreshLayout.OnRefreshListener,
                                                                          SwipeRefreshLayoutPlus.OnLoadMoreListener,
                                                                          IUpdateListener<List<MessageDetail>> {

    /**
     * Rows per page, and also the divisor that turns the shown row count into the next page
     * number.
     */
    private static final int PAGE_SIZE = 20;
    @InjectView(R.id.srl_msg)
    SwipeRefreshLayoutPlus mSrlMsg;
    @InjectView(R.id.lv_msg_list)
    ListView mLvMsgList;
    @InjectView(R.id.rl_empty)
    View mViewEmpty;
    @InjectView(R.id.rl_loading)
    View mViewLoading;

    View mViewLoadMore;

    private MsgListAdapter mMsgAdapter;
    /**
     * Backing list shared with the adapter; only onUpdate changes it, so it mirrors the loader's
     * latest result.
     */
    private List<MessageDetail> mMessageDetailList = new ArrayList<>();
    /**
     * Cleared on the first onResume, so views, loader and fetch are set up once per instance and
     * not on every return to the screen.
     */
    private boolean mIsFirstCreate = true;
    private int MSG_LOADER_ID = genLoaderId();
    /**
     * Total from the last non-null response; it is 0 until one arrives, so load-more stops at once
     * before that.
     */
    private int mTotalCount;
    private int mPageNo;

    /**
     * 获取消息列表数据
     *
     * @param pageNo 页码
     * @param pageSize 每页数量
     * @return 消息列表对象
     */
    protected abstract Observable<Message> getMsgListAction(int pageNo, int pageSize);

    protected abstract int getMsgType();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_page;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsFirstCreate) {
            mIsFirstCreate = false;
            init();
        }

    }

    private void init() {
        initView();
        loadData();
        remoteData();
    }

    private void initView() {
        initEmptyView();

        final View footerView = mInflater.inflate(R.layout.include_loading_more, null, false);
        mViewLoadMore = footerView.findViewById(R.id.rl_footer);
        mViewLoadMore.setVisibility(View.INVISIBLE);
        mLvMsgList.addFooterView(footerView);

        mSrlMsg.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlMsg.setOnRefreshListener(this);
        mSrlMsg.setOnLoadMoreListener(this);
        mLvMsgList.setOnItemClickListener(this);

        mMsgAdapter = new MsgListAdapter<>(getActivity(), mMessageDetailList);
        mLvMsgList.setAdapter(mMsgAdapter);
    }

    private void initEmptyView() {
        final TextView tvEmpty = (TextView) mViewEmpty.findViewById(R.id.tv_empty);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_list_null, 0, 0);
        tvEmpty.setText(R.string.msg_empty);
        mLvMsgList.setEmptyView(mViewEmpty);
    }

    @Override
    public int[] getLoaderIds() {
        return new int[] { MSG_LOADER_ID };
    }

    /**
     * Also runs when the unread-state event arrives, restarting the loader so changed read states
     * are reread; any sticky copy of that event is cleared first.
     */
    @ReceiveEvents(name = "msgDetailStateUnreadChange")
    private void loadData() {
        EventBus.clearStickyEvents("msgDetailStateUnreadChange");

        ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId())
          .addEq("queryType", getMsgType());

        // Restarting replaces any loader under the same id, with a query limited to this user and
        // this message type.
        getLoaderManager().restartLoader(MSG_LOADER_ID, null, new BasicListLoader<>(MessageDetail.class,
                this).setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    protected void remoteData() {

        // Only a first-page fetch asks for the unread count to be refreshed.
        if (mPageNo == 0) {
            EventBus.postEvent("msgGetUnreadCount");
        }

        // The result only updates mTotalCount, because rows reach the list through onUpdate;
        // success and failure both end the spinners.
        bind(getMsgListAction(mPageNo, PAGE_SIZE)).subscribe(new Action1<Message>() {
            @Override
            public void call(Message message) {
                refreshComplete();
                if (message != null) {
                    mTotalCount = message.getTotalRecordCount();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                refreshComplete();
            }
        });
    }

    @Override
    public void onUpdate(List<MessageDetail> messageDetails) {
        mMessageDetailList.clear();
        if (messageDetails != null) {
            mMessageDetailList.addAll(messageDetails);
        }
        mMsgAdapter.notifyDataSetChanged();
        // The loading view is hidden here only when rows exist; with no rows it stays until
        // refreshComplete.
        if (!mMessageDetailList.isEmpty()) {
            mViewLoading.setVisibility(View.GONE);
        }
    }

    private void refreshComplete() {
        if (isAdded()) {
            mSrlMsg.setRefreshing(false);
            mSrlMsg.setLoadingMore(false);
            mViewLoadMore.setVisibility(View.INVISIBLE);
            mViewLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        mPageNo = 0;
        remoteData();
        // Also posts an event chosen by type: 1 sends refreshSystemMessage, 2 sends
        // refreshDiscussMessage, and any other type sends nothing.
        if (getMsgType() == 1) {
            EventBus.postEvent("refreshSystemMessage");
        } else if (getMsgType() == 2) {
            EventBus.postEvent("refreshDiscussMessage");
        }

    }

    @Override
    public void onLoadingMore() {
        // 如果总记录大于当前显示的记录，才显示
        if (mTotalCount > mMsgAdapter.getCount()) {
            // Next page from the rows already shown: 40 rows gives page 2, and 45 rows also gives
            // page 2, so a partial page is fetched again.
            mPageNo = mMsgAdapter.getCount() / PAGE_SIZE;
            mViewLoadMore.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> remoteData(), 600);
        } else {
            refreshComplete();
            // GONE replaces the INVISIBLE set by refreshComplete, collapsing the footer once every
            // record is shown.
            mViewLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the list index, and ids outside the list, such as a negative one,
        // are ignored.
        if (id >= 0 && mMessageDetailList.size() > id) {
            MessageDetail messageDetail = mMessageDetailList.get((int) id);
            // When offline, an unread message (status 0) shows a no-connection notice instead of
            // the dialog; read messages open even when offline.
            if (!NetStateManager.onNet(true) && messageDetail.getStatus() == 0) {
                showMessage(R.string.no_connection_check);
            } else {
                showMsgDetailDialog(messageDetail);
            }

        }
    }

    public void showMsgDetailDialog(MessageDetail messageDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", messageDetail);
        // Type 4 opens the course detail screen and every other type the general one, both with
        // the message under the key "message".
        if (messageDetail.getType() == 4) {
            SingleDialogFragment.start(getChildFragmentManager(), MenuFragmentTag.MsgCourseDetailFragment, bundle);
        } else {
            SingleDialogFragment.start(getChildFragmentManager(), MenuFragmentTag.MsgDetailFragment, bundle);
        }
    }

}
