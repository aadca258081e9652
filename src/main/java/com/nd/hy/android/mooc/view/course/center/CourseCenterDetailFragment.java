/*
 * Shows the specialties of one app id as a grid whose items are grouped under sticky parent
 * headers. afterCreate sets up the views and adapter and then calls remoteData. remoteData fetches
 * from CourseManager at most once per ten minutes unless a pull-to-refresh forces it. Success and
 * failure both end in refreshFinish, which stops the spinner and restarts a loader over stored
 * SpecInfo for the current user and app id. onUpdate refills lstData, the list the adapter shares,
 * and switches the loading and empty views. Taps on a cell open CourseSpecActivity, and the back
 * key on the grid is handed to the header listener.
 */
package com.nd.hy.android.mooc.view.course.center;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.SpecInfo;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.view.course.BaseCourseFragment;
import com.nd.hy.android.mooc.view.course.CourseSpecActivity;
import com.nd.hy.android.mooc.view.util.CreditFormat;
import com.nd.hy.android.mooc.view.widget.AnimImageView;
import com.nd.hy.android.mooc.view.wrapper.CourseSpecWrapper;
import com.nd.hy.android.mooc.view.wrapper.SpecWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

public class CourseCenterDetailFragment extends BaseCourseFragment<SpecInfo> {

    /**
     * One id serves both restartLoader in localData and getLoaderIds, so both refer to the same
     * loader.
     */
    int SPEC_LIST_LOADER_ID  = genLoaderId();

    @InjectView(R.id.aiv_empty_loader)
    AnimImageView        mAivEmptyLoader;
    @InjectView(R.id.tv_loading)
    TextView             mTvLoading;
    @InjectView(R.id.srl_course_center_detail)
    SwipeRefreshLayout   mSrlCourseCenterDetail;
    @InjectView(R.id.sgv_course_center_detail)
    StickyGridHeadersGridView   mSgvCourseCenterDetail;
    @InjectView(R.id.rl_loading)
    RelativeLayout            mRlLoading;
    @InjectView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    /**
     * Read under the same "appId" key that newInstance stores. onClick parses it with
     * Integer.parseInt, which throws NumberFormatException on a non-numeric value.
     */
    @Restore("appId") String mAppId;
    ICourseHeaderListener mCourseHeaderListenerImpl;
    SpecAdapter          mSpecAdapter;
    /**
     * The adapter is handed this same list instance. onUpdate therefore edits it in place with
     * clear and addAll instead of assigning a new list.
     */
    List<SpecWrapper>           lstData = new ArrayList<>();

    /**
     * A null appId throws IllegalArgumentException. An empty string passes, and localData then
     * leaves out the app id filter.
     */
    public static CourseCenterDetailFragment newInstance(String appId) {

        Bundle args = new Bundle();

        if (appId == null) {
            throw new IllegalArgumentException();
        }

        args.putString("appId", appId);

        CourseCenterDetailFragment fragment = new CourseCenterDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_center_detail;
    }

    /**
     * initView turns the refresh spinner on before remoteData runs. refreshFinish turns it off
     * again, whichever way the request ends.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initList();
        remoteData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindBackKeyEvent();
    }

    /**
     * Scans every fragment held by the activity's support manager and keeps the last one that
     * implements ICourseHeaderListener. The back key handler calls that instance.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity)activity;
            List<Fragment> fragments = fragmentActivity.getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof ICourseHeaderListener) {
                    mCourseHeaderListenerImpl = (ICourseHeaderListener)fragment;
                }
            }
        }
    }

    @Override
    protected void initView() {
        mSrlCourseCenterDetail.setRefreshing(true);
        mSrlCourseCenterDetail.setColorSchemeResources(R.color.pull_refresh_color_1,
                                                       R.color.pull_refresh_color_2);
        ((TextView)mRlEmpty.findViewById(R.id.tv_empty)).setText(R.string.all_course_no_study_website);
        ((TextView)mRlEmpty.findViewById(R.id.tv_empty)).setCompoundDrawablesWithIntrinsicBounds(0,
                                                                                                 R.drawable.ic_course_empty,
                                                                                                 0,
                                                                                                 0);

    }

    @Override
    protected void initList() {
        mSpecAdapter = new SpecAdapter(getActivity(), lstData, this);
        // Tablets get three columns. Other devices keep the column count from the layout.
        if (mTablet) {
            mSgvCourseCenterDetail.setNumColumns(3);
        }
        mSgvCourseCenterDetail.setAdapter(mSpecAdapter);
        // The fragment is the refresh listener, so a pull gesture calls onRefresh, which forces a
        // request.
        mSrlCourseCenterDetail.setOnRefreshListener(this);

    }

    /**
     * The request is skipped unless forced or ten minutes have passed. For example, with mLastTime
     * = T, a curTime of T + 599999 skips it and only reloads stored data, while T + 600000 sends
     * it.
     */
    @Override
    protected void remoteData(boolean bForce) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // 十分钟内不重复请求，除非强制刷新
        if (!bForce && curTime < this.mLastTime + 1000 * 60 * 10) {
            refreshFinish();
            return;
        }

        // The timestamp is stored before the request starts, so a failed request still holds off
        // non-forced requests for ten minutes.
        this.mLastTime = curTime;

        // Both callbacks ignore the payload and only call refreshFinish. What the grid shows comes
        // from the local loader in localData.
        bind(CourseManager.getSpecialtyList(mAppId)).subscribe(new Action1<SpecInfo>() {
            @Override
            public void call(SpecInfo data) {
                refreshFinish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                refreshFinish();
            }
        });

    }

    /**
     * Stops the spinner and then re-reads stored data. The grid is filled this way after a
     * skipped, successful or failed request alike.
     */
    private void refreshFinish() {
        mSrlCourseCenterDetail.setRefreshing(false);
        localData();
    }

    /**
     * 获得全部Loader的Ids
     */
    @Override
    public int[] getLoaderIds() {
        return new int[]{SPEC_LIST_LOADER_ID};
    }

    /**
     * 加载本地数据
     */
    @Override
    protected void localData() {
        // Stored SpecInfo is always filtered by the current user id, and by app id only when
        // mAppId is non-empty.
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("userId",String.valueOf(AuthProvider.INSTANCE.getUserId()));
        if (!TextUtils.isEmpty(mAppId)){
            pc.addEq("appId",mAppId);
        }
        // restartLoader replaces any earlier loader under this id with the new selection. The
        // loader is given this fragment.
        getLoaderManager().restartLoader(SPEC_LIST_LOADER_ID,
                null,
                new BasicDataLoader<SpecInfo>(SpecInfo.class, this)
                        .setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    /**
     * Null data leaves the list empty, which shows the empty view. The loading view is hidden in
     * every case.
     */
    @Override
    public void onUpdate(SpecInfo data) {
        List<SpecWrapper> list = new ArrayList<>();
        if (data != null) {
            list = SpecWrapper.covor2List(data);
        }
        lstData.clear();
        lstData.addAll(list);

        if (mSpecAdapter != null) {
            mSpecAdapter.notifyDataSetChanged();
        }
        mRlLoading.setVisibility(View.GONE);
        mRlEmpty.setVisibility(lstData.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        SpecWrapper wrapper;
        switch (v.getId()) {
            case R.id.v_item_pressed:
                // A tap that comes too soon after the previous one is dropped.
                if(FastClickUtils.isFastDoubleClick()){
                    break;
                }
                // populateView tags the pressed overlay with the item it shows, so the tag is that
                // cell's SpecWrapper.
                wrapper = (SpecWrapper) v.getTag();
                if (wrapper != null) {
                        // Items of type 0 build the wrapper with 2 and their own id and name. Any
                        // other type uses 3 with parentId, id and name, plus setGetAll(true).
                        if (wrapper.type==0) {
                            Intent intent = new Intent(getActivity(), CourseSpecActivity.class);
                            Bundle bundle = new Bundle();
                            CourseSpecWrapper courseSpecWrapper = new CourseSpecWrapper(2,
                                                                                        wrapper.id,
                                                                                        wrapper.name);
                            courseSpecWrapper.setAppId(Integer.parseInt(mAppId));
                            bundle.putSerializable("wrapper", courseSpecWrapper);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CourseSpecActivity.class);
                            Bundle bundle = new Bundle();
                            CourseSpecWrapper courseSpecWrapper = new CourseSpecWrapper(3,
                                                                                        wrapper.parentId,
                                                                                        wrapper.id,
                                                                                        wrapper.name).setGetAll(true);
                            courseSpecWrapper.setAppId(Integer.parseInt(mAppId));
                            bundle.putSerializable("wrapper", courseSpecWrapper);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                break;
            default:
        }

    }

    /**
     * A back key press going down on the grid calls gotoOrganization and is consumed. Key-up
     * events and other keys return false and pass on.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                mCourseHeaderListenerImpl.gotoOrganization();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * The grid gets key events only while it is focusable and focused. onResume calls this, so
     * focus is requested again each time the fragment resumes.
     */
    private void bindBackKeyEvent() {
        mSgvCourseCenterDetail.setFocusableInTouchMode(true);
        mSgvCourseCenterDetail.setFocusable(true);
        mSgvCourseCenterDetail.requestFocus();
        mSgvCourseCenterDetail.setOnKeyListener(onKeyListener);
    }
    @Override
    public void onRefresh() {
        remoteData(true);
    }

    /**
     * Reads from the fragment's shared list. Adjacent items with the same getHeaderId value share
     * one sticky header.
     */
    public class SpecAdapter extends BaseVHListAdapter<SpecWrapper> implements StickyGridHeadersSimpleAdapter {
        View.OnClickListener onClickListener;

        List<SpecWrapper> lstData;

        public SpecAdapter(Context context, List<SpecWrapper> data, View.OnClickListener onClickListener) {
            super(context, data);
            lstData = data;
            this.onClickListener = onClickListener;
        }

        @Override
        protected View newView(int position) {
            // Inflated with a null parent, so any layout params on the layout's root element are
            // not applied.
            return mInflater.inflate(
                    R.layout.include_specialty_item,
                    null);
        }

        protected View newHeaderView(int position) {
            return mInflater.inflate(
                    R.layout.include_course_header_item,
                    null);
        }

        @Override
        protected SimpleViewHolder newViewHolder(int position) {
            return new SimpleViewHolder();
        }

        @Override
        protected int getHolderTag() {
            return R.id.tag_holder;
        }

        /**
         * Maps each item to a group key: type 1 gives parentId*2+1, type 0 gives parentId*2, and
         * any other type gives 0. For example, parentId 4 yields 9 for type 1 and 8 for type 0, so
         * the two types under one parent get separate headers.
         */
        @Override
        public long getHeaderId(int position) {
            return lstData.get(position).type == 1 ? lstData.get(position).parentId * 2 + 1 : lstData.get(position).type == 0 ? lstData.get(position).parentId * 2 : 0;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
            HeaderViewHolder headerViewHolder;
            if (convertView == null) {
                convertView = newHeaderView(position);
                headerViewHolder = new HeaderViewHolder();
                headerViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_course_header);
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }
            SpecWrapper header = (SpecWrapper) getItem(position);
            headerViewHolder.textView.setText(header.parentName);
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpecWrapper data = (SpecWrapper) getItem(position);
            SpecAdapter.SimpleViewHolder holder;
            // Only a freshly inflated cell is injected and wired. mRlItem gets the click listener
            // here, and mVItemPressed gets it in onBindView.
            if (convertView == null) {
                convertView = newView(position);
                holder = newViewHolder(position);
                holder.onBindView(convertView);
                convertView.setTag(getHolderTag(), holder);
                if (onClickListener != null) {
                    holder.mRlItem.setOnClickListener(onClickListener);
                }
            } else {
                // A recycled cell finds its holder under the getHolderTag key, which the plain tag
                // set below does not overwrite.
                holder = (SpecAdapter.SimpleViewHolder) convertView.getTag(getHolderTag());
            }

            // The plain tag is refreshed on every bind, so a recycled cell carries its current
            // item.
            convertView.setTag(data);
            holder.populateView(position, data);
            return convertView;
        }

        protected class HeaderViewHolder {
            public TextView textView;
        }

        public class SimpleViewHolder implements ViewHolder<SpecWrapper> {

            @InjectView(R.id.dv_spec_pic)
            SimpleDraweeView mDvSpecPic;
            @InjectView(R.id.tv_spec_name)
            TextView mTvSpecName;
            @InjectView(R.id.tv_spec_student)
            TextView mTvSpecStudent;
            @InjectView(R.id.tv_spec_count)
            TextView mTvSpecCount;
            @InjectView(R.id.rl_item)
            LinearLayout mRlItem;
            @InjectView(R.id.v_item_pressed)
            View         mVItemPressed;

            @Override
            public void onBindView(View view) {
                // Fills the holder's fields through the matching ViewInjector's inject.
                ButterKnife.inject(this, view);
                if (onClickListener != null) {
                    mVItemPressed.setOnClickListener(onClickListener);
                }
            }

            @Override
            public void populateView(int position, SpecWrapper data) {
                if (data != null) {
                    mVItemPressed.setTag(data);
                    mTvSpecName.setText(data.name);
                    // getDisplayCount turns counts of 10000 or more into a number followed by 万.
                    String studentCount = mContext.getResources().getString(R.string.course_student, getDisplayCount(data.studentCount));
                    String courseCount = mContext.getResources().getString(R.string.course_count, getDisplayCount(data.courseCount));
                    // Colors all but the last three characters. A 10-character string, for
                    // example, is colored over characters 0 to 6.
                    mTvSpecStudent.setText(getForegroundColorSpan(studentCount, 0, studentCount.length() - 3));
                    mTvSpecCount.setText(getForegroundColorSpan(courseCount, 0, courseCount.length() - 3));

                    if (data.type == 1) {
                        ImageLoaderOptions.OPTIONAL_COURSE_PIC.getOptions();
                    } else {
                        ImageLoaderOptions.PROFESSIONAL_COURSE_PIC.getOptions();
                    }
                    mDvSpecPic.setImageURI(Uri.parse(data.picture));
                }
            }

            /**
             * For any count from -9999 to 9999, count / 10000 is 0, so the count is printed as is.
             * For 25000, 2.5 is passed to CreditFormat.format and 万 is appended to the result.
             */
            private String getDisplayCount(int count) {
                String Rst = "";
                if (count / 10000 == 0) {
                    Rst = String.valueOf(count);
                } else {
                    double dStudent = count / 10000.0;
                    Rst = CreditFormat.format(dStudent) + "万";
                }

                return Rst;
            }

            /**
             * SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
             * edge of the range.
             */
            private SpannableString getForegroundColorSpan(String value, int start, int end) {
                SpannableString spannableString = new SpannableString(value);
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_primary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
    }
}
