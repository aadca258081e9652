/*
 * Shows a course's announcements in a paged list with pull-to-refresh, load-more, an empty state
 * and a loading view. The list is filled first from locally stored data through a loader, then
 * from the server through MsgManager, and both results arrive in onUpdate. mPageNo, mTotalCount
 * and mDataList are shared by the refresh, load-more and error paths. Page 0 replaces the list and
 * later pages append to it. The inner intermediary reads mDataList by reference, so
 * notifyDataSetChanged alone redraws new data, and tapping a row opens a detail dialog for that
 * announcement.
 */
package com.nd.hy.android.mooc.view.msg;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.AnnouncementsListEntry;
import com.nd.hy.android.mooc.data.service.manager.MsgManager;
import com.nd.hy.android.mooc.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementFragment extends BaseFragment implements IUpdateListener<AnnouncementsListEntry> {
    public static BaseFragment newInstance(Bundle argments) {
        BaseFragment fragment = new AnnouncementFragment();
        fragment.setArguments(argments);
        return fragment;
    }
    /**
     * A null courseId adds no key, so mCourseId stays 0 and afterCreate stops with a message. A
     * value that is not numeric makes Long.valueOf throw NumberFormatException.
     */
    public static BaseFragment newInstance(String courseId) {
        BaseFragment fragment = new AnnouncementFragment();
        Bundle args = new Bundle();
        if (courseId != null) {
            args.putLong("courseId", Long.valueOf(courseId));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.rv_announcement)
    RecyclerView mRvAnnouncement;
    @InjectView(R.id.srl_annoucement)
    SwipeRefreshLayoutPlus mSrlAnnoucement;
    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;
    @InjectView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @InjectView(R.id.srl_empty)
    SwipeRefreshLayout mSrlAnnoucementEmpty;
    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @InjectView(R.id.sh_announcement_header)
    SimpleHeader mShAnnouncementHeader;
    @InjectView(R.id.rl_hint_view)
    RelativeLayout mRlHintView;

    /**
     * The bundle key "courseId" used in newInstance must match this annotation's name.
     */
    @Restore("courseId")
    long mCourseId;

    private RecyclerView.LayoutManager mLayoutManager;

    private View mViewLoadingMore;
    private View mVFooter;
    private View mVHeader;
    /**
     * The server's total record count, compared with the loaded item count to decide whether
     * load-more may fetch another page.
     */
    private int mTotalCount;
    private AnnouncementIntermediary mAnnouncementIntermediary;
    private RecyclerViewHeaderFooterAdapter mAnnouncementAdapter;

    /**
     * Each fragment instance takes its own loader ID, so restartLoader in localData replaces only
     * this fragment's loader.
     */
    private int LOADER_ID = genLoaderId();
    private List<AnnouncementsListEntry.AnnouncementItem> mDataList = new ArrayList<>();
    private Handler mHandler = new Handler();

    /**
     * Zero-based page sent to the server. Zero also tells onUpdate to clear mDataList before
     * adding results.
     */
    private int mPageNo;
    /**
     * Set once the server has answered or failed. It lets handleEmptyView hide the loading view
     * even when no items exist, and limits the error path's local fallback to one call.
     */
    private boolean mIsDataFromServer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_announcement;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (mCourseId == 0) {
            showMessage("提示:courseId不可为空");
            return;
        }
        initView();
        initList();
        initHeaderAndFooter();
        if (mTablet) {
            localData();
            remoteData(true);
        } else {
            mHandler.postDelayed(() -> {
                localData();
                remoteData(true);
            }, 400);
        }
    }

    private void initView() {
        if (!mTablet) {
            mShAnnouncementHeader.setCenterText(AppContextUtil.getString(R.string.announcement_title));
            mShAnnouncementHeader.bindBackAction(getActivity());
            mShAnnouncementHeader.setVisibility(View.VISIBLE);
        }
        // Sets the level on the refresh layout's background drawable: 1 on tablets, 0 on phones.
        mSrlAnnoucement.getBackground().setLevel(mTablet ? 1 : 0);
        TextView tvEmpty = (TextView) mRlEmpty.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.announcement_empty);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_announcement_empty, 0, 0);
    }

    private void initList() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSrlAnnoucement.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlAnnoucementEmpty.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        // The intermediary keeps the same mDataList instance, so adding items here and notifying
        // the adapter is enough to show them.
        mAnnouncementIntermediary = new AnnouncementIntermediary(mInflater, mDataList, mOnClickListener, mTablet);
        mAnnouncementAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mAnnouncementIntermediary);
        if (mTablet) {
            mRvAnnouncement.addItemDecoration(new AnnouncementItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        }
        mRvAnnouncement.setLayoutManager(mLayoutManager);
        mRvAnnouncement.setAdapter(mAnnouncementAdapter);
        // Both refresh gestures reset to page 0, so the next onUpdate replaces the list instead of
        // appending.
        mSrlAnnoucementEmpty.setOnRefreshListener(() -> {
            mPageNo = 0;
            remoteData(true);
        });
        mSrlAnnoucement.setOnRefreshListener(() -> {
            mPageNo = 0;
            remoteData(true);
        });
        // Fetches only while fewer items are loaded than the total. For example, with 20 of 25
        // loaded, mPageNo goes from 0 to 1 and that page is requested 600 ms later.
        mSrlAnnoucement.setOnLoadMoreListener(() -> {
            if (mAnnouncementIntermediary.getItemCount() < mTotalCount) {
                mVFooter.setVisibility(View.VISIBLE);
                mPageNo++;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        remoteData(true);
                    }
                }, 600l);
            }
        });
    }

    protected void localData() {
        // getLoaderManager needs the fragment to be attached, so a detached fragment skips the
        // local load.
        if (isAdded()) {
            ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId()).addEq("courseId", mCourseId);
            // The loader is filtered by the current user and course, and this fragment, as
            // IUpdateListener, receives its result in onUpdate.
            getLoaderManager().restartLoader(LOADER_ID, null, new BasicDataLoader<>(AnnouncementsListEntry.class, this).setSelection(pc.getWhereClause(), pc.getWhereParams()));
        }
    }

    protected void remoteData(boolean bForce) {
        bind(MsgManager.getAnnoucementList(mPageNo, mCourseId)).subscribe(announcementsListEntry -> {
            if (announcementsListEntry != null) {
                // The flag is set before onUpdate so that handleEmptyView hides the loading view
                // even when the server returns no items.
                mIsDataFromServer = true;
                mTotalCount = announcementsListEntry.getTotalRecordCount();
                completeRefresh();
                onUpdate(announcementsListEntry);
                if (!mTablet) {
                    EventBus.postEventSticky("changeAnnouncementUnread", new Object());
                }
            }
        }, throwable -> {
            // Undoes the load-more increment, so the next attempt asks for the same page again.
            if (mPageNo > 0) {
                mPageNo--;
            }
            // On the first failure before any server data, the stored list is shown instead. The
            // flag is set first so this fallback runs once and its result also hides the loading
            // view.
            if (!mIsDataFromServer) {
                mIsDataFromServer = true;
                localData();
            }
            completeRefresh();
            showMessage(throwable.getMessage());
        });
    }

    private void initHeaderAndFooter() {
        // Only mVFooter (rl_footer) inside the inflated footer is shown and hidden. On tablets an
        // empty header view of the divider height is added as top spacing.
        mViewLoadingMore = mInflater.inflate(R.layout.include_loading_more, null);
        mVFooter = mViewLoadingMore.findViewById(R.id.rl_footer);
        mAnnouncementAdapter.addFooter(mViewLoadingMore);
        if (mTablet) {
            mVHeader = new View(getActivity());
            mVHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.announcement_item_divider_height)));
            mAnnouncementAdapter.addHeader(mVHeader);
        }
    }

    /**
     * Stops both refresh spinners and load-more, and hides the footer and the loading view.
     * INVISIBLE keeps the footer's space here, while onUpdate uses GONE once every item is loaded.
     */
    protected void completeRefresh() {
        mSrlAnnoucement.setRefreshing(false);
        mSrlAnnoucementEmpty.setRefreshing(false);
        mSrlAnnoucement.setLoadingMore(false);
        mVFooter.setVisibility(View.INVISIBLE);
        mRlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(AnnouncementsListEntry announcementsListEntry) {

        // Both local and remote results arrive here, and a null entry or null data only updates
        // the empty state.
        if (announcementsListEntry != null && announcementsListEntry.getData() != null) {
            mTotalCount = announcementsListEntry.getTotalRecordCount();
            if (mPageNo == 0) {
                mDataList.clear();
            }
            mDataList.addAll(announcementsListEntry.getData());
            if (mAnnouncementAdapter != null) {
                mAnnouncementAdapter.notifyDataSetChanged();
            }
            handleEmptyView();
            // When every record is loaded, for example 25 of 25, load-more is stopped and the
            // footer is removed from the layout.
            if (mAnnouncementIntermediary.getItemCount() >= mTotalCount) {
                mSrlAnnoucement.setLoadingMore(false);
                mVFooter.setVisibility(View.GONE);
            }
        } else {
            handleEmptyView();
        }
    }

    private void handleEmptyView() {
        // The null checks skip this work when the views are not bound. The loading view stays up
        // while the list is empty and the server has not answered yet.
        if (mRlLoading != null && mSrlAnnoucementEmpty != null) {
            if (mDataList.size() > 0 || mIsDataFromServer) {
                mRlLoading.setVisibility(View.GONE);
            }
            mSrlAnnoucementEmpty.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears the sticky event so it is not delivered again, then reloads from page 0.
     */
    @ReceiveEvents(name = "afterAnnouncementDelete")
    private void afterAnnouncementDelete() {
        EventBus.clearStickyEvents("afterAnnouncementDelete");
        mPageNo = 0;
        remoteData(true);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_item_pressed:
                    // The tag is the item set in populateViewHolder. The detail dialog gets the
                    // course ID and that item's ID.
                    AnnouncementsListEntry.AnnouncementItem info = (AnnouncementsListEntry.AnnouncementItem) v.getTag();
                    if (null != info) {
                        DialogFragment dialogFragment = AnnouncementDetailDialog.newInstance(mCourseId, info.getId());
                        dialogFragment.show(getChildFragmentManager(), AnnouncementDetailDialog.TAG);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adapts mDataList to RecyclerViewHeaderFooterAdapter. Positions here count data items only,
     * and its mTablet and mInflater are separate copies of the fragment's values, passed in
     * through the constructor.
     */
    public class AnnouncementIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AnnouncementIntermediary.SimpleViewHolder> {
        private List<AnnouncementsListEntry.AnnouncementItem> mItemList;
        private View.OnClickListener mListener;
        private LayoutInflater mInflater;
        private boolean mTablet;

        public AnnouncementIntermediary(LayoutInflater inflater, List<AnnouncementsListEntry.AnnouncementItem> announcementList, View.OnClickListener listener, boolean tablet) {
            mItemList = announcementList;
            mInflater = inflater;
            mListener = listener;
            mTablet = tablet;
        }

        @Override
        public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.list_item_annoucement, null);
            return new SimpleViewHolder(view);
        }

        @Override
        public void populateViewHolder(SimpleViewHolder holder, int position) {
            // The content shows 3 lines on tablets and 2 on phones. New items get the marker icon
            // and one leading full-width space before the text.
            AnnouncementsListEntry.AnnouncementItem info = getItem(position);
            if (info != null) {
                holder.mVItemPressed.setTag(info);
                if (mTablet) {
                    holder.mTvContent.setMaxLines(3);
                } else {
                    holder.mTvContent.setMaxLines(2);
                }
                if (info.isNew()) {
                    holder.mIvNew.setVisibility(View.VISIBLE);
                    holder.mTvContent.setText("　" + info.getContent());
                } else {
                    holder.mIvNew.setVisibility(View.INVISIBLE);
                    holder.mTvContent.setText(info.getContent());
                }
                String time = info.getLastUpdateTime();
                if (time != null) {
                    // Drops the last three characters of the time string, so "10:20:30" becomes
                    // "10:20".
                    holder.mTvTime.setText(time.substring(0, time.length() - 3));
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        @Override
        public AnnouncementsListEntry.AnnouncementItem getItem(int position) {
            return mItemList.get(position);
        }

        public class SimpleViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.tv_content)
            TextView mTvContent;
            @InjectView(R.id.tv_time)
            TextView mTvTime;
            @InjectView(R.id.v_item_pressed)
            View mVItemPressed;
            @InjectView(R.id.iv_new)
            ImageView mIvNew;
            @InjectView(R.id.v_divider)
            View mVDivider;

            /**
             * The click listener is attached once per holder. Rows get their item later through
             * the tag, so recycled holders open the right announcement. Only phones show the
             * divider.
             */
            public SimpleViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                mVItemPressed.setOnClickListener(mListener);
                if (!mTablet) {
                    mVDivider.setVisibility(View.VISIBLE);
                }
            }

        }
    }

}
