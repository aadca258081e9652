/*
 * Runs a practice or mock-exam session: it reads the view and data configurations from the launch
 * intent or saved state, stores the theme, and builds a ProblemDrama driven by an ExamDirector,
 * with work on a background scheduler and UI steps on the main thread. An inner viewer registered
 * on the drama reacts to its events, replacing the loading tip with a ViewPager of quizzes once
 * the first quiz is ready, moving or resetting the pager, showing errors and finishing the
 * activity. As NotifyListener, it lets the title bar, tips and other viewers post events to the
 * same drama.
 */
package com.nd.hy.android.problem.patterns.view.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.nd.hy.android.hermes.frame.thread.BackgroundThreadExecutor;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemDrama;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.common.NotifyListener;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.extras.utils.ProblemThemeManager;
import com.nd.hy.android.problem.extras.view.bar.ProblemBarFactory;
import com.nd.hy.android.problem.extras.view.tip.factory.HomeTipExtraFactory;
import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;
import com.nd.hy.android.problem.patterns.R;
import com.nd.hy.android.problem.patterns.factory.DramaFactory;
import com.nd.hy.android.problem.patterns.view.base.BaseProblemActivity;
import com.nd.hy.android.problem.patterns.view.helper.TipExtraHelper;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 封装切换练习样式、
 */
public class ProblemHomeActivity extends BaseProblemActivity implements NotifyListener {

    private FrameLayout mFlTitleBar;
    private ViewPager mVpQuizBody;
    private ProblemDrama mProblemDrama;
    private ProblemViewConfig mViewConfig;
    private ProblemDataConfig mDataConfig;
    /**
     * Receives every drama event for this screen; it is registered in initProblemDrama.
     */
    private ProblemDramaViewer mProblemDramaViewer = new ProblemDramaViewer();
    private QuizPagerAdapter mQuizPagerAdapter;
    private Bundle mExtBundle;
    /**
     * Only the first ON_PREPARE_QUIZ_READY event sets the start position and builds the pager;
     * later ones are ignored.
     */
    private boolean mIsFirstPrepareQuiz = true;
    /**
     * Page shown last; onPageSelected reads it before overwriting it, and getCurrentQuizPosition
     * exposes it to extras.
     */
    private int mCurrentQuizPosition;
    private ProblemContext mProblemContext;
    private TipExtraHelper mTipExtraHelper;

    private Scheduler mBackgroundScheduler = Schedulers.from(new BackgroundThreadExecutor(2, "RxJava Thread"));
    private ProblemExtra mTitleBarExtra;

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Leaving a quiz reports it as done: moving from page 2 to page 3 checks quiz 2 and,
            // in normal show type, posts ON_QUIZ_DONE with position 2 if it is done. Selecting
            // page 0 never posts.
            if (position > 0) {

                if (mProblemContext.isNormalType()) {
                    int currentQuizPosition = mCurrentQuizPosition;
                    boolean quizDone = mProblemContext.isQuizDone(currentQuizPosition);

                    if (quizDone) {
                        postEvent ("problem.core.ON_QUIZ_DONE",currentQuizPosition);
                    }
                }
            }
            mCurrentQuizPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.hy_pbm_activity_problem_home;
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        // Configs are read first because the theme id comes from the data config.
        receiveParams(savedInstanceState);
        // 取出传过来的主题
        setProblemTheme(mDataConfig);
        // The theme id is stored before the base class calls ProblemThemeManager.applyTheme, which
        // itself runs before setContentView.
        super.beforeCreate(savedInstanceState);
    }

    public void setProblemTheme(ProblemDataConfig mDataConfig) {
        int mCurrentThemeId =0;
        if (mDataConfig != null) {
            mCurrentThemeId = mDataConfig.getCurrentThemeId();
        }
        // 若未设置主题 则采取默认色值
        if (mCurrentThemeId <= 0) {
            mCurrentThemeId = R.style.Hy_Pbm_Theme_Patterns;
        }
        // 保存此主题
        ProblemThemeManager.setCurrentThemeId(mCurrentThemeId);
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The drama must exist before initView, whose title bar and tip helper get
        // mProblemContext, and before action starts the flow.
        initProblemDrama();
        initView();
        mProblemDrama.action(); //开始运行
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the launch extras, so receiveParams can read either source.
        outState.putSerializable("PROBLEM_VIEW_CONFIG", mViewConfig);
        outState.putSerializable("PROBLEM_DATA_CONFIG", mDataConfig);

        if (mTitleBarExtra != null) {
            mTitleBarExtra.onSaveInstanceState(outState);
        }
        mTipExtraHelper.onSaveInstanceState(outState);

    }

    /**
     * 接收参数 传递给ViewPager
     *
     * @param savedInstanceState
     */
    private void receiveParams(Bundle savedInstanceState) {
        Bundle extras;
        // Saved state takes priority over the intent; the whole source Bundle is also kept as
        // mExtBundle for the director and title bar.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }

        mExtBundle = extras;
        mViewConfig = (ProblemViewConfig) extras.getSerializable("PROBLEM_VIEW_CONFIG");
        mDataConfig = (ProblemDataConfig) extras.getSerializable("PROBLEM_DATA_CONFIG");

        // A missing data config stops creation with IllegalArgumentException; a missing view
        // config is allowed.
        if (mDataConfig == null) {
            throw new IllegalArgumentException("ProblemDataConfig is null");
        }

    }

    /**
     * 初始化ProblemDrama
     */
    private void initProblemDrama() {
        mProblemContext = new ProblemContext();
        // The show type from the data config decides isNormalType, which onPageSelected checks.
        mProblemContext.setProblemShowType(mDataConfig.getProblemShowType());

        mProblemDrama = DramaFactory.getProblemDrama(mProblemContext, mExtBundle, mDataConfig);
        mProblemDrama.setSubscribeScheduler(mBackgroundScheduler);
        mProblemDrama.setUiScheduler(AndroidSchedulers.mainThread());

        mProblemDrama.registerViewer(mProblemDramaViewer);
    }

    private void initView() {
        /* 初始样式 */
        mFlTitleBar = (FrameLayout) findViewById(R.id.pbm_fl_title_bar);
        mVpQuizBody = (ViewPager) findViewById(R.id.pbm_vp_problem_body);
        FrameLayout flTip = (FrameLayout) findViewById(R.id.pbm_fl_tip);
        showTitleBar();
        mTipExtraHelper = new TipExtraHelper(this, this, mProblemContext, flTip, new HomeTipExtraFactory(mViewConfig));
        // The loading tip stays until setupAdapter dismisses it or swaps in the empty tip, or an
        // error tip is shown.
        mTipExtraHelper.showLoadingView();

    }

    private void setupAdapter() {
        // With no quizzes the empty tip replaces loading and no adapter is made.
        if (mProblemContext.getCurrentQuizCount() <= 0) {
            mTipExtraHelper.showEmptyView();
            return;
        }

        // Built once; ON_RESET_PROBLEM clears mQuizPagerAdapter so the next call builds a fresh
        // adapter at the new position.
        if (mQuizPagerAdapter == null) {
            mQuizPagerAdapter = new QuizPagerAdapter(getSupportFragmentManager(), mProblemContext, mViewConfig, mDataConfig);
            mVpQuizBody.setAdapter(mQuizPagerAdapter);
            mVpQuizBody.addOnPageChangeListener(mOnPageChangeListener);
            // Jumps without animation to the position from the ready or reset event, then removes
            // the tip layer.
            mVpQuizBody.setCurrentItem(mCurrentQuizPosition, false);

            mTipExtraHelper.dismissTipView();

        }

    }

    /**
     * 显示顶部标题栏样式(类似考试入口显示"模拟考试")
     */
    private void showTitleBar() {
        mTitleBarExtra = ProblemBarFactory.getTitleBar(mViewConfig);

        // ProblemBarFactory may give no bar for this view config, in which case nothing is
        // launched into the title area.
        if (mTitleBarExtra != null) {
            mTitleBarExtra.launch(this, mFlTitleBar, this, mProblemContext);
            // The bar gets mExtBundle, the launch extras or saved state, as its creation state.
            mTitleBarExtra.onCreate(mExtBundle);
        }

    }

    @Override
    protected void onResume() {
        // Both lifecycle events are posted before calling through to the superclass.
        postEvent("problem.extras.ON_RESUME_HOME_ACTIVITY");
        super.onResume();
    }

    @Override
    protected void onStop() {
        postEvent("problem.extras.ON_STOP_HOME_ACTIVITY");
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;

        // Back is always consumed and turned into ON_TRY_EXIT; the activity only finishes when the
        // drama later sends ON_EXIT.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            mProblemDrama.postEvent("problem.extras.ON_TRY_EXIT");
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private class ProblemDramaViewer extends DramaViewer {

        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            switch (event.getName()) {

                case "problem.core.ON_PREPARE_QUIZ_READY":
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        // The start position comes from the event, defaulting to 0 when absent.
                        mCurrentQuizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", 0);

                        setupAdapter();
                    }

                    break;

                case "problem.extras.ON_RESET_PROBLEM":
                    mCurrentQuizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", 0);
                    // Dropping the adapter lets setupAdapter rebuild the pager from the context at
                    // the new position.
                    mQuizPagerAdapter = null;
                    setupAdapter();
                    break;

                case "problem.extras.ON_QUIZ_POSITION_CHANGE": //试题位置改变

                    // Bundle.getInt returns 0 when the key is missing, so a missing position jumps
                    // to the first quiz; negative positions are ignored.
                    Integer quizPosition = event.getData().getInt("problem.core.QUIZ_POSITION");
                    if (quizPosition >= 0 && mVpQuizBody != null) {
                        mVpQuizBody.setCurrentItem(quizPosition, false);
                    }
                    break;

                case "problem.core.ON_EXIT":
                    finish();
                    break;

                case "problem.extras.ON_SHOW_ERROR_VIEW":
                    ProblemErrorEntry errorEntry = (ProblemErrorEntry) event.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY");

                    if (errorEntry == null) {
                        // An event without an error entry is dropped.
                        return;
                    }
                    String errorEventName = errorEntry.getErrorEventName();

                    switch (errorEventName) {

                        // Only errors raised while creating, starting or preparing quizzes show
                        // the error tip; errors from other events are not shown here.
                        case "problem.core.ON_CREATE":

                        case "problem.core.ON_START":

                        case "problem.core.ON_PREPARE_QUIZ":

                            mTipExtraHelper.showErrorView(errorEntry);
                            break;
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public int getCurrentQuizPosition() {
        return mCurrentQuizPosition;
    }

    @Override
    public void postEvent(IEvent event) {
        mProblemDrama.postEvent(event);
    }

    @Override
    public void postEvent(String eventName) {
        mProblemDrama.postEvent(eventName);
    }

    @Override
    public void postEvent(String eventName, int quizPosition) {
        // Wraps the position into a FlowEvent under problem.core.QUIZ_POSITION, the same key the
        // viewer reads.
        IEvent event = FlowEvent.create(eventName, Arguments.create().putInt("problem.core.QUIZ_POSITION", quizPosition).get());
        mProblemDrama.postEvent(event);
    }

    @Override
    public void registerViewer(DramaViewer dramaViewer) {
        // Adds another viewer to the same drama, alongside ProblemDramaViewer.
        mProblemDrama.registerViewer(dramaViewer);
    }

}
