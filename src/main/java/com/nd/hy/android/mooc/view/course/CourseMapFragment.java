/*
 * Shows a course spec's map as a web page, and opens a course from it when the page calls into
 * Java. afterCreate takes the grade id from the restored wrapper, builds the map URL from the
 * resource format, configures the WebView and loads that URL. A finished page hides the loading
 * view, and an error blanks the page and shows a tappable error text that reloads the page. When
 * an "updateCourseGrade" event brings a different grade, the URL is rebuilt and the page is
 * reloaded. The page calls the bridge object named jsInvoke, which starts course study or shows
 * the course detail dialog. While the fragment is hidden, the WebView is paused and then resumed
 * through reflection, and destroy is delayed by the zoom controls timeout.
 */
package com.nd.hy.android.mooc.view.course;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.widget.AnimImageView;
import com.nd.hy.android.mooc.view.wrapper.CourseSpecWrapper;
import com.nd.hy.android.webview.library.WebViewDelegate;

/**
 * CourseMapFragment
 *@category 课程地图Fragment
 */
public class CourseMapFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = CourseMapFragment.class.getSimpleName();

    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * Set when the WebView has been paused on hide, so that onResume is only invoked after a
     * matching pause.
     */
    private boolean isOnPause; //webview用

    @Restore("wrapper")
    CourseSpecWrapper mCourseSpecWrapper;   // 课程信息
    /**
     * Filled from the wrapper in afterCreate and replaced in updateCourseMap, so it always holds
     * the grade whose map is loaded.
     */
    @Restore("gradeId")
    long mGradeId;  //班级id

    /**
     * Rebuilt by genMapUrl each time the view is created and each time the grade changes. The
     * onClick retry reloads whatever this field holds.
     */
    @Restore("courseMap")
    String mMapUrl; // 地图地址

    @InjectView(R.id.aiv_empty_loader)
    AnimImageView mAivEmptyLoader; // 加载动画

    @InjectView(R.id.rl_loading)
    RelativeLayout mRlLoading;  // 加载对话框

    @InjectView(R.id.tv_error)
    TextView mTvError;

    @InjectView(R.id.wv_course_map)
    WebView mWvCourseMap;

    @InjectView(R.id.tv_loading)
    TextView mTvLoading;

    @InjectView(R.id.rl_page)
    RelativeLayout mRlPage;

    /**
     * Created together with the fragment, so it posts to that thread's Looper. It is used only for
     * the delayed WebView destroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Uses the caller's bundle as the arguments. It must carry a "wrapper" entry, because
     * afterCreate reads mCourseSpecWrapper directly.
     */
    public static CourseMapFragment newInstance(Bundle argument) {
        CourseMapFragment map = new CourseMapFragment();
        map.setArguments(argument);
        return map;
    }

    public static CourseMapFragment newInstance(CourseSpecWrapper wrapper) {

        CourseMapFragment courseMapFragment = new CourseMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wrapper", wrapper);
        courseMapFragment.setArguments(bundle);
        return courseMapFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_map;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The grade id has to be set before initmWvCourseMap, because genMapUrl formats mGradeId
        // into the URL.
        mGradeId = mCourseSpecWrapper.getGradeId();
        initView();
        initmWvCourseMap();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume is invoked only if an earlier hide paused the view and set isOnPause. A show
        // without a prior hide therefore does nothing to the WebView.
        if (!hidden) {
            //显现page
            mRlPage.setEnabled(true);
            try {
                if (isOnPause) {
                    if (mWvCourseMap != null) {
                        // The call goes through reflection, and any failure is caught and printed,
                        // so showing the fragment never throws from here.
                        mWvCourseMap.getClass().getMethod("onResume").invoke(mWvCourseMap, (Object[]) null);
                    }

                    isOnPause = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            //隐藏page
            mRlPage.setEnabled(false);
            try {
                if (mWvCourseMap != null) {
                    // isOnPause is set only after the reflective pause succeeds. If the call
                    // throws, the flag stays false and the next show skips onResume.
                    mWvCourseMap.getClass().getMethod("onPause").invoke(mWvCourseMap, (Object[]) null);
                    isOnPause = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWvCourseMap != null) {
            // The view is hidden now, and destroy waits for the zoom controls timeout. The
            // Runnable also nulls the field, so the null checks in onHiddenChanged skip a
            // destroyed view.
            mWvCourseMap.getSettings().setBuiltInZoomControls(true);
            mWvCourseMap.setVisibility(View.GONE);
            long time = ViewConfiguration.getZoomControlsTimeout();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        mWvCourseMap.destroy();
                        mWvCourseMap = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, time);
        }
    }

    /**
     * The error text doubles as the retry button, and the page container starts enabled.
     */
    public void initView() {
        mTvError.setOnClickListener(this);
        mRlPage.setEnabled(true);
    }

    /**
     * Five values fill the course_map_url resource in this order: web API base, spec id, grade id,
     * app id and user access token. The format string must take them in that order. For example,
     * after the grade changes to 15, the same call yields a URL built with 15 instead of the old
     * grade.
     */
    public void genMapUrl() {
        mMapUrl = String.format(getResources().getString(R.string.course_map_url), Config.WEB_API, mCourseSpecWrapper.getSpecId(),
                mGradeId, mCourseSpecWrapper.getAppId(), AuthProvider.INSTANCE.getUserAccessToken());
    }

    public void initmWvCourseMap() {
        genMapUrl();

        // Page finish hides the loading view, and load errors blank the page and show the error
        // text. The null checks cover callbacks that arrive after the views have been reset.
        mWvCourseMap.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mRlLoading != null) {
                    mRlLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("piggy", "errorCode=" + errorCode + " description=" + description);
                // Clears the page body so that the WebView's own error page is not left showing
                // behind the error text.
                view.loadUrl("javascript:document.body.innerHTML=\"\"");

                if (mTvError != null) {
                    mTvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("objc://")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        mWvCourseMap.setWebChromeClient(new WebChromeClient());

        // The same finish, error and URL handling is set up again through WebViewDelegate,
        // together with its default settings and a Chrome client. It also adds the jsInvoke
        // bridge, which the map page calls as jsInvoke.goToStudy.
        WebViewDelegate.target(mWvCourseMap).defaultSettings()
                .setWebChromeClient(new WebChromeClient())
                .addJavascriptInterface(new CourseMapJsInterface(getActivity()), "jsInvoke")
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (mRlLoading != null) {
                            mRlLoading.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Log.e("piggy", "errorCode=" + errorCode + " description=" + description);
                        view.loadUrl("javascript:document.body.innerHTML=\"\"");

                        if (mTvError != null) {
                            mTvError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.contains("objc://")) {
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                })
        ;

        // The first load runs once the clients and the bridge are in place.
        mWvCourseMap.loadUrl(mMapUrl);
    }

    /**
     * 地图加载失败时的onClick
     */
    @Override
    public void onClick(View v) {
        // A fast double tap is ignored. Otherwise the stored URL is reloaded, the loading view is
        // shown again and the error text is hidden until the next callback decides.
        if (!FastClickUtils.isFastDoubleClick()) {
            mWvCourseMap.loadUrl(mMapUrl);
            if (mRlLoading != null) {
                mRlLoading.setVisibility(View.VISIBLE);
            }
            if (mTvError != null) {
                mTvError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setFillBefore applies the animation's start state before it begins. The animation is only
     * attached to the page container here, not started.
     */
    private void showAnimationIn() {
        Animation anim = AnimationUtils.loadAnimation(AppContextUtil.getContext(), R.anim.slide_course_map_in_anim);
        anim.setFillBefore(true);
        mRlPage.setAnimation(anim);
    }

    /**
     * 更新地图
     *
     * @Param gradeId 选择的班级id
     */
    @ReceiveEvents(name = "updateCourseGrade")
    private void updateCourseMap(int gradeId) {

        // Receives the int that CourseGradeFragment posts, which is widened to long for this
        // comparison. For example, a current grade of 12 with 12 received does nothing, while 15
        // stores 15, rebuilds the URL, shows the loading view and reloads the page.
        if (mGradeId != gradeId) {
            mGradeId = gradeId;
            genMapUrl();
            if (mRlLoading != null) {
                if (mRlLoading.getVisibility() != View.VISIBLE) {
                    mRlLoading.setVisibility(View.VISIBLE);
                }
            }
            mWvCourseMap.loadUrl(mMapUrl);
        }
    }

    public class CourseMapJsInterface {
        Context mContext;

        public CourseMapJsInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void goToStudy(int courseId, String courseName, int courseOpenStatus) {
            // A status of 3 opens course study with the id passed as a string. Any other status
            // shows the detail dialog for that course instead.
            if (courseOpenStatus == 3) {  // 可进入学习
                CourseStudyActivity.startCourseStudyActivity(getActivity(), String.valueOf(courseId), courseName);
            } else {
                CourseDetailDialog detailDialog = CourseDetailDialog.newInstance(courseId, courseName);
                detailDialog.show(getFragmentManager(), CourseDetailDialog.TAG);
            }
        }
    }

}
