/*
 * Shows a major's course home page. For most wrapper types it runs a fixed chain: it requests the
 * grade list and then reads it back from the local provider through a loader, picks a grade,
 * requests the term list and reads that back the same way, picks a term, and finally places
 * ProfessionalCourseFragment in the term container. Type 3 skips that chain and the map button,
 * and shows the course fragment in vp_container at once. Header, term and sign-up filters open
 * popups through one shared FragmentHelper, and their choices come back as EventBus events. Those
 * events update mCourseSpecWrapper, which is the shared state every fragment and event reads.
 */
package com.nd.hy.android.mooc.view.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.SpecGradeInfo;
import com.nd.hy.android.mooc.data.model.TermInfo;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.view.base.BaseActivity;
import com.nd.hy.android.mooc.view.base.FragmentHelper;
import com.nd.hy.android.mooc.view.base.IDismissListener;
import com.nd.hy.android.mooc.view.course.my.CourseStatusFragment;
import com.nd.hy.android.mooc.view.score.CourseTypeFragment;
import com.nd.hy.android.mooc.view.score.TermFragment;
import com.nd.hy.android.mooc.view.util.ViewUtil;
import com.nd.hy.android.mooc.view.widget.AnimImageView;
import com.nd.hy.android.mooc.view.wrapper.CourseSpecWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 专业首页 Activity
 * </p>
 */
public class CourseSpecActivity extends BaseActivity implements View.OnClickListener {

    public final static String TAG = CourseSpecActivity.class.getSimpleName();
    public static final int REFRESH_COURSE_INFO = 3809;

    /**
     * 专业无年级
     */
    private static int HEADER_TYPE_ZERO_GRADE_MAJOR = 0;

    /**
     * 专业单年级
     */
    private static int HEADER_TYPE_SINGLE_GRADE_MAJOR = 1;

    /**
     * 专业多年级
     */
    private static int HEADER_TYPE_MULTI_GRADE_MAJOR = 2;

    /**
     * 频道
     */
    private static int HEADER_TYPE_CHANNEL = 3;

    @InjectView(R.id.sh_course_spec_header)
    SimpleHeader           mShCourseSpecHeader; // 标题
    @InjectView(R.id.rl_spec_name)
    RelativeLayout         mRlSpecName;         // 年级/专业名称控件
    @InjectView(R.id.tv_spec_name)
    TextView               mTvSpecName;         // 专业名称
    @InjectView(R.id.tv_grade_name)
    TextView               mTvGradeName;        // 年级名称
    @InjectView(R.id.iv_grade_dropdown)
    ImageView              mIvGradeDropdown;    // 年级下拉按钮
    @InjectView(R.id.tv_empty)
    TextView               mTvEmpty;            // 空提示
    @InjectView(R.id.tv_loading)
    TextView               mTvLoading;          // 加载提示
    @InjectView(R.id.tv_sub_empty)
    TextView               mTvSubEmpty;         // 空提示

    /**
     * Restored under the key "wrapper" and read first thing in afterCreate, so it must be present
     * by then. Its gradeId, termId and signUpStatus are changed here and handed to child fragments
     * and to the "courseSpecTermChange" event.
     */
    @Restore("wrapper")
    CourseSpecWrapper mCourseSpecWrapper;

    // view
    @InjectView(R.id.vp_container)
    FrameLayout         mVpContainer;         // 公共课推荐 专业公共课
    @InjectView(R.id.vp_map_container)
    FrameLayout         mVpMapContainer;         // 章节
    @InjectView(R.id.aiv_empty_loader)
    AnimImageView mAivEmptyLoader; // 过渡动画
    @InjectView(R.id.rl_page)
    RelativeLayout mRlPage;

    @InjectView(R.id.rl_empty)
    RelativeLayout      mRlEmpty; // 页面为空时点击重新加载
    @InjectView(R.id.rl_loading)
    RelativeLayout      mRlLoading; // 页面有数据时loading状态
    @InjectView(R.id.tv_term_filter)
    TextView            mTvTermFilter; // 学期筛选
    @InjectView(R.id.tv_course_status_filter)
    TextView            mTvCourseStatusFilter; // 报名筛选
    @InjectView(R.id.ll_term_course_filter)
    LinearLayout        mLlTermCourseFilter; // 学期＋报名 过滤
    @InjectView(R.id.fl_term_course_container)
    FrameLayout         mFlTermCourseContainer; // 空课

    // loader id
    int COURSE_TERM_INFO_LOADER_ID  = genLoaderId(); // 学期
    /**
     * Both ids are made per instance and are returned by getLoaderIds. The term and grade loaders
     * reuse them with restartLoader, so each new query replaces the last one.
     */
    int COURSE_GRADE_INFO_LOADER_ID = genLoaderId(); // 年级


    // 数据
    List<SpecGradeInfo> mGradeInfoList = new ArrayList<SpecGradeInfo>(); // 年级数据源
    /**
     * Filled only by onLocalTermInfoLoaded. It is the list the term popup offers and the list
     * updateCourseTermId searches for a display name.
     */
    List<TermInfo>      mTermInfos     = new ArrayList<TermInfo>();      // 学期数据源
    private int mHeaderType; // 头部数据
    /**
     * The preferred grade, taken from the wrapper or the current user in initHeaderGrade. It is
     * written to the wrapper only if the loaded grade list contains it.
     */
    private int mGradeId; // 年级ID

    // 其他
    Handler             mHandler           = new Handler();
    /**
     * Set to true just before the first remoteTermInfo call from the grade loader. Later grade
     * loader deliveries then refresh only the header and do not start another term request.
     */
    private boolean     mIsGetTermInfo; // 学期数据网络请求标识，本地没有学期信息 获取学期信息是 该标识不能置为true
    /**
     * Phones cut the term filter label to this many characters; tablets show it in full.
     */
    private static final int TERM_TEXT_MAX_LENGTH = 10; // 学期筛选 名称显示最大长度
    /**
     * Sign-up filter value. 0 is shown as all, 1 as signed up, and any other value as not signed
     * up; it is copied into the wrapper's signUpStatus.
     */
    private int mType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_spec;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mRlEmpty.setOnClickListener(this);
        // initHeader must run before remoteGradeInfo, because initHeaderGrade sets mGradeId and
        // the grade loader callback matches against it.
        initHeader();
        initFilter();

        // Type 3 has no grade or term data to load, so the course fragment goes straight into
        // vp_container and the term container stays unused.
        if (mCourseSpecWrapper.getType() == 3) {
            initProfessionalCourse(R.id.vp_container);
        } else {
            remoteGradeInfo();
        }
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{COURSE_TERM_INFO_LOADER_ID, COURSE_GRADE_INFO_LOADER_ID};
    }

    @Override
    public boolean isNeedShowMessage() {
        return false;
    }

    private void initHeader() {
        mShCourseSpecHeader.bindBackAction(this, R.drawable.ic_header_back_selector);
        initHeaderGrade();
        initHeaderMap();
    }

    private void initFilter() {
        mTvTermFilter.setOnClickListener(this);
        mTvCourseStatusFilter.setOnClickListener(this);
    }

    /**
     * 初始化Header的年级显示信息
     */
    private void initHeaderGrade() {
        User user = User.loadCurrentUserInfo();
        // A positive grade in the wrapper wins. Otherwise the user's valid grade is used. For
        // example, a wrapper grade of 0 with a user grade of 2015 gives mGradeId 2015. With no
        // user, mGradeId stays 0.
        if (mCourseSpecWrapper.getGradeId() > 0) {
            mGradeId = mCourseSpecWrapper.getGradeId();
        } else if (user != null) {
            mGradeId = user.getValidGradeId();
        }
        mTvSpecName.setText(mCourseSpecWrapper.getStrName());
    }

    /**
     * 设置头部的年级显示信息
     */
    private void setHeaderGrade() {
        // Every call first resets the header to a plain, non-clickable name, so a change of header
        // type never leaves an old listener or grade label in place.
        mHeaderType = getHeaderType();
        mTvGradeName.setVisibility(View.GONE);
        mRlSpecName.setOnClickListener(null);
        mRlSpecName.setEnabled(false);
        if (mHeaderType == HEADER_TYPE_SINGLE_GRADE_MAJOR) {
            mTvGradeName.setVisibility(View.VISIBLE);
            // Shows the grade chosen into the wrapper, not mGradeId. For example, a wrapper grade
            // of 2015 displays "2015级".
            mTvGradeName.setText(String.valueOf(mCourseSpecWrapper.getGradeId()) + "级");
        } else if (mHeaderType == HEADER_TYPE_MULTI_GRADE_MAJOR) {
            mTvGradeName.setVisibility(View.VISIBLE);
            mTvGradeName.setText(String.valueOf(mCourseSpecWrapper.getGradeId()) + "级");
            // Only a major with several grades gets the dropdown arrow and a clickable name row,
            // which onClick handles as rl_spec_name.
            mIvGradeDropdown.setVisibility(View.VISIBLE);
            mRlSpecName.setEnabled(true);
            mRlSpecName.setOnClickListener(this);
        }
    }

    /**
     * 类型不为3时显示地图切换按钮
     */
    private void initHeaderMap() {
        // The map button stays disabled here until onLocalTermInfoLoaded has a nonzero grade and
        // term to enable it with.
        if (mCourseSpecWrapper.getType() != 3) {
            mShCourseSpecHeader.bindRightView(R.drawable.ic_course_change_display, getString(R.string.course_map), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtils.isFastDoubleClick()) {
                        // Any open grade dropdown is closed before the map slides in or out.
                        closeCourseGrade();
                        initMapFragment();
                    }
                }
            });
            mShCourseSpecHeader.getRightView().setEnabled(false);
        }
    }

    /**
     * 展示地图
     */
    private void initMapFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CourseMapFragment.TAG);
        ft.setCustomAnimations(R.anim.slide_course_map_in_anim, R.anim.slide_course_map_out_anim);
        // Works as a toggle. A visible map fragment is hidden at once and the page slides back in;
        // otherwise the map is added on first use or shown again.
        if (fragment != null && !fragment.isHidden()) {
            ViewUtil.showAnimation(mRlPage, R.anim.slide_course_spec_in_anim);
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
            mShCourseSpecHeader.getRightView().setSelected(false);
            return;
        }
        if (fragment == null) {
            fragment = CourseMapFragment.newInstance(mCourseSpecWrapper);
            ft.add(R.id.vp_map_container, fragment, CourseMapFragment.TAG);
        } else {
            ft.show(fragment);
        }
        ViewUtil.showAnimation(mRlPage, R.anim.slide_course_spec_out_anim);
        // The commit and the selected state of the button wait 200 ms after the page's outgoing
        // animation starts. The lambda checks the header again because the activity's views may be
        // gone by then.
        mHandler.postDelayed(() -> {
            ft.commitAllowingStateLoss();
            if (mShCourseSpecHeader != null && mShCourseSpecHeader.getRightView() != null) {
                mShCourseSpecHeader.getRightView().setSelected(true);
            }
        }, 200L);


    }

    /**
     * 年级
     */
    private void remoteGradeInfo() {
        // With no positive spec id nothing is requested, so neither the grade loader nor the term
        // chain starts.
        if (mCourseSpecWrapper.getSpecId() > 0) {
            bind(CourseManager.getSpecGradeList(mCourseSpecWrapper.getSpecId()))
                    .subscribe(this::onSpecGradeListSuccess, this::onSpecGradeListError);
        }

    }

    /**
     * The returned list is not used; the grade list is always read from the local provider through
     * localGradeInfo.
     */
    final void onSpecGradeListSuccess(List<SpecGradeInfo> specGradeInfoList) {
        localGradeInfo();
    }

    final void onSpecGradeListError(Throwable e) {
        // A null error or message cannot be matched, so it shows the retry view directly and shows
        // no message.
        if (e == null || e.getMessage() == null) {
            dismissLoadingView();
            showEmptyView(R.drawable.ic_common_request_error,
                    R.string.common_request_fail_retry);
            return;
        }

        // Only this exact network-error text falls back to the local data. Any other message shows
        // the retry view, and both paths then display the message text.
        if (e.getMessage().equals("网络连接错误，请重试")) {
            localGradeInfo();
        } else {
            dismissLoadingView();
            showEmptyView(R.drawable.ic_common_request_error,
                    R.string.common_request_fail_retry);
        }
        showMessage(e.getMessage());
    }

    private void localGradeInfo() {
        // Rows are limited to this spec and to the signed-in user.
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("specId", String.valueOf(mCourseSpecWrapper.getSpecId()))
                .addEq("userId", AuthProvider.INSTANCE.getUserId());
        getSupportLoaderManager().restartLoader(
                COURSE_GRADE_INFO_LOADER_ID,
                null,
                new BasicListLoader<>(SpecGradeInfo.class,
                        this::onLocalGradeInfoLoaded
                ).setSelection(pc.getWhereClause(), pc.getWhereParams())
        );
    }


    final void onLocalGradeInfoLoaded(List<SpecGradeInfo> specGradeInfos) {
        // The list is refilled on each loader delivery, and a null result leaves it empty.
        mGradeInfoList.clear();
        if (specGradeInfos != null) {
            mGradeInfoList.addAll(specGradeInfos);
        }
        for (SpecGradeInfo specGradeInfo : mGradeInfoList) {
            // The wrapper takes mGradeId only when the list contains it. A nonzero wrapper grade
            // that is not in the list is kept as it is.
            if (specGradeInfo.getGradeId() == mGradeId) {
                mCourseSpecWrapper.setGradeId(mGradeId);
                break;
            }
        }

        // Fallback when no grade was set: take the last entry. For example, with mGradeId 2017 and
        // a list of 2014 and 2015 on a zero wrapper grade, 2015 is chosen.
        if (mCourseSpecWrapper.getGradeId() == 0 && mGradeInfoList.size() > 0) {
            mCourseSpecWrapper.setGradeId(mGradeInfoList.get(mGradeInfoList.size() - 1).getGradeId());
        }
        if (!mIsGetTermInfo) {
            // If no grade could be chosen, the term request would have no valid grade, so the
            // empty view is shown instead.
            if (mCourseSpecWrapper.getGradeId() <= 0) {
                dismissLoadingView();
                showEmptyView(R.drawable.ic_course_empty,
                        R.string.course_spec_grade_request_fail_retry);
                return;
            }
            mIsGetTermInfo = true;
            remoteTermInfo();
        }

        // Runs on every delivery, including those after term loading has started, so the header
        // tracks the current grade list size.
        setHeaderGrade();
    }

    /**
     * 学期
     */
    private void remoteTermInfo() {
        // Depends on the wrapper's grade, so it is only called once a grade has been chosen or
        // changed.
        bind(CourseManager.getTermList(mCourseSpecWrapper.getSpecId(), mCourseSpecWrapper.getGradeId()))
                .subscribe(this::onTermListSuccess, this::onTermListError);
    }

    final void onTermListSuccess(List<TermInfo> termInfos) {
        localTermInfo();
    }

    final void onTermListError(Throwable e) {
        if (e == null || e.getMessage() == null) {
            dismissLoadingView();
            showEmptyView(R.drawable.ic_common_request_error,
                    R.string.common_request_fail_retry);
            return;
        }

        if (e.getMessage().equals("网络连接错误，请重试")) {
            localTermInfo();
        } else {
            dismissLoadingView();
            showEmptyView(R.drawable.ic_common_request_error,
                    R.string.common_request_fail_retry);
        }
        showMessage(e.getMessage());
    }

    private void localTermInfo() {
        // The courseCount filter drops terms that have no courses, so an all-empty grade ends in
        // the term-empty view.
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("specId", String.valueOf(mCourseSpecWrapper.getSpecId()))
                .addEq("gradeId", String.valueOf(mCourseSpecWrapper.getGradeId()))
                .addNe("courseCount", 0);
        getSupportLoaderManager().restartLoader(
                COURSE_TERM_INFO_LOADER_ID,
                null,
                new BasicListLoader<>(TermInfo.class,
                        this::onLocalTermInfoLoaded
                ).setSelection(pc.getWhereClause(), pc.getWhereParams())
        );
    }


    final void onLocalTermInfoLoaded(List<TermInfo> list) {
        mTermInfos.clear();
        // No terms for this grade means there is nothing to list, so the empty view is shown and
        // the course fragment is not placed.
        if (list == null || list.size() == 0) {
            dismissLoadingView();
            showEmptyView(R.drawable.ic_course_empty,
                    R.string.course_spec_term_empty);
            return;
        }
        mRlEmpty.setVisibility(View.GONE);
        // 通过isCurrentTerm遍历 是否有当前学期 有则显示当前学期 没有遍历展示到最后一个学期
        for (TermInfo termInfo : list) {
            if (termInfo.isCurrentTerm()) {
                mCourseSpecWrapper.setTermId(termInfo.getTermId());
                setTermTextViewTextWithSubstring(String.format(
                        AppContextUtil.getString(R.string.course_term_info), termInfo.getDisplayName(), termInfo.getTermName()));
                break;
            }
        }

        // Picks the first current term, or else the last term in the list. For example, with three
        // terms and none current, the third term's id and label are used.
        for (int i = 0; i < list.size(); i++) {
            TermInfo termInfo = list.get(i);
            if (termInfo.isCurrentTerm() || i == list.size() - 1) {
                mCourseSpecWrapper.setTermId(termInfo.getTermId());
                setTermTextViewTextWithSubstring(String.format(
                        AppContextUtil.getString(R.string.course_term_info), termInfo.getDisplayName(), termInfo.getTermName()));
                break;
            }
        }
        mTermInfos.addAll(list);
        mLlTermCourseFilter.setVisibility(View.VISIBLE);
        // The map button is enabled only after both a grade and a term are known, since the map
        // fragment is built from this wrapper.
        if (mCourseSpecWrapper.getGradeId() != 0 && mCourseSpecWrapper.getTermId() != 0) {
            mShCourseSpecHeader.getRightView().setEnabled(true);
        }

        // The wrapper now carries grade, term and sign-up status for the course fragment.
        initProfessionalCourse(R.id.fl_term_course_container);

    }


    protected void showEmptyView(int drawableId, int message) {
        mRlEmpty.setVisibility(View.VISIBLE);
        // The text view is looked up inside mRlEmpty each time, and the icon is drawn above the
        // message.
        TextView tvEmpty = (TextView) mRlEmpty.findViewById(R.id.tv_empty);
        tvEmpty.setText(message);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    }

    /**
     * 通过专业年级的数量来判断title的类型
     */
    private int getHeaderType() {
        // Only types 1 and 2 count grades. For example, two grades give the multi-grade header;
        // any other type is a channel and gets the plain header.
        if (mCourseSpecWrapper.getType() == 1
                || mCourseSpecWrapper.getType() == 2) {
            return mGradeInfoList.size() == 0 ? HEADER_TYPE_ZERO_GRADE_MAJOR :
                    (mGradeInfoList.size() == 1 ? HEADER_TYPE_SINGLE_GRADE_MAJOR : HEADER_TYPE_MULTI_GRADE_MAJOR);
        }
        return HEADER_TYPE_CHANNEL;
    }

    /**
     * A single slot shared by the grade dropdown and both filter popups. Handlers remove whatever
     * it holds and set it to null before opening a different popup.
     */
    private FragmentHelper mFragmentHelper;

    private void closeCourseGrade() {
        if (mFragmentHelper != null) {
            mIvGradeDropdown.setSelected(false);
            // The arrow is deselected and the dropdown removed, and nulling the helper marks that
            // no popup is open.
            mFragmentHelper.remove().commit();
            mFragmentHelper = null;
        }

    }

    /**
     * 专业公共课 数据展示
     */
    private void initProfessionalCourse(int rId) {
        // 专业公共课
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // replace drops any earlier course fragment in that container, so a reload shows one fresh
        // instance built from the current wrapper.
        ft.replace(rId, ProfessionalCourseFragment.newInstance(mCourseSpecWrapper),
                ProfessionalCourseFragment.TAG);
        ft.commitAllowingStateLoss();
    }

    private void handleTermClick() {
        if (mTermInfos == null) {
            return;
        }
        mFragmentHelper = FragmentHelper.getInstance(getSupportFragmentManager(), TermFragment.TAG);
        // A second tap on the same filter closes its popup instead of opening it again.
        if (!mFragmentHelper.isAdded()) {
            mTvTermFilter.setSelected(true);
            mTvCourseStatusFilter.setSelected(false);
            mFragmentHelper
                    .replace(R.id.fl_pupop_container,
                            TermFragment.newInstance(TermInfo.conver2ProfessionalTermInfo(mTermInfos),
                                    mCourseSpecWrapper.getTermId(),
                                    false,
                                    false,
                                    new IDismissListener() {
                                        // Dismissal from inside the popup frees the shared slot.
                                        // The null check covers a slot already cleared by another
                                        // handler.
                                        @Override
                                        public void onDismiss() {
                                            if (mFragmentHelper != null) {
                                                mFragmentHelper.remove().commit();
                                                mFragmentHelper = null;
                                            }
                                        }
                                    }
                            ))
                    .commit();
        } else {
            setViewUnselected();
            mFragmentHelper.remove().commit();
            mFragmentHelper = null;
        }
    }

    private void handleCourseStatusClick() {
        mFragmentHelper = FragmentHelper.getInstance(getSupportFragmentManager(), CourseTypeFragment.TAG);
        if (!mFragmentHelper.isAdded()) {
            mTvTermFilter.setSelected(false);
            mTvCourseStatusFilter.setSelected(true);
            mFragmentHelper.replace(R.id.fl_pupop_container,
                    CourseSignUpStatusFragment.newInstance(mType, new IDismissListener() {
                        @Override
                        public void onDismiss() {
                            mFragmentHelper.remove().commit();
                            mFragmentHelper = null;
                        }
                    })).commit();
        } else {
            setViewUnselected();
            mFragmentHelper.remove().commit();
            mFragmentHelper = null;
        }
    }

    private void setViewUnselected() {
        mTvTermFilter.setSelected(false);
        mTvCourseStatusFilter.setSelected(false);
    }

    /**
     * 手机设置学期名称 最大切截10个字符，平板不做char切割
     */
    private void setTermTextViewTextWithSubstring(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (AndroidUtil.isTabletDevice(this)) {
                mTvTermFilter.setText(text);
            } else {
                // For example, a 14-character label becomes its first 10 characters, and an
                // 8-character label is shown whole. Empty or null text leaves the old label in
                // place.
                int length = text.length() <= TERM_TEXT_MAX_LENGTH
                        ? text.length() : TERM_TEXT_MAX_LENGTH;
                String term = text.substring(0, length);
                mTvTermFilter.setText(term);
            }
        }
    }

    @ReceiveEvents(name = "updateCourseTermId")
    private void updateCourseTermId(long termId) {
        mTvTermFilter.setSelected(false);
        // Choosing the same term only deselects the filter, so no change event is posted.
        if (termId == mCourseSpecWrapper.getTermId()) {
            return;
        }
        // The id is narrowed to int to fit the wrapper.
        mCourseSpecWrapper.setTermId((int) termId);
        // A term id of 0 means every term and shows a fixed label. Any other id takes its label
        // from mTermInfos and leaves the old label if no term matches.
        if (mCourseSpecWrapper.getTermId() != 0) {
            for (TermInfo termInfo : mTermInfos) {
                if (mCourseSpecWrapper.getTermId() == termInfo.getTermId()) {
                    setTermTextViewTextWithSubstring(String.format(
                            AppContextUtil.getString(R.string.course_term_info), termInfo.getDisplayName(), termInfo.getTermName()));
                    break;
                }
            }
        } else {
            setTermTextViewTextWithSubstring("全部学期");
        }
        // Listeners for "courseSpecTermChange" receive the whole wrapper, so they also see its
        // current grade and sign-up status.
        EventBus.postEvent("courseSpecTermChange", mCourseSpecWrapper);
    }

    @ReceiveEvents(name = "updateCourseApplyStatus")
    private void updateCourseApplyStatus(int type) {
        mTvCourseStatusFilter.setSelected(false);
        // Same as the term event: an unchanged value posts nothing.
        if (type == mType) {
            return;
        }
        mType = type;
        switch (mType) {
            case 0:
                mTvCourseStatusFilter.setText(AppContextUtil.getString(R.string.course_sign_up_all));
                break;
            case 1:
                mTvCourseStatusFilter.setText(AppContextUtil.getString(R.string.course_has_sign_up));
                break;
            default:
                mTvCourseStatusFilter.setText(AppContextUtil.getString(R.string.course_no_sign_up));
                break;
        }
        mCourseSpecWrapper.setSignUpStatus(mType);
        EventBus.postEvent("courseSpecTermChange", mCourseSpecWrapper);
    }

    @ReceiveEvents(name = "updateCourseGrade")
    public void updateCourseGrade(int gradeId) {
        // A new grade reloads the terms on top of the existing page, under the overlay loading
        // view, without going through mIsGetTermInfo.
        if (gradeId != mCourseSpecWrapper.getGradeId()) {
            mCourseSpecWrapper.setGradeId(gradeId);
            mTvGradeName.setText(String.valueOf(gradeId) + "级");
            mRlLoading.setVisibility(View.VISIBLE);
            remoteTermInfo();
        }
    }

    /**
     * Also exposed as a bus event, so other parts of the page can hide the overlay loading view
     * when they finish loading.
     */
    @ReceiveEvents(name = "courseSpecDismissLoading")
    private void dismissLoadingView() {
        mRlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry hides the empty view and requests grades and terms again, each under the
            // overlay loading view.
            case R.id.rl_empty:
                mRlEmpty.setVisibility(View.GONE);
                mRlLoading.setVisibility(View.VISIBLE);
                remoteGradeInfo();
                remoteTermInfo();
                break;
            case R.id.rl_spec_name:
                // Any open filter popup is closed first, because the shared slot is about to be
                // reused for the grade dropdown.
                if (mFragmentHelper != null) {
                    setViewUnselected();
                    mFragmentHelper.remove().commit();
                    mFragmentHelper = null;
                }
                mFragmentHelper = FragmentHelper.getInstance(getSupportFragmentManager(), CourseStatusFragment.TAG);
                if (mFragmentHelper.isAdded()) {
                    closeCourseGrade();
                } else {
                    mIvGradeDropdown.setSelected(true);
                    // The dropdown goes into vp_container and gets the grade list and the current
                    // grade. Picking a grade arrives through the "updateCourseGrade" event.
                    mFragmentHelper.replace(R.id.vp_container,
                            CourseGradeFragment.newInstance(mGradeInfoList, mCourseSpecWrapper.getGradeId(), new IDismissListener() {
                                @Override
                                public void onDismiss() {
                                    closeCourseGrade();
                                }
                            }))
                            .commit();
                }
                break;
            case R.id.tv_term_filter:
                handleTermClick();
                break;
            case R.id.tv_course_status_filter:
                handleCourseStatusClick();
                break;
            default:
                break;
        }
    }
}
