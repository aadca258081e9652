/*
 * Shows the current user's courses as a header with a clickable title, a right-side link and a
 * list area holding one child fragment per course type. afterCreate loads the type names, wires
 * both click listeners, sets the link's visibility, and adds the list for mSelectedType. A title
 * click toggles a CourseStatusFragment in the activity's vp_container; an "updateCourseStatus"
 * event then changes the type, retitles, and swaps the visible list. mFragmentMap keeps each list
 * created so far, so switching back reuses it. The "userInfoChange" event re-runs the specialty
 * lookup that drives the header link.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.model.UserAppInfo;
import com.nd.hy.android.mooc.view.base.FragmentHelper;
import com.nd.hy.android.mooc.view.base.IDismissListener;
import com.nd.hy.android.mooc.view.base.ISubFragmentListener;
import com.nd.hy.android.mooc.view.course.CourseSpecActivity;
import com.nd.hy.android.mooc.view.wrapper.CourseSpecWrapper;

import java.util.HashMap;
import java.util.Map;

public class MyCourseFragment extends BaseFragment implements ISubFragmentListener {

    private static final String TAG = MyCourseFragment.class.getSimpleName();
    /**
     * Current course type, restored under the "type" key. Type 1 maps to the first status name, 2
     * to the second, and any other value to the third.
     */
    @Restore("type")
    int mSelectedType = 1;
    @InjectView(R.id.rl_title)
    RelativeLayout  mRlTitle;
    @InjectView(R.id.tv_title)
    TextView        mTvTitle;
    @InjectView(R.id.tv_header_right)
    TextView        mTvHeaderRight;
    @InjectView(R.id.iv_dropdown_arrow)
    ImageView       mIvDropdownArrow;
    @InjectView(R.id.fl_course_list)
    FrameLayout     mFlCourseList;
    @InjectView(R.id.rl_header)
    RelativeLayout  mRlHeader;

    /**
     * updateCourseType indexes positions 0 to 2, so the array needs at least three entries.
     */
    String[]             mTypeNames;
    /**
     * Set by userInfoChange; it stays null when no entry qualifies, and the header link then
     * ignores clicks.
     */
    UserAppInfo          mUserAppInfo;
    /**
     * Keyed by StudyingCourseFragment.TAG plus the type, for example TAG + 2. Entries are only
     * added, so each type's list is built once per fragment instance.
     */
    Map<String, Fragment> mFragmentMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_course;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mTypeNames = AppContextUtil.getContext().getResources().getStringArray(R.array.my_course_status);
        initView();
        initHeader();
        // The title text is not set here, only in updateCourseType.
        addStudyFragment(mSelectedType);
    }

    private void initView() {
        mRlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is looked up by tag on each click, so isAdded tells whether the
                // status picker is currently shown.
                final FragmentHelper helper = FragmentHelper.getInstance(getActivity().getSupportFragmentManager(), CourseStatusFragment.TAG);
                if (helper.isAdded()) {
                    mIvDropdownArrow.setSelected(false);
                    helper.remove().commit();
                } else {
                    mIvDropdownArrow.setSelected(true);
                    // The dismiss callback clears the arrow and removes the picker through the
                    // same helper, matching a second title click.
                    helper.replace(R.id.vp_container, CourseStatusFragment.newInstance(mSelectedType, new IDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIvDropdownArrow.setSelected(false);
                            helper.remove().commit();
                        }
                    })).commit();
                }
            }
        });
    }

    private void initHeader() {
        mTvHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userInfoChange hides the link whenever this is null, so the guard covers clicks
                // on an invisible view.
                if (mUserAppInfo != null) {
                    Intent intent = new Intent(getActivity(), CourseSpecActivity.class);
                    Bundle bundle = new Bundle();
                    // Opens the specialty page with type 2 and the chosen entry's spec id, name
                    // and app id, passed as the "wrapper" extra.
                    CourseSpecWrapper courseSpecWrapper = new CourseSpecWrapper(2, mUserAppInfo.getSpecId(), mUserAppInfo.getSpecialtyName());
                    courseSpecWrapper.setAppId(mUserAppInfo.getAppId());
                    bundle.putSerializable("wrapper", courseSpecWrapper);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        userInfoChange();
    }

    @ReceiveEvents(name = {"userInfoChange"})
    private void userInfoChange() {
        User user = User.loadCurrentUserInfo();
        boolean isShowMySpec = false;
        if (user != null) {
            int appId = user.getDefaultAppId();
            // Cleared first so a user with no qualifying entry keeps no stale specialty.
            mUserAppInfo = null;
            // Prefer the specialty app matching the default app id, else take the first one found
            for (UserAppInfo info : user.getUserAppInfoList()) {
                if (info.getAppType() == 2 && info.getType() == 1 && info.getSpecId() != 0) {
                    if (mUserAppInfo == null)
                    {
                        mUserAppInfo = info;
                        isShowMySpec = true;
                    }
                    if (info.getAppId() == appId) {
                        mUserAppInfo = info;
                        isShowMySpec = true;
                        break;
                    }
                }
            }
        }
        if (isShowMySpec) {
            mTvHeaderRight.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the link's space in the header.
            mTvHeaderRight.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onResumeFg() {

    }

    private void addStudyFragment(int type) {
        // Lists live inside this fragment's fl_course_list, so the child manager owns them.
        FragmentHelper helper = FragmentHelper.getInstance(getChildFragmentManager(), StudyingCourseFragment.TAG + type);
        Fragment targetFragment = mFragmentMap.get(StudyingCourseFragment.TAG + type);
        // A cached list is only re-shown if hidden; otherwise a new one is created, cached and
        // added.
        if (targetFragment != null) {
            if (helper.isHidden()) {
                helper.show().commit();
            }
        } else {
            targetFragment = StudyingCourseFragment.newInstance(type);
            mFragmentMap.put(StudyingCourseFragment.TAG + type, targetFragment);
            helper.add(R.id.fl_course_list, targetFragment).commit();
        }
        // A second transaction shows the target and hides every other cached list; switching from
        // type 1 to 2 hides TAG + 1 and shows TAG + 2. Allowing state loss avoids an exception
        // when an event arrives after state is saved.
        FragmentTransaction ft = helper.getTransaction();

        for (Fragment fragment : mFragmentMap.values()) {
            if (targetFragment.equals(fragment)) {
                ft.show(targetFragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @ReceiveEvents(name = {"updateCourseStatus"})
    public void updateCourseType(int type) {

        mSelectedType = type;
        String name;
        switch (type) {
            case 1:
                name = mTypeNames[0];
                break;
            case 2:
                name = mTypeNames[1];
                break;
            default:
                name = mTypeNames[2];
                break;
        }
        mTvTitle.setText(name);
        addStudyFragment(mSelectedType);
    }


    @ReceiveEvents(name = {"afterRefreshCourseInfo"})
    public void refreshCourseInfo(Object data) {
        // The sticky event is dropped so it is not replayed, then "updateCourseInfo" is posted
        // with false.
        EventBus.clearStickyEvents("afterRefreshCourseInfo");
        EventBus.postEvent("updateCourseInfo",false);
    }
}
