/*
 * Shows the signed-in user's major summary: registered and total course counts, credits, posts and
 * certificates, plus a header button for switching organization. afterCreate first picks an app id
 * from the current user's app info, then fetches the overview and the organization list remotely.
 * Each fetch ends by restarting a loader over locally stored rows, so onUpdate and the list loader
 * callback are what actually fill the screen. mAppId is shared state: zero means none chosen yet;
 * it is filled from the overview's first app id, and the chooseOrganization event changes it and
 * fetches again. Window animations are switched on resume, pause and back presses, so only the
 * first appearance and leaving by back are animated.
 */
package com.nd.hy.android.mooc.view.major;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.MajorOrganization;
import com.nd.hy.android.mooc.data.model.MajorOverview;
import com.nd.hy.android.mooc.data.model.Organization;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.model.UserAppInfo;
import com.nd.hy.android.mooc.data.service.manager.MajorManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.view.base.FragmentHelper;
import com.nd.hy.android.mooc.view.base.IDismissListener;
import com.nd.hy.android.mooc.view.course.CourseSpecActivity;
import com.nd.hy.android.mooc.view.score.OrganizationFragment;
import com.nd.hy.android.mooc.view.util.CreditFormat;
import com.nd.hy.android.mooc.view.wrapper.CourseSpecWrapper;

import java.util.ArrayList;
import java.util.List;

public class MyMajorFragment extends BaseFragment implements IUpdateListener<MajorOverview>, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.sh_my_major_header) SimpleHeader mShMyMajor;

    /**
     * Overlay for the empty and error states; showEmptyView makes it visible and showMajorOverview
     * hides it again.
     */
    @InjectView(R.id.srl_empty)
    SwipeRefreshLayout mSrlEmpty;
    @InjectView(R.id.srl_major_info)
    SwipeRefreshLayout mSrlMajorInfo;

    @InjectView(R.id.tv_choose_course) TextView mTvChooseCourse;
    @InjectView(R.id.tv_registered) TextView mTvRegistered;
    @InjectView(R.id.tv_all) TextView mTvAllCourse;

    @InjectView(R.id.tv_score)TextView mTvScore;
    @InjectView(R.id.rl_score)RelativeLayout mRlScore;

    @InjectView(R.id.tv_post)TextView mTvPost;
    @InjectView(R.id.rl_post)RelativeLayout mRlPost;

    @InjectView(R.id.tv_certificate)TextView mTvCertificate;
    @InjectView(R.id.rl_certificate)RelativeLayout mRlCertificate;

    @InjectView(R.id.tv_empty)
    TextView mTvEmpty;
    @InjectView(R.id.rl_empty) RelativeLayout mRlEmpty;
    @InjectView(R.id.rl_loading) RelativeLayout mRlLoading;

    FragmentHelper mFragmentHelper;

    /**
     * Stays null until a remote or local result arrives; onClick ignores every tap while it is
     * null.
     */
    private MajorOverview mMajorOverview;

    /**
     * Set by either back path, cleared in onResume, and read in onPause to decide whether the exit
     * animation is kept.
     */
    private boolean mIsBackPressed = false;
    private boolean mIsFirstEnter = true;

    /**
     * Zero means no app chosen; the remote call, the local query and the organization dialog all
     * treat zero as "use a default".
     */
    long mAppId;
    UserAppInfo mUserAppInfo;

    /**
     * Cleared and refilled by the organization loader callback, and copied, never handed out
     * directly, when the organization dialog opens.
     */
    List<MajorOrganization> mMajorOrganizationList = new ArrayList<>();

    /**
     * Generated once per class and reported through getLoaderIds, so the two restartLoader calls
     * never collide.
     */
    private static final int MAJOR_LOADER_ID = genLoaderId();
    private static final int MAJOR_ORGANIZATION_LOADER_ID = genLoaderId();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_major;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run before remoteData, because remoteData sends mAppId to the server.
        initUserInfo();
        initView();
        initEvent();
        remoteData();
        remoteOrganizations();
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{MAJOR_LOADER_ID, MAJOR_ORGANIZATION_LOADER_ID};
    }

    /**
     * Keeps the first entry that passes the filter, but lets an entry whose app id equals the
     * default app id replace it and stop the search. Example: matching entries with app ids 5 then
     * 9 and a default of 9 give 5 first, then 9. If nothing matches the default, the first match
     * stays. With no user, mAppId stays 0.
     */
    private void initUserInfo() {
        User user = User.loadCurrentUserInfo();
        if (user == null) {return;}
        int defaultAppId = user.getDefaultAppId();
        mUserAppInfo = null;
        for (UserAppInfo userAppInfo : user.getUserAppInfoList()) {
            if (userAppInfo.getAppType() == 2 && userAppInfo.getType() == 1 && userAppInfo.getSpecId() != 0) {//是否是已选专业
                if (mUserAppInfo == null) {
                    mUserAppInfo = userAppInfo;
                    mAppId = mUserAppInfo.getAppId();
                }
                if (userAppInfo.getAppId() == defaultAppId) {
                    mUserAppInfo = userAppInfo;
                    mAppId = mUserAppInfo.getAppId();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (mMajorOverview != null) {
            switch (view.getId()) {
                case R.id.tv_choose_course: {
                    // Drops the second tap of a quick double tap, so one click opens only one
                    // course page.
                    if (!FastClickUtils.isFastDoubleClick()) {
                        Intent intent = new Intent(getActivity(), CourseSpecActivity.class);
                        Bundle bundle = new Bundle();
                        CourseSpecWrapper wrapper = new CourseSpecWrapper(2, (int) mMajorOverview.getSpecId(), mMajorOverview.getSpecName());
                        // Falls back to the overview's first app id while none has been chosen.
                        wrapper.setAppId((int) (0 == mAppId ? mMajorOverview.getFirstAppId() : mAppId));
                        bundle.putSerializable("wrapper", wrapper);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.rl_score: {
                    // The dialog type follows the tapped row: 0 for score, 1 for posts, 2 for
                    // certificates.
                    showMyMajorList(0);
                    break;
                }
                case R.id.rl_post: {
                    showMyMajorList(1);
                    break;
                }
                case R.id.rl_certificate: {
                    showMyMajorList(2);
                    break;
                }
            }
        }
    }

    private void showMyMajorList(int type) {
        DialogFragment dialog = MyMajorDialogFragment.newInstance(mMajorOverview, type);
        dialog.show(getChildFragmentManager(), MyMajorDialogFragment.TAG);
    }

    private void initEvent() {
        mTvChooseCourse.setOnClickListener(this);
        mRlScore.setOnClickListener(this);
        mRlPost.setOnClickListener(this);
        mRlCertificate.setOnClickListener(this);
    }

    private void initView() {
        mShMyMajor.setCenterText(R.string.mine_major);
        // On tablets the back arrow is made invisible, so it keeps its space, instead of being
        // bound to a back action.
        if (mTablet) {
            mShMyMajor.getLeftView().setVisibility(View.INVISIBLE);
        } else {
            mShMyMajor.bindBackAction(this, R.drawable.ic_header_back_selector);
            mShMyMajor.getLeftView().setVisibility(View.VISIBLE);
        }
        mShMyMajor.getLeftView().setOnClickListener(this::handleToolbarBackPressed);
        mShMyMajor.bindRightView(0, AppContextUtil.getString(R.string.organization), view -> handleOrganizationClick());
        // Starts hidden; showOrganizations reveals it once the list is loaded.
        mShMyMajor.getRightView().setVisibility(View.INVISIBLE);
        mSrlMajorInfo.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlEmpty.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
        mSrlMajorInfo.setOnRefreshListener(this);
        mSrlEmpty.setOnRefreshListener(this);
    }

    /**
     * The flag is set before onBackPressed so that the onPause it triggers keeps the slide-out
     * animation.
     */
    void handleToolbarBackPressed(View view) {
        mIsBackPressed = true;
        enableWindowAnimation();
        getActivity().onBackPressed();
    }

    private void disableWindowAnimation() {
        getActivity().getWindow().setWindowAnimations(R.style.NoAnimSingleFragmentActivity);
    }

    private void enableWindowAnimation() {
        getActivity().getWindow().setWindowAnimations(R.style.DialogAnimFromRight);
    }

    @Override
    public boolean isNeedShowMessage() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause not caused by back, such as opening the course page, switches animations off so
        // the transition is instant.
        if (!mIsBackPressed) disableWindowAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsBackPressed = false;
        if (mIsFirstEnter) {
            enableWindowAnimation();
            mIsFirstEnter = false;
        } else {
            disableWindowAnimation();
        }
        // The view must be focusable and focused, or the key listener never receives the hardware
        // back key.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(this::handleNavBackPressed);
        }
    }

    /**
     * Returns false so the key still reaches normal handling. The flag is set for any key, but
     * only back switches the animation on.
     */
    private boolean handleNavBackPressed(View v, int keyCode, KeyEvent event) {
        mIsBackPressed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            enableWindowAnimation();
        }
        return false;
    }

    /**
     * Acts as a toggle: any held helper is removed first, then a helper is looked up by tag. If
     * that fragment is still attached it is removed; otherwise a new organization fragment is put
     * into the container. When mAppId is 0, the first organization's app id is preselected.
     */
    private void handleOrganizationClick() {
        if (mFragmentHelper != null) {
            mFragmentHelper.remove().commit();
            mFragmentHelper = null;
        }
        mFragmentHelper = FragmentHelper.getInstance(getChildFragmentManager(), OrganizationFragment.TAG);
        if (mFragmentHelper.isAdded()) {
            mFragmentHelper.remove().commit();
        } else {
            int selectAppId = (int) (0 == mAppId ? mMajorOrganizationList.get(0).getAppId() : mAppId);
            List<Organization> list = new ArrayList<>();
            // Copied into a List of Organization because the fragment factory takes that type;
            // MajorOrganization must be a subtype for addAll to compile.
            list.addAll(mMajorOrganizationList);
            mFragmentHelper.replace(R.id.fl_organization_container, OrganizationFragment.newInstance(list, selectAppId, new IDismissListener() {
                @Override
                public void onDismiss() {
                    // The dismiss callback removes the fragment through whichever helper is
                    // current at that moment.
                    mFragmentHelper.remove().commit();
                }
            })).commit();
        }
    }

    private void showOrganizations() {
        if (mMajorOrganizationList == null) {return;}
        // Only worth showing with more than one organization, since a single one leaves nothing to
        // switch to.
        mShMyMajor.getRightView().setVisibility(mMajorOrganizationList.size() > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void showMajorOverview() {
        if (mMajorOverview != null) {
            mSrlEmpty.setVisibility(View.GONE);
            //专业名称
            mShMyMajor.setCenterText(mMajorOverview.getSpecName());
            //已注册课程数
            mTvRegistered.setText(String.valueOf(mMajorOverview.getMyCourseCount()));
            //专业课程总数
            mTvAllCourse.setText(String.valueOf(mMajorOverview.getSpecialtyCourseCount()));
            // Both credit values pass through CreditFormat and are then inserted into HTML string
            // resources that Html.fromHtml renders.
            String myCredit = CreditFormat.format(mMajorOverview.getMyCredit());
            String totalCredit = CreditFormat.format(mMajorOverview.getTotalCredit());
            //已获学分
            mTvScore.setText(Html.fromHtml(getString(R.string.major_get_score_text, myCredit, totalCredit)));
            //发帖数
            mTvPost.setText(Html.fromHtml(getString(R.string.major_have_post_text, mMajorOverview.getPlancraftCount())));
            //已获证书数
            mTvCertificate.setText(Html.fromHtml(getString(R.string.major_have_certificate_text, mMajorOverview.getCertificateCount())));
        }
    }

    private void loadLocalMyMajor() {
        // Always filtered by user id, and by app id only once one is known; with 0 every overview
        // row of the user matches.
        ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId());
        if (0 != mAppId) {
            pc.addEq("appId", mAppId);
        }
        // restartLoader rather than initLoader, so a changed mAppId builds a new query. Results
        // arrive in onUpdate through this.
        getLoaderManager().restartLoader(MAJOR_LOADER_ID, null,
                new BasicDataLoader<MajorOverview>(MajorOverview.class, this)
                        .setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    private void remoteData() {
        bind(MajorManager.getSpecialtyOverviewWithSave(mAppId))
                .subscribe(result -> {
                    // The result is stored and the app id filled here, but the screen is drawn
                    // from the local reload, which repeats both in onUpdate.
                    mMajorOverview = result;
                    if (mAppId == 0 && mMajorOverview != null) {
                        mAppId = mMajorOverview.getFirstAppId();
                    }
                    loadLocalMyMajor();
                }, throwable -> {
                    // Errors are told apart by their exact message text. The network-error text
                    // falls back to locally stored data, and the no-major text shows the
                    // empty-major picture. Any other text shows a generic retry error. A null
                    // throwable or message changes nothing on screen.
                    if (isAdded() && throwable != null && throwable.getMessage() != null) {
                        if (throwable.getMessage().equals("网络连接错误，请重试")) {
                            loadLocalMyMajor();
                        } else if (throwable.getMessage().equals("没有主修专业")) {
                            dismissLoadingView();
                            showEmptyView(R.drawable.ic_my_major_empty, R.string.my_major_spec_empty);
                        } else {
                            dismissLoadingView();
                            showEmptyView(R.drawable.ic_common_request_error, R.string.common_request_fail_retry);
                        }
                    }
                });
    }

    private void remoteOrganizations() {
        // Both outcomes reload the local list, so cached organizations still appear after a
        // failure; a failure also shows its message.
        bind(MajorManager.getSpecialtyOrganization())
                .subscribe(result -> {
                    localOrganizations();
                }, throwable -> {
                    localOrganizations();
                    showMessage(throwable.getMessage());
                });
    }

    private void localOrganizations() {
        // The remote callback may arrive after the fragment is detached, when its loader manager
        // can no longer be used.
        if (isAdded()) {
            ProviderCriteria pc = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId());
            getLoaderManager().restartLoader(MAJOR_ORGANIZATION_LOADER_ID, null,
                    new BasicListLoader<MajorOrganization>(MajorOrganization.class, result -> {
                        // Cleared first so each reload replaces the list instead of appending. A
                        // null result leaves the list empty and the button as it was.
                        mMajorOrganizationList.clear();
                        if (result != null) {
                            mMajorOrganizationList.addAll(result);
                            showOrganizations();
                        }
                    }).setSelection(pc.getWhereClause(), pc.getWhereParams())
            );
        }
    }

    @Override
    public void onUpdate(MajorOverview result) {
        // Runs for every result, so the spinners stop even when the empty view follows.
        dismissLoadingView();
        mMajorOverview = result;
        if (mAppId == 0 && mMajorOverview != null) {
            mAppId = mMajorOverview.getFirstAppId();
        }
        if (mMajorOverview == null) {
            // A null local result means nothing is stored for this user and app.
            showEmptyView(R.drawable.ic_my_major_empty, R.string.my_major_info_empty);
        } else {
            showMajorOverview();
        }
    }

    @ReceiveEvents(name = "chooseOrganization")
    private void updateMajorOrganization(long appId) {
        // Only a different app id fetches again; the organization list is not reloaded here.
        if (appId != mAppId) {
            mAppId = appId;
            remoteData();
        }
    }

    @Override
    public void onRefresh() {
        // A pull on either swipe layout reloads both the overview and the organizations.
        remoteData();
        remoteOrganizations();
    }

    protected void dismissLoadingView() {
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        // Both layouts are stopped, because the refresh may have started from either one.
        mSrlEmpty.setRefreshing(false);
        mSrlMajorInfo.setRefreshing(false);
    }

    /**
     * emptyViewId is a drawable placed above the message text, not a view id.
     */
    protected void showEmptyView(int emptyViewId, int textId) {
        if (mSrlEmpty != null) {
            mSrlEmpty.setVisibility(View.VISIBLE);
            TextView tvEmpty = ((TextView) mSrlEmpty.findViewById(R.id.tv_empty));
            tvEmpty.setText(textId);
            tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, emptyViewId, 0, 0);
        }
    }
}
