/*
 * Shows one course's score in a full-screen dialog that opens and closes with a circular reveal
 * centred on a point the caller supplies. newInstance packs the course id, name, score, pass flag,
 * centre point and start size into the arguments, and afterCreate reads them back. init then sets
 * up the layout, listeners and animations, and asks CourseManager for the course detail and the
 * score, falling back to local database loaders when a request fails. A loaded CourseScore is kept
 * in mCourseScore, which hasComment, hasAbility and hasMakeUp read to decide which sections appear
 * and which exit steps run. Closing is a chain of animations whose last step dismisses the dialog.
 */
package com.nd.hy.android.mooc.view.course;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.activeandroid.query.Select;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.AbilityScore;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.CourseScore;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.widget.NoneTouchScrollView;
import com.nd.hy.android.mooc.view.widget.chart.MineRadarChart;
import com.nd.hy.android.mooc.view.widget.chart.MineRadarData;
import com.nd.hy.android.mooc.view.widget.chart.MineRadarDataSet;
import com.nd.hy.android.mooc.view.widget.circlereveal.animation.SupportAnimator;
import com.nd.hy.android.mooc.view.widget.circlereveal.animation.ViewAnimationUtils;
import com.nd.hy.android.mooc.view.widget.circlereveal.widget.RevealFrameLayout;
import com.nd.hy.android.mooc.view.widget.interpolator.FastOutSlowInInterpolator;
import com.nd.hy.android.mooc.view.widget.interpolator.LinearOutSlowInInterpolator;
import com.nd.hy.android.mooc.view.widget.progress.CircleProgress;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own CourseDetail loader callbacks, its own update listener for the local
 * CourseScore loader, its own click and key listener, and its own update listener for the scroll
 * animator. Each of those paths therefore ends in a method of this class.
 */
public class CourseScoreDialog extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<CourseDetail>, View.OnClickListener, ValueAnimator.AnimatorUpdateListener, DialogInterface.OnKeyListener, IUpdateListener<CourseScore> {
    public static String TAG = CourseScoreDialog.class.getSimpleName();
    public static String CENTER_POINT = "centerPoint";

    public static String START_VIEW_WIDTH = "startViewWidth";
    public static String START_VIEW_HEIGHT = "startViewHeight";
    /**
     * Line colours of the class-average and personal data sets in the radar chart.
     */
    private static final int AVG_COLOR = 0xfff49b15;
    private static final int PERSON_COLOR = 0xff22a9a4;

    /**
     * Used for both the outer and inner web lines of the radar chart.
     */
    private static final int WEB_COLOR = 0xffe5e5e5;

    /**
     * Given in dp and converted with dp2px before they reach the radar data sets.
     */
    private static final int CIRCLE_SIZE = 3;
    private static final int HOLE_SIZE = 1;
    private static final int LABEL_COLOR = 0xff000000;
    private static final int LABEL_SIZE = 13;
    private static final int WEB_LINE_WIDTH = 1;
    private static final int LINE_WIDTH = 2;

    /**
     * Levels set on the first section's background. They are set first from the argument pass flag
     * in init, and again in initBg once the loaded score has decided mIsPass.
     */
    private static int NOT_PASS_BG_LEVEL = 1;
    private static int PASS_BG_LEVEL = 2;
    /**
     * Upper end of the circle progress; initScoreView sets it as the maximum and scales scores
     * against it.
     */
    private static int MAX_SCORE = 100;

    private static final int SCORE_LOADER_ID = genLoaderId();
    /**
     * Real axis labels built in initRadarChart and handed to the chart through setLabels.
     */
    private String[] mLabels;
    /**
     * Durations in milliseconds: the reveal, the scroll to the radar section, the comment slide-up
     * with its background fade-in, and the radar button slide-up.
     */
    private static final int REVEAL_ANIMATE_DURATION = 700;
    private static final int SCROLL_ANIMATE_DURATION = 400;
    private static final int COMMENT_ENTER_DURATION = 500;
    private static final int RADAR_BTN_ENTER_DURATION = 100;
    @InjectView(R.id.sv_score_root)
    NoneTouchScrollView mScrollView;

    @InjectView(R.id.ll_btn_group)
    LinearLayout mLlBtnGroup;

    @InjectView(R.id.tv_nav_to_radar_chart)
    TextView mTvNavToRadar;

    @InjectView(R.id.rl_right)
    RelativeLayout mRlRight;

    @InjectView(R.id.ll_nav_to_radar_chart)
    FrameLayout mFlNavToRadar;

    @InjectView(R.id.ll_sec_root)
    FrameLayout mRlSecRoot;

    @InjectView(R.id.ll_legend)
    LinearLayout mLlLegend;

    @InjectView(R.id.rl_first_root)
    RelativeLayout mRlFirstRoot;

    @InjectView(R.id.tv_legend_person)
    TextView mTvLegendPerson;

    @InjectView(R.id.tv_legend_class)
    TextView mTvLegendClass;

    @InjectView(R.id.rll_root)
    RevealFrameLayout mRllRoot;

    @InjectView(R.id.lv_course_score)
    LinearLayout mLlCourseScore;

    @InjectView(R.id.rl_teacher_comment)
    RelativeLayout mRlTeacherComment;

    @InjectView(R.id.ll_bukao)
    LinearLayout mLlBudao;

    @InjectView(R.id.tv_bukao_score)
    TextView mTvBukao;

    @InjectView(R.id.rl_header)
    FrameLayout mRlHeader;

    @InjectView(R.id.rl_header_load)
    FrameLayout mRlHeaderLoad;

    @InjectView(R.id.tv_apply_retake)
    TextView mTvApplyRetake;

    @InjectView(R.id.chart_radar)
    MineRadarChart mChart;

    @InjectView(R.id.tv_teacher_name)
    TextView mTvTeacherName;

    @InjectView(R.id.tv_teacher_post)
    TextView mTvTeacherPost;

    @InjectView(R.id.tv_teacher_comment)
    TextView mTvTeacherComment;

    @InjectView(R.id.iv_teacher_avatar)
    RoundedImageView mIvTeacherAvatar;

    @InjectView(R.id.iv_arrow)
    ImageView mIvArrow;

    @InjectView(R.id.tv_close)
    TextView mTvClose;

    @InjectView(R.id.tv_close_load)
    TextView mTvCloseLoad;

    @InjectView(R.id.tv_learn_again)
    TextView mTvLearnAgain;

    @InjectView(R.id.ll_loading)
    LinearLayout mLlLoading;

    @InjectView(R.id.ll_circle_progress_section)
    LinearLayout mLlProgressSection;

    @InjectView(R.id.pb_score_loading)
    ProgressBar mPbScoreLoading;

    @InjectView(R.id.tv_loading_status)
    TextView mTvLoadingStatus;

    @InjectView(R.id.iv_reload)
    ImageView mIvReload;

    @InjectView(R.id.tv_load_fail_tip)
    TextView mTvLoadingTip;

    @InjectView(R.id.tv_all_score)
    TextView mTvAllScore;

    @InjectView(R.id.cp_sec_score)
    CircleProgress mSecScoreView;

    /**
     * True once a scroll animation has finished moving down to the radar section.
     * createToggleScrollAnimator reads it to pick the next direction, and onKey reads it so that
     * Back scrolls up before it closes.
     */
    @Restore
    private boolean mIsRadarShow = false;
    /**
     * showData sets this to true after a successful load and to false after a null result. The
     * reload click applies the fast-double-click guard only while it is false.
     */
    private boolean mLoadFail = false;
    private int mCourseId;
    private String mCourseName;
    /**
     * Centre of the reveal, taken from the arguments. It must not be null, because
     * createRevelAnimator reads its x and y.
     */
    private Point mCenterPoint;
    /**
     * Holds the argument score until initData replaces it with the loaded one. needUpdateScore
     * compares the loaded score against this value.
     */
    private float mScore;
    private float mFirstScore;
    private String mFirstText;
    private boolean mIsPass;
    private CourseScore mCourseScore;
    private ObjectAnimator arrowRotateAnimator;
    private int mStartWidth;
    private int mStartHeight;
    private CourseDetail mCourseDetail;
    /**
     * Set by handleLearnAgain when it opens another screen, so that onPause dismisses this dialog.
     */
    private boolean isNavToOtherActivity = false;

    private MineRadarData mRadarData;
    private List<MineRadarDataSet> mRadarDataSetList;
    private MineRadarDataSet mRadarDataSetPerson;
    private MineRadarDataSet mRadarDataSetAVG;
    private List<Entry> mEntriesPerson;
    private List<Entry> mEntriesAVG;
    /**
     * One scroll animator reused for every toggle; createScrollAnimator only gives it new values.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Each start method keeps the animator it last started and ignores new requests while that one
     * is still running.
     */
    private ValueAnimator mLastBgAnimator;
    private AnimatorSet mLastAnimatorSet;
    private SupportAnimator mLastRevelAnimator;
    private ScoreUpdateListener mScoreUpdateListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_score;
    }

    @Override
    protected int getAnimStyle() {
        // Tablets get no window animation style; phones slide in from the right.
        return mTablet ? R.style.DialogWindowNoAnim : R.style.DialogAnimFromRight;
    }

    @Override
    public int getExitAnimStyle() {
        return R.style.DialogAnimOutToRight;
    }

    @Override
    public int[] getLoaderIds() {
        // Lists the local score loader id used in localData, and the layout id, which
        // localCourseDetail reuses as the id of the CourseDetail loader.
        return new int[]{SCORE_LOADER_ID, getLayoutId()};
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Expects the arguments written by newInstance; the keys here must match the ones used
        // there.
        Bundle data = getArguments();
        mCourseId = data.getInt("courseId");
        mCourseName = data.getString("courseName");
        mScore = data.getFloat("courseScore");
        mIsPass = data.getBoolean("coursePass");
        mCenterPoint = data.getParcelable(CENTER_POINT);
        mStartWidth = data.getInt(START_VIEW_WIDTH);
        mStartHeight = data.getInt(START_VIEW_HEIGHT);

        init();
    }

    /**
     * Sets the first section's background from the argument pass flag before any data arrives. It
     * then turns off the window's own animations so only the reveal plays, hooks the reveal to the
     * first layout, sizes the window and sections, sets up listeners and the fade-in, and finally
     * starts both requests.
     */
    private void init() {
        // 刚进入界面时根据是否合格设置背景
        mRlFirstRoot.getBackground().setLevel(mIsPass ? PASS_BG_LEVEL : NOT_PASS_BG_LEVEL);

        mValueAnimator = new ValueAnimator();

        setDefaultDialogAnimationEnable(false);
        registerStartAnimation(getDialog().getWindow().getDecorView());
        initSize(getDialog().getWindow());
        initFirstSecondLayoutSize();
        initViewListener();
        initCourseScoreAnimation();
        remoteCourseDetail();
        remoteData();
    }

    private void setDefaultDialogAnimationEnable(boolean enable) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }

        // Every call in this class passes false, which installs DialogNoAnimation. True would set
        // the style to 0, leaving no explicit animation style.
        if (enable) {
            getDialog().getWindow().setWindowAnimations(0);
        } else {
            getDialog().getWindow().setWindowAnimations(R.style.DialogNoAnimation);
        }
    }

    /**
     * 初始化第一部分与第二部分的大小
     */
    private void initFirstSecondLayoutSize() {
        // 设置第一部分与滚动部分的高度
        mRlFirstRoot.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so mRllRoot already has a height. Both sections get the
                // root's inner height: for example, 1920 px with 48 px of top and bottom padding
                // gives 1824 px.
                ViewGroup.LayoutParams layoutParams = mRlFirstRoot.getLayoutParams();
                layoutParams.height = mRllRoot.getHeight() - mRllRoot.getPaddingTop() - mRllRoot.getPaddingBottom();
                mRlFirstRoot.requestLayout();
                mRlFirstRoot.invalidate();
            }
        });

        mRlSecRoot.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mRlSecRoot.getLayoutParams();
                layoutParams.height = mRllRoot.getHeight() - mRllRoot.getPaddingTop() - mRllRoot.getPaddingBottom();
                mRlSecRoot.requestLayout();
                mRlSecRoot.invalidate();
            }
        });
    }

    private void initViewListener() {
        mFlNavToRadar.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        mTvCloseLoad.setOnClickListener(this);
        mTvLearnAgain.setOnClickListener(this);
        mIvReload.setOnClickListener(this);
        // Hooking the dialog itself lets onKey take the Back key.
        getDialog().setOnKeyListener(this);
        mTvLegendClass.setOnClickListener(this);
        mTvLegendPerson.setOnClickListener(this);
        // Both legend entries start selected, matching initRadarChart, which adds both data sets.
        mTvLegendClass.setSelected(true);
        mTvLegendPerson.setSelected(true);
    }

    /**
     * 课程成绩渐显动画
     */
    private void initCourseScoreAnimation() {
        // The fade-in attached here plays when the score block is next drawn. initBasic later
        // replaces it with a 500 ms one.
        mLlCourseScore.setAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), android.R.anim.fade_in));
    }

    /**
     * Builds the circle's centre text: the score with ".0" removed, then the unit, then the tip on
     * a new line if the tip is non-empty. The unit is drawn at unitSizeRatio of the text size, the
     * tip at LABEL_SIZE dp, and both in translucent black. For example, 85.0 with ratio 0.4
     * becomes "85" plus the unit, and the unit span covers indices 2 to 3.
     */
    private CharSequence styleText(String progressText, String tip, float unitSizeRatio, String unit) {
        progressText = progressText.replace(".0", "");
        String s1 = null;
        if (tip == null || TextUtils.isEmpty(tip)) {
            s1 = progressText + unit;
        } else {
            s1 = progressText + unit + "\n" + tip;
        }
        SpannableString spannableString = new SpannableString(s1);
        int unitStartIndex = s1.indexOf(unit);
        int unitEndIndex = unitStartIndex + unit.length();

        spannableString.setSpan(new RelativeSizeSpan(unitSizeRatio), unitStartIndex, unitEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0x4d000000), unitStartIndex, unitEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (tip != null && !TextUtils.isEmpty(tip)) {
            int tipStartIndex = s1.indexOf(tip);
            int tipEndIndex = tipStartIndex + tip.length();

            spannableString.setSpan(new AbsoluteSizeSpan(LABEL_SIZE, true), tipStartIndex, tipEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0x4d000000), tipStartIndex, tipEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Supplies the circle text from a fixed score and tip, so the text does not depend on the
     * progress values it is passed.
     */
    class MineTextProvider implements CircleProgress.ProgressTextProvider {
        private float mScore;

        private String tip;

        public MineTextProvider(float score, String tip) {
            mScore = score;
            this.tip = tip;
        }

        @Override
        public CharSequence getProgressScoreText(float progress, float maxProgress, float ratio) {
            String score = String.valueOf(mScore);
            return styleText(score, tip, 0.4f, "分");
        }
    }

    /**
     * Only plain values go into the arguments bundle. The listener is stored in a field through
     * setScoreUpdateListener.
     */
    public static CourseScoreDialog newInstance(int courseId, String mCourseName, float score, boolean isPass, Point centerPoint, int startWidth, int startHeight, ScoreUpdateListener scoreUpdateListener) {
        CourseScoreDialog fragment = new CourseScoreDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("courseId", courseId);
        bundle.putString("courseName", mCourseName);
        bundle.putFloat("courseScore", score);
        bundle.putBoolean("coursePass", isPass);
        bundle.putParcelable(CENTER_POINT, centerPoint);
        bundle.putInt(START_VIEW_WIDTH, startWidth);
        bundle.putInt(START_VIEW_HEIGHT, startHeight);
        fragment.setArguments(bundle);
        fragment.setScoreUpdateListener(scoreUpdateListener);
        return fragment;
    }

    /**
     * Fills the screen with the window. On tablets it then pads the root so the content is centred
     * with a width of 0.86 times its height.
     */
    public void initSize(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        if (mTablet) {
            mRllRoot.post(new Runnable() {
                @Override
                public void run() {
                    // For example, a measured height of 1600 with a 48 px dimension gives 1504;
                    // the width is (int)(1504 * 0.86) = 1293; on a 2560 px screen each side margin
                    // is (2560 - 1293) / 2 = 633.
                    int dialogHeight = mRllRoot.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.course_detail_padding_24dp) * 2;
                    int dialogWidth = (int) (dialogHeight * 0.86f);
                    int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    int marginWidth = (screenWidth - dialogWidth) / 2;
                    mRllRoot.setPadding(marginWidth, getResources().getDimensionPixelSize(R.dimen.course_detail_padding_24dp), marginWidth, getResources().getDimensionPixelSize(R.dimen.course_detail_padding_24dp));
                }
            });

        }
    }

    public void toggleArrowAndScroll() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Ignores the call while the previous set is still running, so quick taps cannot start
        // overlapping scrolls. The arrow turn and the scroll then play together.
        if (mLastAnimatorSet != null && mLastAnimatorSet.isRunning()) {
            return;
        }
        // 箭头和滚动动画
        animatorSet.playTogether(createArrowAnimator(), createToggleScrollAnimator());

        animatorSet.start();
        mLastAnimatorSet = animatorSet;
    }

    private ObjectAnimator createArrowAnimator() {
        if (arrowRotateAnimator == null) {
            // Turns the arrow by 180 degrees from its current angle modulo 360. For example, at
            // 180 the arrow goes from 180 to 360, and on the next call from 0 to 180.
            arrowRotateAnimator = ObjectAnimator.ofFloat(mIvArrow, "rotation", mIvArrow.getRotation() % 360, (mIvArrow.getRotation() % 360) + 180);
        }

        arrowRotateAnimator.setFloatValues(mIvArrow.getRotation() % 360, (mIvArrow.getRotation() % 360) + 180);
        arrowRotateAnimator.setDuration(400);
        return arrowRotateAnimator;
    }

    /**
     * 背景动画
     */
    public void startFadeInBgAnimator() {
        // Fades the score block's background in from alpha 0 to 255 over COMMENT_ENTER_DURATION.
        // It is started when the comment's slide-up ends. The animator is built before the running
        // check, so a discarded one may be created.
        ValueAnimator valueAnimator = createBgAnimator(0, 255, COMMENT_ENTER_DURATION);

        if (mLastBgAnimator != null && mLastBgAnimator.isRunning()) {
            return;
        }

        valueAnimator.start();
        mLastBgAnimator = valueAnimator;
    }

    /**
     * 背景动画
     */
    public void startFadeOutBgAnimator(AnimatorListenerAdapter animatorListener) {
        // Fades the background from 255 to 0 over 150 ms. The listener is attached after start(),
        // which still comes before the animation can end. If a background animation is already
        // running, this returns without starting anything or attaching animatorListener.
        ValueAnimator valueAnimator = createBgAnimator(255, 0, 150);

        if (mLastBgAnimator != null && mLastBgAnimator.isRunning()) {
            return;
        }

        valueAnimator.start();

        if (animatorListener != null) {
            valueAnimator.addListener(animatorListener);
        }

        mLastBgAnimator = valueAnimator;
    }

    private ValueAnimator createBgAnimator(int start, int end, int duration) {
        // The level list holds red for levels 0 to 1 and green for levels 0 to 2, and the first
        // matching item wins. Level 1 (not passed) therefore shows red and level 2 (passed) shows
        // green.
        Drawable red = getResources().getDrawable(R.drawable.bg_course_score_red);
        Drawable green = getResources().getDrawable(R.drawable.bg_course_score_green);
        final LevelListDrawable listDrawable = new LevelListDrawable();
        listDrawable.addLevel(0, 1, red);
        listDrawable.addLevel(0, 2, green);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // On every frame the level is taken from the current mIsPass and the alpha from
                // the animated value, and the drawable is set again as the score block's
                // background.
                Integer val = (Integer) valueAnimator.getAnimatedValue();
                listDrawable.setLevel(mIsPass ? 2 : 1);
                listDrawable.setAlpha(val);
                mLlCourseScore.setBackgroundDrawable(listDrawable);
            }
        });
        return valueAnimator;
    }

    public void registerStartAnimation(final View decorView) {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so later layouts do not restart the reveal. It runs once,
                // when the decor view has been laid out, which gives the scroll view the size that
                // the reveal radius is computed from.
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startDialogEnterAnimation();
            }
        });
    }

    public void startCircleProgressAnimation() {
        // The circle animates only when the loaded score carries a makeup score. showMainView
        // calls this as its last step.
        if (mCourseScore != null && mCourseScore.getMakeUpScore() != null) {
            mSecScoreView.upAnimate();
        }
    }

    public void startDialogEnterAnimation() {
        // The radius is the scroll view's diagonal, so the circle covers the whole view from any
        // centre inside it. For example, 1080 by 1920 gives sqrt(1166400 + 3686400), about 2203
        // px.
        float finalRadius = (float) Math.sqrt(mScrollView.getWidth() * mScrollView.getWidth() + mScrollView.getHeight() * mScrollView.getHeight());
        float startRadius = 0;
        float cx = (mStartWidth + (mStartWidth)) / 2;

        // A reveal that is still running blocks a new one, so the enter and exit reveals cannot
        // overlap.
        if (mLastRevelAnimator != null && mLastRevelAnimator.isRunning()) {
            return;
        }

        SupportAnimator supportAnimator = createRevelAnimator(startRadius, finalRadius);
        supportAnimator.start();
        mLastRevelAnimator = supportAnimator;
    }

    public void startDialogExitAnimation() {
        float startRadius = (float) Math.sqrt(mScrollView.getWidth() * mScrollView.getWidth() + mScrollView.getHeight() * mScrollView.getHeight());
        float finalRadius = 0;
        float cx = (mStartWidth + (mStartWidth)) / 2;

        if (mLastRevelAnimator != null && mLastRevelAnimator.isRunning()) {
            return;
        }

        SupportAnimator supportAnimator = createRevelAnimator(startRadius, finalRadius);
        supportAnimator.addListener(new SupportAnimator.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd() {
                // When the shrinking reveal ends, the window content is hidden and the dialog
                // dismissed. If the dialog, window or decor view is gone, it is only dismissed.
                if (getDialog() == null || getDialog().getWindow() == null || getDialog().getWindow().getDecorView() == null) {
                    dismiss();
                } else {
                    getDialog().getWindow().getDecorView().setVisibility(View.GONE);
                    dismiss();
                }
            }
        });
        supportAnimator.start();
        mLastRevelAnimator = supportAnimator;
    }

    public SupportAnimator createRevelAnimator(float startRadius, float finalRadius) {
        SupportAnimator animator = null;

        // Centred at the caller's point and animated on the scroll view, using the FastOutSlowIn
        // curve over REVEAL_ANIMATE_DURATION.
        animator =
                ViewAnimationUtils.createCircularReveal(mScrollView, mCenterPoint.x, mCenterPoint.y, startRadius, finalRadius);

        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(REVEAL_ANIMATE_DURATION);
        return animator;
    }

    @Override
    public void onClick(View v) {
        // The close buttons start the exit chain, learn-again opens study or the course
        // introduction, and the radar button toggles the scroll. FastClickUtils drops taps that
        // come in quick succession.
        switch (v.getId()) {
            case R.id.rll_root:
            case R.id.tv_close_load:
            case R.id.tv_close:
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                startExitAnimationSet();
                break;
            case R.id.tv_learn_again:
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                handleLearnAgain();
                break;
            case R.id.ll_nav_to_radar_chart:
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                toggleArrowAndScroll();
                break;
            case R.id.iv_reload:
                // After a failed load mLoadFail is false, so a quick repeated tap is dropped. The
                // loading view is shown before the request is sent again.
                if (!mLoadFail && FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                switchLoadingView();
                remoteData();
                break;
            case R.id.tv_legend_person:
                // Flips the entry's selection and adds or removes its data set from the chart
                // data, then redraws. The legend only becomes visible through initAbility, after
                // initRadarChart has set the data.
                mTvLegendPerson.setSelected(mTvLegendPerson.isSelected() ? false : true);

                if (mTvLegendPerson.isSelected()) {
                    ((MineRadarData)mChart.getData()).addDataSet(mRadarDataSetPerson);
                } else {
                    ((MineRadarData)mChart.getData()).removeDataSet(mRadarDataSetPerson);
                }

                mChart.invalidate();
                break;
            case R.id.tv_legend_class:
                mTvLegendClass.setSelected(mTvLegendClass.isSelected() ? false : true);
                if (mTvLegendClass.isSelected()) {
                    ((MineRadarData)mChart.getData()).addDataSet(mRadarDataSetAVG);
                } else {
                    ((MineRadarData)mChart.getData()).removeDataSet(mRadarDataSetAVG);
                }
                mChart.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // When handleLearnAgain has opened another screen, the dialog closes as soon as the host
        // pauses.
        if (isNavToOtherActivity) {
            dismiss();
        }

        // Window animations are turned off again on every pause and resume.
        setDefaultDialogAnimationEnable(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        setDefaultDialogAnimationEnable(false);
    }

    private ValueAnimator createToggleScrollAnimator() {
        // Scrolls back to the top when the radar section is showing, and down to it otherwise.
        return mIsRadarShow ? createScrollTopAnimator() : createScrollBottomAnimator();
    }

    private ValueAnimator createScrollBottomAnimator() {
        int startY = mScrollView.getScrollY();
        // The bottom target is the scroll view's height minus the radar button's height. For
        // example, 1824 minus 144 scrolls to 1704.
        int endY = mScrollView.getHeight() - mFlNavToRadar.getHeight();
        return createScrollAnimator(startY, endY);
    }

    private ValueAnimator createScrollTopAnimator() {
        int startY = mScrollView.getScrollY();
        return createScrollAnimator(startY, 0);
    }

    private ValueAnimator createScrollAnimator(final int startY, final int endY) {
        if (mValueAnimator == null) {
            mValueAnimator = new ValueAnimator();
        }
        // Reuses one animator with new start and end values. The end listener sets mIsRadarShow
        // from the direction: true when scrolling down (startY < endY), false when scrolling up.
        mValueAnimator.setIntValues(startY, endY);
        mValueAnimator.setDuration(400);

        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (startY < endY) {
                    mIsRadarShow = true;
                } else {
                    mIsRadarShow = false;
                }
            }
        });

        mValueAnimator.addUpdateListener(this);
        mValueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        return mValueAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each frame moves the scroll view to the animated offset; the scroll view itself is only
        // moved this way.
        int value = (Integer) valueAnimator.getAnimatedValue();
        mScrollView.scrollTo(0, value);
    }

    /**
     * 本地分数
     */
    protected void localData() {
        // Local fallback for the score. It queries the CourseScore row for the current user and
        // course, and the loader hands the result to onUpdate.
        String selection = SelectionUtil.getSelectionByColumns("userId", "courseId");
        String[] selectionArgs = { String.valueOf(AuthProvider.INSTANCE.getUserId()), String.valueOf(mCourseId) };

        getLoaderManager().restartLoader(SCORE_LOADER_ID, null, new BasicDataLoader<CourseScore>(CourseScore.class, this)
                .setSelection(selection, selectionArgs));
    }

    private void localCourseDetail() {
        // forceLoad is needed because an AsyncTaskLoader does not start loading on its own when it
        // is started.
        getLoaderManager().restartLoader(getLayoutId(), null, this).forceLoad();
    }

    @Override
    public void onUpdate(CourseScore courseScore) {
        // Sets the field before showData because hasComment, hasAbility and hasMakeUp read
        // mCourseScore, not the argument.
        mCourseScore = courseScore;
        showData(courseScore);
    }

    @Override
    public Loader<CourseDetail> onCreateLoader(int id, Bundle args) {
        // Builds only the CourseDetail loader; the score loader has its own callbacks. The
        // background query returns the matching row, or null if none exists.
        return new AsyncTaskLoader<CourseDetail>(getActivity()) {
            @Override
            public CourseDetail loadInBackground() {
                String selection = "userId=? and courseId=?";
                String[] selectionArgs = new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId()), String.valueOf(mCourseId)};
                return new Select().from(CourseDetail.class).where(selection, selectionArgs).executeSingle();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<CourseDetail> loader, CourseDetail data) {
        // A null result is ignored, so any detail already received from the network is kept.
        if (data != null) {
            mCourseDetail = data;
        }
    }

    @Override
    public void onLoaderReset(Loader<CourseDetail> loader) {
    }

    /**
     * 显示数据
     */
    public void showData(CourseScore courseScore) {
        // A null score switches to the failure view with the reload button. A non-null score hides
        // the loading view, syncs the score with the caller, then builds the main view.
        if (courseScore == null) {
            switchLoadFailView();
            mLoadFail = false;
        } else {
            // 成功获取数据之后允许重新点击
            mLoadFail = true;

            // 隐藏正在加载界面
            hideLoadView();

            initData(courseScore);

            // 主界面显示
            showMainView(courseScore);
        }
    }

    private void remoteData() {
        // The isAdded checks skip UI work once the fragment has been detached. On error, localData
        // tries the database copy, whose result comes back through onUpdate.
        bind(CourseManager.getCourseScore(mCourseId)).subscribe(courseScore -> {
            if (isAdded()) {
                mCourseScore = courseScore;
                showData(mCourseScore);
            }
        }, throwable -> {
            if (isAdded()) {
                localData();
            }
        });
    }

    private void remoteCourseDetail() {
        // The detail is only stored for handleLearnAgain. On error, the local loader fills it in
        // through onLoadFinished.
        bind(CourseManager.getCourseDetail(mCourseId)).subscribe(courseDetail -> {
            mCourseDetail = courseDetail;
        }, throwable -> {
            localCourseDetail();
        });
    }

    /**
     * 初始化数据, 更新列表
     */
    private void initData(CourseScore courseScore) {
        // 需要更新才进行更新回调
        if (needUpdateScore(courseScore) && mScoreUpdateListener != null) {
            // The listener is called before mScore and mIsPass are overwritten, because
            // needUpdateScore compares against the previous mScore. For example, with an argument
            // of 60, a loaded score of 72 and no makeup, the listener gets update(72, isPass).
            mScoreUpdateListener.update(getUpdateScore(courseScore), getUpdatePass(courseScore));
        }

        mScore = courseScore.getScore();
        mIsPass = courseScore.getIsPass();
    }

    private boolean needUpdateScore(CourseScore courseScore) {
        if (courseScore == null) {
            return false;
        }
        // hasMakeUp reads mCourseScore. Both callers set that field to this same object before
        // showData runs.
        if (hasMakeUp()) {
            return courseScore.getMakeUpScore() != mScore;
        }
        return (courseScore.getScore() != mScore) ? true : false;
    }

    private boolean getUpdatePass(CourseScore courseScore) {
        if (hasMakeUp()) {
            // With a makeup score, the course counts as passed if either the original or the
            // makeup passed.
            return courseScore.getIsPass() || courseScore.getIsMakeUpPass();
        }
        return courseScore.getIsPass();
    }

    private float getUpdateScore(CourseScore courseScore) {
        if (hasMakeUp()) {
            return courseScore.getMakeUpScore();
        }
        return courseScore.getScore();
    }


    /**
     * Receives the score and pass result that differ from the values the dialog was opened with.
     */
    public interface ScoreUpdateListener {
        void update(float score, boolean pass);
    }

    /**
     * 初始化分数面板
     */
    private void initScoreView(CircleProgress scoreView, float score, String tip) {
        scoreView.setMaxProgress(MAX_SCORE);
        scoreView.setInterpolator(new LinearOutSlowInInterpolator());

        // The progress is the score scaled to maxProgress. With a maximum of 100, a score of 72
        // gives 72.
        float progress = (score / MAX_SCORE) * scoreView.getMaxProgress();

        scoreView.setProgress(progress);

        scoreView.setProgressTextProvider(new MineTextProvider(score, tip));
    }

    private String formatFloat(float value) {
        // Drops the fraction only when it is zero: 85.0 gives "85" and 85.5 gives "85.5".
        int intV = (int) value;
        if (value - intV == 0) {
            return String.valueOf(intV);
        } else {
            return String.valueOf(value);
        }
    }
    /**
     * 主界面显示
     */
    private void showMainView(final CourseScore courseScore) {

        // Sets up the comment, radar and animations first. It then picks the headline score and
        // pass flag, fills in the side numbers, and finally sets the background and starts the
        // circle.
        initBasic(courseScore);
        setRadarEnterAnimation();
        setCommentEnterAnimation();
        mRlHeader.setVisibility(View.VISIBLE);

        mFirstScore = courseScore.getScore();
        mFirstText = "综合成绩";
        mIsPass = courseScore.getIsPass();

        // Headline priority is the retake score, then the makeup score, then the overall score;
        // negative or null values count as absent. For example, overall 50, makeup 70 and no
        // retake gives headline 70, while adding a retake of 80 gives headline 80 with the makeup
        // row showing 70.
        if (courseScore.getRetakeScore() == null || courseScore.getRetakeScore() < 0) {
            if (courseScore.getMakeUpScore() == null || courseScore.getMakeUpScore() < 0) {
                mLlBudao.setVisibility(View.GONE);
            } else {
                mFirstScore = courseScore.getMakeUpScore();
                mFirstText = "补考成绩";
                mIsPass = courseScore.getIsMakeUpPass();
                mLlBudao.setVisibility(View.GONE);
            }
        } else {
            initApplyRetake();
            mFirstScore = courseScore.getRetakeScore();
            mFirstText = "重修成绩";

            mIsPass = courseScore.getIsRetakeUpPass();
            if (courseScore.getMakeUpScore() != null && courseScore.getMakeUpScore() >= 0) {
                mLlBudao.setVisibility(View.VISIBLE);
                mTvBukao.setText(formatFloat(courseScore.getMakeUpScore()));
            }
        }

        // The overall score is always written on the right side. That side is hidden when the
        // headline is the overall score itself.
        mTvAllScore.setText(formatFloat(courseScore.getScore()));

        if (mFirstScore == courseScore.getScore()) {
            mRlRight.setVisibility(View.GONE);
        }

        initSecScoreView(courseScore);

        // Runs after the headline has set mIsPass, so the background follows the headline's pass
        // result.
        initBg();

        startCircleProgressAnimation();
    }

    private void initBasic(CourseScore courseScore) {
        // Replaces the earlier fade-in with a 500 ms one and shows the score block, then fills in
        // the comment and radar sections.
        Animation animationCourseScore = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), android.R.anim.fade_in);
        animationCourseScore.setDuration(500);
        mLlCourseScore.setAnimation(animationCourseScore);
        mLlCourseScore.setVisibility(View.VISIBLE);
        initTip(courseScore);
        initComment(courseScore);
        initAbility(courseScore);
    }

    private void initTip(CourseScore courseScore) {
    }

    private void initSecScoreView(CourseScore courseScore) {
        mSecScoreView.setInterpolator(new FastOutSlowInInterpolator());
        mSecScoreView.setVisibility(View.VISIBLE);
        // The circle shows the headline score chosen in showMainView, with its label as the tip.
        initScoreView(mSecScoreView, mFirstScore, mFirstText);
        mLlProgressSection.setBackgroundResource(R.drawable.bg_circle_progress);
    }

    private void initApplyRetake() {
        mTvApplyRetake.setVisibility(View.VISIBLE);
        // When there is a teacher comment, the learn-again button is fixed to 120 dp on the next
        // layout pass.
        if (hasComment()) {
            mTvLearnAgain.post(new Runnable() {
                @Override
                public void run() {
                    int width = (int) ResourceUtils.dpToPx(getActivity().getApplicationContext(), 120f);
                    ViewGroup.LayoutParams layoutParams = mTvLearnAgain.getLayoutParams();
                    layoutParams.width = width;
                    mTvLearnAgain.requestLayout();
                    mTvLearnAgain.invalidate();
                }
            });
        }
    }

    private void initAbility(CourseScore courseScore) {
        // A null ability flag is treated the same as false.
        if (courseScore.getIsAbilityScore() != null && courseScore.getIsAbilityScore()) {
            initTvRadar();
            initRadarChart(courseScore);
            initLegend();
        }
    }

    private void initRadarChart(CourseScore courseScore) {



        List<AbilityScore> abilityScores = courseScore.getAbilityScores();
        mEntriesPerson = new ArrayList<>();
        mEntriesAVG = new ArrayList<>();
        // Builds, for each ability, one personal entry and one average entry at x index i, plus a
        // label. The chart's maximum value is taken from the totals.
        mLabels = new String[abilityScores.size()];
        String[] mFalseLabels = new String[mLabels.length];
        float maxValue = 0;
        // 设置数据集
        for (int i = 0; i < abilityScores.size();) {
            // 从总分得到图表的最大值
            maxValue = Math.max(abilityScores.get(i).getTotalScore(), maxValue);

            // 图表数据
            mEntriesPerson.add(new BarEntry(abilityScores.get(i).getUserScore(), i));
            mEntriesAVG.add(new BarEntry(abilityScores.get(i).getAvgScore(), i));

            String name = abilityScores.get(i).getAbilityName();
            // The index is advanced in the middle of the loop body, so i-1 below refers to the
            // current ability.
            i++;
            // Each label is the ability name, a newline, and the total score with the unit in
            // brackets.
            mLabels[i-1] = name + "\n(" + abilityScores.get(i-1).getTotalScore() + "分)";
            if (mTablet) {
                // Fixed filler strings, longer on tablets, serve as the chart data's x values,
                // while the real labels go through setLabels.
                mFalseLabels[i-1] = "占位符占位符占位符占位符占位符占位符占";
            } else {
                mFalseLabels[i-1] = "占位符占位符占位符占位符占位符";
            }
        }

        mRadarDataSetPerson = new MineRadarDataSet(mEntriesPerson, getString(R.string.person_score));
        mRadarDataSetAVG = new MineRadarDataSet(mEntriesAVG, getString(R.string.class_avg_score));

        mRadarDataSetPerson.setColor(PERSON_COLOR);
        mRadarDataSetPerson.setLineWidth(LINE_WIDTH);
        mRadarDataSetPerson.setDrawValues(false);
        mRadarDataSetPerson.setDrawHighlightIndicators(false);
        mRadarDataSetPerson.setDrawVerticalHighlightIndicator(false);
        mRadarDataSetPerson.setValueTextSize(LABEL_SIZE);
        mRadarDataSetPerson.setValueTextColor(LABEL_COLOR);
        mRadarDataSetPerson.setCircleSize(dp2px(CIRCLE_SIZE));
        mRadarDataSetPerson.setCircleHoleSize(dp2px(HOLE_SIZE));

        mRadarDataSetAVG.setColor(AVG_COLOR);
        mRadarDataSetAVG.setLineWidth(LINE_WIDTH);
        mRadarDataSetAVG.setDrawValues(false);
        mRadarDataSetAVG.setDrawHighlightIndicators(false);
        mRadarDataSetAVG.setDrawVerticalHighlightIndicator(false);
        mRadarDataSetAVG.setValueTextSize(LABEL_SIZE);
        mRadarDataSetAVG.setValueTextColor(LABEL_COLOR);
        mRadarDataSetAVG.setCircleSize(dp2px(CIRCLE_SIZE));
        mRadarDataSetAVG.setCircleHoleSize(dp2px(HOLE_SIZE));

        mRadarDataSetList = new ArrayList<>();
        mRadarDataSetList.add(mRadarDataSetPerson);
        mRadarDataSetList.add(mRadarDataSetAVG);

        mRadarData = new MineRadarData(mFalseLabels, mRadarDataSetList);

        mChart.getYAxis().setDrawLabels(false);
        mChart.getYAxis().setLabelCount(6, true);
        // The axis runs up to the largest total score, with six evenly forced steps and no drawn
        // labels. For example, totals of 20, 30 and 50 give a maximum of 50.
        mChart.getYAxis().setAxisMaxValue(maxValue);
        mChart.getYAxis().setDrawLabels(false);
        mChart.getYAxis().setTextSize(LABEL_SIZE);
        mChart.getXAxis().setAvoidFirstLastClipping(true);
        mChart.setDescription("");
        mChart.setWebColor(WEB_COLOR);
        mChart.setWebColorInner(WEB_COLOR);
        // The chart's own legend is hidden through transparent text and a zero form size; the
        // legend views in the layout are used instead.
        mChart.getLegend().setTextColor(Color.TRANSPARENT);
        mChart.getLegend().setFormSize(0f);
        mChart.setWebLineWidth(WEB_LINE_WIDTH);
        mChart.setWebLineWidthInner(WEB_LINE_WIDTH);
        mChart.setRotationEnabled(false);
        mChart.setNoDataText("");
        mChart.setLabels(mLabels);

        // 数据集添加到图表
        mChart.setData(mRadarData);
        // Redraws with the new data.
        mChart.invalidate();
    }

    public void initLegend() {
        mLlLegend.setVisibility(View.VISIBLE);
    }

    private void initTvRadar() {
        // 延后到下一次布局时显示
        mFlNavToRadar.post(new Runnable() {
            @Override
            public void run() {
                // Shows the radar button on a later message-queue pass rather than at once.
                mFlNavToRadar.setVisibility(View.VISIBLE);
                mFlNavToRadar.requestLayout();
                mFlNavToRadar.invalidate();
            }
        });
    }

    private boolean hasComment() {
        // A comment counts only when the loaded score has teacher info and a non-empty comment.
        if (mCourseScore == null || mCourseScore.getTeacherInfo() == null || TextUtils.isEmpty(mCourseScore.getComment())) {
            return false;
        }
        return true;
    }

    private boolean hasAbility() {
        // A null ability flag counts as no ability section.
        if (mCourseScore == null || mCourseScore.getIsAbilityScore() == null || !mCourseScore.getIsAbilityScore()) {
            return false;
        }

        return true;
    }

    // 是否包含补考内容
    private boolean hasMakeUp() {
        // Checks only for null, unlike showMainView, which also requires the makeup score to be
        // non-negative.
        if (mCourseScore == null || mCourseScore.getMakeUpScore() == null) {
            return false;
        }
        return true;
    }

    private void initComment(final CourseScore courseScore) {
        if (hasComment()) {
            mRlTeacherComment.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after the comment view is laid out. The avatar falls back to the
                    // default icon if loading fails or is cancelled, and then the name, post and
                    // comment are filled in and the section shown.
                    ImageLoader.getInstance().loadImage(courseScore.getTeacherInfo().getPictureUrl(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            mIvTeacherAvatar.setImageResource(R.drawable.ic_user_avatar);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            mIvTeacherAvatar.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            mIvTeacherAvatar.setImageResource(R.drawable.ic_user_avatar);

                        }
                    });
                    mTvTeacherName.setText(courseScore.getTeacherInfo().getName());
                    mTvTeacherPost.setText(courseScore.getTeacherInfo().getPost());
                    mTvTeacherComment.setText(courseScore.getComment());
                    mRlTeacherComment.setVisibility(View.VISIBLE);
                    mRlTeacherComment.requestLayout();
                    mRlTeacherComment.invalidate();
                }
            });
        }
    }

    private void initBg() {
        // Switches the first section's background to the pass or fail level.
        mRlFirstRoot.getBackground().setLevel(mIsPass ? PASS_BG_LEVEL : NOT_PASS_BG_LEVEL);
    }

    public void hideLoadView() {
        // Fades out the loading block over 100 ms and hides the loading header.
        Animation animationLoading = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), android.R.anim.fade_out);
        animationLoading.setDuration(100);
        mLlLoading.setAnimation(animationLoading);
        mLlLoading.setVisibility(View.GONE);
        mRlHeaderLoad.setVisibility(View.GONE);

    }

    public void switchLoadFailView() {
        // Replaces the spinner with the reload icon and shows the failure text at 15 sp along with
        // the hint.
        mPbScoreLoading.setVisibility(View.GONE);
        mIvReload.setVisibility(View.VISIBLE);
        mTvLoadingStatus.setText(AppContextUtil.getString(R.string.page_load_fail));
        mTvLoadingStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvLoadingTip.setVisibility(View.VISIBLE);
    }

    public void switchLoadingView() {
        // Restores the spinner and the loading text at 12 sp and hides the reload icon and hint.
        mPbScoreLoading.setVisibility(View.VISIBLE);
        mIvReload.setVisibility(View.GONE);
        mTvLoadingStatus.setText(AppContextUtil.getString(R.string.page_loading));
        mTvLoadingStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvLoadingTip.setVisibility(View.GONE);
    }

    private void handleLearnAgain() {
        // If the detail is not known yet, this tap only fetches it again, and the next tap acts on
        // it.
        if (mCourseDetail == null) {
            remoteCourseDetail();
        } else {
            isNavToOtherActivity = true;
            int status = mCourseDetail.getCourseStatus();

            // Statuses -1 and -2 open the course introduction dialog; any other status starts the
            // study activity. In that case the dialog closes in onPause because
            // isNavToOtherActivity is set.
            if (status != -1 && status != -2) {
                CourseStudyActivity.startCourseStudyActivity(getActivity(), mCourseDetail);
            } else {
                startCourseIntroduce();
                // Dismisses 300 ms after the introduction dialog is shown, unless this dialog is
                // already gone or detached.
                new Handler().postDelayed(() -> {
                    if (getDialog() == null || !isAdded()) {
                        return;
                    }
                    dismiss();
                }, 300);
            }
        }
    }

    private void startCourseIntroduce() {
        FragmentManager fm = getFragmentManager();
        // Shown on the same fragment manager as this dialog.
        CourseDetailDialog coursePreDialog  = CourseDetailDialog.newInstance(mCourseId, mCourseName);
        coursePreDialog.show(fm, CourseDetailDialog.TAG);
    }

    private void setCommentEnterAnimation() {
        // The comment slides up, and the score block's background fades in when it ends. This
        // means the background only fades in when a comment exists.
        if (hasComment()) {
            Animation commentAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
            commentAnimation.setInterpolator(new FastOutSlowInInterpolator());
            commentAnimation.setDuration(COMMENT_ENTER_DURATION);
            commentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startFadeInBgAnimator();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mRlTeacherComment.setAnimation(commentAnimation);
        }
    }

    private void startCommentExitAnimation() {
        // Second exit step: the comment slides down over 150 ms and is hidden. Then either the
        // radar button's exit or the reveal follows.
        if (getActivity() == null || !hasComment()) {
            return;
        }
        Animation commentAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_slow_down);
        commentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRlTeacherComment.setVisibility(View.GONE);

                if (hasAbility()) {
                    startRadarExitAnimation();
                } else {
                    startDialogExitAnimation();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        commentAnimation.setInterpolator(new FastOutSlowInInterpolator());
        commentAnimation.setDuration(150);
        mRlTeacherComment.startAnimation(commentAnimation);
    }

    private void setRadarEnterAnimation() {
        // The radar button slides up over RADAR_BTN_ENTER_DURATION when the score has an ability
        // section.
        if (hasAbility()) {
            Animation radarTvAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_up);
            radarTvAnimation.setInterpolator(new FastOutSlowInInterpolator());
            radarTvAnimation.setDuration(RADAR_BTN_ENTER_DURATION);
            mFlNavToRadar.setAnimation(radarTvAnimation);
        }
    }

    private void startRadarExitAnimation() {
        // The radar button slides down over 150 ms and is hidden, then the reveal closes the
        // dialog. Nothing happens here when there is no ability section.
        if (hasAbility()) {
            Animation radarTvAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_slow_down);
            radarTvAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mFlNavToRadar.setVisibility(View.GONE);
                    startDialogExitAnimation();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            radarTvAnimation.setInterpolator(new FastOutSlowInInterpolator());
            radarTvAnimation.setDuration(150);
            mFlNavToRadar.startAnimation(radarTvAnimation);
        }
    }

    private void startExitAnimationSet() {
        // The exit chain starts at the first section present. With a comment, the background
        // fades, then the comment and radar button slide down, then the reveal runs. Without a
        // comment but with abilities, it starts at the radar button; with neither, it goes
        // straight to the reveal.
        if (hasComment()) {
            startFadeOutBgAnimator(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    startCommentExitAnimation();
                }
            });
        } else if (hasAbility()) {
            startRadarExitAnimation();
        } else {
            startDialogExitAnimation();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back first scrolls up from the radar section, otherwise it starts the exit chain; quick
        // repeats are dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (FastClickUtils.isFastDoubleClick()) {
                return true;
            }
            if (mIsRadarShow) {
                toggleArrowAndScroll();
            } else {
                startExitAnimationSet();
            }
        }

        // Returning true for every key keeps the dialog from handling any key itself, including
        // its own cancel on Back.
        return true;
    }

    /**
     * Needs an attached activity, so it is only called while the chart is being set up.
     */
    public float dp2px(int dp) {
        return ResourceUtils.dpToPx(getActivity().getApplicationContext(), dp);
    }

    public void setScoreUpdateListener(ScoreUpdateListener scoreUpdateListener) {
        mScoreUpdateListener = scoreUpdateListener;
    }
}
