/*
 * Hosts the course center screen: a header bar above a container that holds either the
 * organization list or one organization's course detail as a child fragment. On creation it
 * requests organizations from UserManager. On success it opens the current user's default app
 * directly if that app is of type above 1 and stored locally; otherwise it shows the organization
 * list. Child fragments switch between the two views through ICourseHeaderListener. mSelectAppId
 * carries the chosen app into showFragment, so it must be set before the detail fragment is
 * created.
 */
package com.nd.hy.android.mooc.view.course.center;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.model.Organization;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.service.manager.UserManager;
import com.nd.hy.android.mooc.view.base.ISubFragmentListener;

/**
 * 课程中心
 */
public class CourseCenterFragment extends BaseFragment implements ISubFragmentListener,ICourseHeaderListener {

    @InjectView(R.id.sh_center_header)
    SimpleHeader mShCenterHeader;
    @InjectView(R.id.fl_center_container)
    FrameLayout mFlCenterContainer;

    /**
     * App id handed to a newly created detail fragment; reset to 0 whenever the organization list
     * is shown.
     */
    private long mSelectAppId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_center;
    }

    @Override protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        remoteData();
    }

    private void initHeader(){
        // The left back arrow always leads back to the organization list.
        mShCenterHeader.bindLeftView(R.drawable.ic_header_back_selector,null, new View.OnClickListener() {
            @Override public void onClick(View v) {
                gotoOrganization();
            }
        });
    }

    @Override public void setTitle(String title) {
        mShCenterHeader.setCenterText(title);
    }

    @Override public void gotoCourseCenter(Organization organization) {
        setTitle(organization.getAppName());
        mShCenterHeader.getLeftView().setVisibility(View.VISIBLE);
        // Stored before showFragment runs, because showFragment reads it when it creates the
        // detail fragment.
        mSelectAppId = organization.getAppId();
        hideFragment(OrganizationCenterFragment.class.getName());
        showFragment(CourseCenterDetailFragment.class.getName());
    }

    @Override public void gotoOrganization() {
        setTitle("课程中心");
        mShCenterHeader.getLeftView().setVisibility(View.INVISIBLE);
        mSelectAppId = 0;
        // hideFragment removes the detail fragment rather than hiding it, so the next selection
        // creates a fresh one with the new app id.
        hideFragment(CourseCenterDetailFragment.class.getName());
        showFragment(OrganizationCenterFragment.class.getName());
    }

    @Override
    public void onResumeFg() {

    }

    private void remoteData() {

        // Both outcomes end on a screen: success goes through the local user check, and failure
        // falls back to the organization list.
        this.bind(UserManager.getOrganization())
                .subscribe(organizations -> initFragment(), throwable -> showOrgListFragment());
    }

    private void initFragment(){
        User user = User.loadCurrentUserInfo();
        boolean isExist = false;
        if(user!=null){
            // Looks for a locally stored Organization row whose appId equals the user's default
            // app id.
            ProviderCriteria pc = new ProviderCriteria().addEq("appId", String.valueOf(user.getDefaultAppId()));
            isExist = new Select().from(Organization.class).where(pc.getWhereClause(), pc.getWhereParams()).exists();
        }
        // Example: a user with appType 2 whose default app row exists lands in that app's course
        // list. A null user, appType 1, or a missing row shows the organization list.
        if(user!=null && user.getAppType() > 1 && isExist ){
            mShCenterHeader.getLeftView().setVisibility(View.VISIBLE);
            mSelectAppId = user.getDefaultAppId();
            showOrgCourseListFragment(user.getDefaultUserAppName());
        }else {
            showOrgListFragment();
        }
    }

    private void showOrgListFragment(){
        mShCenterHeader.getLeftView().setVisibility(View.INVISIBLE);
        showFragment(OrganizationCenterFragment.class.getName());
        setTitle("课程中心");
    }

    private void showOrgCourseListFragment(String orgName){
        showFragment(CourseCenterDetailFragment.class.getName());
        setTitle(orgName);
    }


    /**
     * Hides the organization list so it keeps its state, but removes any other tagged fragment.
     * Does nothing when no fragment has the tag; an invisible fragment is left untouched.
     */
    private void hideFragment(String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);

        if ( null != fragment) {
            if (fragment.isVisible()) {
                if (tag.equals(OrganizationCenterFragment.class.getName() )) {
                    ft.hide(fragment);
                }else {
                    ft.remove(fragment);
                }
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Shows an existing hidden fragment, or creates one. The organization list replaces the
     * container's content, while the detail fragment is added with mSelectAppId as a string.
     */
    private void showFragment(String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (null != fragment) {
            if (fragment.isHidden()) {
                ft.show(fragment);
            }
        } else {
            if (tag.equals(OrganizationCenterFragment.class.getName())) {
                ft.replace(R.id.fl_center_container, new OrganizationCenterFragment(), tag);
            } else {
                String appId=String.valueOf(mSelectAppId);
                ft.add(R.id.fl_center_container, CourseCenterDetailFragment.newInstance(appId), tag);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved.
        ft.commitAllowingStateLoss();
    }
}
