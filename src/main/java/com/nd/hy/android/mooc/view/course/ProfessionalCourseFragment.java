/*
 * Shows a grid of courses for either an optional-course channel (wrapper type 3) or a specialty
 * term. afterCreate sets up the refresh spinner and the adapter, then calls remoteData. remoteData
 * picks a CourseManager request from the wrapper's type and termId. Whether that request succeeds
 * or fails, localData then restarts a loader that queries SpecCourseInfo rows matching the user
 * and the wrapper fields, and onUpdate receives the rows and switches the loading and empty views.
 * The wrapper is shared, mutable state: the specId-only request writes grade and term into it, and
 * the term-change event replaces it.
 */
package com.nd.hy.android.mooc.view.course;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.loader.BasicListLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.ProfessionalCourseInfo;
import com.nd.hy.android.mooc.data.model.SpecCourseInfo;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.wrapper.CourseSpecWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 专业课程列表fragment
 */
public class ProfessionalCourseFragment extends BaseFragment implements IUpdateListener<List<SpecCourseInfo>>, View.OnClickListener {

    public static final String TAG = ProfessionalCourseFragment.class.getSimpleName();
    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @InjectView(R.id.sgv_course_spec)
    StickyGridHeadersGridView mSgvCourseSpec;
    @InjectView(R.id.srl_course_spec)
    SwipeRefreshLayout mSrlCourseSpec;
    @InjectView(R.id.rl_empty)
    View mViewEmpty;
    /**
     * 入参
     */
    @Restore("professionalCourseSpecWrapper")
    CourseSpecWrapper mCourseSpecWrapper;
    /**
     * 课程专业列表data
     */
    List<SpecCourseInfo> lstData = new ArrayList<>();
    /**
     * 课程专业列表adapter
     */
    CourseSpecAdapter mAdapter;

    /**
     * 课程专业loaderId
     */
    int COURSE_SPEC_LOADER_ID = genLoaderId();

    public static ProfessionalCourseFragment newInstance(CourseSpecWrapper mCourseSpecWrapper) {
        ProfessionalCourseFragment fragment = new ProfessionalCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("professionalCourseSpecWrapper", mCourseSpecWrapper);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prefessional_course;
    }

    /**
     * initList must run before remoteData, so the adapter already exists when the first loader
     * result reaches onUpdate.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // 加载视图
        initView();
        // 加载列表
        initList();
        // 加载远程数据
        remoteData();
    }

    protected void initView() {
        // The spinner stays on until refreshFinish, or one of the specId-only callbacks, turns it
        // off.
        mSrlCourseSpec.setRefreshing(true);
        mSrlCourseSpec.setColorSchemeResources(R.color.pull_refresh_color_1, R.color.pull_refresh_color_2);
    }

    protected void initList() {
        // The adapter gets the same lstData instance that onUpdate refills in place, so
        // notifyDataSetChanged is enough to redraw it. Passing this as the listener routes item
        // clicks to onClick.
        mAdapter = new CourseSpecAdapter<SpecCourseInfo>(getActivity(), lstData, this);
        // Tablets get three columns; on other devices the column count from the layout is kept.
        if (AndroidUtil.isTabletDevice(getActivity())) {
            mSgvCourseSpec.setNumColumns(3);
        }
        mSgvCourseSpec.setAdapter(mAdapter);
        // Pull-to-refresh repeats the full remote fetch, which in turn reruns the local query.
        mSrlCourseSpec.setOnRefreshListener(() -> remoteData());
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{COURSE_SPEC_LOADER_ID};
    }

    @Override
    public void onUpdate(List<SpecCourseInfo> specCourseInfoList) {
        this.mRlLoading.setVisibility(View.GONE);
        this.lstData.clear();
        if (specCourseInfoList != null) {
            this.lstData.addAll(specCourseInfoList);
        }
        if (mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }

        if (lstData.isEmpty()) {
            mViewEmpty.setVisibility(View.VISIBLE);
        } else {
            // The event is posted only when at least one course was loaded.
            EventBus.postEvent("courseSpecDismissLoading");
            mViewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Type 3 fetches optional courses by channel and category. Otherwise a termId of 0 means the
     * term is not yet known, so only the specId is sent. With a known term, spec, term and grade
     * are all sent.
     */
    protected void remoteData() {
        if (mCourseSpecWrapper.getType() == 3) {
            // isGetAll true sends 2 and false sends 1. localData uses the same mapping for the
            // "isLearning" filter ("2" or "1").
            bind(CourseManager.getOptionalCourse(mCourseSpecWrapper.getChannelId(),
                mCourseSpecWrapper.getCateId(),
                mCourseSpecWrapper.isGetAll() ? 2 : 1))
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Both the success and error paths end in refreshFinish, so cached rows
                        // are still shown when the network call fails.
                        refreshFinish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        refreshFinish();
                    }
                });
        } else {
            if (mCourseSpecWrapper.getTermId() == 0) {
                bind(CourseManager.getProfessionalCourseOnlySpecId(
                    mCourseSpecWrapper.getSpecId()))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // The cast assumes the emitted object is a ProfessionalCourseInfo. If
                            // it is null, the wrapper keeps termId 0 and localData queries with
                            // that value.
                            ProfessionalCourseInfo professionalCourseInfo = (ProfessionalCourseInfo) o;
                            if (professionalCourseInfo != null) {
                                // Once a non-zero termId is stored here, later refreshes take the
                                // getProfessionalCourse branch.
                                mCourseSpecWrapper.setGradeId(professionalCourseInfo.getGradeId());
                                mCourseSpecWrapper.setTermId(professionalCourseInfo.getTermId());
                            }
                            localData();
                            mSrlCourseSpec.setRefreshing(false);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            localData();
                            mSrlCourseSpec.setRefreshing(false);
                        }
                    });
            } else {
                bind(CourseManager.getProfessionalCourse(mCourseSpecWrapper.getSpecId(),
                    mCourseSpecWrapper.getTermId(),
                    mCourseSpecWrapper.getGradeId()))
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            refreshFinish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            refreshFinish();
                        }
                    });
            }
        }
    }

    /**
     * Shows whatever the local store now holds, then hides the pull-to-refresh spinner.
     */
    private void refreshFinish() {
        localData();
        mSrlCourseSpec.setRefreshing(false);
    }

    /**
     * Every criterion is compared as a string. Because restartLoader reuses COURSE_SPEC_LOADER_ID,
     * only the latest query feeds onUpdate.
     */
    protected void localData() {
        if (mCourseSpecWrapper.getType() == 3) {
            final ProviderCriteria pc = new ProviderCriteria().addEq("userId", String.valueOf(AuthProvider.INSTANCE.getUserId()))
                .addEq("channelId", String.valueOf(mCourseSpecWrapper.getChannelId()))
                .addEq("cateId", String.valueOf(mCourseSpecWrapper.getCateId()))
                .addEq("isLearning", mCourseSpecWrapper.isGetAll() ? "2" : "1");
            getLoaderManager().restartLoader(COURSE_SPEC_LOADER_ID, null,
                new BasicListLoader<>(SpecCourseInfo.class, this)
                    .setSelection(pc.getWhereClause(), pc.getWhereParams()));
        } else {
            final ProviderCriteria pc = new ProviderCriteria().addEq("userId", String.valueOf(AuthProvider.INSTANCE.getUserId()))
                .addEq("specId", String.valueOf(mCourseSpecWrapper.getSpecId()))
                .addEq("gradeId", String.valueOf(mCourseSpecWrapper.getGradeId()))
                .addEq("termId", String.valueOf(mCourseSpecWrapper.getTermId()));
            String selection = pc.getWhereClause();
            // signUpStatus 1 keeps rows whose courseStatus is neither 0 nor -2; signUpStatus 2
            // keeps only those two statuses; any other value adds no status filter. For example,
            // with status 2 a row with courseStatus -2 is shown and a row with 1 is not.
            if (mCourseSpecWrapper.getSignUpStatus() == 1) {
                // (!=0) && (!=-2)
                selection += " and (courseStatus!=0 and courseStatus!=-2)";
            } else if (mCourseSpecWrapper.getSignUpStatus() == 2) {
                // (=0) || (=-2)
                selection += " and (courseStatus=0 or courseStatus=-2)";
            }
            // pc.getWhereParams() is passed unchanged because the appended clause uses literal
            // values, not parameters.
            getLoaderManager()
                .restartLoader(COURSE_SPEC_LOADER_ID, null, new BasicListLoader<>(SpecCourseInfo.class, this)
                    .setSelection(selection, pc.getWhereParams()));
        }
    }

    @Override
    public void onClick(View v) {
        // When FastClickUtils reports a fast double click, the method returns early, so a rapid
        // second tap opens nothing.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.v_item_pressed:
                // The item view carries its SpecCourseInfo as its tag; a null tag ignores the
                // click.
                SpecCourseInfo courseInfo = (SpecCourseInfo) v.getTag();
                if (courseInfo != null) {
                    FragmentManager fm = getFragmentManager();
                    // Click mode 0 always opens the detail dialog. In mode 1, a courseStatus below
                    // 1 (for example 0 or -2) also opens the dialog, while 1 or higher opens the
                    // study screen. Any other mode does nothing.
                    if (mCourseSpecWrapper.getClickMode() == 0) {
                        CourseDetailDialog fragment = CourseDetailDialog.newInstance(courseInfo.getCourseId(), courseInfo.getCourseName());
                        fragment.show(fm, CourseDetailDialog.TAG);
                    } else if (mCourseSpecWrapper.getClickMode() == 1) {
                        if (courseInfo.getCourseStatus() < 1) {
                            CourseDetailDialog fragment = CourseDetailDialog.newInstance(courseInfo.getCourseId(), courseInfo.getCourseName());
                            fragment.show(fm, CourseDetailDialog.TAG);
                        } else {
                            CourseDetail courseDetail = new CourseDetail();
                            // CourseDetail takes the course id as a String, so the numeric id is
                            // converted here.
                            courseDetail.setCourseId(String.valueOf(courseInfo.getCourseId()));
                            courseDetail.setCourseName(courseInfo.getCourseName());
                            courseDetail.setStudyPercent(courseInfo.getStudyPercent());
                            courseDetail.setIsOptional(courseInfo.isOptional());
                            courseDetail.setCredit(courseInfo.getCredit());
                            courseDetail.setSmallCover(courseInfo.getSmallCover());
                            CourseStudyActivity.startCourseStudyActivity(getActivity(), courseDetail);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @ReceiveEvents(name = "courseSpecTermChange")
    private void courseSpecTermChange(CourseSpecWrapper courseSpecWrapper) {
        this.mCourseSpecWrapper = courseSpecWrapper;
        mRlLoading.setVisibility(View.VISIBLE);
        remoteData();
    }

    @ReceiveEvents(name = "refreshCourseInfo")
    private void refreshCourseInfo() {
        remoteData();
    }
}
