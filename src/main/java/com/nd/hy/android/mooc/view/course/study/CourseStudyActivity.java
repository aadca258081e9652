/*
 * Runs the course study screen. It gets the course detail from a local database loader and a
 * remote request, and whichever delivers first builds the header, tabbed pager, detail fragment
 * and, on tablets, the catalog. EventBus events then open a video, a document reader or an
 * exercise in the shared player container, and the close paths return through
 * afterCloseResourceClose. mCurrentResource and mResourceOpened record which resource holds the
 * scroll lock, and a locked ScrollContainer stays expanded while a resource is open.
 * mCurScreenType (MINI or FULL) controls the status bar, the mask, orientation and player sizing,
 * and mFirstLoad makes sure initView runs once.
 */
package com.nd.hy.android.mooc.view.course.study;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.BasicDataLoader;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.asknote.NoteTooLongDialog;
import com.nd.hy.android.mooc.common.helper.ToastFilterHelper;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.CourseDetail;
import com.nd.hy.android.mooc.data.model.ProgressRequestEntry;
import com.nd.hy.android.mooc.data.model.ScreenType;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.data.service.manager.MsgManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.util.AsyncImgLoadThread;
import com.nd.hy.android.mooc.util.Blur;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.util.SuffixUtil;
import com.nd.hy.android.mooc.view.base.BaseActivity;
import com.nd.hy.android.mooc.view.course.CourseDetailDialog;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.resource.exercise.prepare.ExercisePrepareDialog;
import com.nd.hy.android.mooc.view.resource.exercise.prepare.MiniExercisePrepareFragment;
import com.nd.hy.android.mooc.view.resource.reader.ReaderInfo;
import com.nd.hy.android.mooc.view.resource.reader.ReaderPrepareFragment;
import com.nd.hy.android.mooc.view.resource.reader.ReaderProvider;
import com.nd.hy.android.mooc.view.resource.video.MediaData;
import com.nd.hy.android.mooc.view.resource.video.VideoProvider;
import com.nd.hy.android.mooc.view.widget.AlwaysMarqueeTextView;
import com.nd.hy.android.mooc.view.widget.SlidingTabLayout;
import com.nd.hy.android.mooc.view.widget.nested.ScrollContainer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CourseStudyActivity extends BaseActivity implements IPageCurrent {

    private static final long REFRESH_TIME_DURATION = 2000;

    /**
     * Generated once per class, so getLoaderIds and the restartLoader call in localCourseDetail
     * refer to the same loader.
     */
    private static final int LOADER_ID = genLoaderId();

    /**
     * Filled from the "course_detail" extra when started with a full detail object; afterCreate
     * then builds the views at once instead of waiting for a loader.
     */
    @Restore("course_detail")
    CourseDetail mCourseDetail;

    /**
     * When true, back navigation opens MainActivity and finishes this screen instead of returning
     * to the previous task entry.
     */
    @Restore("from_splash")
    boolean mFromSplash = false;

    @InjectView(R.id.sh_course_study_header)
    SimpleHeader mShCourseStudyHeader;

    @InjectView(R.id.spt_pager_tab)
    SlidingTabLayout mStlPagerTab;

    @InjectView(R.id.vp_course_study)
    ViewPager mVpCourseStudy;

    @InjectView(R.id.fl_course_player)
    FrameLayout mFlCoursePlayerArea;

    @InjectView(R.id.fl_course_catalog_area)
    @Optional
    FrameLayout mFlCourseCatalogArea;

    @InjectView(R.id.fl_course_detail_area)
    FrameLayout mFlCourseDetailArea;

    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;

    /**
     * Replaced on every setupCourseDetail call; it always wraps the detail object that was current
     * at that time.
     */
    CourseDetailFragment mCourseDetailFragment;

    @InjectView(R.id.iv_mask)
    ImageView mIvMask;

    @InjectView(R.id.iv_announcement)
    @Optional
    ImageView mIvAnnouncement;

    @InjectView(R.id.tv_header_title)
    @Optional
    AlwaysMarqueeTextView mTvHeaderTitle;

    @InjectView(R.id.svc_course_study)
    @Optional
    ScrollContainer mScrollContainer;

    @InjectView(R.id.v_line_right)
    @Optional
    View mVLineRight;

    /**
     * Last exercise arguments. closeFullExercisePrepare reopens the exercise in mini mode from
     * this bundle.
     */
    @Restore("exerciseBundle")
    Bundle mExerciseBundle;

    /**
     * Must hold a numeric string: remoteCourseDetail parses it with Integer.parseInt and
     * getUnreadState with Long.valueOf, so any other text throws NumberFormatException.
     */
    @Restore("courseId")
    String              mCourseId;
    @Restore("courseName")
    String              mCourseName;

    /**
     * Updated by the page listener. Both scroll callbacks reapply it with setCurrentItem so the
     * pager keeps its page while the container moves.
     */
    private int                  mPagePosition            = 0;

    /**
     * Set by initCoursePlayerSize: half the usable screen height on tablets, 7/16 of the width
     * plus the header height on phones.
     */
    private int                  mVideoPlayerHeight;

    /**
     * Read from the detail area's width 100 ms after initCoursePlayerSize, so it is 0 until that
     * delayed task runs.
     */
    private int                  mVideoPlayerWidth;

    /**
     * Set by whichever source first supplies a detail (extra, remote response or loader). The
     * loader callback checks it so later database updates don't rebuild the views.
     */
    private boolean              mFirstLoad               = false;

    private boolean              mIsLastVideoPlayError    = false;

    /**
     * Makes notifyRefresh fire at most once from the close and back paths, because both set it
     * before calling.
     */
    private boolean              mIsOpenStudy             = false;

    private ScreenType           mCurScreenType           = ScreenType.MINI;

    private VideoProvider        mVideoProvider;

    private ReaderProvider       mReaderProvider;

    /**
     * Re-entrancy guard for openVideo; it is true only while that method runs.
     */
    private boolean              isVideoOpening           = false;

    /**
     * Non-null only while the full-screen exercise prepare dialog is shown. closePlayer dismisses
     * it, clears it and restores the orientation.
     */
    private DialogFragment       mExercisePrepareDialog;

    /**
     * Created on the first reader open and reused by every later ReaderProvider.
     */
    private ReaderProvider.OnChangedListener mReaderChangedListener;

    /**
     * Created on the first video open and passed to every new VideoProvider.
     */
    private VideoProvider.OnScreenChangeListener mVideoChangedListener;

    /**
     * Phone detail-area height. It equals mVideoPlayerHeight and feeds the scroll range in
     * initScrollView.
     */
    private int                  mCourseDetailHeight;

    /**
     * How far the scroll container may shift up: detail height minus header height. For example,
     * with a width of 1080 and a header of 144 px, the detail height is 1080*7/16 = 472 (integer
     * division) + 144 = 616, so the distance is 616 - 144 = 472.
     */
    private int                  mMarginScrollDistance    = 0;

    /**
     * Id of the resource that holds the scroll lock. By the calls in this class: 1 is video, 2 is
     * the document reader, 3 is an exercise, and 0 is none.
     */
    private int                  mCurrentResource         = 0;

    /**
     * True while mCurrentResource holds the lock. It moves together with mCurrentResource inside
     * setScroolAble.
     */
    private boolean              mResourceOpened          = false;

    /**
     * Starts the screen with only an id and a name; the detail then comes from the loader or the
     * remote request.
     */
    public static void startCourseStudyActivity(Activity activity, String courseId, String courseName) {
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putString("courseName", courseName);

        Intent intent = new Intent(activity, CourseStudyActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen with a serialized detail, which lets afterCreate build the views without
     * waiting for data.
     */
    public static void startCourseStudyActivity(Activity activity, CourseDetail courseDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_detail", courseDetail);

        Intent intent = new Intent(activity, CourseStudyActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Records the mode and switches only the window chrome: FULL hides the status bar and shows
     * the cover mask, MINI does the reverse. Callers resize the player themselves.
     */
    public void setScreenType(ScreenType screenType){
        this.mCurScreenType = screenType;
        if (screenType == ScreenType.FULL) {
            hideStatusBar();
            showMask();
        } else {
            showStatusBar();
            hideMask();
        }
    }

    public ScreenType getScreenType() {
        return this.mCurScreenType;
    }

    public void showMask() {
        mIvMask.setVisibility(View.VISIBLE);
    }

    public void hideMask() {
        mIvMask.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        // The two layouts differ in which views exist. Views marked @Optional may be null, which
        // is why most of their uses are null-checked.
        return mTablet ? R.layout.activity_course_study_apad
                : R.layout.activity_course_study;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The header is bound first so the back button works while data loads. Its right button
        // stays disabled until initView enables it.
        setupHeader();
        if (mCourseDetail != null) {
            mFirstLoad = true;
            mCourseId = mCourseDetail.getCourseId();
            mCourseName = mCourseDetail.getCourseName();
            initView();
        }
        // Both sources need mCourseId, which comes either from the extras or from the detail
        // object just read.
        localCourseDetail();
        remoteCourseDetail();
    }

    /**
     * Before a resource opens, moves a collapsed container back to margin 0 and makes the header
     * translucent so the player area can be seen. It does nothing when the layout has no scroll
     * container.
     */
    private void expainScroolView(){
        if (mScrollContainer != null) {
            mTvHeaderTitle.setVisibility(View.GONE);
            mShCourseStudyHeader.setBackgroundColor(AppContextUtil.getColor(R.color.translucent));
            mShCourseStudyHeader.getBackground().setAlpha(1);
            if (mScrollContainer.getTopMargin() < 0) {
                mScrollContainer.startSmoothToBottom();
            }
        }
    }

    /**
     * Each open locks with (res, false) and each close unlocks with (res, true); only the holder's
     * own id can unlock. Trace: from (0, closed), setScroolAble(1,false) locks and sets current 1.
     * setScroolAble(2,true) then enters because 2 differs from 1, but it returns since the holder
     * is not 2. setScroolAble(1,true) passes the check because true opposes opened=true, so it
     * unlocks and resets current to 0.
     */
    private void setScroolAble(int res, boolean able){
        Log.e("DDDD", "setScroolAble res=" + res + ",able=" + able + "," + mCurrentResource + "," +mResourceOpened);
        // The second test is true when the requested state differs from the current one. A
        // repeated lock by the same resource is therefore skipped.
        if (res != mCurrentResource || !able != mResourceOpened) {
            if (!able) {
                mCurrentResource = res;
                mResourceOpened = true;
            } else {
                if (mCurrentResource != res) {
                    return;
                }
                mCurrentResource = 0;
                mResourceOpened = false;
            }
            if (mScrollContainer != null) {
                mScrollContainer.setCanScrool(able);
            }
        }
    }

    /**
     * Sets the header's look from the container's position. Stop status 1 gives the translucent
     * header with no title, and status 2 gives the primary color with the title shown.
     */
    private void initScrollView() {
        if (mScrollContainer != null) {
            mScrollContainer.setScrollListener(new ScrollContainer.onScrollListener() {
                @Override
                public void onStop(int status) {
                    // The header's background Drawable is replaced by setBackgroundColor, so its
                    // alpha has to be set again after each color change.
                    if (status == 1) {
                        mTvHeaderTitle.setVisibility(View.GONE);
                        mShCourseStudyHeader
                                .setBackgroundColor(AppContextUtil.getColor(R.color.translucent));
                        mShCourseStudyHeader.getBackground().setAlpha(1);
                    } else if (status == 2) {
                        mShCourseStudyHeader
                                .setBackgroundColor(AppContextUtil.getColor(R.color.color_primary));
                        if (mTvHeaderTitle != null) {
                            mTvHeaderTitle.setVisibility(View.VISIBLE);
                        }
                    }

                    mVpCourseStudy.setCurrentItem(mPagePosition);
                }

                @Override
                public void onScroll(int marginScroll) {
                    // marginScroll becomes more negative as the container moves up. With distance
                    // 472 and header 144, a margin at or below -328 gives a solid header and one
                    // at or above -144 a translucent header. Values in between fade the header.
                    if (marginScroll <= -(mMarginScrollDistance - AppContextUtil
                            .getContext().getResources()
                            .getDimension(R.dimen.header_height))) {
                        mShCourseStudyHeader
                                .setBackgroundColor(AppContextUtil.getColor(R.color.color_primary));
                        if (mTvHeaderTitle != null) {
                            mTvHeaderTitle.setVisibility(View.VISIBLE);
                        }
                        mVpCourseStudy.setCurrentItem(mPagePosition);
                    }
                    else if (marginScroll >= -AppContextUtil.getContext().getResources().getDimension(R.dimen.header_height)) {
                        mTvHeaderTitle.setVisibility(View.GONE);
                        mShCourseStudyHeader
                                .setBackgroundColor(AppContextUtil.getColor(R.color.translucent));
                        mShCourseStudyHeader.getBackground().setAlpha(1);
                        mVpCourseStudy.setCurrentItem(mPagePosition);
                    } else {
                        // The fade uses the drag distance rather than the margin. For example,
                        // disY = -236 with distance 472 gives value 0.5, so alpha is 127. A
                        // downward drag uses 1 - value, and 0 leaves the header unchanged.
                        float disY = mScrollContainer.getDistanceY();
                        if (disY < 0) {
                            float value = Math.abs(disY/mMarginScrollDistance);
                            mShCourseStudyHeader.setBackgroundColor(AppContextUtil.getColor(R.color.color_primary));
                            mShCourseStudyHeader.getBackground().setAlpha((int)(value * 255));
                        } else if (disY > 0) {
                            float value = Math.abs(disY/mMarginScrollDistance);
                            mShCourseStudyHeader.setBackgroundColor(AppContextUtil.getColor(R.color.color_primary));
                            mShCourseStudyHeader.getBackground().setAlpha((int)((1.0f - value) * 255));
                        }
                    }
                }
            });

            // Resets the container to fully expanded, then limits its margin to
            // [-mMarginScrollDistance, 0]. This relies on mCourseDetailHeight being computed
            // earlier in initView.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mScrollContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            mScrollContainer.setLayoutParams(layoutParams);
            mMarginScrollDistance = (int)(mCourseDetailHeight - AppContextUtil.getContext().getResources().getDimension(R.dimen.header_height));
            mScrollContainer.setMinMargin(-mMarginScrollDistance);
            mScrollContainer.setMaxMargin(0);
        }
    }

    /**
     * Runs once per screen, when the first detail arrives. It hides the loading view, enables the
     * detail button and builds the pager before the size and fragment setup that depends on it.
     */
    private void initView() {
        mRlLoading.setVisibility(View.GONE);
        mShCourseStudyHeader.getRightView().setEnabled(true);
        setupViewPager();
        if (mTablet) {
            initCourseCatalogFragment();
            initCoursePlayerSize();
            resumeCourseDetailToDefaultSize();
        } else {
            resetCoursePlayerSize(true);
        }
        setupCourseDetail();
        getUnreadState();
        initScrollView();
    }

    /**
     * Asks whether the course has unread announcements. The subscription is tied to this
     * activity's lifecycle through bind.
     */
    private void getUnreadState() {
        bind(MsgManager.hasUnreadAnnoucements(Long.valueOf(
                mCourseId)))
                .subscribe(this::onUnreadStateLoaded, this::onUnreadStateError);
    }

    /**
     * Null results are ignored. Tablets show the tip dot on tab index 2, while phones switch the
     * announcement icon's drawable level between 1 and 0.
     */
    final void onUnreadStateLoaded(Boolean result) {
        if (result != null) {
            if (mTablet) {
                setDrawableLevel(2, result ? View.VISIBLE : View.GONE);
            } else {
                mIvAnnouncement.getDrawable().setLevel(result ? 1 : 0);
            }
        }
    }

    /**
     * Shows the error text as a message; the indicator stays as it was.
     */
    final void onUnreadStateError(Throwable throwable) {
        showMessage(throwable.getMessage());
    }

    @ReceiveEvents(name = "changeAnnouncementUnread")
    private void changeAnnouncementUnread(Object object) {
        // Clears the sticky event so it isn't delivered again when the screen re-registers, then
        // resets the icon level if the icon exists.
        EventBus.clearStickyEvents("changeAnnouncementUnread");
        if (mIvAnnouncement != null) {
            mIvAnnouncement.getDrawable().setLevel(0);
        }
    }

    @ReceiveEvents(name = "studyDelayCallback")
    private void onStudyProgressUploadCallback(ProgressRequestEntry result) {
        if (result == null) {
            return;
        }
        if (result.courseId.equals(mCourseId)) {
            EventBus.postEvent("onCourseDetailChanged");
            if (result.isKickout && mFlCoursePlayerArea.getVisibility() == View.VISIBLE) {
                videoPlayerBackPress();
                setScreenType(ScreenType.MINI);
                closePlayer();
                hidePlayerArea();
                afterCloseResourceClose(0);
                new NoteTooLongDialog(this, getString(R.string.video_play_kick_out), v -> {}).show();
            }
        }
    }

    @ReceiveEvents(name = "showStatusBar")
    private void handleShowStatusBarEvent() {
        showStatusBar();
    }

    @ReceiveEvents(name = "hideStatusBar")
    private void handleHideStatusBarEvent() {
        hideStatusBar();
    }

    /**
     * Full screen needs both the FULLSCREEN window attribute and LAYOUT_NO_LIMITS so the player
     * can draw under the system bars.
     */
    private void hideStatusBar(){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Reverses hideStatusBar by clearing the same two flags.
     */
    private void showStatusBar(){
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * The result reaches onCourseDetailLoaded or onCourseDetailError on this activity's lifecycle.
     */
    public void remoteCourseDetail() {
        bind(CourseManager.getCourseDetail(Integer.parseInt(mCourseId)))
                .subscribe(this::onCourseDetailLoaded, this::onCourseDetailError);
    }

    /**
     * The first detail to arrive builds the screen. Later ones replace the field and post
     * "onCourseDetailChanged" with the detail so the open fragments can refresh. Null responses
     * are ignored.
     */
    final void onCourseDetailLoaded(CourseDetail detail) {
        if (detail == null) {
            return;
        }
        if (mCourseDetail == null) {
            mCourseDetail = detail;
            mFirstLoad = true;
            initView();
        } else {
            mCourseDetail = detail;
            EventBus.postEvent("onCourseDetailChanged", detail);
        }
    }

    /**
     * The error view is shown only when nothing was ever loaded. It replaces the spinner with the
     * empty-course text and icon, and returns early if the loading view is absent.
     */
    final void onCourseDetailError(Throwable throwable) {
        if (mCourseDetail != null) {
            return;
        }
        if (mRlLoading == null) {
            return;
        }
        TextView tvEmpty = (TextView) mRlLoading.findViewById(R.id.tv_loading);
        mRlLoading.findViewById(R.id.aiv_empty_loader).setVisibility(View.GONE);
        tvEmpty.setText(R.string.course_detail_empty);
        tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_course_empty, 0, 0);
    }

    @Override
    public int[] getLoaderIds() {
        return new int[]{LOADER_ID};
    }

    /**
     * Filters the cached CourseDetail rows by the current user id and course id. restartLoader
     * replaces any earlier query under the same id.
     */
    private void localCourseDetail() {
        String selection = SelectionUtil
                .getSelectionByColumns("userId", "courseId");
        String[] selectionArgs = new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId()), mCourseId};

        getSupportLoaderManager().restartLoader(LOADER_ID,
                null,
                new BasicDataLoader<>(CourseDetail.class, new IUpdateListener<CourseDetail>() {
                    @Override
                    public void onUpdate(CourseDetail result) {
                        if (result != null) {
                            mCourseDetail = result;
                            if (!mFirstLoad) {
                                mFirstLoad = true;
                                initView();
                            }
                        }
                    }
                }).setSelection(selection, selectionArgs));

    }

    /**
     * True from a video open until the video finishes, and reported through getCustomOrientation.
     */
    private boolean mOrientation;

    @Override
    public boolean getCustomOrientation() {
        return mOrientation;
    }

    /**
     * commitAllowingStateLoss is used because this runs from asynchronous load callbacks that may
     * arrive after the state is saved, where a plain commit throws. The cover image is loaded into
     * the mask here as well.
     */
    private void setupCourseDetail() {
        mCourseDetailFragment = CourseDetailFragment.newInstance(mCourseDetail);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_course_detail_area,
                mCourseDetailFragment,
                CourseDetailFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
        setPlayerCoverBackground(mCourseDetail);
    }

    private void setupHeader() {
        // On phones the header starts transparent over the course cover. initScrollView later
        // fades it in as the container collapses.
        if (!mTablet) {
            mShCourseStudyHeader.setBackgroundColor(AppContextUtil.getColor(R.color.transparent));
        }
        if (mCourseDetail != null) {
            mCourseName = mCourseDetail.getCourseName();
        }
        // Layouts without the separate title view put the name in the header's center text.
        // Otherwise the layout also has the announcement icon, which gets its click handler here.
        if (mTvHeaderTitle == null) {
            mShCourseStudyHeader.setCenterText(mCourseName);
        } else {
            mTvHeaderTitle.setText(mCourseName);
            mIvAnnouncement.setOnClickListener(this::onAnnouncementClick);
        }
        mShCourseStudyHeader.bindRightView(R.drawable.ic_header_course_detail_selector, getString(R.string.course_detail),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // FastClickUtils drops quick repeated taps so only one dialog opens.
                        // Tablets pause the video first, because the dialog opens over it.
                        if (!FastClickUtils.isFastDoubleClick()) {
                            if (mTablet) {
                                pauseVideo();
                            }
                            FragmentManager fm = getSupportFragmentManager();
                            CourseDetailDialog fragment = CourseDetailDialog.newInstance(Integer.valueOf(mCourseId),mCourseName);
                            fragment.show(fm, CourseDetailDialog.TAG);
                        }
                    }
                }
        );
        mShCourseStudyHeader.getRightView().setEnabled(false);
        mShCourseStudyHeader.bindLeftView(R.drawable.ic_header_back_selector,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Checked first: an open reader either leaves full screen or is closed,
                        // with scroll unlocked through afterCloseResourceClose(2), and the click
                        // ends there.
                        if (mReaderProvider != null
                                && mFlCoursePlayerArea.getVisibility() == View.VISIBLE) {
                            if (mReaderProvider.isFullScreen()) {
                                mReaderProvider.setFullScreen(false);
                            } else {
                                hidePlayerArea();
                                mFlCourseDetailArea.setVisibility(View.VISIBLE);
                                afterCloseResourceClose(2);
                                mReaderProvider = null;
                            }
                            return;
                        }
                        // videoPlayerBackPress returns true whenever a video exists, so a video
                        // always takes the click.
                        if (mFlCoursePlayerArea.getVisibility() == View.VISIBLE) {
                            if (videoPlayerBackPress()) {
                                return;
                            }
                        }

                        if (getSupportFragmentManager()
                                .findFragmentByTag(ReaderPrepareFragment.TAG) != null) {
                            closeReaderPrepare();
                            return;
                        }

                        if (getSupportFragmentManager()
                                .findFragmentByTag(MiniExercisePrepareFragment.TAG) != null) {
                            closeMiniExercise();
                            return;
                        }

                        // Leaving while a resource is still showing marks the course for refresh
                        // once before finishing.
                        if (!mIsOpenStudy) {
                            if (isOpening()) {
                                mIsOpenStudy = true;
                                notifyRefresh();
                            }
                        }
                        finish();
                    }
                });
    }

    /**
     * Opens the announcement list only after a detail has loaded; before that the click does
     * nothing.
     */
    final void onAnnouncementClick(View view) {
        Bundle bundle = new Bundle();
        if (mCourseDetail != null) {
            bundle.putLong("courseId", Long.valueOf(mCourseDetail.getCourseId()));
            SingleFragmentActivity.start(this, MenuFragmentTag.AnnouncementFragment, bundle);
        }
    }

    /**
     * A click that only leaves full screen still counts as handled. Otherwise the video is
     * stopped, the detail area comes back and lock 1 is released.
     */
    private boolean videoPlayerBackPress() {
        boolean flag = false;
        if (mVideoProvider != null) {
            flag = true;
            if (mVideoProvider.isFullScreen()) {
                mVideoProvider.setIsFullScreen(false);
            } else {
                mVideoProvider.stop();
                hidePlayerArea();
                mFlCourseDetailArea.setVisibility(View.VISIBLE);
                afterCloseResourceClose(1);
                mVideoProvider = null;
            }
        }
        return flag;
    }

    /**
     * Builds the tab pages from the current detail and passes them the scroll container for nested
     * scrolling. Three offscreen pages keep neighboring tabs alive.
     */
    private void setupViewPager() {
        PageGenerate pageGenerate = new PageGenerate(mCourseDetail, mTablet);
        pageGenerate.setMyNestedScrollParent(mScrollContainer);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                pageGenerate);
        mVpCourseStudy.setAdapter(pagerAdapter);
        mVpCourseStudy.setOffscreenPageLimit(3);
        initIndicator();
    }

    @Override
    public boolean isCurrentFragment(int pagerPosition) {
        return mPagePosition == pagerPosition;
    }

    /**
     * Despite the name, this sets the visibility of the tab's tip icon. Positions outside the tab
     * strip are ignored, which also covers layouts with fewer tabs.
     */
    public void setDrawableLevel(int position, int visible) {
        if (position >= 0 && mStlPagerTab.getmTabStrip().getChildCount() > position) {
            mStlPagerTab.getmTabStrip().getChildAt(position).findViewById(R.id.iv_tip)
                    .setVisibility(visible);
        }
    }

    private void initIndicator() {
        mStlPagerTab.setCustomTabView(R.layout.include_course_study_tab, R.id.tv_tab);
        mStlPagerTab.setSelectedIndicatorColors(AppContextUtil.getColor(R.color.green_22a9a4));
        mStlPagerTab.setDistributeEvenly(true);
        mStlPagerTab.setViewPager(mVpCourseStudy);

        mStlPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this records the left-hand page, so mPagePosition can differ from
                // the selected page until onPageSelected runs.
                mPagePosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                mPagePosition = position;
                // Selecting a tab hides its tip dot, which clears the tablet's unread indicator on
                // tab 2.
                setDrawableLevel(position, View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Tablets bring back the header and catalog and keep the player's current width. Phones
     * recompute both heights. When isOnCreate is true they also apply them at once instead of
     * waiting only for the delayed pass.
     */
    private void resetCoursePlayerSize(boolean isOnCreate) {
        if (mTablet) {
            mShCourseStudyHeader.setVisibility(View.VISIBLE);
            mFlCourseCatalogArea.setVisibility(View.VISIBLE);
            resetViewSize(mFlCoursePlayerArea, mFlCoursePlayerArea.getLayoutParams().width, mVideoPlayerHeight);
        } else {
            initCoursePlayerSize();
            if (isOnCreate) {/**进入时执行*/
                resetViewHeight(mFlCoursePlayerArea, mVideoPlayerHeight);
                resetViewHeight(mFlCourseDetailArea, mCourseDetailHeight);
            }
        }
    }

    private void resetCoursePlayerSize() {
        resetCoursePlayerSize(false);
    }

    /**
     * Tablet example: a screen height of 1600 and a header of 96 give (1600 - 96) / 2 = 752. The
     * phone formula makes the player 7/16 of the width, roughly a 16:9 frame, plus room for the
     * header.
     */
    private void initCoursePlayerSize() {
        if (mTablet) {
            int height = AndroidUtil.getScreenDimention(this)[1];
            mVideoPlayerHeight = (height - AppContextUtil.getContext().getResources().getDimensionPixelOffset(R.dimen.header_height)) / 2;
        } else {
            int width = AndroidUtil.getScreenDimention(this)[0];
            mVideoPlayerHeight =  width * 7 / 16 + AppContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.header_height);
            mCourseDetailHeight = width * 7 / 16 + AppContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.header_height);
            Ln.d("width=" + width);
        }
        Ln.d("mVideoPlayerHeight=" + mVideoPlayerHeight);

        /**初始化mVideoPlayerWidth*/
        mFlCourseDetailArea.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoPlayerWidth = mFlCourseDetailArea.getWidth();

                resetViewSize(mFlCoursePlayerArea, mVideoPlayerWidth, mVideoPlayerHeight);
                if (!mTablet) {
                    resetViewHeight(mFlCoursePlayerArea, mVideoPlayerHeight);
                    resetViewHeight(mFlCourseDetailArea, mCourseDetailHeight);
                }
            }
        }, 100);

    }

    /**
     * Assigning the LayoutParams back triggers a new layout pass; changing the field alone would
     * not.
     */
    private void resetViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private void resetViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Catalog fragment for tablets only. The course id must parse as a long.
     */
    private void initCourseCatalogFragment() {
        CourseCatalogFragment courseCatalog = CourseCatalogFragment.newInstance(
                Long.parseLong(mCourseDetail.getCourseId()),
                0);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_course_catalog_area,
                courseCatalog,
                CourseCatalogFragment.class.getSimpleName());

        ft.commitAllowingStateLoss();
    }

    /**
     * Rotation keeps a full-screen player at MATCH_PARENT; in mini mode the sizes are recomputed
     * for the new screen dimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getScreenType() == ScreenType.FULL) {
            changePlayerCanMatchParent();
        } else {
            resetCoursePlayerSize();
        }
    }

    /**
     * The player container's visibility tells whether a resource is showing.
     */
    public boolean isOpening() {
        return mFlCoursePlayerArea.getVisibility() == View.VISIBLE;
    }

    /**
     * While the player is visible, steps run in this order: reader prepare, reader, video, then
     * mini exercise. The first one that applies consumes the press.
     */
    @Override
    public void onBackPressed() {
        if (mFlCoursePlayerArea.getVisibility() == View.VISIBLE) {
            if (getSupportFragmentManager()
                    .findFragmentByTag(ReaderPrepareFragment.TAG) != null) {
                closeReaderPrepare();
                return;
            }

            // A reader that is not full screen is only stopped here; the area is not hidden in
            // this branch.
            if (mReaderProvider != null) {
                if (mReaderProvider.isFullScreen()) {
                    mReaderProvider.setFullScreen(false);
                    return;
                } else {
                    mReaderProvider.stop();
                    return;
                }
            }

            if (videoPlayerBackPress()) {
                return;
            }

            if (getSupportFragmentManager()
                    .findFragmentByTag(MiniExercisePrepareFragment.TAG) != null) {
                closeMiniExercise();
                return;
            }
        }
        // A screen launched from the splash has no caller to return to, so back goes to
        // MainActivity.
        if (mFromSplash) {
            nav().to(MainActivity.class).thenFinish().go();
            return;
        }
        super.onBackPressed();
    }

    private void showPlayer() {
        boolean hidden = mFlCoursePlayerArea.getVisibility() != View.VISIBLE;
        if (hidden) {
            mFlCoursePlayerArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets FULL before opening so openExercise takes the dialog branch.
     */
    @ReceiveEvents(name = "exercisePrepareFullScreen")
    private void exerciseFullScreen(Bundle bundle) {
        setScreenType(ScreenType.FULL);
        openExercise(bundle);
    }

    @ReceiveEvents(name = "studyExerciseMini")
    private void openExercise(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        expainScroolView();
        Log.e("DDDD", "exercise setScroolAble false");
        setScroolAble(3, false);
        mExerciseBundle = bundle;
        // Any earlier resource is closed before this one takes the player container, so only one
        // resource is shown at a time.
        closePlayer();
        showPlayer();
        showStatusBar();

        // In full mode the header and player are hidden behind a dialog and phones are forced to
        // portrait. Mini mode puts the prepare fragment into the player container.
        if(getScreenType() == ScreenType.FULL){
            hideTitleAndPlayer();
            if (!mTablet && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mExercisePrepareDialog = ExercisePrepareDialog.newInstance(bundle);
            mExercisePrepareDialog.show(getSupportFragmentManager(), ExercisePrepareDialog.TAG);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_course_player, MiniExercisePrepareFragment.newInstance(bundle), MiniExercisePrepareFragment.TAG);
            ft.commitAllowingStateLoss();
        }
        afterOpenResource();
    }

    private void hideTitleAndPlayer() {
        mShCourseStudyHeader.setVisibility(View.GONE);
        mFlCoursePlayerArea.setVisibility(View.INVISIBLE);
    }

    private void showTitleAndPlayer() {
        mShCourseStudyHeader.setVisibility(View.VISIBLE);
        mFlCoursePlayerArea.setVisibility(View.VISIBLE);
    }

    /**
     * Also fires as an event. It stops the player, hides the area, removes the mini fragment if
     * present and releases lock 3.
     */
    @ReceiveEvents(name = "closeMiniExercise")
    private void closeMiniExercise() {
        closePlayer();
        hidePlayerArea();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MiniExercisePrepareFragment.TAG);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }

        afterCloseResourceClose(3);
    }

    @ReceiveEvents(name = "closeFullExercisePrepare")
    private void closeFullExercisePrepare() {
        if (getScreenType() == ScreenType.FULL) {
            setScreenType(ScreenType.MINI);
        }
        resetViewSize(mFlCoursePlayerArea, mVideoPlayerWidth, mFlCoursePlayerArea.getHeight());
        resetCoursePlayerSize();
        openExercise(mExerciseBundle);
    }

    @ReceiveEvents(name = "studyCourseOpenVideo")
    private void openVideo(MediaData mediaData) {
        if (isVideoOpening) {
            return;
        }
        isVideoOpening = true;
        closePlayer();
        showPlayer();
        if (getScreenType() == ScreenType.MINI && mTablet) {
            scaleToMediaSize();
        }
        startVideoPlayer(mediaData);
        afterOpenResource();
        mOrientation = true;
        isVideoOpening = false;
    }

    @ReceiveEvents(name = "showReaderPrepare")
    private void showReaderPrepareView(Object readerInfo) {
        expainScroolView();
        Log.e("DDDD", "Doc setScroolAble false");
        setScroolAble(2, false);
        EventBus.clearStickyEvents("showReaderPrepare");
        closePlayer();
        showPlayer();
        String title = (String) readerInfo;
        String coverUri = null;
        if (mCourseDetail != null) {
            coverUri = mCourseDetail.getSmallCover();
        }
        Fragment fragment = ReaderPrepareFragment.newInstance(title, coverUri,
               getScreenType()==ScreenType.FULL?true:false,
                new ReaderPrepareFragment.BackClickListener() {
            @Override
            public void click() {
                showViewExcludePlayer();
                closeReaderPrepare();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_course_player, fragment, ReaderPrepareFragment.TAG);
        transaction.commitAllowingStateLoss();
        // Gives the tablet detail area the player's width and the video height while the prepare
        // view is shown.
        if (getScreenType() == ScreenType.MINI && mTablet) {
            resetViewSize(mFlCourseDetailArea, mFlCoursePlayerArea.getLayoutParams().width, mVideoPlayerHeight);
        }
    }

    /**
     * Callers from the back paths first check that the fragment exists. Pending downloads are
     * cancelled after the fragment is removed.
     */
    private void closeReaderPrepare() {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReaderPrepareFragment.TAG);
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();

        ResourceDownloadManager.getInstance().cancelAfterOpen();

        // From full screen it first goes back to mini sizing and the default orientation and shows
        // the surrounding views again, before the shared close steps.
        if(getScreenType()==ScreenType.FULL){
            setScreenType(ScreenType.MINI);
            resetCoursePlayerSize();
            closePlayer();
            resetOrientation();
            showViewExcludePlayer();
        }
        hidePlayerArea();
        mFlCourseDetailArea.setVisibility(View.VISIBLE);
        scaleToMediaSize();
        afterCloseResourceClose(2);
        Log.e("DDDD", "Doc setScroolAble true");
        setScroolAble(2, true);
    }

    @ReceiveEvents(name = "studyCourseOpenReaderMini")
    private void startReaderPlayer(Bundle bundle) {
        expainScroolView();
        Log.e("DDDD", "Doc setScroolAble false");
        setScroolAble(2, false);
        EventBus.clearStickyEvents("studyCourseOpenReaderMini");
        closePlayer();
        showPlayer();
        ReaderInfo readerInfo = (ReaderInfo) bundle.getSerializable("argKeyReaderInfo");
        if (readerInfo != null) {
            if (SuffixUtil.isSuffixIllegal(readerInfo.getContentType(),
                    SuffixUtil.READER_WHITE_SUFFIXES)) {
                ToastFilterHelper.ToastBuilder builder = new ToastFilterHelper.ToastBuilder();
                builder.setToastMsg(getString(R.string.not_support_format)).setToastTime(1500)
                        .show();
            } else {
                if (mReaderChangedListener == null) {
                    mReaderChangedListener = new ReaderProvider.OnChangedListener() {
                        @Override
                        public void onChanged(boolean fullScreen) {
                            readerChangedHandle(fullScreen);
                        }

                        @Override
                        public void onFinished() {
                            readerFinishHandle();
                        }
                    };
                }
                ReaderProvider.Builder builder =
                        new ReaderProvider.Builder().delegate(this).to(R.id.fl_course_player)
                                .info(readerInfo).full(getScreenType()==ScreenType.FULL?true:false).callback(mReaderChangedListener);
                if (readerInfo.getDocType() == 0) {
                    String path = readerInfo.getPdfUri();
                    mReaderProvider = builder.pdf(path).get();
                } else if (readerInfo.getDocType() == 1) {
                    ArrayList<String> paths = readerInfo.getImageUris();
                    mReaderProvider = builder.images(paths).get();
                }
                // The provider is created already matching the current screen type, so a reader
                // opened in full mode starts full.
                mReaderProvider.start();
            }

            if (getScreenType() == ScreenType.MINI && mTablet) {
                scaleToMediaSize();
            }
        }
    }

    /**
     * Called when the reader finishes. It mirrors the back-button close: hide the area, show the
     * detail, release lock 2 and drop the provider.
     */
    private void readerFinishHandle() {
        hidePlayerArea();
        mFlCourseDetailArea.setVisibility(View.VISIBLE);
        afterCloseResourceClose(2);
        mReaderProvider = null;
    }

    /**
     * Full-screen reading follows the sensor orientation and fills the window. Leaving it restores
     * mini sizes, the default orientation and the hidden views.
     */
    private void readerChangedHandle(boolean isFullScreen) {
        if (isFullScreen) {
            setScreenType(ScreenType.FULL);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            changePlayerCanMatchParent();
            hideViewExcludePlayer();
        } else {
            setScreenType(ScreenType.MINI);
            resetCoursePlayerSize();
            resetOrientation();
            showViewExcludePlayer();
        }
    }

    /**
     * The default orientation is landscape on tablets and portrait on phones.
     */
    private void resetOrientation() {
        if (mTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void changePlayerCanMatchParent() {
        ViewGroup.LayoutParams layoutParams = mFlCoursePlayerArea.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mFlCoursePlayerArea.setLayoutParams(layoutParams);
    }

    private void afterOpenResource() {
        // Clears the last-play-error flag on each open; the flag only ever moves from true to
        // false here.
        if (mIsLastVideoPlayError) {
            mIsLastVideoPlayError = !mIsLastVideoPlayError;
        }
        if (mTablet && mCurScreenType != ScreenType.FULL) {
            scaleToMediaSize();
        }
    }

    /**
     * Shared close path. It posts "afterCloseResource", requests a refresh once, restores the
     * tablet detail height in mini mode and releases the lock held by res. A res that isn't the
     * holder leaves scroll locked.
     */
    private void afterCloseResourceClose(int res) {
        EventBus.postEvent("afterCloseResource");
        if (!mIsOpenStudy) {
            mIsOpenStudy = true;
            notifyRefresh();
        }

        if (mTablet && mCurScreenType != ScreenType.FULL) {
            resumeCourseDetailToDefaultSize();
        }
        Log.e("DDDD", "close res setScroolAble true");
        setScroolAble(res, true);
    }

    public void notifyRefresh() {
        // The event is sticky so screens that register later still receive it. The result code
        // lets the launching activity react when this screen closes.
        EventBus.postEventSticky("afterRefreshCourseInfo", new Object());
        setResult(3809);
    }

    /**
     * Hides the player as INVISIBLE rather than GONE, so it keeps its space, then releases lock 1.
     */
    public void onMiniCloseBtnClick(View view) {
        closePlayer();
        mFlCoursePlayerArea.setVisibility(View.INVISIBLE);
        afterCloseResourceClose(1);
    }

    /**
     * Returns whether a video provider existed, not whether it was playing.
     */
    private boolean closeVideoPlayer() {
        boolean isPlaying = false;
        if (mVideoProvider != null) {
            isPlaying = true;
            mVideoProvider.stop();
            mVideoProvider = null;
        }
        return isPlaying;
    }

    private void resetMiniDefaultOrientation() {
        if (mTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @ReceiveEvents(name = "hideViewExcludeReaderPlayer")
    private void hideViewExcludePlayer() {
        if (mShCourseStudyHeader != null) {
            mShCourseStudyHeader.setVisibility(View.GONE);
        }
        if (mFlCourseCatalogArea != null) {
            mFlCourseCatalogArea.setVisibility(View.GONE);
        }
        if (mVLineRight != null) {
            mVLineRight.setVisibility(View.GONE);
        }
        if (mVpCourseStudy != null) {
            mVpCourseStudy.setVisibility(View.INVISIBLE);
        }
    }

    @ReceiveEvents(name = "showViewExcludeReaderPlayer")
    private void showViewExcludePlayer() {
        if (mShCourseStudyHeader != null) {
            mShCourseStudyHeader.setVisibility(View.VISIBLE);
        }
        if (mFlCourseCatalogArea != null) {
            mFlCourseCatalogArea.setVisibility(View.VISIBLE);
        }
        if (mVLineRight != null) {
            mVLineRight.setVisibility(View.VISIBLE);
        }
        if (mVpCourseStudy != null) {
            mVpCourseStudy.setVisibility(View.VISIBLE);
        }
        resetViewSize(mFlCoursePlayerArea, mVideoPlayerWidth, mVideoPlayerHeight);
    }

    /**
     * Full-screen video always switches to landscape, unlike the reader, which follows the sensor.
     */
    private void videoChangedHandle(boolean isFullScreen) {
        if (isFullScreen) {
            setScreenType(ScreenType.FULL);
            changePlayerCanMatchParent();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hideViewExcludePlayer();
        } else {
            setScreenType(ScreenType.MINI);
            resetCoursePlayerSize();
            if (mTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            showViewExcludePlayer();
        }
    }

    private void videoFinishHandle() {
        // A missing or non-full-screen provider brings the detail area back here. The later
        // afterCloseResourceClose(1) then finds the lock already released, so its setScroolAble
        // call returns without change.
        if (mVideoProvider == null || !mVideoProvider.isFullScreen()) {
            mFlCourseDetailArea.setVisibility(View.VISIBLE);
            afterCloseResourceClose(1);
        }
        if (mTablet) {
            mFlCoursePlayerArea.setBackgroundResource(R.color.transparent);
        }
        hidePlayerArea();
        afterCloseResourceClose(1);
        mOrientation = false;
        if (!isVideoOpening) {
        }
    }

    private void startVideoPlayer(MediaData mediaData) {
       // Locks scrolling under id 1. A new VideoProvider is built for every open and started in
       // the current screen mode.
       expainScroolView();
       Log.e("DDDD", "video setScroolAble false");
        setScroolAble(1, false);

        if (mVideoChangedListener == null) {
            mVideoChangedListener = new VideoProvider.OnScreenChangeListener() {

                @Override
                public void onChange(boolean fullscreen) {
                    videoChangedHandle(fullscreen);
                }

                @Override
                public void onFinish() {
                    videoFinishHandle();
                }
            };
        }

        mVideoProvider = new VideoProvider(
                this,
                R.id.fl_course_player,
                getScreenType()==ScreenType.FULL?true:false,
                mTablet,
                mediaData,
                "video_doc_and_exercise.xml",
                getWindow(),
                mVideoChangedListener);
        mVideoProvider.start();
    }

    /**
     * Event hooks for other screens. Both do nothing when no video is open.
     */
    @ReceiveEvents(name = "pauseVideo")
    private void pauseVideo() {
        if (mVideoProvider != null) {
            mVideoProvider.pause();
        }
    }

    @ReceiveEvents(name = "playVideo")
    private void resumeVideo() {
        if (mVideoProvider != null) {
            mVideoProvider.play();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The dialog is dismissed first; in mini mode the hidden header and views are restored before
     * it. Then the reader and the video are stopped. The return value reflects only the video.
     */
    private boolean closePlayer() {
        if (mExercisePrepareDialog != null) {
            if(getScreenType() != ScreenType.FULL) {
                showViewExcludePlayer();
                showTitleAndPlayer();
            }
            mExercisePrepareDialog.dismiss();
            mExercisePrepareDialog = null;
            resetOrientation();
        }
        closeReaderPlayer();
        return closeVideoPlayer();
    }

    private boolean closeReaderPlayer() {
        boolean isPlaying = false;
        if (mReaderProvider != null) {
            isPlaying = true;
            mReaderProvider.stop();
            mReaderProvider = null;
        }
        return isPlaying;
    }

    @ReceiveEvents(name = "downalodCourseImg")
    private void downloadVideoImgDodument(AsyncImgLoadThread asyncImgLoadThread) {
        asyncImgLoadThread.start();
    }

    @ReceiveEvents(name = "start_or_continue_learning")
    private void onContinueLearning() {
        mVpCourseStudy.setCurrentItem(0);
    }

    /**
     * Matches the detail area to the player's width and the video height.
     */
    private void scaleToMediaSize() {
        resetViewSize(mFlCourseDetailArea, mFlCoursePlayerArea.getLayoutParams().width, mVideoPlayerHeight);
    }

    /**
     * Returns the detail area to the fixed height from the dimension resource, with the player's
     * width.
     */
    private void resumeCourseDetailToDefaultSize() {
        resetViewSize(mFlCourseDetailArea, mFlCoursePlayerArea.getLayoutParams().width, AppContextUtil.getContext().getResources().getDimensionPixelSize(R.dimen.fg_course_detail_height));
    }

    /**
     * In full mode the mask stays visible behind the next content.
     */
    private void hidePlayerArea() {
        mFlCoursePlayerArea.setVisibility(View.GONE);
        if (getScreenType() != ScreenType.FULL) {
            hideMask();
        }
    }

    /**
     * Tablets show a blurred copy of the small cover behind the player; phones show it unchanged.
     */
    private void setPlayerCoverBackground(CourseDetail mCourseDetail) {
        if (AndroidUtil.isTabletDevice(this)) {
            Blur.asyncBlurImageViewFromUrl(mCourseDetail.getSmallCover(), mIvMask,
                    ImageLoaderOptions.COURSE_PIC.getOptions());
        } else {
            ImageLoader.getInstance().displayImage(mCourseDetail.getSmallCover(), mIvMask,
                    ImageLoaderOptions.COURSE_PIC.getOptions());
        }
    }
}
