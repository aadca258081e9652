/*
 * Abstract base fragment for the screen shown before an exercise starts. afterCreate reads the
 * ExerciseInfo and prepare type from the arguments. It then fills the title and question count,
 * shows a blurred course cover, and fetches the last result: from local storage when offline, or
 * through a background task when online. That result goes to the subclass's doExerciseStatus. The
 * start, restart, continue and check buttons open the exercise in one of three modes, and any load
 * failure swaps the loading layout for the error layout.
 */
package com.nd.hy.android.mooc.view.resource.exercise.prepare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.problem.ExerciseInfo;
import com.nd.hy.android.mooc.data.model.problem.ExerciseResult;
import com.nd.hy.android.mooc.data.service.manager.GeneralExerciseManager;
import com.nd.hy.android.mooc.problem.general.view.GeneralProblemProvider;
import com.nd.hy.android.mooc.problem.general.view.score.RingProgressBar;
import com.nd.hy.android.mooc.util.Blur;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public abstract class BaseExercisePrepareFragment extends BaseFragment
        implements View.OnClickListener {
    public static final String TAG = BaseExercisePrepareFragment.class.getSimpleName();

    @InjectView(value = R.id.tv_title)
    TextView mTvTitle;
    @InjectView(value = R.id.tv_question_count)
    TextView mTvCount;

    @InjectView(value = R.id.rl_loading)
    RelativeLayout mRlLoading;
    @InjectView(value = R.id.pb_loading)
    ProgressBar mPbLoading;
    @InjectView(value = R.id.rl_error)
    RelativeLayout mRlError;
    @InjectView(value = R.id.rl_state)
    RelativeLayout mRlState;

    /**
     * Optional in the layout, so every use below checks it for null, as with mTvRestart1.
     */
    @Optional
    @InjectView(value = R.id.iv_resource_bg)
    ImageView mIvResourceBg;
    @InjectView(value = R.id.tv_exercise_start)
    TextView mTvStart;
    @InjectView(value = R.id.tv_exercise_continue)
    TextView mTvContinue;
    @InjectView(value = R.id.tv_exercise_restart)
    TextView mTvRestart;
    @InjectView(value = R.id.rpb_best_result)
    RingProgressBar mRpbBestResult;
    @Optional
    @InjectView(value = R.id.tv_exercise_restart1)
    TextView mTvRestart1;
    @InjectView(value = R.id.tv_exercise_check)
    TextView mTvCheck;

    /**
     * Must be present before initView runs, because initView dereferences it without a check.
     */
    protected ExerciseInfo mExerciseInfo;
    /**
     * Read from "exercisePrepareType" with a default of 0; ExercisePrepareDialog sets 1 before
     * this fragment is created.
     */
    protected int mType;
    protected Bundle mData;
    /**
     * onClick reads its status: a value of 1 while online creates a server session before the
     * exercise starts.
     */
    protected ExerciseResult mExerciseResult;
    /**
     * Kept so onDestroy can cancel a remote lookup that is still running.
     */
    GetLastResultTask mGetLastResultTask;

    /**
     * The order matters: initData supplies mExerciseInfo, which initView uses, and the last result
     * is requested only once the views it updates are set up.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        getExerciseLastResult();
    }

    protected void initData() {
        mData = getArguments();
        // Without arguments, mExerciseInfo stays null and mType stays 0.
        if (mData != null) {
            mExerciseInfo = (ExerciseInfo) mData.getSerializable("exerciseInfo");
            mType = mData.getInt("exercisePrepareType", 0);
        }
    }

    public void initView() {
        // mTvTitle serves as the marker: if injection left it unset, all thirteen views are looked
        // up in the hosting activity instead.
        if (mTvTitle == null) {
            mTvTitle = (TextView) getActivity().findViewById(R.id.tv_title);
            mTvCount = (TextView) getActivity().findViewById(R.id.tv_question_count);
            mRlLoading = (RelativeLayout) getActivity().findViewById(R.id.rl_loading);
            mPbLoading = (ProgressBar) getActivity().findViewById(R.id.pb_loading);
            mRlError = (RelativeLayout) getActivity().findViewById(R.id.rl_error);
            mRlState = (RelativeLayout) getActivity().findViewById(R.id.rl_state);

            mIvResourceBg = (ImageView) getActivity().findViewById(R.id.iv_resource_bg);
            mTvStart = (TextView) getActivity().findViewById(R.id.tv_exercise_start);
            mTvContinue = (TextView) getActivity().findViewById(R.id.tv_exercise_continue);
            mTvRestart = (TextView) getActivity().findViewById(R.id.tv_exercise_restart);
            mRpbBestResult = (RingProgressBar) getActivity().findViewById(R.id.rpb_best_result);
            mTvRestart1 = (TextView) getActivity().findViewById(R.id.tv_exercise_restart1);
            mTvCheck = (TextView) getActivity().findViewById(R.id.tv_exercise_check);
        }
        if (mIvResourceBg != null) {
            mIvResourceBg.setOnClickListener(this);
        }
        mTvTitle.setText(mExerciseInfo.getResourceTitle());
        int totalCount = 0;
        // The total arrives as a string; a non-numeric value such as "abc" is logged and the
        // screen shows 0 questions.
        try {
            totalCount = Integer.valueOf(mExerciseInfo.getTotalCount());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mTvCount.setText(getString(R.string.exercise_prepare_info,
                totalCount));
        setCourseBackground();

        mTvStart.setOnClickListener(this);
        mTvRestart.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        mTvCheck.setOnClickListener(this);
        if (mTvRestart1 != null) {
            mTvRestart1.setOnClickListener(this);
        }
    }

    protected void setCourseBackground() {
        if (mIvResourceBg != null) {
            // The course row is looked up in the local database by course id and user id; when no
            // row exists, a null image URI goes to the loader.
            CourseDetail courseDetail = new Select().from(CourseDetail.class).where("courseId = ? AND userId = ?",
                    new String[]{mExerciseInfo.getCourseId(),
                            mExerciseInfo.getUserId()}
            ).executeSingle();
            ImageLoader.getInstance().displayImage(
                    courseDetail != null ? courseDetail.getSmallCover() : null,
                    mIvResourceBg, ImageLoaderOptions.COURSE_PIC.getOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A successful load with no bitmap falls back to the ic_course
                            // drawable, the same image the failure path uses, and both pass 10 to
                            // Blur.
                            Bitmap bitmap = loadedImage == null ?
                                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_course) :
                                    loadedImage;
                            Blur.asyncBlurImageView(mIvResourceBg, bitmap, 10);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            Blur.asyncBlurImageView(mIvResourceBg, BitmapFactory.decodeResource(getResources(), R.drawable.ic_course), 10);
                        }
                    });
        }
    }

    /**
     * 获取本次习题最后一次答题信息
     */
    protected void getExerciseLastResult() {
        // Offline, the cached result is read synchronously and handed on at once; online, the
        // remote lookup runs in GetLastResultTask and reports back through its callbacks.
        if (!NetStateManager.onNet(true)) {
            ExerciseResult exerciseResult = GeneralExerciseManager.getLocalLastResult(
                    mExerciseInfo.getCourseId(), mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType());
            doExerciseStatus(exerciseResult);
        } else {
            mGetLastResultTask = new GetLastResultTask();
            mGetLastResultTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetLastResultTask != null) {
            // Cancels the remote lookup started by getExerciseLastResult, if one was started.
            mGetLastResultTask.cancel(false);
        }
    }

    /**
     * Fetches the last result off the main flow: call does the remote request, onSuccess passes
     * the result to doExerciseStatus, and onThrowable shows the error layout.
     */
    private class GetLastResultTask extends SafeAsyncTask<ExerciseResult> {
        @Override
        public ExerciseResult call() throws Exception {
            return GeneralExerciseManager.getRemoteLastResult(mExerciseInfo.getCourseId(),
                    mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType());
        }

        @Override
        protected void onSuccess(ExerciseResult exerciseResult) throws Exception {
            super.onSuccess(exerciseResult);
            doExerciseStatus(exerciseResult);
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {
            super.onThrowable(t);
            doAfterFail();
        }
    }

    /**
     * Subclasses set the screen state from the last result, whether it came from the local cache
     * or from the server.
     */
    protected abstract void doExerciseStatus(ExerciseResult exerciseResult);

    /**
     * 获取本次习题最好答题信息
     */
    protected void getExerciseBestResult() {
        // The percentage uses integer division: 7 correct out of 9 gives 700 / 9 = 77. A null best
        // result leaves the ring unchanged, and an error shows the error layout.
        bind(GeneralExerciseManager.getBestResult(mExerciseInfo.getCourseId(),
                mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType()))
                .subscribe(exerciseBestResult -> {
                    if (exerciseBestResult != null) {
                        mRpbBestResult.setPerCent(
                                exerciseBestResult.getCorrectCount() * 100 / exerciseBestResult.getTotalCount());
                    }
                }, throwable -> doAfterFail());
    }

    /**
     * 创建习题挑战单
     */
    private void createExerciseSession() {
        // Only a non-null session result leads into the exercise in start mode; an error shows the
        // error layout instead.
        bind(GeneralExerciseManager.createExerciseSession(mExerciseInfo.getCourseId(),
                mExerciseInfo.getUnitResourceId(), mExerciseInfo.getType()))
                .subscribe(exerciseSessionResult -> {
                    if (exerciseSessionResult != null) {
                        enterExercise(0);
                    }
                }, throwable -> doAfterFail());
    }


    @Override
    public void onClick(View v) {
        // All three start and restart buttons share one path. Online with status 1, a session is
        // created first; offline, or with any other status, the exercise opens directly in mode 0.
        int vid = v.getId();
        switch (vid) {
            case R.id.tv_exercise_restart1:
            case R.id.tv_exercise_restart:
            case R.id.tv_exercise_start:
                if (NetStateManager.onNet(true) && mExerciseResult.getStatus() == 1) {
                    createExerciseSession();
                } else {
                    enterExercise(0);
                }
                break;
            case R.id.tv_exercise_continue:
                enterExercise(1);
                break;
            case R.id.tv_exercise_check:
                enterExercise(2);
                break;
        }
    }

    /**
     * Returns without action if the exercise info is missing or the fragment has no activity. Mode
     * 0 starts the exercise, 1 continues it and 2 opens the full analysis; any other value does
     * nothing. Each mode hides the state layout first.
     */
    private void enterExercise(int state) {
        if (mExerciseInfo == null || getActivity() == null) return;
        switch (state) {
            case 0:
                if (mRlState != null) mRlState.setVisibility(View.GONE);
                GeneralProblemProvider.startExercise(getActivity(),
                        GeneralProblemProvider.transformProblemInfo(mExerciseInfo));
                break;
            case 1:
                if (mRlState != null) mRlState.setVisibility(View.GONE);
                GeneralProblemProvider.continueExercise(getActivity(),
                        GeneralProblemProvider.transformProblemInfo(mExerciseInfo));
                break;
            case 2:
                if (mRlState != null) mRlState.setVisibility(View.GONE);
                GeneralProblemProvider.allAnalyseExercise(getActivity(),
                        GeneralProblemProvider.transformProblemInfo(mExerciseInfo));
                break;
        }
    }

    /**
     * Hides the loading layout and shows the error layout in its place.
     */
    protected void doAfterFail() {
        mRlLoading.setVisibility(View.GONE);
        mRlError.setVisibility(View.VISIBLE);
    }

    /**
     * Bound by annotation to the "exercise_best_score_update" event. It clears the sticky copy of
     * that event, shows the loading layout again and reloads the last result.
     */
    @ReceiveEvents(name = "exercise_best_score_update")
    private void updateExerciseMini() {
        Ln.d("updateExerciseMini");
        EventBus.clearStickyEvents("exercise_best_score_update");
        mRlLoading.setVisibility(View.VISIBLE);
        getExerciseLastResult();
    }
}
