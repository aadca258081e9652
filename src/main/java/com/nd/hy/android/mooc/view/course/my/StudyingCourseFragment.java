/*
 * Shows the user's course list for one course type in a paged, pull-to-refresh grid. On creation
 * it builds the views and adapter, starts a local loader filtered by user id and type, and
 * requests page zero from the server through CourseManager. The server callback calls onUpdate
 * directly. onUpdate replaces the list on page zero and appends to it on later pages. mPageNo is
 * shared state: onRefresh and the reset event set it to zero, onLoadingMore increments it, and
 * remoteData requests whatever page it holds. Item clicks open a detail dialog, a retake notice or
 * the study screen depending on the type, and an empty list can switch the host to another tab.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.CourseInfo;
import com.nd.hy.android.mooc.data.model.CourseListEntry;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.view.base.CommonDividerItemDecoration;
import com.nd.hy.android.mooc.view.course.BaseCourseFragment;
import com.nd.hy.android.mooc.view.course.CourseDetailDialog;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.widget.AlertDialog;
import com.nd.hy.android.mooc.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class StudyingCourseFragment extends BaseCourseFragment<CourseListEntry> implements SwipeRefreshLayoutPlus.OnLoadMoreListener {
    public static final String TAG = StudyingCourseFragment.class.getSimpleName();

    /**
     * This is the only id returned by getLoaderIds, so each restartLoader call in localData
     * replaces this fragment's earlier query instead of adding a second loader.
     */
    private static final int LOADER_ID = genLoaderId();

    @InjectView(R.id.srl_studying_course)
    SwipeRefreshLayoutPlus mSrlStudyingCourse;
    @InjectView(R.id.srl_empty)
    SwipeRefreshLayout mSrlStudyingCourseEmpty;
    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @InjectView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @InjectView(R.id.rv_course_list)
    RecyclerView mRvCourseList;

    //当前类型
    @Restore("type")
    int mType;
    //总数量
    private long mTotalCount;

    /**
     * Handed to the intermediary when it is built. onUpdate clears or appends to this same
     * instance and then notifies the adapter.
     */
    private List<CourseInfo> mDataList = new ArrayList<>();
    private CourseInfoIntermediary mCourseInfoIntermediary;
    private RecyclerViewHeaderFooterAdapter mCourseInfoAdapter;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Zero-based page index sent by remoteData. Zero means the next result replaces the list
     * instead of being appended to it.
     */
    private int mPageNo;

    private View mViewLoadingMore;
    private View mVFooter;
    private View mVHeader;

    /**
     * Set once a server reply or a server failure has been handled. Until then handleEmptyView
     * keeps the loading overlay over an empty list. The error path uses it to fall back to local
     * data only once.
     */
    private boolean mIsDataFromServer;

    private AlertDialog mRetakeDialog;

    public static StudyingCourseFragment newInstance(int type) {
        StudyingCourseFragment fragment = new StudyingCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_studying_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initList();
        localData();
        remoteData(true);
    }

    @Override
    protected void initView() {
        TextView tvEmpty = (TextView) mRlEmpty.findViewById(R.id.tv_empty);
        TextView tvSubEmpty = (TextView) mRlEmpty.findViewById(R.id.tv_sub_empty);
        tvEmpty.setText(R.string.my_course_empty);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_course_empty, 0, 0);
        // Only type 3 keeps the secondary empty text hidden, which matches handleEmptyView giving
        // type 3 no click-through.
        if (mType != 3){
            tvSubEmpty.setVisibility(View.VISIBLE);
        }

        // Inflated without a parent because the adapter adds it as a footer. Its rl_footer child
        // is what completeRefresh and onUpdate hide and onLoadingMore shows.
        mViewLoadingMore = mInflater.inflate(R.layout.include_loading_more, null);
        mVFooter = mViewLoadingMore.findViewById(R.id.rl_footer);

        // A blank header one divider-height tall, so the first row gets the same spacing as the
        // gaps between rows.
        mVHeader = new View(getActivity());
        mVHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppContextUtil.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.course_item_divider_height)));
    }

    @Override
    protected void initList() {
        // Three columns on tablets, one otherwise.
        mLayoutManager = new GridLayoutManager(getActivity(), mTablet ? 3 : 1);

        // 配置下拉刷新
        mSrlStudyingCourse.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlStudyingCourseEmpty.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);

        //初始化适配器
        mCourseInfoIntermediary = new CourseInfoIntermediary(getActivity(), mDataList, mOnClickListener, mType);
        mCourseInfoAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mCourseInfoIntermediary);
        mCourseInfoAdapter.addFooter(mViewLoadingMore);
        mCourseInfoAdapter.addHeader(mVHeader);

        //为RecyclerView添加分隔线
        mRvCourseList.addItemDecoration(new CommonDividerItemDecoration(getActivity(), R.drawable.bg_course_list_divider,
                1));
        mRvCourseList.setLayoutManager(mLayoutManager);
        mRvCourseList.setAdapter(mCourseInfoAdapter);

        // Both swipe layouts refresh through onRefresh, but only the list layout drives paging
        // through onLoadingMore.
        mSrlStudyingCourse.setOnRefreshListener(this);
        mSrlStudyingCourse.setOnLoadMoreListener(this);
        mSrlStudyingCourseEmpty.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{LOADER_ID};
    }

    @Override
    protected void localData() {
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("type", mType);
        // restartLoader drops any earlier query under the same id, so the error path's second call
        // reruns the filtered query.
        getLoaderManager().restartLoader(LOADER_ID, null,
                new BasicDataLoader<>(CourseListEntry.class, this)
                        .setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    @Override
    protected void remoteData(boolean bForce) {
        bind(CourseManager.getCourseListByType(mType, mPageNo)).subscribe(new Action1<CourseListEntry>() {
            @Override
            public void call(CourseListEntry courseListEntry) {
                // A non-null reply marks server data as received and records the total.
                // completeRefresh then hides the spinners before onUpdate merges the page.
                if (courseListEntry != null) {
                    mIsDataFromServer = true;
                    mTotalCount = courseListEntry.getTotalRecordCount();
                    completeRefresh();
                    onUpdate(courseListEntry);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                //当走到这个回调，则说明请求接口异常
                //尚未获取过服务端数据时，加载一次本地数据
                if (!mIsDataFromServer) {
                    // The flag is set before localData, so a later failure does not reload local
                    // data again. It also lets handleEmptyView treat an empty result as final and
                    // show the empty state.
                    mIsDataFromServer = true;
                    localData();
                }
                completeRefresh();
            }
        });
    }

    /**
     * Stops both refresh indicators and the load-more state. The footer becomes INVISIBLE, so it
     * keeps its space in the list, and the initial loading overlay is removed.
     */
    protected void completeRefresh() {
        mSrlStudyingCourse.setRefreshing(false);
        mSrlStudyingCourseEmpty.setRefreshing(false);
        mSrlStudyingCourse.setLoadingMore(false);
        mVFooter.setVisibility(View.INVISIBLE);
        mRlLoading.setVisibility(View.GONE);
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps repeated inside FastClickUtils' window are dropped, so one quick double tap
            // cannot open two dialogs or activities.
            if (FastClickUtils.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.v_item_pressed:
                    // The item view's tag is read as its CourseInfo; a null tag does nothing.
                    CourseInfo courseInfo = (CourseInfo) v.getTag();
                    if (courseInfo != null) {
                        // 该类型点击后显示课程详情对话框
                        if (mType == 2) {
                            CourseDetailDialog courseDetailDialog = CourseDetailDialog.newInstance((int) courseInfo.getId(), courseInfo.getName());
                            courseDetailDialog.show(getFragmentManager(), CourseDetailDialog.TAG);
                        } else {
                            if (isNeedRetakeDialog(courseInfo)) {
                                showRetakeDialog();
                            } else {
                                CourseDetail courseDetail = new CourseDetail();
                                courseDetail.setCourseId(String.valueOf(courseInfo.getId()));
                                courseDetail.setCourseName(courseInfo.getName());
                                // parseDouble throws if the study percent string is not numeric.
                                courseDetail.setStudyPercent(Double.parseDouble(courseInfo.getStudyPercent()));
                                courseDetail.setIsOptional(courseInfo.isOptional());
                                courseDetail.setCredit(courseInfo.getCredit());
                                courseDetail.setSmallCover(courseInfo.getSmallCoverUrl());
                                CourseStudyActivity.startCourseStudyActivity(getActivity(), courseDetail);
                            }
                        }
                    }

                    break;
                case R.id.rl_cancel_registration:
                    courseInfo = (CourseInfo) v.getTag();
                    if (courseInfo != null) {
                        // Shown on the child fragment manager, so the cancel dialog belongs to
                        // this fragment.
                        CancelRegistrationDialog cancelRegistrationDialog = CancelRegistrationDialog.newInstance(courseInfo.getId());
                        cancelRegistrationDialog.show(getChildFragmentManager(), TAG);
                    }
                    break;
                case R.id.rl_empty:
                case R.id.srl_empty:
                    // Switches the host to tab index 1 only when hosted by MainActivity.
                    // handleEmptyView attaches this listener only for an empty list outside type
                    // 3.
                    if (getActivity() instanceof MainActivity) {
                        //切换到索引为1的tab
                        ((MainActivity) getActivity()).setSelectItem(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 是否需要显示重修对话框
    private boolean isNeedRetakeDialog(CourseInfo courseInfo) {
        // Reduces to: course type 4, a makeup fee is set, and the makeup order is not effective.
        return courseInfo.getType() == 4 && courseInfo.isMakeupFee() && (!courseInfo.isMakeupFee() || !courseInfo.isMakeupOrderEffective());
    }

    // 显示重修对话框
    private void showRetakeDialog() {
        mRetakeDialog = new AlertDialog.Builder().mode(AlertDialog.Mode.POSITIVE)
                .title(AppContextUtil.getString(R.string.course_retake_dialog_title))
                .content(AppContextUtil.getString(R.string.course_retake_dialog_content))
                .positive(new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(View v, DialogFragment dialogFragment) {
                        // The dialog may already be detached when the button fires, so it is
                        // dismissed only while added.
                        if (dialogFragment != null && dialogFragment.isAdded()) {
                            dialogFragment.dismiss();
                        }
                    }
                }, AppContextUtil.getString(R.string.course_retake_dialog_confirm))
                .build();
        mRetakeDialog.show(getFragmentManager(), AlertDialog.TAG);
    }

    /**
     * 数据更新回调
     */
    @Override
    public void onUpdate(CourseListEntry entry) {
        // A missing entry or course list changes no data but still updates the empty view. For
        // example, an empty local result before any server reply keeps the loading overlay up.
        if (entry == null || entry.getCourseInfos() == null) {
            //若本地没有数据且加载不出数据，显示空态
            handleEmptyView();
            return;
        }
        mTotalCount = entry.getTotalRecordCount();
        // Page zero replaces the list and later pages append. For example, pages 0 and 1 of 10
        // items each leave 20 rows.
        if (mPageNo == 0) // 第一页时重置列表
        {
            mDataList.clear();
        }
        mDataList.addAll(entry.getCourseInfos());
        if (mCourseInfoAdapter != null) {
            mCourseInfoAdapter.notifyDataSetChanged();
        }
        handleEmptyView();

        // 没有更多数据时隐藏加载更多的view
        if (mCourseInfoIntermediary.getItemCount() >= mTotalCount) {
            // Once the intermediary's count reaches the total, for example 25 of 25, paging stops
            // and the footer becomes GONE. onLoadingMore makes the same check before requesting.
            mSrlStudyingCourse.setLoadingMore(false);
            mVFooter.setVisibility(View.GONE);
        }
    }

    private void handleEmptyView() {
        // The view fields are null once reset has run, so callbacks arriving after that skip the
        // update.
        if (mRlLoading == null || mSrlStudyingCourseEmpty == null) {
            return;
        }

        // The loading overlay stays until there is data or the server path has finished.
        if (mDataList.size() > 0 || mIsDataFromServer) {
            mRlLoading.setVisibility(View.GONE);
            //类型3不设置空态的点击监听
            if (mDataList.size() == 0 && mType != 3) {
                // Clicks on either empty view go to the shared listener's empty-state case.
                mSrlStudyingCourseEmpty.setOnClickListener(mOnClickListener);
                mRlEmpty.setOnClickListener(mOnClickListener);
            }
        }
        // The empty layout shows whenever the list is empty, including while the loading overlay
        // still covers it.
        mSrlStudyingCourseEmpty.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page zero so that the reply replaces the list.
        mPageNo = 0;
        remoteData(true);
    }

    @Override
    public void onLoadingMore() {
        // Does nothing once every record is loaded, which matches the footer hidden in onUpdate.
        if (mCourseInfoIntermediary.getItemCount() >= mTotalCount) {
            return;
        }

        mVFooter.setVisibility(View.VISIBLE);
        // The page advances before the request, so the delayed remoteData fetches the next page.
        mPageNo++;
        //使其延迟600毫秒执行，让加载提示显示600毫秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 600 ms delay keeps the footer visible briefly. The no-argument Handler posts
                // to the calling thread's looper.
                remoteData(true);
            }
        }, 600l);
    }

    @ReceiveEvents(name = {"updateCourseInfo"})
    public void updateCourseInfo(boolean isNeedReset) {
        // With false, the current page is fetched again and, unless it is page zero, appended to
        // the list.
        if (isNeedReset) {
            mPageNo = 0;
        }
        remoteData(true);
    }
}
