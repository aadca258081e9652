/*
 * Shows the signed-in user's course scores with term, course-type and organization filters.
 * afterCreate shows a loading state and calls remoteData, which fetches through ScoreManager and,
 * on success or failure, restarts a loader that reads the cached ProfessionalScoreList from
 * ActiveAndroid. onLoadFinished stores that result in mProfessionalScoreList, fills the filters
 * and adapter, and picks which of the loading, empty or list views is visible. Filter popups post
 * bus events that change mAppId, mTermId or mType and call remoteData again, so these fields,
 * mProfessionalScoreList and isRefreshing are the state every path shares.
 */
package com.nd.hy.android.mooc.view.score;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.net.NetUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.ProfessionalScoreList;
import com.nd.hy.android.mooc.data.service.manager.ScoreManager;
import com.nd.hy.android.mooc.view.base.FragmentHelper;
import com.nd.hy.android.mooc.view.base.IDismissListener;
import com.nd.hy.android.mooc.view.course.CourseScoreDialog;
import com.nd.hy.android.mooc.view.widget.SwipeRefreshLayoutPlus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 我的成绩模块
 */
public class MyScoreFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ProfessionalScoreList>
        , SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CourseScoreDialog.ScoreUpdateListener {

    //加载数据显示进度条的时间(毫秒)
    private static final int LOADING_ANIM_DURATION = 300;

    /**
     * Longest term label shown on phones; a 14-character label keeps its first 10 characters, a
     * 6-character one is shown whole.
     */
    private static final int TERM_TEXT_MAX_LENGTH = 10;
    /**
     * Set by both back paths just before leaving; onPause only switches window animation off while
     * this is false, so a back exit keeps the enter animation set just before.
     */
    private boolean mIsBackPressed = false;
    /**
     * True until the first onResume, which turns the window animation on once; every later resume
     * turns it off.
     */
    private boolean mIsFirstEnter = true;
    /**
     * Random per class load; the same id is returned by getLoaderIds and passed to restartLoader,
     * so each restart replaces the previous load.
     */
    private static final int LOADER_ID = UUID.randomUUID().hashCode();

    //所来自应用的应用Id
    private Integer mAppId = null;
    //筛选条件Id
    private Long mTermId = null;
    //课程类型
    private int mType = 0;

    @InjectView(R.id.sh_my_score)
    SimpleHeader mShMyScore;

    /**
     * Whole-page loading overlay, shown for CONTENT loads.
     */
    @InjectView(R.id.rl_content_loading)
    RelativeLayout mRlContentLoading;

    /**
     * Loading overlay for the list area only, shown for LIST loads while the filters stay visible.
     */
    @InjectView(R.id.rl_list_loading)
    RelativeLayout mRlListLoading;

    /**
     * Holds OrganizationFragment, separate from fl_filter_container, so the organization popup
     * never replaces a term or type popup.
     */
    @InjectView(R.id.fl_organization_container)
    FrameLayout mFlOrganizationContainer;

    @InjectView(R.id.rv_score_list)
    RecyclerView mRvScoreList;

    /**
     * The list and both empty-state layouts all call onRefresh, so pull-to-refresh works from any
     * visible state.
     */
    @InjectView(R.id.srl_my_score)
    SwipeRefreshLayoutPlus mSrlMyScore;

    /**
     * Empty state that keeps the filter bar; used when terms exist but the filtered list has no
     * scores.
     */
    @InjectView(R.id.srl_list_empty)
    SwipeRefreshLayout mSrlListEmpty;

    /**
     * Empty state for the whole page; used when there is no result or no terms.
     */
    @InjectView(R.id.srl_content_empty)
    SwipeRefreshLayout mSrlContentEmpty;

    /**
     * Holds either TermFragment or CourseTypeFragment; replace swaps one for the other.
     */
    @InjectView(R.id.fl_filter_container)
    FrameLayout mFlFilterContainer;

    @InjectView(R.id.ll_main)
    FrameLayout mLlMain;

    @InjectView(R.id.tv_term_filter)
    TextView mTvTermFilter;

    @InjectView(R.id.tv_class_type_filter)
    TextView mTvClassTypeFilter;

    /**
     * Created in init and set to null in onDetach; used to post term text from the loader thread
     * and to delay hiding the loading views.
     */
    Handler mHandler;
    MyScoreAdapter mMyScoreAdapter;
    /**
     * Last loader result; null counts as no data in every isHas check.
     */
    ProfessionalScoreList mProfessionalScoreList;
    /**
     * Helper for the filter popup currently shown; dismiss callbacks and toggle clicks set it back
     * to null after removing that popup.
     */
    FragmentHelper mFragmentHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_score;
    }

    /**
     * init must run first because remoteData and the view helpers use the listeners, adapter and
     * handler it creates.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        this.init();
        onlyShowContentLoading();
        remoteData(LoadMode.CONTENT);
    }

    /**
     * The adapter starts with an empty list and default basic info so the RecyclerView has
     * something to bind before the first result; a one-column GridLayoutManager lays items out as
     * a plain list.
     */
    private void init() {
        mHandler = new Handler();

        mTvTermFilter.setOnClickListener(this);
        mTvClassTypeFilter.setOnClickListener(this);
        mSrlMyScore.setOnRefreshListener(this);
        mSrlListEmpty.setOnRefreshListener(this);
        mSrlContentEmpty.setOnRefreshListener(this);
        initToolbar();
        mSrlMyScore.setColorSchemeColors(getResources().getColor(R.color.color_primary));
        mSrlListEmpty.setColorSchemeColors(getResources().getColor(R.color.color_primary));
        mSrlContentEmpty.setColorSchemeColors(getResources().getColor(R.color.color_primary));

        mMyScoreAdapter = new MyScoreAdapter(new ArrayList<ProfessionalScoreList.ScoreInfo>(), ProfessionalScoreList.BasicInfo.newDefaultInstance(), this, getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mRvScoreList.setLayoutManager(gridLayoutManager);
        mRvScoreList.setAdapter(mMyScoreAdapter);
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // Tablets hide the back arrow; the organization button starts hidden and handleFilterLogic
        // shows it once more than one organization is known.
        mShMyScore.setCenterText(R.string.my_score);
        if (mTablet) {
            mShMyScore.getLeftView().setVisibility(View.INVISIBLE);
        } else {
            mShMyScore.bindBackAction(this, R.drawable.ic_header_back_selector);
            mShMyScore.getLeftView().setVisibility(View.VISIBLE);
        }
        mShMyScore.getLeftView().setOnClickListener(v -> {
            handleToolbarBackPressed(v);
        });
        mShMyScore.bindRightView(0, AppContextUtil.getString(R.string.organization), v -> {
            handleOrganizationClick();
        });
        mShMyScore.getRightView().setVisibility(View.INVISIBLE);
    }

    /**
     * 根据加载的不同模块远程请求数据
     */
    private void remoteData(LoadMode loadMode) {
        //先判断是否是下拉刷新
        switch (loadMode) {
            // PROGRESS, used by pull-to-refresh, falls to default and changes no view, leaving the
            // swipe spinner as the only indicator.
            case CONTENT:
                onlyShowContentLoading();//加载整个页面的缓冲状态
                break;
            case LIST:
                onlyShowListLoading();//加载列表和筛选条件的缓冲状态
                break;
            default:
                break;
        }

        // Stays true while the remote request is open; the delayed hide in onLoadFinished reads it
        // to decide whether the loading views may close.
        isRefreshing = true;
        // Both the success and error handlers reload from the local cache, so cached data is shown
        // even when the request fails; the loader result arrives later through onLoadFinished.
        bind(ScoreManager.getHasScoreProfessionalScoreListWithSave(mAppId, mTermId, mType))
                .subscribe(professionalScoreList -> {
                    localData();
                    isRefreshing = false;
                }, throwable -> {
                    isRefreshing = false;
                    localData();
                    if (throwable != null && throwable.getMessage() != null && !throwable.getMessage().equals("没有可查询成绩")) {
                    }
                });
    }

    @Override
    public boolean isNeedShowMessage() {
        return false;
    }

    /**
     * 隐藏所有得加载视图
     */
    private void hideAllLoading() {
        // Clears the spinners of all three refresh layouts as well as both loading overlays.
        mSrlMyScore.setRefreshing(false);
        mSrlContentEmpty.setRefreshing(false);
        mSrlListEmpty.setRefreshing(false);
        hideContentLoading();
        hideListLoading();
    }

    /**
     * 下拉刷新重新请求数据
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current views and only refetches with the current filters.
        remoteData(LoadMode.PROGRESS);
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{LOADER_ID};
    }


    /**
     * 请求本地数据
     */
    private void localData() {
        // restartLoader drops any earlier load with LOADER_ID and builds a new loader from
        // onCreateLoader; forceLoad is needed because this AsyncTaskLoader does not start itself
        // in onStartLoading.
        getLoaderManager().restartLoader(LOADER_ID, null, this).forceLoad();
    }

    /**
     * 对列表数据进行判断以及填充
     */
    private void handleListLogic() {
        // The result can arrive after the fragment left its activity; views are not touched then.
        if (!isAdded()) {
            return;
        }

        // The adapter is only refilled when the data is not empty; in the empty case it keeps its
        // old rows but the list is hidden.
        if (!handleUILogicWhenEmpty()) {
            mMyScoreAdapter.setData(mProfessionalScoreList.getBasicInfo(), mProfessionalScoreList.getScoreInfoList());
            mMyScoreAdapter.notifyDataSetChanged();
            onlyShowScoreList();//只显示成绩列表
        }
    }

    /**
     * 当数据显示为空的时候对UI进行处理
     *
     * @return true如果为空， false如果数据不为空
     */
    private boolean handleUILogicWhenEmpty() {
        // No result or no terms gives the whole-page empty state; terms but no scores gives the
        // list-empty state; e.g. 2 terms and an empty score list returns true after showing the
        // list-empty view.
        boolean isEmpty = false;

        if (isHasTerm()) {
            if (!isHasScore()) {
                isEmpty = true;
                onlyShowListEmpty();//只显示筛选条件和成绩列表为空的示意图
            }
        } else {
            isEmpty = true;
            onlyShowContentEmpty();//只显示整个页面为空的示意图
        }

        return isEmpty;
    }

    /**
     * 判断是否有分数的数据
     *
     * @return true有数据
     */
    private boolean isHasScore() {
        // Null and zero-size score lists both count as no scores.
        return isHasData() && mProfessionalScoreList.getScoreInfoList() != null && mProfessionalScoreList.getScoreInfoList().size() != 0;
    }

    /**
     * 判断是否有组织机构列表的数据
     *
     * @return true有数据
     */
    private boolean isHasOrgnization() {
        return isHasData() && mProfessionalScoreList.getOrganizationList() != null && mProfessionalScoreList.getOrganizationList().size() != 0;
    }

    /**
     * 判断是否有学期情况的数据
     *
     * @return true有数据
     */
    private boolean isHasTerm() {
        // Terms decide between the whole-page and list empty states in handleUILogicWhenEmpty.
        return isHasData() && mProfessionalScoreList.getTermInfoList() != null && mProfessionalScoreList.getTermInfoList().size() != 0;
    }

    /**
     * 判断是否有mProfessionalScoreList的任何数据
     *
     * @return true有数据
     */
    private boolean isHasData() {
        // Each isHas check goes through this, so a null result counts as empty everywhere.
        return mProfessionalScoreList != null;
    }

    /**
     * 对筛选条件进行数据的处理以及填充
     */
    private void handleFilterLogic() {
        if (!isHasData()) {
            return;
        }

        // The first organization's appId is adopted only while mAppId is null, so a user's later
        // choice survives reloads; with no organizations the button's visibility is left
        // unchanged.
        if (mProfessionalScoreList.getOrganizationList() != null && mProfessionalScoreList.getOrganizationList().size() >= 1) {
            if (mAppId == null) {
                //只取第一个Organization的AppId
                mAppId = mProfessionalScoreList.getOrganizationList().get(0).getAppId();
            }

            // The organization button only offers a choice when there are at least 2
            // organizations.
            if (mProfessionalScoreList.getOrganizationList().size() > 1) {
                mShMyScore.getRightView().setVisibility(View.VISIBLE);
            } else {
                mShMyScore.getRightView().setVisibility(View.INVISIBLE);
            }
        }


        // May set mTermId to the current term when no term has been chosen yet.
        setTermValue();
    }

    /**
     * Null or empty text is ignored and the previous label stays; tablets get the full text,
     * phones are cut to TERM_TEXT_MAX_LENGTH.
     */
    private void setTermTextViewTextWithSubstring(String strValue) {
        if (!TextUtils.isEmpty(strValue)) {
            if (AndroidUtil.isTabletDevice(getActivity())) {
                mTvTermFilter.setText(strValue);
            } else {
                int substringLength = strValue.length() <= TERM_TEXT_MAX_LENGTH ? strValue.length() : TERM_TEXT_MAX_LENGTH;
                mTvTermFilter.setText(strValue.substring(0, substringLength));
            }
        }
    }

    /**
     * 显示整个页面泛黄的缓冲的文字
     */
    private void onlyShowContentLoading() {
        // Each show and hide helper null-checks its view and does nothing without it; this one
        // hides every other state before showing the whole-page overlay.
        hideListEmpty();
        hideContentEmpty();
        hideScoreList();
        hideListLoading();

        if (mRlContentLoading != null) {
            mRlContentLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏整个页面泛黄的缓冲的文字
     */
    private void hideContentLoading() {
        if (mRlContentLoading != null) {
            mRlContentLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 显示筛选条件的缓冲
     */
    private void onlyShowListLoading() {
        // Hides the list and empty views but not the filter bar, so only the list area shows
        // loading.
        hideListEmpty();
        hideContentEmpty();
        hideScoreList();
        hideContentLoading();

        if (mRlListLoading != null) {
            mRlListLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏筛选条件的缓冲
     */
    private void hideListLoading() {
        if (mRlListLoading != null) {
            mRlListLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 显示清单为空的异常页面
     */
    private void onlyShowListEmpty() {
        // Loading overlays are left as they are here; hideAllLoading removes them after the delay
        // in onLoadFinished.
        hideContentEmpty();
        hideScoreList();

        if (mSrlListEmpty != null) {
            mSrlListEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏清单为空的异常页面
     */
    private void hideListEmpty() {
        if (mSrlListEmpty != null) {
            mSrlListEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * 显示整个页面为空的异常页面
     */
    private void onlyShowContentEmpty() {
        // The list-loading overlay is not hidden here; hideAllLoading clears it later.
        hideScoreList();
        hideListEmpty();//只是隐藏清单为空的异常页面

        if (mSrlContentEmpty != null) {
            mSrlContentEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏整个页面为空的异常页面
     */
    private void hideContentEmpty() {
        if (mSrlContentEmpty != null) {
            mSrlContentEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 显示成绩列表
     */
    private void onlyShowScoreList() {
        // Loading overlays are left for the delayed hideAllLoading to remove.
        hideListEmpty();
        hideContentEmpty();

        showScoreList();
    }

    private void hideScoreList() {
        if (mRvScoreList != null) {
            mRvScoreList.setVisibility(View.GONE);
        }
    }

    private void showScoreList() {
        if (mRvScoreList != null) {
            mRvScoreList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both filter labels and score rows; clicks from any other view id
        // fall through with no effect.
        int viewId = v.getId();

        switch (viewId) {
            case R.id.tv_term_filter:
                handleTermClick();
                break;
            case R.id.tv_class_type_filter:
                handleCourseTypeClick();
                break;
            case R.id.ll_list_item_my_score://成绩列表的item点击事件
                handleItemClick(v);
                break;
        }

    }

    /**
     * 处理item的点击逻辑
     *
     * @param v
     */
    private void handleItemClick(View v) {
        // Offline, only a message is shown; otherwise window animation is switched off before the
        // dialog and the row's adapter position selects the ScoreInfo.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showMessage(R.string.no_connection);
        } else {
            disableWindowAnimation();
            int position = mRvScoreList.getChildAdapterPosition(v);
            ProfessionalScoreList.ScoreInfo scoreInfo = mMyScoreAdapter.getScoreInfo(position);
            showCourseScoreDialog(scoreInfo, v);
        }
    }

    /**
     * 设置所有条目是非选中状态
     */
    private void setViewUnselected() {
        mTvTermFilter.setSelected(false);
        mTvClassTypeFilter.setSelected(false);
    }

    /**
     * 学期的点击事件
     */
    private void handleTermClick() {
        // Without a term list there is nothing to choose, so the click is ignored.
        if (mProfessionalScoreList == null || mProfessionalScoreList.getTermInfoList() == null) {
            return;
        }
        // Toggles: if TermFragment is already shown the click closes it and clears both
        // selections; otherwise it opens in fl_filter_container, replacing any CourseTypeFragment
        // there.
        mFragmentHelper = FragmentHelper.getInstance(getChildFragmentManager(), TermFragment.TAG);
        if (mFragmentHelper.isAdded()) {
            setViewUnselected();
            mFragmentHelper.remove().commit();
            mFragmentHelper = null;
        } else {
            // When no term is chosen yet the current term is passed as selected; getCurrentTerm
            // throws if no term is flagged current.
            if (mTermId == null) {
                mTermId = getCurrentTerm(mProfessionalScoreList.getTermInfoList()).getTermId();
            }
            mTvTermFilter.setSelected(true);
            mTvClassTypeFilter.setSelected(false);
            mFragmentHelper.replace(R.id.fl_filter_container, TermFragment.newInstance(mProfessionalScoreList.getTermInfoList(), mTermId, true, false, new IDismissListener() {
                @Override
                public void onDismiss() {
                    mFragmentHelper.remove().commit();
                    mFragmentHelper = null;
                }
            })).commit();
        }
    }

    /**
     * 获取学期列表中的当前学期
     *
     * @param termInfoList
     * @return 学期列表中的当前学期
     */
    private ProfessionalScoreList.TermInfo getCurrentTerm(List<ProfessionalScoreList.TermInfo> termInfoList) {
        // Returns the first term flagged current in list order; a null list or one with no current
        // term throws IllegalArgumentException.
        if (termInfoList == null) {
            throw new IllegalArgumentException("termInfoList can't be null");
        }
        for (ProfessionalScoreList.TermInfo temp : termInfoList) {
            if (temp.isCurrent()) {
                return temp;
            }
        }

        throw new IllegalArgumentException("the termInfoList haven't current term");
    }

    /**
     * 课程类型的点击事件
     */
    private void handleCourseTypeClick() {
        // Same toggle as the term filter, passing the current mType as the selected type.
        mFragmentHelper = FragmentHelper.getInstance(getChildFragmentManager(), CourseTypeFragment.TAG);
        if (mFragmentHelper.isAdded()) {
            setViewUnselected();
            mFragmentHelper.remove().commit();
            mFragmentHelper = null;
        } else {
            mTvTermFilter.setSelected(false);
            mTvClassTypeFilter.setSelected(true);
            mFragmentHelper.replace(R.id.fl_filter_container, CourseTypeFragment.newInstance(mType, new IDismissListener() {
                @Override
                public void onDismiss() {
                    mFragmentHelper.remove().commit();
                    mFragmentHelper = null;
                }
            })).commit();
        }
    }

    /**
     * Any open term or type popup is closed first because mFragmentHelper tracks only one popup at
     * a time.
     */
    private void handleOrganizationClick() {
        if (mFragmentHelper != null) {
            setViewUnselected();
            mFragmentHelper.remove().commit();
            mFragmentHelper = null;
        }
        if (mProfessionalScoreList == null || mProfessionalScoreList.getOrganizationList() == null) {
            return;
        }
        // Toggles OrganizationFragment in its own container, passing the current mAppId as
        // selected.
        mFragmentHelper = FragmentHelper.getInstance(getChildFragmentManager(), OrganizationFragment.TAG);
        if (mFragmentHelper.isAdded()) {
            mFragmentHelper.remove().commit();
        } else {
            mFragmentHelper.replace(R.id.fl_organization_container, OrganizationFragment.newInstance(mProfessionalScoreList.getOrganizationList(), mAppId, new IDismissListener() {
                @Override
                public void onDismiss() {
                    mFragmentHelper.remove().commit();
                }
            })).commit();
        }
    }

    /**
     * 当筛选条件组织机构更新的时候更新mAppId
     *
     * @param appId 新的组织机构ID
     */
    @ReceiveEvents(name = "chooseOrganization")
    private void updateCourseOrganization(long appId) {
        // Choosing the same organization does nothing; a new one resets term to null so the
        // current term is chosen again, type to 0, clears the old result and reloads the whole
        // page.
        if (mAppId.intValue() != appId) {
            mAppId = (int) appId;
            mTermId = null;
            mType = 0;
            mProfessionalScoreList = null;
            mTvClassTypeFilter.setText(AppContextUtil.getString(R.string.course_type_all));
            remoteData(LoadMode.CONTENT);
        }
    }

    /**
     * 当筛选条件学期更新的时候更新数据
     *
     * @param termId 新的学期Id
     */
    @ReceiveEvents(name = "updateCourseTermId")
    private void updateCourseTermId(long termId) {
        // A termId of 0 selects all terms; any other id is looked up in the term list to build the
        // label from name and term name, and an id not in the list leaves the label unchanged.
        mTvTermFilter.setSelected(false);
        if (termId != mTermId) {
            mTermId = termId;
            // If the term list is null the method returns before reloading, with mTermId already
            // updated.
            if (mTermId != 0) {
                if (mProfessionalScoreList.getTermInfoList() == null) {
                    return;
                }
                for (ProfessionalScoreList.TermInfo term : mProfessionalScoreList.getTermInfoList()) {
                    if (mTermId.longValue() == term.getTermId()) {
                        String result = String.format(AppContextUtil.getString(R.string.course_term_info), term.getName(), term.getTermName());

                        setTermTextViewTextWithSubstring(result);
                        break;
                    }
                }
            } else {
                setTermTextViewTextWithSubstring("全部学期");
            }
            // A changed term reloads only the list area, keeping the filter bar visible.
            remoteData(LoadMode.LIST);
        }
    }

    /**
     * 当筛选条件课程类型的的更新的时候更新数据
     *
     * @param type 新的课程类型
     */
    @ReceiveEvents(name = "updateCourseType")
    private void updateCourseType(int type) {
        // Type 0 shows the all label, 1 the publish label, and any other value the professional
        // label; an unchanged type only clears the selection.
        mTvClassTypeFilter.setSelected(false);
        if (type != mType) {
            mType = type;
            switch (mType) {
                case 0:
                    mTvClassTypeFilter.setText(AppContextUtil.getString(R.string.course_type_all));
                    break;
                case 1:
                    mTvClassTypeFilter.setText(AppContextUtil.getString(R.string.course_type_publish));
                    break;
                default:
                    mTvClassTypeFilter.setText(AppContextUtil.getString(R.string.course_type_professional));
                    break;
            }
            remoteData(LoadMode.LIST);
        }
    }

    /**
     * 显示课程成绩Dialog
     *
     * @param scoreInfo
     * @param v
     */
    private void showCourseScoreDialog(ProfessionalScoreList.ScoreInfo scoreInfo, View v) {
        // The dialog is given the screen centre as a point; e.g. 1080x1920 pixels gives (540,
        // 960).
        int gradeCourseId = scoreInfo.getGradeCourseId();
        String courseName = scoreInfo.getCourseName();
        float score = scoreInfo.getFinalScore();
        boolean isPass = scoreInfo.getFinalScoreIsPass();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Point point = new Point(displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2);

        CourseScoreDialog courseScoreDialog = CourseScoreDialog.newInstance(gradeCourseId, courseName, score, isPass,
                point, 0, 0, this);
        courseScoreDialog.show(getFragmentManager(), CourseScoreDialog.TAG);
    }

    /**
     * 在CourseScoreDialog中进行的提交成绩成功后回调进行数据更新
     * @param score
     * @param isPass
     */
    @Override
    public void update(float score, boolean isPass) {
        // Called after a score is submitted in the dialog; the whole page is refetched rather than
        // patching the one row.
        remoteData(LoadMode.CONTENT);//重新加载整个页面的数据
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The handler is dropped on detach; the delayed hide and the term-label post both go
        // through it.
        mHandler = null;
    }

    @Override
    public Loader<ProfessionalScoreList> onCreateLoader(int id, Bundle args) {
        // loadInBackground runs off the main thread and reads only the local ActiveAndroid cache.
        return new AsyncTaskLoader<ProfessionalScoreList>(getActivity()) {


            @Override
            public ProfessionalScoreList loadInBackground() {
                ProfessionalScoreList professionalScoreList = null;

                // The base entry is keyed by user, app, term 0 and type 0, i.e. the unfiltered
                // cache; without it the result is null and the whole-page empty state is shown.
                String cacheIdColumnName = SelectionUtil.getSelectionByColumns("cacheId");
                String cacheId = ProfessionalScoreList.calculateCacheId(AuthProvider.INSTANCE.getUserId(), mAppId, 0l, 0);
                ProfessionalScoreList baseList = new Select().from(ProfessionalScoreList.class).where(cacheIdColumnName, cacheId).executeSingle();
                //如果scoreInfoList是空的则说明没有成绩
                if (baseList != null) {
                    // With no scores in the base entry its terms are cleared too, so
                    // handleUILogicWhenEmpty shows the whole-page empty state.
                    if (baseList.getScoreInfoList() == null || baseList.getScoreInfoList().size() == 0) {
                        baseList.setScoreInfoList(null);
                        baseList.setTermInfoList(null);
                        professionalScoreList = baseList;
                    } else {
                        //显示相应的筛选条件信息
                        setTermValue();

                        // Second lookup uses the current filters, so each app, term and type
                        // combination has its own cache entry.
                        cacheId = ProfessionalScoreList.calculateCacheId(AuthProvider.INSTANCE.getUserId(), mAppId, mTermId, mType);

                        professionalScoreList = new Select().from(ProfessionalScoreList.class).where(cacheIdColumnName, cacheId).executeSingle();

                        // With no entry for these filters, a result is built from the first
                        // ProfessionalScoreList row in the table, copying its terms and
                        // organizations with an empty score list, so the filters still show with
                        // the list-empty state.
                        if (professionalScoreList == null) {
                            ProfessionalScoreList dbProfessionalScoreList = new Select().from(ProfessionalScoreList.class).executeSingle();
                            if (dbProfessionalScoreList != null) {
                                professionalScoreList = new ProfessionalScoreList();
                                professionalScoreList.setTermInfoList(dbProfessionalScoreList.getTermInfoList());
                                professionalScoreList.setOrganizationList(dbProfessionalScoreList.getOrganizationList());
                                professionalScoreList.setScoreInfoList(new ArrayList<ProfessionalScoreList.ScoreInfo>());
                                professionalScoreList.setCacheId(AuthProvider.INSTANCE.getUserId(), mAppId, mTermId, mType);
                            }
                        }
                    }
                }

                return professionalScoreList;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<ProfessionalScoreList> loader, ProfessionalScoreList data) {
        if (!isAdded()) {
            return;
        }
        // Scores are sorted with ScoreInfo's own ordering before display.
        if (data != null && data.getScoreInfoList() != null) {
            Collections.sort(data.getScoreInfoList());
        }

        // Taken before handleFilterLogic, which may fill mAppId and mTermId; e.g. on first load
        // mAppId is null, the result gives appId 5 and current term 12, so a LIST reload follows
        // with those filters.
        boolean isFirstRemoteData = (mAppId == null || mTermId == null);//是否是第一次远程请求数据（筛选条件的数据获取）
        mProfessionalScoreList = data;
        handleFilterLogic();
        handleListLogic();

        if (isFirstRemoteData && mAppId != null && mTermId != null) {//如果是获取筛选条件的数据，则再重新请求数据
            remoteData(LoadMode.LIST);
        } else {
            // The loader is reset after each final result; the delayed hide below lets the loading
            // state stay visible for at least LOADING_ANIM_DURATION.
            loader.reset();

            mHandler.postDelayed(() -> {
                // Loading closes when no request is open, or when one is open but scores are
                // already shown; otherwise it stays until a later result.
                if (isAdded() && ((isRefreshing && isHasScore()) || !isRefreshing)) {
                    hideAllLoading();//隐藏加载动画
                }
            }, LOADING_ANIM_DURATION);
        }
    }

    @Override
    public void onLoaderReset(Loader<ProfessionalScoreList> loader) {

    }

    /**
     * 禁用动画效果
     */
    private void disableWindowAnimation() {
        // Used before the score dialog opens and on pause, so those transitions run without the
        // window animation.
        getActivity().getWindow().setWindowAnimations(R.style.NoAnimSingleFragmentActivity);
    }

    /**
     * 开启动画效果
     */
    private void enableWindowAnimation() {
        getActivity().getWindow().setWindowAnimations(R.style.DialogAnimFromRight);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the back flag so a pause that is not a back exit switches animation off.
        mIsBackPressed = false;

        if (mIsFirstEnter) {
            enableWindowAnimation();
            mIsFirstEnter = false;
        } else {
            disableWindowAnimation();
        }

        // The root view must be focusable and focused to receive key events; the listener catches
        // the hardware back key.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener((v, keyCode, event) -> handleNavBackPressed(keyCode, event));
        }
    }

    /**
     * The flag is set before onBackPressed so the onPause that follows keeps the enter animation.
     */
    final void handleToolbarBackPressed(View v) {
        mIsBackPressed = true;
        enableWindowAnimation();
        getActivity().onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!mIsBackPressed) {
            disableWindowAnimation();
        }
    }

    /**
     * 处理返回键的事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    private boolean handleNavBackPressed(int keyCode, KeyEvent event) {
        // Any key press through this listener sets the flag, while animation is only switched on
        // for the back key; returning false lets the activity still handle the key.
        mIsBackPressed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            enableWindowAnimation();
        }
        return false;
    }

    /**
     * 设置学期筛选条件的value值
     */
    private void setTermValue() {
        // Only fills mTermId when no term is chosen yet and terms exist; getCurrentTerm throws if
        // none is flagged current.
        if (mTermId == null && isHasTerm()) {
            ProfessionalScoreList.TermInfo termInfo = getCurrentTerm(mProfessionalScoreList.getTermInfoList());
            mTermId = termInfo.getTermId();

            // Posted to the main thread because this can run on the loader thread, where views
            // must not be changed.
            mHandler.post(() -> {
                String termTextInfo = String.format(AppContextUtil.getString(R.string.course_term_info), termInfo.getName(), termInfo.getTermName());
                setTermTextViewTextWithSubstring(termTextInfo);
            });

        }
    }

    /**
     * 标志当前刷新模式
     */
    private enum LoadMode {
        /**
         * 进度条提示式刷新
         */
        PROGRESS(0),

        /**
         * 刷新内容区域式的刷新
         */
        CONTENT(1),

        /**
         * 刷地列表项目刷新
         */
        LIST(2);

        final int nativeInt;

        LoadMode(int ni) {
            nativeInt = ni;
        }

    }

    /**
     * True from the start of remoteData until its request ends; read by the delayed hide in
     * onLoadFinished.
     */
    boolean isRefreshing = false;
}
