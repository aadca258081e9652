/*
 * Shows the current user's download tasks grouped into one card per course, with a footer giving
 * storage figures. On resume, or on a "downloadManagerRefresh" event, localData queries the user's
 * DownloadTask rows newest first and passes them to onUpdate. onUpdate parses each task's JSON
 * description, groups tasks by course id, sums downloaded bytes per course and overall, and copies
 * the groups into the list the adapter reads. Tapping a card opens that course's download details,
 * in a child container on tablets or in a separate activity on phones.
 */
package com.nd.hy.android.mooc.view.download;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.DownloadGroupValue;
import com.nd.hy.android.mooc.data.model.StudyingCourseInfo;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.ModuleFragmentGenerator;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.util.StoredUtil;
import com.nd.hy.android.mooc.view.widget.DownloadCourseView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Function:缓存列表
 */

public class DownloadManagerFragment extends BaseFragment implements IUpdateListener<List<DownloadTask>> {

    @InjectView(R.id.sh_download_header)
    SimpleHeader mShDownloadHeader;

    @InjectView(R.id.rv_download_course)
    RecyclerView mRvDownloadCourse;

    @InjectView(R.id.tv_download_hit)
    TextView mTvDownloadHit;

    @InjectView(android.R.id.empty)
    RelativeLayout mEmpty;

    DownloadCourseAdapter mDownloadCourseAdapter;

    /**
     * Keyed by course id. Insertion order is kept, and the query sorts newest first, so the course
     * whose newest task is most recent comes first.
     */
    Map<Long, DownloadGroupValue> mDownloadInfoClassifyMap = new LinkedHashMap<Long, DownloadGroupValue>();

    /**
     * Positional copy of the map's values that the adapter reads; it is refilled on each update.
     */
    List<DownloadGroupValue> mDownloadCourseData = new ArrayList<DownloadGroupValue>();

    /**
     * Sum of downloaded bytes over all courses, recomputed in onUpdate and shown in the footer.
     */
    long mDownloadTotalByte;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download_manager;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database on every resume, not only at creation.
        localData();
    }

    private void initView() {
        mShDownloadHeader.setCenterText(R.string.mine_download_manager);
        setHeaderLeft();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.rl_root:
                    // Repeated rapid taps are ignored, so a double tap does not open the details
                    // screen twice.
                    if (!FastClickUtils.isFastDoubleClick()) {
                        // The tag is the course group set on this row in onBindViewHolder; an
                        // unbound row has no tag and is ignored.
                        DownloadGroupValue downlaoGroupValue = (DownloadGroupValue) v.getTag();
                        if (downlaoGroupValue != null) showFragment(downlaoGroupValue);
                    }
                    break;

            }
        }
    };


    private void initList() {
        // One column on phones and two on tablets, e.g. mTablet true gives a 2-column grid.
        int column = 1;
        mDownloadCourseAdapter = new DownloadCourseAdapter();
        if (mTablet) {
            column = 2;
        }
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), column);
        mRvDownloadCourse.setLayoutManager(layoutManager);
        mRvDownloadCourse.setAdapter(mDownloadCourseAdapter);
    }

    private void showFragment(DownloadGroupValue downloadGroupValue) {
        Bundle bundle = new Bundle();
        // DownloadInfoFragment reads these two keys to find the course to list.
        bundle.putLong("courseId", downloadGroupValue.courseId);
        bundle.putString("courseName", downloadGroupValue.courseName);

        // On tablets the details replace the content of fl_container inside this fragment; on
        // phones a new activity hosts them.
        if (mTablet) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_container,
                    ModuleFragmentGenerator.getTargetFragment(MenuFragmentTag.DownloadInfoFragment, bundle),
                    DownloadInfoFragment.TAG);
            // Allowing state loss lets the tap still work if it arrives after the state is saved,
            // at the cost of the transaction possibly being lost.
            ft.commitAllowingStateLoss();
        } else {
            SingleFragmentActivity.start(getActivity(), MenuFragmentTag.DownloadInfoFragment, bundle);
        }
    }


    private void setHeaderLeft() {

        if (mTablet) {
            // On tablets the back button is hidden with INVISIBLE rather than GONE, so it keeps
            // its space in the header.
            mShDownloadHeader.getLeftView().setVisibility(View.INVISIBLE);
        } else {
            mShDownloadHeader.bindLeftView(R.drawable.ic_header_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Runs both from onResume and when a "downloadManagerRefresh" event arrives.
     */
    @ReceiveEvents(name = "downloadManagerRefresh")
    protected void localData() {

        // Clears the sticky copy of the refresh event, so it is not delivered again after this
        // reload.
        EventBus.clearStickyEvents("downloadManagerRefresh");
        ProviderCriteria providerCriteria = new ProviderCriteria();
        // 添加强制性过滤条件: 当前登录用户
        providerCriteria.addEq("extraData", AuthProvider.INSTANCE.getUserId());
        // Filters to the logged-in user's tasks through the extraData column, then sorts by _id
        // descending so the newest tasks come first.
        List<DownloadTask> downloadTaskList = new Select()
                .from(DownloadTask.class)
                .where(providerCriteria.getWhereClause() + " ORDER BY _id DESC",
                        providerCriteria.getWhereParams())
                .execute();
        onUpdate(downloadTaskList);
    }

    @Override
    public void onUpdate(List<DownloadTask> data) {

        // A null list shows the empty view and returns, leaving the old groups in place. An empty
        // list also shows it but continues, so the groups clear and the total resets to zero.
        if (data == null || data.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            if (data == null) return;
        } else {
            mEmpty.setVisibility(View.GONE);

        }
        mDownloadInfoClassifyMap.clear();
        for (DownloadTask info : data) {
            DownItemInfo downItemInfo;
            try {
                // A description that fails to parse throws IOException; that task is skipped and
                // counts toward no course.
                downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(info.getDescription(), DownItemInfo.class);

                // The first task seen for a course creates its group and takes the course name and
                // picture from that task's description; later tasks only join the group.
                if (!mDownloadInfoClassifyMap.containsKey(downItemInfo.courseId)) {
                    DownloadGroupValue downloadGroupValue = new DownloadGroupValue();
                    downloadGroupValue.courseId = downItemInfo.courseId;
                    downloadGroupValue.courseName = downItemInfo.courseName;
                    downloadGroupValue.coursePic = downItemInfo.coursePic;
                    downloadGroupValue.downloadTasks.add(info);

                    mDownloadInfoClassifyMap.put(downItemInfo.courseId, downloadGroupValue);
                } else {
                    DownloadGroupValue downloadGroupValue = mDownloadInfoClassifyMap.get(downItemInfo.courseId);
                    downloadGroupValue.downloadTasks.add(info);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        mDownloadTotalByte = 0;
        for (DownloadGroupValue downloadGroupValue : mDownloadInfoClassifyMap.values()) {
            long downloadByte = 0;
            for (DownloadTask downloadInfo : downloadGroupValue.downloadTasks) {
                // Multiplying before dividing keeps precision, treating progress as a percentage.
                // For example, fileSize 2,000,000 with progress 45 gives 90,000,000 / 100 =
                // 900,000 bytes.
                downloadByte += downloadInfo.getFileSize() * downloadInfo.getProgress() / 100l;
            }

            // If no task carried a cover, the course's tiny cover is looked up among the user's
            // studying courses; this may still leave null.
            if (TextUtils.isEmpty(downloadGroupValue.coursePic)) {
                downloadGroupValue.coursePic = getCoursePic(downloadGroupValue.courseId);
            }
            downloadGroupValue.downloadTotalBytes = downloadByte;
            mDownloadTotalByte += downloadByte;
        }

        mDownloadCourseData.clear();
        // The adapter is created in afterCreate; if it is still null, the list is left empty and
        // no notify is attempted.
        if (mDownloadCourseAdapter != null) {
            mDownloadCourseData.addAll(mDownloadInfoClassifyMap.values());
            mDownloadCourseAdapter.notifyDataSetChanged();
        }

        // The footer string takes two values: a formatted available-size figure and the combined
        // downloaded total, formatted for display.
        mTvDownloadHit.setText(String.format(getString(R.string.download_bottom_hit),
                StoredUtil.getAvailaleSizeFormat(107374180L),
                Formatter.formatFileSize(getActivity(), mDownloadTotalByte)));
    }

    /**
     * Returns null when the current user has no studying-course row for this course id.
     */
    private String getCoursePic(long courseId) {
        ProviderCriteria providerCriteria = new ProviderCriteria();
        providerCriteria.addEq("userId", AuthProvider.INSTANCE.getUserId())
                .addEq("courseId", courseId);
        StudyingCourseInfo model = new Select()
                .from(StudyingCourseInfo.class)
                .where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams())
                .executeSingle();
        return model == null ? null : model.getTinyCover();
    }

    public class DownloadCourseAdapter extends RecyclerView.Adapter<DownloadCourseAdapter.SimpleHolder> {

        public class SimpleHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.rl_root)
            RelativeLayout mRlRoot;

            @InjectView(R.id.dcv_download_course)
            DownloadCourseView mDcvDownloadCourse;

            public SimpleHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);

                // Every row's root shares one listener, which reads the course group from the
                // row's tag.
                if (onClickListener != null) mRlRoot.setOnClickListener(onClickListener);

            }
        }

        @Override
        public SimpleHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.list_item_download_manager, null);
            SimpleHolder simpleHolder = new SimpleHolder(view);
            view.setTag(simpleHolder);

            return simpleHolder;
        }

        @Override
        public void onBindViewHolder(SimpleHolder simpleHolder, int i) {
            DownloadGroupValue downloadGroupValue = mDownloadCourseData.get(i);
            if (downloadGroupValue != null) {
                // The tag carries the group to the click listener; a null entry leaves the row's
                // previous tag and content in place.
                simpleHolder.mRlRoot.setTag(downloadGroupValue);
                simpleHolder.mDcvDownloadCourse.setDownlaoGroupValue(downloadGroupValue);
            }

        }


        @Override
        public int getItemCount() {
            // Counts the copied list, not the map, so the adapter only sees groups after onUpdate
            // has refilled it.
            return mDownloadCourseData.size();
        }

    }
}
