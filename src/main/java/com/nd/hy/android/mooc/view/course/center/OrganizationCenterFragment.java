/*
 * Shows the organizations whose appType is not 1 in a grid grouped under sticky headers by
 * appType, with pull-to-refresh. remoteData asks UserManager for organizations at most once per
 * ten minutes unless forced. Whether the request succeeds or fails, localData then restarts a
 * loader over the local Organization table, and onUpdate feeds the result to the adapter. A click
 * hands the chosen organization to the ICourseHeaderListener found among the activity's fragments
 * at attach time.
 */
package com.nd.hy.android.mooc.view.course.center;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.Organization;
import com.nd.hy.android.mooc.data.service.manager.UserManager;
import com.nd.hy.android.mooc.view.course.BaseCourseFragment;
import com.nd.hy.android.mooc.view.widget.AnimImageView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrganizationCenterFragment extends BaseCourseFragment<List<Organization>> implements AdapterView.OnItemClickListener{

    /**
     * One id shared by localData's restartLoader and getLoaderIds.
     */
    private int ORGANIZATION_CENTER_ID = genLoaderId();
    @InjectView(R.id.sgv_organization_center)
    StickyGridHeadersGridView mSgvOrganizationCenter;
    @InjectView(R.id.srl_organization_center)
    SwipeRefreshLayout mSrlOrganizationCenter;

    private OrgListAdapter mOrgListAdapter;
    /**
     * Holds a copy of the latest loader result; the adapter is given the result list itself, not
     * this copy.
     */
    private List<Organization> lstData = new ArrayList<Organization>();

    @InjectView(R.id.aiv_empty_loader)
    AnimImageView mAivEmptyLoader;
    @InjectView(R.id.tv_loading)
    TextView mTvLoading;
    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    /**
     * Set in onAttach; onItemClick relies on it being set.
     */
    private ICourseHeaderListener mCourseHeaderListenerImpl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_orgnization_center;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The adapter is installed before remoteData, so onUpdate finds it when the first result
        // arrives.
        initView();
        initList();
        remoteData(false);
    }

    @Override protected void initView() {
      // The spinner stays on until remoteData turns it off, in either its callbacks or its cached
      // branch.
      mSrlOrganizationCenter.setRefreshing(true);
    }

    @Override protected void initList() {
        mOrgListAdapter = new OrgListAdapter(getActivity(), null);
        // Tablets get three columns; otherwise the layout's column count applies.
        if(mTablet)
            mSgvOrganizationCenter.setNumColumns(3);
        mSgvOrganizationCenter.setAdapter(mOrgListAdapter);
        mSgvOrganizationCenter.setOnItemClickListener(this);
        // onRefresh forces a server request past the ten-minute limit.
        mSrlOrganizationCenter.setOnRefreshListener(this);
        mSrlOrganizationCenter.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);

    }

    /**
     * Example: with mLastTime at 1,000,000 ms, an unforced call at 1,500,000 only reloads local
     * data. A call at 1,600,000 or later requests the server and stores the new time.
     */
    @Override protected void remoteData(boolean bForce) {
        final long curTime = Calendar.getInstance().getTimeInMillis();
        // refresh from the server at most every 10 minutes unless forced
        if (bForce || curTime >= mLastTime + 600000L) {
            // The time is stored before the request completes, so a failed request still holds off
            // unforced requests for ten minutes.
            mLastTime = curTime;
            OrganizationCenterFragment.this.bind(UserManager.getOrganization())
                    .subscribe(
                            organizations -> {
                                localData();
                                mSrlOrganizationCenter.setRefreshing(false);
                            },throwable ->{
                                localData();
                                mSrlOrganizationCenter.setRefreshing(false);
                            });
        } else {
          this.localData();
          mSrlOrganizationCenter.setRefreshing(false);
        }
    }

    @Override public int[] getLoaderIds() {
        return new int[]{ORGANIZATION_CENTER_ID};
    }

    @Override protected void localData() {
        // Excludes appType 1 and sorts by appType, so rows of one type are adjacent, which the
        // header grouping depends on.
        ProviderCriteria pc = new ProviderCriteria().
                addNe("appType", "1").
                addSortOrder("appType",true);
        // restartLoader reruns the query on every call instead of reusing an earlier loader's
        // result.
        getLoaderManager().restartLoader(ORGANIZATION_CENTER_ID, null, new BasicListLoader<Organization>(Organization.class, this).
                setSortOrder(pc.getOrderClause()).
                setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    @Override
    public void onUpdate(List<Organization> result) {
        lstData.clear();
        // A null result leaves lstData empty and is passed to the adapter as it is.
        if (result != null) {
            lstData.addAll(result);
        }
        if (mOrgListAdapter != null) {
            mOrgListAdapter.notifyDataSetChanged(result);
        }
        // The loading layout is hidden once any result arrives, even an empty one.
        mRlLoading.setVisibility(View.GONE);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        FragmentActivity fragmentActivity = (FragmentActivity)activity;
        // Searches the activity-level fragments. Null entries fail instanceof and are skipped, and
        // if several implement the interface, the last one in the list is kept.
        List<Fragment> fragments =fragmentActivity.getSupportFragmentManager().getFragments();
        for(Fragment fragment:fragments){
            if(fragment instanceof ICourseHeaderListener)
                mCourseHeaderListenerImpl = (ICourseHeaderListener)fragment;
        }
    }

    @Override public void onClick(View v) {

    }

    @Override public void onRefresh() {
        remoteData(true);
    }

    public class OrgListAdapter extends BaseVHListAdapter<Organization> implements StickyGridHeadersSimpleAdapter{

        public OrgListAdapter(Context context, List<Organization> data) {
            super(context, data);
        }

        public void notifyDataSetChanged(List<Organization> organizationList) {
            setData(organizationList);
            notifyDataSetChanged();
        }

        @Override
        protected View newView(int position) {
            // Inflated without a parent, so the XML root's layout params are not applied.
            return mInflater.inflate(R.layout.list_item_organization_center, null);
        }

        @Override
        protected ViewHolder<Organization> newViewHolder(int position) {
            return new SimpleViewHolder();
        }

        @Override
        protected int getHolderTag() {
            return R.id.tag_holder;
        }

        /**
         * The header id is the appType, so neighbouring items of the same type share one header.
         */
        @Override public long getHeaderId(int position) {
            return getItem(position).getAppType();
        }

        /**
         * A new header view is inflated on every call and convertView is ignored. Types outside
         * 1–4 keep the layout's default text, and type 1 does not occur with localData's query.
         */
        @Override public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.include_course_header_item,null);
            TextView tv = (TextView) view.findViewById(R.id.tv_course_header);
            Organization organization = getItem(position);
            // 机构类型：1 平台，2 学校，3 企业，4 政府
            switch (organization.getAppType()){
                case 1:
                    tv.setText("慕课先生平台");
                    break;
                case 2:
                    tv.setText("学校");
                    break;
                case 3:
                    tv.setText("企业");
                    break;
                case 4:
                    tv.setText("政府");
                    break;
            }
            return view;
        }

        public class SimpleViewHolder implements ViewHolder<Organization> {

            @InjectView(R.id.dv_org_pic)
            SimpleDraweeView mDvOrgPic;
            @InjectView(R.id.tv_org_name)
            TextView mTvOrgName;
            @InjectView(R.id.rl_item)
            RelativeLayout mRlItem;
            @InjectView(R.id.v_item_pressed)
            View mVItemPressed;
            @Optional @InjectView(R.id.v_divider)
            View mVDivider;

            @Override
            public void onBindView(View view) {
                ButterKnife.inject(this, view);
            }

            @Override
            public void populateView(int position, Organization data) {
                // Phone layout only: the item and pressed backgrounds switch drawable level by the
                // item's place in its type group, while tablets keep the defaults.
                if(!mTablet)
                {
                    int size = getCount();
                    // Example: with appTypes [2,2,2,3], positions 0 and 3 start a group and get
                    // level 2, position 1 gets 0, and position 2 gets 3 because the next item
                    // differs. Level 1 is used only when the whole list has one item.
                    if (size == 1) {
                        mRlItem.getBackground().setLevel(1);
                        mVItemPressed.getBackground().setLevel(1);
                        mVDivider.setVisibility(View.VISIBLE);
                    } else {
                        if (position == 0 || getHeaderId(position) != getHeaderId(position - 1)) {
                            mRlItem.getBackground().setLevel(2);
                            mVItemPressed.getBackground().setLevel(2);
                            mVDivider.setVisibility(View.VISIBLE);
                        } else if (position == size - 1 || getHeaderId(position) != getHeaderId(position + 1)) {
                            mRlItem.getBackground().setLevel(3);
                            mVItemPressed.getBackground().setLevel(3);
                            mVDivider.setVisibility(View.GONE);
                        } else {
                            mRlItem.getBackground().setLevel(0);
                            mVItemPressed.getBackground().setLevel(0);
                            mVDivider.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mTvOrgName.setText(data.getAppName());
                mDvOrgPic.setImageURI(Uri.parse(data.getLogoUrl()));
            }
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row id cast to int as the list index, so the row id must equal the item's
        // position in the adapter's data.
        Organization organization = mOrgListAdapter.getItem((int) id);
        // In CourseCenterFragment this stores the app id, hides this list and shows the course
        // detail.
        mCourseHeaderListenerImpl.gotoCourseCenter(organization);
    }
}
