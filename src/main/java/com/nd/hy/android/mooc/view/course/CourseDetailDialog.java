/*
 * Shows one course's details in a dialog: full-screen on phones, a fixed-width window on tablets.
 * afterCreate wires the views, attaches the teacher list adapter and asks CourseManager for the
 * course detail. Whether that request succeeds or fails, localData restarts a loader that queries
 * the stored CourseDetail for the current user and course, and the loader hands the row to
 * onUpdate, which fills every view. The state button then either enrolls through
 * CourseManager.studyAddCourse, saving the returned status, or opens CourseStudyActivity. The
 * mTablet flag selects which optional header views are used throughout.
 */
package com.nd.hy.android.mooc.view.course;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.activeandroid.ActiveAndroid;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.view.adapter.BaseVHListAdapter;
import com.nd.hy.android.commons.view.adapter.ViewHolder;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.StudyAddCourse;
import com.nd.hy.android.mooc.data.model.TeacherInfo;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.util.Blur;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.util.CreditFormat;
import com.nd.hy.android.mooc.view.util.HtmlImageParser;
import com.nd.hy.android.mooc.view.widget.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CourseDetailDialog extends BaseDialogFragment implements View.OnClickListener,
        IUpdateListener<CourseDetail> {

    public static String TAG = CourseDetailDialog.class.getSimpleName();

    @InjectView(R.id.iv_course_pic)
    ImageView mIvCoursePic;
    /**
     * Optional views may be null when the layout lacks them; mVOutside, mIvCoursePicBg, mFlHeader
     * and the header text views are dereferenced only under mTablet, so the tablet layout must
     * provide them, while mShCourseDetailHeader is null-checked.
     */
    @Optional
    @InjectView(R.id.iv_course_pic_bg)
    ImageView mIvCoursePicBg;
    @InjectView(R.id.tv_outline)
    TextView mTvOutline;
    @InjectView(R.id.rl_state)
    RelativeLayout mRlState;
    @InjectView(R.id.pb_status_loadding)
    ProgressBar mPbStatusLoadding;
    @InjectView(R.id.tv_state)
    TextView mTvState;
    @InjectView(R.id.tv_time)
    TextView mTvTime;
    @InjectView(R.id.tv_credit)
    TextView mTvCredit;
    @InjectView(R.id.tv_start_date)
    TextView mTvStartDate;
    @InjectView(R.id.tv_suggestTime)
    TextView mTvSuggestTime;
    @InjectView(R.id.tv_spec_name_label)
    TextView mTvSpecNameLabel;
    @InjectView(R.id.tv_spec_name)
    TextView mTvSpecName;
    @InjectView(R.id.tv_type)
    TextView mTvType;
    @InjectView(R.id.rl_description)
    LinearLayout mRlDescription;
    @InjectView(R.id.tv_description)
    TextView mTvDescription;
    @InjectView(R.id.lv_teachers)
    MyListView mLvTeachers;
    @InjectView(R.id.tv_teacher_list)
    TextView mTvTeacherList;

    @InjectView(R.id.v_divider)
    View mVDivider;
    @InjectView(R.id.sv_detail)
    ScrollView mSvDetail;
    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @Optional
    @InjectView(R.id.tv_header_student_count)
    TextView mTvHeaderStudentCount;
    @Optional
    @InjectView(R.id.tv_header_start_date)
    TextView mTvHeaderStartDate;
    @Optional
    @InjectView(R.id.tv_header_credit)
    TextView mTvHeaderCredit;
    @Optional
    @InjectView(R.id.tv_header_center)
    TextView mTvHeaderCenter;
    @Optional
    @InjectView(R.id.sh_course_detail_header)
    SimpleHeader mShCourseDetailHeader;
    @Optional
    @InjectView(R.id.fl_header)
    FrameLayout mFlHeader;
    @Optional
    @InjectView(R.id.ll_course_info)
    LinearLayout mLlCourseInfo;

    @Optional
    @InjectView(R.id.v_outside)
    View mVOutside;

    /**
     * Created in initList; onUpdate still null-checks it before notifying.
     */
    TeachersAdapter mAdapter;
    /**
     * Stays null until the loader delivers a non-null row; the click handlers and gotoCourseStudy
     * do nothing while it is null.
     */
    CourseDetail mDetail = null;

    /**
     * These restore keys match the argument keys written by newInstance.
     */
    @Restore("courseId")
    int mCourseId;
    @Restore("courseName")
    String mCourseName;
    /**
     * The adapter holds this same list instance, so onUpdate clears and refills it in place
     * instead of reassigning it; a new list would leave the adapter showing stale rows.
     */
    List<TeacherInfo> lstData = new ArrayList<>();
    /**
     * Its starting value is overwritten: the one-argument setDescription resets it to false on
     * every content load, and each description tap flips it.
     */
    boolean mExpand = true;
    /**
     * A per-instance loader id; getLoaderIds reports it and localData restarts the loader under
     * it.
     */
    int COURSE_DETAIL_LOADER_ID = genLoaderId();
    public static final int APAD_MAX_LENGTH = 200;
    public static final int PHONE_MAX_LENGTH = 70;
    /**
     * Truncation limit for the collapsed description; no shown code changes it from the phone
     * value.
     */
    int mMaxLength = PHONE_MAX_LENGTH;
    boolean bFirst = true;

    /**
     * Stores the id and name as arguments so they are restored into mCourseId and mCourseName
     * after the fragment is recreated.
     */
    public static CourseDetailDialog newInstance(int courseId, String courseName) {
        CourseDetailDialog fragment = new CourseDetailDialog();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        args.putString("courseName", courseName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_course_detail_info;
    }

    @Override
    protected int getAnimStyle() {
        // Tablets open without an animation; phones slide in from the right.
        return mTablet ? R.style.DialogWindowNoAnim : R.style.DialogAnimFromRight;
    }

    @Override
    public int getExitAnimStyle() {
        return R.style.DialogAnimOutToRight;
    }

    /**
     * initView and initList run before remoteData so the click listeners and the adapter exist
     * before any loader result reaches onUpdate.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initList();
        remoteData();
    }

    /**
     * Window sizing has to wait until the dialog exists: tablets get a fixed width, wrapped height
     * and equal top and bottom padding, while phones fill the screen.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mTablet) {
            getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.dlg_common_width), WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().getDecorView().setPadding(0, getResources().getDimensionPixelSize(R.dimen.course_detail_padding_24dp),
                    0, getResources().getDimensionPixelSize(R.dimen.course_detail_padding_24dp));
        } else {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{COURSE_DETAIL_LOADER_ID};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.DialogActivity);
    }

    protected void initView() {
        if (mTablet) {
            // The outside view is clicked only on tablets; onClick dismisses the dialog for it.
            mVOutside.setOnClickListener(this);
        }
        mRlState.setOnClickListener(this);
        mRlDescription.setOnClickListener(this);
        if (mShCourseDetailHeader != null) {
            if (!mTablet) {
                mShCourseDetailHeader.setBackgroundResource(R.drawable.bg_course_study_header_blur);
            }
            mShCourseDetailHeader.setCenterText(mCourseName);
            mShCourseDetailHeader.bindLeftView(R.drawable.ic_header_back_selector, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }


    protected void initList() {
        mAdapter = new TeachersAdapter(getActivity(), lstData);
        mLvTeachers.setAdapter(mAdapter);
    }

    /**
     * The emitted CourseDetail is ignored; both the success and the error path fall back to
     * localData, so whatever is stored locally is shown even when the request fails.
     */
    public void remoteData() {
        bind(CourseManager.getCourseDetail(mCourseId)).subscribe(new Action1<CourseDetail>() {
            @Override
            public void call(CourseDetail courseDetail) {
                localData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                localData();
            }
        });
    }

    /**
     * restartLoader discards any earlier loader with this id, so each call re-runs the query; the
     * user and course ids are passed as strings to match the criteria's where parameters.
     */
    public void localData() {
        ProviderCriteria pc = new ProviderCriteria()
                .addEq("userId", String.valueOf(AuthProvider.INSTANCE.getUserId()))
                .addEq("courseId", String.valueOf(mCourseId));
        getLoaderManager().restartLoader(COURSE_DETAIL_LOADER_ID, null, new BasicDataLoader<>
                (CourseDetail.class, this).setSelection(pc.getWhereClause(), pc.getWhereParams()));
    }

    /**
     * The header or state button and the scroll view become visible even when data is null, but
     * the fields are filled only for a non-null row.
     */
    protected void initContent(CourseDetail data) {
        if (mTablet) {
            mFlHeader.setVisibility(View.VISIBLE);
        } else {
            mRlState.setVisibility(View.VISIBLE);
        }
        mSvDetail.setVisibility(View.VISIBLE);
        if (data != null) {
            mDetail = data;
            if (mTablet) {
                mTvHeaderCenter.setText(mCourseName);
                mTvHeaderCredit.setText(CreditFormat.format(data.getCredit()) + "学分");
                mTvHeaderStartDate.setText(data.getCourseStartDate());
                mTvHeaderStudentCount.setText(data.getStudentCount() + "名");
            }
            mTvStartDate.setText(data.getCourseStartDate());
            mTvCredit.setText(CreditFormat.format(data.getCredit()) + "学分");
            // For type 3 the label text is replaced and the category name is shown; for any other
            // type the layout's label stays and the spec name is shown.
            if (data.getType() == 3) {
                mTvSpecNameLabel.setText("所属分类");
                mTvSpecName.setText(data.getCateName());
            } else {
                mTvSpecName.setText(data.getSpecName());
            }
            mTvSuggestTime.setText(data.getSuggestTime() + "小时/每周");
            setDescription(data.getDescription());
            if (data.isOptional()) {
                mTvType.setText("选修");
            } else {
                mTvType.setText("必修");
            }
            ImageLoader.getInstance().displayImage(data.getSmallCover(), mIvCoursePic, ImageLoaderOptions.COURSE_PIC.getOptions());
            if (mTablet) {
                // Tablets also load the same cover blurred into the background image view.
                Blur.asyncBlurImageViewFromUrl(data.getSmallCover(), mIvCoursePicBg, ImageLoaderOptions.COURSE_PIC.getOptions());
            }
            setCourseStatus(data);
            if (data.getOutline() != null) {
                // Strips a newline followed by one or more tabs before parsing, so
                // "<p>\n\t\tIntro" becomes "<p>Intro"; HtmlImageParser supplies the images for img
                // tags.
                mTvOutline.setText(Html.fromHtml(data.getOutline().replaceAll("\\n[\\t]+", ""), new HtmlImageParser(mTvOutline), null));
            }
        }

    }

    /**
     * Ends the loading look from startLoadding, then sets the button per status; a status outside
     * the listed cases leaves the button disabled and unselected if startLoadding ran just before.
     */
    protected void setCourseStatus(CourseDetail data) {
        mPbStatusLoadding.setVisibility(View.GONE);
        mTvState.setVisibility(View.VISIBLE);
        switch (data.getCourseStatus()) {
            // Status -2 and 0 share the enabled button and label, and onClick treats both as
            // enrollable; only -2 also shows the start date line.
            case -2:
                mRlState.setEnabled(true);
                mRlState.setSelected(false);
                mTvState.setText("报名该课程");
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText("将于" + data.getCourseStartDate() + "开课");
                break;
            case -1:
                // Selected but disabled, so the button shows the selected look and ignores taps.
                mRlState.setSelected(true);
                mRlState.setEnabled(false);
                mTvState.setText("即将开课");
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setText(data.getCourseStartDate());
                break;
            case 0:
                mRlState.setEnabled(true);
                mRlState.setSelected(false);
                mTvState.setText("报名该课程");
                mTvTime.setVisibility(View.GONE);
                break;
            // Statuses 1 and 2 share one label; they are the only ones gotoCourseStudy acts on.
            case 1:
            case 2:
                mRlState.setEnabled(true);
                mRlState.setSelected(false);
                mTvState.setText("去学习");
                mTvTime.setVisibility(View.GONE);
                break;
            // Disabled and unselected, so taps are ignored.
            case 3:
                mTvState.setText("请先完成先修课程");
                mTvTime.setVisibility(View.GONE);
                mRlState.setEnabled(false);
                mRlState.setSelected(false);
                break;
        }
    }

    /**
     * Resets the expand flag so every fresh content load starts collapsed, keeping it in step with
     * the next tap.
     */
    public void setDescription(String description) {
        mExpand = false;
        setDescription(description, false);
    }

    /**
     * A null description leaves the previous text untouched. When collapsed with the limit at 70,
     * a 100-character description shows its first 67 characters plus "...", 70 characters in all;
     * one of 70 or fewer is shown whole.
     */
    public void setDescription(String description, boolean expand) {
        if (description != null) {
            if (expand) {
                mTvDescription.setText(description);
            } else {
                if (description.length() > mMaxLength) {
                    mTvDescription.setText(description.substring(0, mMaxLength - 3) + "...");
                } else {
                    mTvDescription.setText(description);
                }
            }
        }
    }

    /**
     * If the host activity is already CourseStudyActivity, closing the dialog is enough; otherwise
     * the study screen is started with the current detail first. Any status other than 1 or 2 does
     * nothing.
     */
    private void gotoCourseStudy() {
        if (mDetail != null) {
            if (mDetail.getCourseStatus() == 1 || mDetail.getCourseStatus() == 2) {
                if (getActivity() instanceof CourseStudyActivity) {
                    dismiss();
                } else {
                    CourseStudyActivity.startCourseStudyActivity(getActivity(), mDetail);
                    dismiss();
                }
            }
        }
    }

    /**
     * Disables the button and swaps the label for the progress bar while enrollment runs, so
     * repeated taps cannot send a second request; setCourseStatus undoes this.
     */
    private void startLoadding() {
        mRlState.setEnabled(false);
        mRlState.setSelected(false);
        mTvState.setVisibility(View.INVISIBLE);
        mTvTime.setVisibility(View.GONE);
        mPbStatusLoadding.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_description:
                if (mDetail != null) {
                    // Only the toggled state is kept; the text is always re-derived from mDetail's
                    // description.
                    mExpand = !mExpand;
                    setDescription(mDetail.getDescription(), mExpand);
                }
                break;
            case R.id.rl_state:
                if (mDetail != null) {
                    if (mDetail.getCourseStatus() == -2 || mDetail.getCourseStatus() == 0) {
                        // 开始报名
                        startLoadding();
                        // The refresh events are posted whatever the response says, before the
                        // error flag is checked.
                        bind(CourseManager.studyAddCourse(mCourseId)).subscribe(new Action1<BaseEntry<StudyAddCourse>>() {
                            @Override
                            public void call(BaseEntry<StudyAddCourse> studyAddCourseBaseEntry) {
                                // 直接刷新和粘性刷新
                                EventBus.postEvent("refreshCourseInfo");
                                EventBus.postEventSticky("afterRefreshCourseInfo");
                                if (!studyAddCourseBaseEntry.isError()) {
                                    Integer status = studyAddCourseBaseEntry.getData() == null ? null : studyAddCourseBaseEntry.getData().getCourseStatus();
                                    // The new status is written to mDetail and saved inside a
                                    // transaction so the next localData query reads it; then the
                                    // button is redrawn and, for status 1 or 2, the study screen
                                    // opens.
                                    if (status != null && mDetail != null) {
                                        mDetail.setCourseStatus(status);
                                        ActiveAndroid.beginTransaction();
                                        try {
                                            mDetail.save();
                                            ActiveAndroid.setTransactionSuccessful();
                                        } finally {
                                            ActiveAndroid.endTransaction();
                                        }
                                        setCourseStatus(mDetail);
                                        gotoCourseStudy();
                                    } else if (mDetail != null) {
                                        setCourseStatus(mDetail);
                                    }
                                } else if (mDetail != null) {
                                    setCourseStatus(mDetail);
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On a failed request the button returns to the state of the
                                // unchanged detail.
                                setCourseStatus(mDetail);
                            }
                        });
                    } else if (mDetail.getCourseStatus() == 1 || mDetail.getCourseStatus() == 2) {
                        // 直接进入
                        gotoCourseStudy();
                    }
                }
                break;
            case R.id.v_outside:
                dismiss();
                break;
        }
    }

    /**
     * Called by the loader with the queried row. A null row hides only the teacher title and
     * leaves the loading overlay visible; a non-null row refreshes the teacher list and hides the
     * overlay.
     */
    @Override
    public void onUpdate(CourseDetail courseDetail) {

        initContent(courseDetail);
        if (courseDetail == null) {
            mTvTeacherList.setVisibility(View.GONE);
        } else {
            // The teacher title shows only when at least one teacher exists.
            if (courseDetail.getTeachers() != null && courseDetail.getTeachers().size() != 0) {
                mTvTeacherList.setVisibility(View.VISIBLE);
            } else {
                mTvTeacherList.setVisibility(View.GONE);
            }
            lstData.clear();
            if (courseDetail.getTeachers() != null) {
                lstData.addAll(courseDetail.getTeachers());
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, whether by the back button, an outside tap or after opening
        // the study screen.
        EventBus.postEvent("playVideo");
    }

    /**
     * Renders the shared teacher list; each row view keeps its holder under the tag_holder key, so
     * the holder is reused when the view is recycled.
     */
    public class TeachersAdapter extends BaseVHListAdapter<TeacherInfo> {

        public TeachersAdapter(Context context, List<TeacherInfo> data) {
            super(context, data);
        }

        @Override
        protected View newView(int position) {
            // Inflated without a parent, so the row's root layout params from the XML are not
            // applied.
            return mInflater.inflate(R.layout.include_course_teacher_item, null);
        }

        @Override
        protected ViewHolder newViewHolder(int position) {
            return new SimpleViewHolder();
        }

        @Override
        protected int getHolderTag() {
            return R.id.tag_holder;
        }

        public class SimpleViewHolder implements ViewHolder<TeacherInfo> {
            @InjectView(R.id.iv_teacher_avatar)
            RoundedImageView mIvTeacherAvatar;
            @InjectView(R.id.tv_name)
            TextView mTvName;
            @InjectView(R.id.tv_post)
            TextView mTvPost;

            @Override
            public void onBindView(View convertView) {
                // Binds the holder's fields to this row view; populateView depends on it having
                // run.
                ButterKnife.inject(this, convertView);
            }

            @Override
            public void populateView(int position, TeacherInfo data) {
                if (data != null) {
                    mTvName.setText(data.getTeacherName());
                    // The post line is hidden when empty so a recycled row does not keep showing
                    // an earlier teacher's post.
                    if (!TextUtils.isEmpty(data.getPost())) {
                        mTvPost.setText(data.getPost());
                        mTvPost.setVisibility(View.VISIBLE);
                    } else {
                        mTvPost.setVisibility(View.GONE);
                    }
                    // The avatar is loaded with the user-face image options.
                    ImageLoader.getInstance().displayImage(data.getPhoto(), mIvTeacherAvatar, ImageLoaderOptions.USER_FACE.getOptions());
                }
            }
        }
    }

}
