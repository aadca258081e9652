/*
 * Shows one course's catalog in a pinned-header expandable list, where each top-level catalog
 * child is a group and its children are rows that can be opened, downloaded or unlocked. In normal
 * mode it fetches the course detail (when none is stored locally) and then the catalog list from
 * the server; in other modes it reads only local data. Either way the rows are filled by a loader
 * whose results arrive in onUpdate and are copied into mLstData, the list the adapter shares.
 * Event-bus handlers later update progress, open resources after downloads and restore the
 * last-studied position. State is kept in mLstData, mCatalog, mCurrentCatalogWrapper and
 * mLastStudyRecord, plus two static fields shared by every instance.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.Catalog;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.ProgressRequestEntry;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.StudyProgressEntity;
import com.nd.hy.android.mooc.data.model.StudyResource;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.data.utils.SdCardUtil;
import com.nd.hy.android.mooc.view.base.DialogType;
import com.nd.hy.android.mooc.view.download.DownloaderOperationHelper;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;
import com.nd.hy.android.mooc.view.resource.module.ModuleDialogHelper;
import com.nd.hy.android.mooc.view.resource.module.ResourceOpenExecutor;
import com.nd.hy.android.mooc.view.resource.update.ResourceUpdateHelper;
import com.nd.hy.android.mooc.view.util.StoredUtil;
import com.nd.hy.android.mooc.view.widget.AnimImageView;
import com.nd.hy.android.mooc.view.widget.CourseStudyDownloadView;
import com.nd.hy.android.mooc.view.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollChild;
import com.nd.hy.android.mooc.view.widget.nested.MyNestedScrollParent;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录列表
 */
public class CourseCatalogFragment extends BaseFragment implements IUpdateListener<Catalog>,ICatalogOperation, View.OnClickListener, MyNestedScrollChild {
    /**
     * Mode values held in mType. On phones, changeOrientation switches any non-normal mode between
     * TYPE_LAND_MODE and TYPE_PORTRAIT_MODE, while TYPE_NORMAL_MODE never changes.
     */
    public static final int TYPE_NORMAL_MODE = 0;
    public static final int TYPE_LAND_MODE = 1;
    public static final int TYPE_PORTRAIT_MODE = 2;

    public static final String TAG = CourseCatalogFragment.class.getSimpleName();
    /**
     * Shared by all instances: raised in onViewCreated and lowered in onDestroyView, never below
     * zero. openResourceOnce opens a resource without forcing only when this is at most 1 or the
     * parent is CourseCatalogLandscapeFragment.
     */
    public static int mInstanceCount = 0;

    /**
     * Set in onAttach. isCurrentPageFragment returns false while it is null.
     */
    private IPageCurrent mIPageCurrent;

    @InjectView(R.id.lv_course_content)
    PinnedHeaderExpandableListView mLvCourseContent;
    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @InjectView(R.id.rl_root)
    FrameLayout mRlRoot;

    /**
     * The key matches the one newInstance writes into the arguments. A value of 0 makes
     * afterCreate stop with an error message.
     */
    @Restore("courseId")
    long mCourseId;

    @Restore("type")
    int mType;//0 正常页 1 横屏页 2 竖屏页

    /**
     * Stays true until the first non-empty catalog is shown. While true, onCatalogListLoaded saves
     * the server's lastResourceId as the study record, and scrollOnlyFirstTime performs its one
     * automatic scroll.
     */
    private boolean bFirst = true;//是否首次进来

    /**
     * Returned by getLoaderIds and used by loadData, so each restart replaces this fragment's
     * catalog loader instead of adding another.
     */
    private int COURSE_CATALOG_LOADER_ID = genLoaderId();
    /**
     * Wrapper that later actions work on: a row click, a mobile-network dialog's continue event,
     * or a finished PDF download. mClickCatalogRunnable reads it only when it runs.
     */
    private CatalogWrapper mCurrentCatalogWrapper;
    /**
     * The same list instance is handed to the adapter in initList. onUpdate therefore clears and
     * refills it rather than replacing it, so the adapter keeps seeing the current rows.
     */
    private List<CatalogWrapper> mLstData = new ArrayList<>();
    private CourseCatalogAdapter mCourseCatalogAdapter;
    private CourseDetail mCourseDetail;
    private MyNestedScrollParent mMyNestedScrollParent;
    /**
     * Runs the delayed first scroll and the delayed item click, and is passed to
     * ResourceDownloadManager.execute.
     */
    private Handler mHandler = new Handler();
    /**
     * Last group position scrolled to or clicked. smoothScrollToPosition compares the new group
     * with it to choose the scroll direction.
     */
    private int mLastPos;

    /**
     * Together with mIsSuccessGetDataFromServer, selects the message in showCatalogListEmpty. With
     * both false, no message is shown because a request is still pending.
     */
    private boolean mIsFailGetDataFromServer;//是否在获取目录时失败
    private boolean mIsSuccessGetDataFromServer;

    /**
     * Writes courseId and type under the same keys that the restored fields read.
     */
    public static CourseCatalogFragment newInstance(long courseId, int type) {
        CourseCatalogFragment fragment = new CourseCatalogFragment();

        Bundle args = new Bundle();
        args.putLong("courseId", courseId);
        args.putInt("type", type);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_catalog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement IPageCurrent, or this cast throws
        // ClassCastException.
        mIPageCurrent = (IPageCurrent) activity;
    }

    public void setMyNestedScrollParent(MyNestedScrollParent myNestedScrollParent) {
        mMyNestedScrollParent = myNestedScrollParent;
        if (mMyNestedScrollParent != null) {
            // Registers this fragment as the parent's child view. Passing null only clears the
            // field, and the scroll listener then stops reporting.
            mMyNestedScrollParent.setChildView(this);
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // With no course id the method returns before the views, list and receiver are set up.
        // mLocalBroadcastManager then stays null, so onDestroy unregisters nothing.
        if (mCourseId == 0) {
            showMessage(R.string.error_param);
            return;
        }

        // Runs before initList, so mCourseCatalogAdapter is still null here and changeOrientation
        // only updates mType.
        changeOrientation(AppContextUtil.getContext().getResources().getConfiguration().orientation);

        // Reads the stored detail first. remoteData fetches it from the server only when this
        // leaves mCourseDetail null.
        getCourseDetail();

        initView();

        initList();

        if(mType == TYPE_NORMAL_MODE){//正常页联网获取目录，其他模式直接读取本地数据
            remoteData();
        }else{
            // Loads the record before the loader starts, so getTaskPosition can find the
            // last-studied row when onUpdate scrolls.
            lastStudyRecordChange();
            loadData();
        }

        // The receiver stays registered until onDestroy.
        registerReceivers();
    }

    // mWidth: side margin in landscape mode; mTop: header height
    private int mWidth;
    /**
     * Header height in pixels. isPinnedHeader compares the second visible row's top against it.
     */
    private int mTop;

    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    public long getCourseId() {
        return mCourseId;
    }

    @Override
    public StudyRecord getStudyRecord() {
        // Reads the stored record for the current user id and this course id, both as strings.
        return StudyRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), String.valueOf(getCourseId()));
    }

    /**
     * 让Group的描述与Child的描述对齐
     *
     * @param left left
     * @param right right
     */
    @Override
    public void setListMargin(View left, View right) {
        if (left == null || right == null) {
            return;
        }

        // The left view's tag caches the mode its widths were last set for, so the widths are
        // recomputed only after the mode changes. Example: tag 2 with mode now 1 recomputes; tag 1
        // with mode 1 returns without changes.
        if (left.getTag() == null || getModeType() != ((Integer) left.getTag())) {
            LinearLayout.LayoutParams lpLeft = (LinearLayout.LayoutParams) left.getLayoutParams();
            LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams) right.getLayoutParams();

            // On a phone in landscape both spacers take mWidth, which centres a catalog_width-wide
            // content area on the longer screen side. In every other case they collapse to 0.
            if (!isTablet() && getModeType() == TYPE_LAND_MODE) {
                lpLeft.width = mWidth;
                lpRight.width = mWidth;
            } else {
                lpLeft.width = 0;
                lpRight.width = 0;
            }

            left.setLayoutParams(lpLeft);
            right.setLayoutParams(lpRight);

            left.setTag(getModeType());
        }
    }

    @Override
    public int getModeType() {
        return mType;
    }

    @Override
    public boolean isTablet() {
        return mTablet;
    }

    //初始化显示控件
    private void initView() {
        // maxd is the longer screen side whatever the orientation, so mWidth is the landscape side
        // margin. Example: sides 1080 and 1920 with catalog_width 1200 give (1920 - 1200) / 2 =
        // 360.
        int maxd = Math.max(AndroidUtil.getScreenDimention(getActivity())[0],
                AndroidUtil.getScreenDimention(getActivity())[1]);

        mWidth = (maxd - AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.catalog_width)) / 2;
        mTop = AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.header_height);

        // Background drawable level 1 for the landscape and portrait pages, 0 for the normal page.
        mRlRoot.getBackground().setLevel(mType != 0 ? 1 : 0);///0 正常页 1 横竖屏页
    }

    private void getCourseDetail() {
        // Stored detail for this user and course. executeSingle leaves mCourseDetail null when
        // there is no match.
        ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("courseId", mCourseId);
        mCourseDetail = new Select().from(CourseDetail.class).where(pc.getWhereClause(), pc.getWhereParams()).executeSingle();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        changeOrientation(newConfig.orientation);

        // mVLeft and mVRight exist only after the pinned header has been built. Before that,
        // setListMargin returns on null.
        setListMargin(mVLeft, mVRight);
    }

    protected void changeOrientation(int orientation) {
        // Only phones outside normal mode follow the orientation. The adapter is redrawn so rows
        // can pick up the new mode.
        if (!mTablet) {
            if (mType != TYPE_NORMAL_MODE) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    mType = TYPE_LAND_MODE;
                else
                    mType = TYPE_PORTRAIT_MODE;

                if (mCourseCatalogAdapter != null) {
                    mCourseCatalogAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private boolean isCurrentPageFragment() {
        if (mIPageCurrent != null) {
            // Asks the host about page 0. Without a host the answer is false, which stops scroll
            // reporting to the nested parent.
            return mIPageCurrent.isCurrentFragment(0);
        }
        return false;
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // The adapter receives mLstData itself, so onUpdate's in-place refill is what it displays.
        mCourseCatalogAdapter = new CourseCatalogAdapter(getActivity(), mLstData, this,this);
        mLvCourseContent.setAdapter(mCourseCatalogAdapter);

        // A null indicator hides the default expand arrow.
        mLvCourseContent.setGroupIndicator(null);
        mLvCourseContent.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
            @Override
            public View getPinnedHeader() {
                // Position -1 builds a standalone group view for the pinned header. Its spacers
                // are kept in mVLeft and mVRight so onConfigurationChanged can reapply the margins
                // later.
                View headerView = mCourseCatalogAdapter.getGroupView(-1, false, null,null);
                mVLeft = headerView.findViewById(R.id.v_left);
                mVRight = headerView.findViewById(R.id.v_right);
                setListMargin(mVLeft, mVRight);

                CourseCatalogAdapter.SimpleViewHolder holder = (CourseCatalogAdapter.SimpleViewHolder)headerView.getTag(R.id.tag_holder);
                // Outside normal mode the header starts selected, without divider and invisible.
                // updatePinnedHeader then shows or hides it through isPinnedHeader.
                if (mType != TYPE_NORMAL_MODE) {
                    holder.mRlHeader.setSelected(true);
                    holder.mVDivider.setVisibility(View.GONE);
                    holder.mRlHeader.setVisibility(View.INVISIBLE);
                }

                if (mTablet && mType != TYPE_NORMAL_MODE) {
                    holder.mTvCatalogTitle.setSelected(true);
                } else {
                    holder.mTvCatalogTitle.setSelected(false);
                }

                // AbsListView params with full width, so the header spans the list like a normal
                // group row.
                headerView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                return headerView;
            }

            @Override
            public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
                // A negative position means no group is visible, and the header is left unchanged.
                if (firstVisibleGroupPos >= 0) {
                    CourseCatalogAdapter.SimpleViewHolder holder = (CourseCatalogAdapter.SimpleViewHolder)headerView.getTag(R.id.tag_holder);
                    if (mType != TYPE_NORMAL_MODE) {
                        // Result 0 leaves the current visibility as it is. Only 1 and 2 change it.
                        switch (isPinnedHeader()) {
                            case 1:
                                holder.mRlHeader.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                holder.mRlHeader.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    // Refills the header from the first visible group's wrapper, so the pinned
                    // header always names the section being scrolled.
                    holder.populateView(firstVisibleGroupPos, mLstData.get(firstVisibleGroupPos));
                }
            }
        });

        mLvCourseContent.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps isSpreaded in step with the list's own expand state. isLastChapter counts
                // rows from this flag.
                CatalogWrapper catalogWrapper = mCourseCatalogAdapter.getGroup(groupPosition);
                if (catalogWrapper != null) {
                    catalogWrapper.setIsSpreaded(true);
                }
            }
        });
        mLvCourseContent.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                CatalogWrapper catalogWrapper = mCourseCatalogAdapter.getGroup(groupPosition);
                if (catalogWrapper != null) {
                    catalogWrapper.setIsSpreaded(false);
                }
            }
        });

        mLvCourseContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Tells the nested parent whether the list shows its first row at the top. This is
                // reported only while this page is current, so hidden pages don't steer the
                // parent.
                if (mMyNestedScrollParent != null && isCurrentPageFragment()) {
                    mMyNestedScrollParent.setChildTop(mLvCourseContent.getFirstVisiblePosition() == 0);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mMyNestedScrollParent != null && isCurrentPageFragment()) {
                    mMyNestedScrollParent.setChildTop(mLvCourseContent.getFirstVisiblePosition() == 0);
                }
            }
        });
    }

    /**
     * 判断listview的悬浮头是否正在被推上去
     * @return 0正常、1上升力度已经低于向下的力度(让头正常)、2上升力度超过向下的力度(隐藏头)
     */
    private int isPinnedHeader(){
        // Checks the second visible child's top against mTop. Example with mTop = 100: top 80
        // gives 2; top 120 with first visible position 0 gives 1; top 120 with first visible
        // position 3 gives 0; fewer than two children gives 0.
        int rst = 0;
        int firstVisiblePos = mLvCourseContent.getFirstVisiblePosition();
        View view = mLvCourseContent.getChildAt(1);
        if (view != null) {
            if (view.getTop() < mTop) {
                rst = 2;
            } else if (view.getTop() >= mTop && firstVisiblePos == 0) {
                rst = 1;
            }
        }

        return rst;
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{COURSE_CATALOG_LOADER_ID};
    }


    private void loadData() {
        // Selects the catalog for this user and course. BasicDataLoader is given this as listener,
        // and its result reaches onUpdate.
        ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId()).addEq("courseId", mCourseId);
        getLoaderManager().restartLoader(COURSE_CATALOG_LOADER_ID, null, new BasicDataLoader<Catalog>(Catalog.class, this).setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    private StudyRecord mLastStudyRecord;

    private void lastStudyRecordChange() {
        // Reloads the record from storage, then posts onLastStudyChanged so other subscribers can
        // refresh.
        String memberId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        mLastStudyRecord = StudyRecord.loadRecord(memberId, String.valueOf(mCourseId));
        EventBus.postEvent("onLastStudyChanged");
    }

    /**
     * 联网下载数据
     */
    private void remoteData() {
        // converToWrapper and onClickDownload both dereference mCourseDetail, so the detail is
        // fetched before the catalog when it isn't stored.
        if (mCourseDetail == null) {
            bind(CourseManager.getCourseDetail(mCourseId)).subscribe(
                    this::onCourseDetailLoaded,
                    this::onCourseDetailError
            );
        } else {
            getCatalogList();
        }
    }

    final void onCourseDetailLoaded(CourseDetail detail)  {
        // A null detail is ignored: no catalog request follows and neither flag changes.
        if (detail != null) {
            mCourseDetail = detail;
            getCatalogList();
        }
    }

    final void onCourseDetailError(Throwable error) {
        // Skipped once the fragment is no longer added. Otherwise the failure flag makes
        // showCatalogListEmpty show the retry message.
        if (isAdded()) {
            mIsFailGetDataFromServer = true;
            showCatalogListEmpty();
        }
    }

    private void getCatalogList() {
        // Both callbacks are bound through bind, as is the detail request.
        bind(CourseManager.getCourseCatalogList(mCourseId)).subscribe(
                this::onCatalogListLoaded,
                this::onCatalogListError
        );


    }

    final void onCatalogListLoaded(Catalog cata) {
        // Set before loading, so an empty local result is reported as an empty catalog rather than
        // a failure.
        mIsSuccessGetDataFromServer = true;

        ////当课程第一次加载目录时，目录如果有lastResourceId时，将其记录为最后一次学习记录
        if (bFirst && cata != null && cata.getLastResourceId() != 0) {
            StudyRecord.saveRecord(cata.getUserId(), String.valueOf(mCourseId), new StudyRecord(String.valueOf(cata.getLastResourceId())));
            lastStudyRecordChange();
        }

        // Runs in the background and its result is ignored. A null catalog is skipped inside.
        checkResExistAsyncTask(cata);

        // The list is always filled through the loader, never straight from the response.
        loadData();
    }

    final void onCatalogListError(Throwable error){
        if (isAdded()) {
            // Falls back to whatever is stored locally. If that is empty, the failure flag turns
            // the empty view into a retry prompt.
            mIsFailGetDataFromServer = true;
            lastStudyRecordChange();
            loadData();
        }
    }

    /**
     * 删除不在catalog记录之中的资源
     *
     * @param catalog catalog
     */
    private void checkResExistAsyncTask(final Catalog catalog) {

        // Nothing to compare against, so no deletion runs.
        if (catalog == null) {
            return;
        }

        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                (new ResourceUpdateHelper()).deleteNotCatalogRes(catalog);
                return true;
            }
        }.execute();
    }

    @Override
    public void onUpdate(Catalog data) {
        // A null result goes to showCatalogListEmpty, which shows nothing while both server flags
        // are still false.
        if(data == null){
            showCatalogListEmpty();
            return;
        }

        // Kept for refreshCatalog, which edits and saves it, and for clickCatalogItem, which reads
        // its user id.
        mCatalog = data;

        List<CatalogWrapper> dataWrapper = converToWrapper(data);
        // Wrappers are built from the top-level children only. A catalog without children is
        // treated like no data.
        if(dataWrapper.size() > 0){
            mRlLoading.setVisibility(View.GONE);
            mLvCourseContent.setVisibility(View.VISIBLE);
            // Refilled in place because the adapter holds this list instance.
            mLstData.clear();
            mLstData.addAll(dataWrapper);
            if (mCourseCatalogAdapter != null) {
                mCourseCatalogAdapter.notifyDataSetChanged();
            }
            scrollOnlyFirstTime();//首次目录加载后才进行滚动操作
        }else{
            showCatalogListEmpty();
        }
    }

    /**
     * 首次目录加载后才进行滚动操作
     */
    private void scrollOnlyFirstTime() {
        if (bFirst) {
            bFirst = false;
            if (mType != TYPE_NORMAL_MODE) {
                // Outside normal mode the scroll waits for the medium animation time. The view is
                // checked again because it may be gone by the time the delay ends.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            smoothScrollToPosition(getTaskPosition(mLstData));
                        }
                    }
                }, AppContextUtil.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }else{
                smoothScrollToPosition(getTaskPosition(mLstData));
            }
        }
    }

    /**
     * 当没有数据可显示时,显示无课程目录提示
     */
    private void showCatalogListEmpty() {
        // Three outcomes: empty catalog after a successful fetch, retry prompt after a failure, or
        // no change while waiting.
        TextView tvEmpty = (TextView)mRlLoading.findViewById(R.id.tv_loading);
        final AnimImageView aivLoading = (AnimImageView)mRlLoading.findViewById(R.id.aiv_empty_loader);

        int tipResId;
        if (mIsSuccessGetDataFromServer) {//当successGet为true时,因为目录为空才会走到空提示这里,所以直接显示无目录
            tipResId = R.string.course_catalog_list_empty;
        } else {//当successGet为false且failGet为false时,说明目前正在等待服务器返回,未空时不进空提示
            if (mIsFailGetDataFromServer) {
                tipResId = R.string.course_catalog_fail;
                // Tapping the empty area shows the spinner and waiting text, removes the empty
                // icon and repeats remoteData. The flags are not reset here.
                mRlLoading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aivLoading.setVisibility(View.VISIBLE);
                        tvEmpty.setText(R.string.wait_for_loading);
                        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                        remoteData();
                    }
                });
            } else {
                // Returns without touching the loading view, so the spinner keeps running.
                return;
            }
        }

        // Hides the spinner and shows the chosen message with the empty-course icon above it.
        aivLoading.setVisibility(View.GONE);
        tvEmpty.setText(tipResId);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_course_empty, 0, 0);
    }

    private List<CatalogWrapper> converToWrapper(Catalog oriData){
        List<CatalogWrapper> data = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        if(oriData != null && oriData.getChildren() != null){
            for(int i = 0 ; i < oriData.getChildren().size() ; i ++){
                Catalog cata = oriData.getChildren().get(i);
                ids.add(String.valueOf(cata.getCatalogId()));
                cata.appendCatalogIds(ids);
                // Each top-level child becomes a level-1 wrapper carrying its index, the
                // fast-forward flag, the course name and the course id. mCourseDetail must be
                // non-null here.
                CatalogWrapper pCata = CatalogWrapper.convertCatalog(null,cata, 1,i,oriData.isCanFastForward(),mCourseDetail.getCourseName(), String.valueOf(mCourseId));
                data.add(pCata);
            }
        }
        return data;
    }

    private int[] getTaskPosition(List<CatalogWrapper> src) {
        // Returns {group, child}. Without a stored resource id it picks the first child whose
        // catalog type is 2; with one, the first child with that resource id. When nothing matches
        // it returns {0, 0}, the first group's first child.
        int[] position = new int[2];
        for (int i = 0; i < src.size(); i++) {
            for (int j = 0; j < src.get(i).children.size(); j++) {
                CatalogWrapper catalogWrapper = src.get(i).children.get(j);
                if (mLastStudyRecord == null || mLastStudyRecord.getResourceId() == null) {
                    if (catalogWrapper.getCatalogType() == 2) {
                        position[0] = i;
                        position[1] = j;
                        return position;
                    }
                } else if (mLastStudyRecord != null && mLastStudyRecord.getResourceId() != null) {
                    if (!TextUtils.isEmpty(catalogWrapper.getResourceId()) && catalogWrapper.getResourceId().equals(mLastStudyRecord.getResourceId())) {
                        position[0] = i;
                        position[1] = j;
                        return position;
                    }
                }
            }
        }
        return position;
    }

    @ReceiveEvents(name = "onCourseDownloadChanged")
    private void onCourseDownloadChanged(Object obj) {
        // Clears the sticky copy so the handler doesn't run again for the same event.
        EventBus.clearStickyEvents("onCourseDownloadChanged");
        showMessage(R.string.course_download_tip, 500);
        if (mCourseCatalogAdapter != null)
            mCourseCatalogAdapter.notifyDataSetChanged();
    }

    @ReceiveEvents(name = "mobileContinueDownload")
    private void continueMobileDownload() {
        // Continues the download that was put on hold behind the mobile-network dialog, using the
        // wrapper stored in mCurrentCatalogWrapper before that dialog was shown.
        onClickDownload();
    }

    public void onClickDownload() {
        onClickDownload(mCurrentCatalogWrapper);
    }

    public void onClickDownload(CatalogWrapper catalogWrapper) {
        ResourceDownloadManager manager = ResourceDownloadManager.getInstance();
        // Needs mCourseDetail for the cover image and passes mHandler to the manager.
        manager.execute(catalogWrapper, mCourseDetail.getSmallCover(), mHandler);
    }

    /**
     * Shared by all instances. openResource sets it for a document that isn't fully downloaded,
     * and openReaderDelay clears it when the download event arrives.
     */
    public static boolean mOpenAfterDownload = false;//是否在下载完成后打开

    /**
     * pdf 目录下载后打开阅读器
     *
     * @param resourceId resourceId
     */
    @ReceiveEvents(name = "studyCourseOpenPDF")
    private void openReaderDelay(Long resourceId) {
        // The current wrapper is updated even when no open is pending. Only a pending flag forces
        // the open, bypassing the fast-click and instance checks, and then asks the catalog dialog
        // to close.
        if (resourceId != null) {
            mCurrentCatalogWrapper = findDataById(String.valueOf(resourceId));
            if (mOpenAfterDownload) {
                mOpenAfterDownload = false;
                openResourceOnce(true);
                EventBus.postEvent("closeCatalogDialog");
            }
        }
    }

    /**
     * 考题后通知刷新目录
     *
     * @param entity entity
     */
    @ReceiveEvents(name = "exercise_update_study_progress")
    private void afterExercise(StudyProgressEntity entity) {
        // Clears the sticky event so the same progress isn't applied twice.
        EventBus.clearStickyEvents("exercise_update_study_progress");
        onAfterStudy(entity.courseId, entity.baseResourceId, entity.percent);
    }

    @ReceiveEvents(name = "read_update_study_progress")
    private void afterRead(StudyProgressEntity entity) {
        EventBus.clearStickyEvents("read_update_study_progress");
        onAfterStudy(entity.courseId, entity.baseResourceId, entity.percent);
    }

    @ReceiveEvents(name = "studyDelayCallback")
    private void refreshCatalogStatus(ProgressRequestEntry entry) {
        // Not cleared, unlike the two sticky handlers above.
        onAfterStudy(entry.courseId, entry.resourceId, entry.percent);
    }

    private void onAfterStudy( String courseId, String resourceId, int percent) {

        // Updates and saves the local catalog first, then tells the detail page to refresh.
        refreshCatalog(courseId, resourceId, percent);

        notifyCourseDetailChange(courseId);
    }

    /**
     * 在课程Detail页面刷新学习进度
     * @param courseId courseId
     */
    private void notifyCourseDetailChange(String courseId) {
        // Events for other courses are ignored.
        if (courseId.equals(String.valueOf(mCourseId))) {
            // 通知课程详细页刷新
            EventBus.postEvent("onCourseDetailChanged");
        }
    }

    /**
     * 刷新目录资源状态
     *
     * @param courseId
     * @param baseResourceId
     * @param percent
     */
    private void refreshCatalog(String courseId, String baseResourceId, int percent) {
        // Events for other courses are ignored. The walk goes chapter, then section, then
        // resource, skipping null entries and lists.
        if (!courseId.equals(String.valueOf(mCourseId))) {
            return;
        }

        boolean isNeedUpdateLock = false;
        boolean isNeedSave = false;

        if (mCatalog != null && mCatalog.getChildren() != null) {

            for (Catalog chapter : mCatalog.getChildren()) {
                if (chapter == null || chapter.getChildren() == null) {
                    continue;
                }
                for (Catalog courseSection : chapter.getChildren()) {
                    if (courseSection == null || courseSection.getResources() == null) {
                        continue;
                    }
                    for (StudyResource resource : courseSection.getResources()) {
                        if (resource == null) {
                            continue;
                        }

                        // Reached only for the resource after one just completed. It is unlocked
                        // with status 0 if it was locked, and the catalog is saved whether or not
                        // it was.
                        if (isNeedUpdateLock) {
                            if (resource.isLocked()) {
                                resource.setLocked(false);
                                resource.setStatus(0);
                            }
                            mCatalog.save();
                            return;
                        }

                        // Progress never goes down. Example: stored 40 and incoming 30 keep 40;
                        // incoming 70 stores 70.
                        if (baseResourceId.equals(String.valueOf(resource.getResourceId()))) {
                            percent = Math.max(resource.getPercent(), percent);
                            resource.setPercent(percent);

                            // Completion sets status 3 and moves on to the next resource so it can
                            // be unlocked. Example: percent 100 with status 2 becomes 3, then the
                            // following resource is handled above.
                            if (percent >= 100 && resource.getStatus() != 3) {
                                resource.setStatus(3);
                                isNeedUpdateLock = true;
                                isNeedSave = true;
                                continue;
                            }
                            // Any progress below completion raises status 0 or 1 to 2. Status 2 or
                            // higher keeps its value.
                            if (percent > 0 && resource.getStatus() < 2) {
                                resource.setStatus(2);
                                isNeedSave = true;
                            }
                            if (isNeedSave) {
                                mCatalog.save();
                            }
                            return;
                        }
                    }
                }
            }

            // Reached when the completed resource was the last one in the catalog, or when the id
            // matched nothing; only the first case saves.
            if (isNeedSave) {
                mCatalog.save();
            }

        }

    }

    @ReceiveEvents(name = "start_or_continue_learning")
    private void startOrContinueLearning() {
        // With no stored record the id stays null, and findDataById then picks the first unlocked
        // resource.
        String resourceId = null;
        if(mLastStudyRecord != null){
            resourceId = mLastStudyRecord.getResourceId();
        }

        mCurrentCatalogWrapper = findDataById(resourceId);
        // Scrolls first, then clicks 400 ms later. The earlier pending click is removed so
        // repeated events don't stack up several opens.
        smoothScrollToPosition(getTaskPosition(mLstData));
        mHandler.removeCallbacks(mClickCatalogRunnable);
        mHandler.postDelayed(mClickCatalogRunnable, 400);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void smoothScrollToPosition(int[] position) {
        // Expands only the target group and collapses all others, updating isSpreaded to match.
        for (int i = 0; i < mLstData.size(); i++) {
            if (i == position[0]) {
                mLstData.get(i).setIsSpreaded(true);
                mLvCourseContent.expandGroup(position[0], false);
            } else {
                mLstData.get(i).setIsSpreaded(false);
                mLvCourseContent.collapseGroup(i);
            }
        }
        int visiblePos = mLvCourseContent.getFirstVisiblePosition();
        int targetPos = position[0] + position[1];
        // targetPos is group plus child index. Example: group 3, child 4 gives 7; it scrolls to 9
        // when moving forward with the first visible row at or above 7, otherwise to 5.
        if (position[0] >= mLastPos && visiblePos <= targetPos) {
            mLvCourseContent.smoothScrollToPosition(targetPos + 2);
        } else {
            mLvCourseContent.smoothScrollToPosition(targetPos - 2);
        }
        // Remembered for the next call's direction check.
        mLastPos = position[0];
    }

    /**
     * Reads mCurrentCatalogWrapper when it runs, not when it is posted.
     */
    Runnable mClickCatalogRunnable = new Runnable() {
        @Override
        public void run() {
            clickCatalogItem(mCurrentCatalogWrapper);
        }
    };

    private void clickCatalogItem(CatalogWrapper wrapper) {
        // Rows without a resource do nothing here. A locked resource only shows a message.
        if (wrapper != null && wrapper.getResource() != null) {
            if (wrapper.getResource().isLocked()) {
                showMessage(R.string.resource_study_locked);
                return;
            }

            // The record is saved before the network check, so it points at this resource even
            // when a confirm dialog stops the open. This needs mCatalog to be loaded.
            StudyRecord.saveRecord(mCatalog.getUserId(), String.valueOf(mCourseId), new StudyRecord(String.valueOf(wrapper.getResourceId())));

            DownloadTask downloadTask = ResourceDownloadManager.getInstance().getDownloadTask(wrapper);
            // A completed download opens without asking. An unfinished or absent download may
            // first need the mobile-network confirmation.
            if (downloadTask != null) {
                DownloadStatus status = downloadTask.getStatus();
                if (status != null && status != DownloadStatus.STATUS_COMPLETED) {
                    if (isShowMobileResourceConfirmDialog(wrapper))
                        return;
                }
            } else {
                if (isShowMobileResourceConfirmDialog(wrapper))
                    return;
            }

            // Goes through the fast-click and instance checks, not forced.
            openResourceOnce();
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Reacts only to the videoNetworkMobile action and shows the no-wifi video dialog.
            if ("videoNetworkMobile".equals(action)) {
                (new ModuleDialogHelper()).showMobileResourceDialog(getChildFragmentManager(), DialogType.playVideoNoWifi, 0);
            }

        }
    };

    private void registerReceivers() {
        if (mLocalBroadcastManager == null)
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // Registered through the local manager with an action filter matching the check in
        // onReceive.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter("videoNetworkMobile"));
    }

    private void unregisterReceiver() {
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Counted per created view, which is what openResourceOnce checks.
        ++mInstanceCount;//增加实例个数
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded so the counter never drops below zero.
        if(mInstanceCount>0){
            --mInstanceCount;//减少实例个数
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceivers in afterCreate.
        unregisterReceiver();
    }

    private boolean isShowMobileResourceConfirmDialog(CatalogWrapper wrapper) {
        // Asks only when online and not on wifi. Documents and videos show a confirm dialog and
        // return true; other types return false and open directly.
        if (NetStateManager.onNet2()) {
            if (!NetStateManager.isWify()) {
                ResourceType type = ResourceType.valueOf(wrapper.getResource().getType());
                switch (type) {
                    case DOCUMENT:
                        (new ModuleDialogHelper()).showMobileResourceDialog(getChildFragmentManager(), DialogType.openDocument,0);
                        return true;
                    case VIDEO:
                        (new ModuleDialogHelper()).showMobileResourceDialog(getChildFragmentManager(), DialogType.openVideo,0);
                        return true;
                    default:
                        break;
                }
            }
        }
        return false;
    }

    private void openResource() {
        // Nothing to open without a current wrapper and resource.
        if (mCurrentCatalogWrapper == null || mCurrentCatalogWrapper.getResource() == null) {
            return;
        }
        if (mCurrentCatalogWrapper.getResource().isLocked()) {
            showMessage(R.string.resource_study_locked);
        } else {
            DownloadTask task = ResourceDownloadManager.getInstance().getDownloadTask(mCurrentCatalogWrapper);
            // For type 2 rows unknown to the download manager, the stored task is looked up by
            // user id and a title of course, catalog and resource ids. Example: course 12, catalog
            // 34, resource 56 gives 12_34_56.
            if (task == null && mCurrentCatalogWrapper.getCatalogType() == 2) {
                // 下载管理中没有时，从数据库中查询下载任务
                ProviderCriteria pc = new ProviderCriteria().addEq("extraData", AuthProvider.INSTANCE.getUserId())
                        .addEq("title", mCurrentCatalogWrapper.getCourseId() + "_" + mCurrentCatalogWrapper.getCatalogId() + "_"
                                + mCurrentCatalogWrapper.getResourceId());
                task = new Select().from(DownloadTask.class).where(pc.getWhereClause(), pc.getWhereParams()).executeSingle();
            }

            ResourceOpenExecutor executor = new ResourceOpenExecutor(getActivity(), mCurrentCatalogWrapper, task, mType);

            // A document opens at once only when its task is completed. Otherwise the flag makes
            // openReaderDelay open it after the download event.
            if (mCurrentCatalogWrapper.getResource().getType() == ResourceType.DOCUMENT.getCode()) {
                if (task != null && task.getStatus().equals(DownloadStatus.STATUS_COMPLETED)) {
                    // 本地存在，马上打开pdf
                    mOpenAfterDownload = false;
                } else {
                    // 下载pdf，下载后再打开
                    mOpenAfterDownload = true;
                }
            } else {
                mOpenAfterDownload = false;
            }

            // Only a successful open notifies: normal mode posts afterOpenResource with the
            // wrapper, other modes close the catalog dialog. Then the record is reloaded and the
            // rows redrawn.
            if (executor.open()) {
                if (mType == TYPE_NORMAL_MODE) {
                    EventBus.postEvent("afterOpenResource", mCurrentCatalogWrapper);
                } else {
                    EventBus.postEvent("closeCatalogDialog");
                }
                lastStudyRecordChange();
                mCourseCatalogAdapter.notifyDataSetChanged();
            }

        }

    }

    @ReceiveEvents(name = "mobileContinueOpenResource")
    private void openResourceEventHandle() {
        // Continues an open that was paused behind the mobile-network dialog, still subject to the
        // usual checks.
        openResourceOnce();
    }

    private void openResourceOnce() {
        openResourceOnce(false);
    }
    private void openResourceOnce(boolean bForce){
        // bForce skips both the double-click check and the instance-count check.
        if(bForce || !FastClickUtils.isFastDoubleClick()){//防止重复点击（下载完成后的打开不算点击）
            if(bForce || //打开pdf后必须打开
                    mInstanceCount <= 1 ||//只有一个实例时
                    getParentFragment() instanceof CourseCatalogLandscapeFragment){//在CourseCatalogLandscapeFragment中不做限制
                openResource();
            }
        }
    }

    @ReceiveEvents(name = "closeCatalogDialog")
    private void closeCatalogDialog() {
        // Reloads the record so a record saved by another instance is seen here.
        if (mCourseCatalogAdapter != null) {
            mCourseCatalogAdapter.notifyDataSetChanged();
        }

        mLastStudyRecord = StudyRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), String.valueOf(mCourseId));
    }

    /**
     * A null id returns the first child with an unlocked resource. Otherwise it returns the first
     * child whose resource id matches. Groups that are null or have no children are skipped, and
     * null is returned when nothing matches.
     */
    public CatalogWrapper findDataById(String id) {
        if (mLstData != null) {
            for (CatalogWrapper pCatalogChildCatalogWrapper : mLstData) {
                if (pCatalogChildCatalogWrapper == null || pCatalogChildCatalogWrapper.children == null) {
                    continue;
                }
                for (CatalogWrapper catalogChildCatalogWrapper : pCatalogChildCatalogWrapper.children) {
                    if (id == null && catalogChildCatalogWrapper.getResource() != null
                            && !catalogChildCatalogWrapper.getResource().isLocked()) {
                        return catalogChildCatalogWrapper;
                    }
                    if (id != null && id.equals(catalogChildCatalogWrapper.getResourceId())) {
                        return catalogChildCatalogWrapper;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 判断给定的catalog是否为最后一个展开的catalog
     *
     * @param curWrapper catalog
     * @return boolean
     */
    private boolean isLastChapter(CatalogWrapper curWrapper) {
        // Computes the row of curWrapper in the flat list: one row per group plus the children of
        // each expanded group before it. Example: A expanded with 3 children, then B, puts B at
        // row 4. It returns true when that row is the last visible one.
        int lastPosition = mLvCourseContent.getLastVisiblePosition();
        int listPosition = 0;
        for (CatalogWrapper catalog : mLstData) {
            if (catalog.getLevel() == curWrapper.getLevel() && catalog.getCatalogId().equals(curWrapper.getCatalogId())) {
                return listPosition == lastPosition;
            }
            listPosition++;
            if (catalog.isSpreaded()) {
                listPosition += catalog.children.size();
            }
        }
        return false;
    }

    // Left/right spacer views of the pinned header
    View mVLeft;
    View mVRight;

    /**
     * Null until the first onUpdate with data.
     */
    private Catalog mCatalog;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onClick(View v) {
        CatalogWrapper catalogWrapper;
        switch (v.getId()) {
            case R.id.rl_header:
                // Header rows carry the wrapper as their default tag and the group position under
                // tag_other. Without both, the click is ignored.
                if (v.getTag() == null || v.getTag(R.id.tag_other) == null) {
                    return;
                }
                catalogWrapper = (CatalogWrapper) v.getTag();
                int pos = (Integer) v.getTag(R.id.tag_other);
                mLastPos = pos;
                mCurrentCatalogWrapper = catalogWrapper;

                // The item click runs first, so resource rows open. Afterwards, type 0 rows toggle
                // their group and other non-2 types post clickCatalog when unlocked.
                clickCatalogItem(catalogWrapper);

                if (catalogWrapper != null && catalogWrapper.getCatalogType() != 2) {
                    if (catalogWrapper.getCatalogType() == 0) {
                        if (mLvCourseContent.isGroupExpanded(pos)) {
                            mLvCourseContent.collapseGroup(pos);
                        } else {
                            mLvCourseContent.expandGroup(pos, false);
                            // 如果展开的是最后一个二级目录，让其向上滚动一定的距离
                            if (isLastChapter(catalogWrapper)) {
                                // Scrolls so the last visible row sits that many part heights from
                                // the top. Example: rows 2 to 8 visible with a part height of 60
                                // gives 6 × 60 = 360 pixels.
                                mLvCourseContent.smoothScrollToPositionFromTop(mLvCourseContent.getLastVisiblePosition(), (mLvCourseContent.getLastVisiblePosition() - mLvCourseContent.getFirstVisiblePosition()) * AppContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height));
                            }
                        }
                    } else {
                        if (catalogWrapper.getResource() != null && !catalogWrapper.getResource().isLocked()) {
                            EventBus.postEvent("clickCatalog");
                        }
                    }
                }
                break;
            case R.id.rl_catalog_resource_download:
                catalogWrapper = (CatalogWrapper) v.getTag();
                DownloadTask downloadTask = ResourceDownloadManager.getInstance().getDownloadTask(catalogWrapper);
                // With no task yet, the checks run in order: locked, offline, no SD card, not
                // enough space, then mobile network. Each stops the download, and the mobile case
                // saves the wrapper for continueMobileDownload.
                if (downloadTask == null) {
                    if (catalogWrapper.getResource().isLocked()) {
                        showMessage(R.string.resource_study_locked);
                        return;
                    }

                    if (!NetStateManager.onNet(false)) {
                        showMessage(R.string.no_connection);
                        return;
                    }

                    if (!StoredUtil.isSDCardReady()) {
                        showMessage(R.string.sd_card_unmounted);
                        return;
                    }

                    if (SdCardUtil.getAvailaleSize() < catalogWrapper.getResource().getSize()) {
                        showMessage(R.string.umeng_common_download_not_enough_storage);
                        return;
                    }
                    if (NetStateManager.onNet2()) {
                        if (!NetStateManager.isWify()) {
                            mCurrentCatalogWrapper = catalogWrapper;
                            (new ModuleDialogHelper()).showMobileResourceDialog(getChildFragmentManager(), DialogType.mobileDownload,0);
                            return;
                        }
                    }

                    // The cast fails if v is another view type. The error is printed and the
                    // download still starts.
                    try {
                        ((CourseStudyDownloadView)v).setWaitStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onClickDownload(catalogWrapper);
                } else {
                    // Errored or paused tasks are shown as waiting before the helper acts on them.
                    if (downloadTask.getStatus() == DownloadStatus.STATUS_ERROR || downloadTask.getStatus() == DownloadStatus.STATUS_PAUSE
                            || downloadTask.getStatus() == DownloadStatus.STATUS_PAUSE_FOR_NETWORK || downloadTask.getStatus() == DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE) {
                        try {
                            ((CourseStudyDownloadView)v).setWaitStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // An unfinished task goes to the download helper. A completed one opens like a
                    // row click.
                    if (downloadTask.getStatus() != DownloadStatus.STATUS_COMPLETED) {
                        DownloaderOperationHelper.downloadingOperation(getActivity(), downloadTask);
                    } else {
                        mCurrentCatalogWrapper = catalogWrapper;
                        clickCatalogItem(catalogWrapper);
                    }
                }

                break;
        }
    }

    @Override
    public void setParentTop(boolean isTop) {
    }

    @Override
    public void setParentBottom(boolean isBottom) {
        // When the parent reports it has reached the bottom, the list scrolls back to its first
        // row, but only while the fragment is added.
        if (isAdded() && isBottom) {
            if (mLvCourseContent != null) {
                mLvCourseContent.smoothScrollToPosition(0);
            }
        }
    }
}
