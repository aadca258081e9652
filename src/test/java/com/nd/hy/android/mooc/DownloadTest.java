/*
 * Exercises downloads from the course catalogue and from the download manager under Robolectric.
 * It checks both the UI and the download library's ActiveAndroid tables for tasks, resources and
 * repositories. setNetwork fakes the active network type, and an OkHttp interceptor, added once,
 * holds download threads while sSlow is true. That lets tests see preparing and paused states;
 * release() lets the threads go and also runs after each test. Tasks are found by matching the
 * resource name inside their JSON description, and waitForStatus polls until the library reports
 * the wanted status.
 */
package com.nd.hy.android.mooc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.service.thread.base.AbsDownloadTaskThread;
import com.nd.hy.android.mooc.view.course.study.CourseStudyActivity;
import com.nd.hy.android.mooc.view.download.DownloadInfoFragment;
import com.nd.hy.android.mooc.view.download.DownloadManagerFragment;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.mine.setting.SettingFragment;
import com.nd.hy.android.mooc.view.resource.module.MobileResourceHandleDialogFrament;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;


import static com.nd.hy.android.mooc.StudyTest.catalog;
import static com.nd.hy.android.mooc.StudyTest.catalogFragment;
import static com.nd.hy.android.mooc.StudyTest.downloadStatus;
import static com.nd.hy.android.mooc.StudyTest.openMyCourse;
import static com.nd.hy.android.mooc.StudyTest.row;
import static com.nd.hy.android.mooc.StudyTest.waitFor;
import static com.nd.hy.android.mooc.StudyTest.waitForFragment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K1-K3：下载。从登录后的主界面走过去：课程学习页目录里的下载按钮、"我的 -> 下载管理"（按课程、按任务）、设置里的移动网络开关。
 * 文件来自桩服务器的文件服务器（stubserver/files/），下载到 MoocApp 给下载器的目录（SD 卡上的 .MrMooc）。
 * 本机的文件服务器一眨眼就传完，要看"下载中"的任务时，测试让网络慢下来：下载线程向服务器要文件地址的请求等着，直到放行。
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * The course and its two resources used by every test. The titles must match the catalogue
     * rows and the name stored in each task's description.
     */
    private static final String COURSE = "Web前端开发";

    private static final String VIDEO = "视频：HTML基础第1节";

    private static final String HANDOUT = "讲义：HTML基础第1节";

    /** 下载线程要地址的请求是否等着（慢网络），及正等着的请求数 */
    private static volatile boolean sSlow;

    /**
     * Incremented when a download thread enters the hold and decremented when it leaves, always
     * under the DownloadTest.class lock.
     */
    private static int sWaiting;

    /**
     * Lets slowDownloadsWhenAsked add the interceptor only once while this static state lasts, so
     * the client never gets a second copy.
     */
    private static boolean sInterceptorAdded;

    @Before
    public void setUp() {
        // 课程学习页的准备（服务器、网络、存储卡、主机的解码器）与 StudyTest 相同
        new StudyTest().startServer();
        // Runs after the shared setup, which the interceptor needs already in place on the app's
        // HTTP client.
        slowDownloadsWhenAsked();
    }

    @After
    public void fastAgain() {
        // Wakes any download thread still held, so none stays blocked after a test ends, failed or
        // not.
        release();
    }

    /**
     * K1：在目录里下载一个视频和一个讲义：文件（服务器上的原样）落在下载目录里；目录里的下载按钮换成文件大小；
     * 下载管理里这门课有 2 个资源，点进去列出两个任务与各自大小
     */
    @Test
    public void k1DownloadsFromTheCatalogueIntoTheDownloadFolder() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, COURSE);
        ExpandableListView catalog = catalog(study);
        download(catalog, VIDEO);
        download(catalog, HANDOUT);
        for (String title : new String[]{VIDEO, HANDOUT}) {
            // Each resource is checked only after its task reaches STATUS_COMPLETED.
            DownloadTask task = waitForStatus(title, DownloadStatus.STATUS_COMPLETED);
            DownloadResource file = resourceOf(task);
            // The file must sit directly in the library's root download directory.
            assertEquals(DownloadManager.getInstance().getRootDownloadDirectory(), new File(file.getLocalPath()).getParent());
            // Compares the bytes fetched straight from the resource's URI with the bytes saved on
            // disk.
            assertArrayEquals(read(file.getUri()), Files.readAllBytes(new File(file.getLocalPath()).toPath()));
            assertEquals(file.getFileSize(), task.getFileSize());
            // The catalogue's download button shows the formatted file size once the download is
            // done.
            assertTrue(waitFor(() -> size(task).equals(text(row(catalog, title), R.id.tv_catalog_resource_download))));
        }
        study.finish();
        AppRunner.finishIfFinishing(study);

        SingleFragmentActivity downloads = MineTest.openFromMine(main, R.id.tv_mine_download, DownloadManagerFragment.class);
        RecyclerView courses = (RecyclerView) downloads.findViewById(R.id.rv_download_course);
        assertTrue(waitFor(() -> courses.getChildCount() == 1));
        View course = courses.getChildAt(0);
        assertEquals(COURSE, text(course, R.id.tv_course_name));
        // The count reads 2 for two completed tasks.
        assertEquals("已下载：2", text(course, R.id.tv_course_count));
        Thread.sleep(600);
        course.findViewById(R.id.rl_root).performClick();
        // The click opens another page. AppRunner.follow returns it within 5000 ms, and tasks()
        // waits for its DownloadInfoFragment.
        ListView list = tasks(AppRunner.follow(downloads, 5000));
        assertTrue(waitFor(() -> list.getChildCount() == 2));
        // The handout is listed before the video, although the video was downloaded first.
        assertEquals(Arrays.asList(HANDOUT, VIDEO), Arrays.asList(text(list.getChildAt(0), R.id.tv_download_name),
                text(list.getChildAt(1), R.id.tv_download_name)));
        assertEquals(size(task(HANDOUT)), text(list.getChildAt(0), R.id.tv_download_status));
        assertEquals(size(task(VIDEO)), text(list.getChildAt(1), R.id.tv_download_status));
    }

    /**
     * K2：下载管理里点下载中的任务暂停，再点继续下完；左滑出"删除"，确认后文件与下载库里任务、资源、仓库的记录都删掉，
     * 列表空了回到下载管理，那里也没有这门课了
     */
    @Test
    public void k2PausesResumesAndDeletesInTheManager() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, COURSE);
        // Holding the address request keeps the task in STATUS_PREPARING, so it can be seen while
        // downloading.
        sSlow = true;
        download(catalog(study), VIDEO);
        waitForStatus(VIDEO, DownloadStatus.STATUS_PREPARING);
        study.finish();
        AppRunner.finishIfFinishing(study);

        SingleFragmentActivity downloads = MineTest.openFromMine(main, R.id.tv_mine_download, DownloadManagerFragment.class);
        RecyclerView courses = (RecyclerView) downloads.findViewById(R.id.rv_download_course);
        assertTrue(waitFor(() -> courses.getChildCount() == 1));
        // 0/1 means none of the course's one task is done.
        assertEquals("已下载：0/1", text(courses.getChildAt(0), R.id.tv_course_count));
        Thread.sleep(600);
        courses.getChildAt(0).findViewById(R.id.rl_root).performClick();
        SingleFragmentActivity page = AppRunner.follow(downloads, 5000);
        ListView list = tasks(page);
        // A row with nonzero height is needed so tap() computes coordinates inside it.
        assertTrue(waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).getHeight() > 0));
        assertEquals(3, operationLevel(list)); // 等待中

        // 暂停；放行后再点：继续下完
        tap(list);
        waitForStatus(VIDEO, DownloadStatus.STATUS_PAUSE);
        assertTrue(waitFor(() -> operationLevel(list) == 1));
        // Frees the held request, so the paused task's resource row can be written.
        release();
        // Resumes only after the DownloadResource row exists; the second tap then resumes the task
        // to completion.
        assertTrue(waitFor(() -> resourceOf(task(VIDEO)) != null));
        tap(list);
        DownloadTask done = waitForStatus(VIDEO, DownloadStatus.STATUS_COMPLETED);
        assertTrue(waitFor(() -> size(done).equals(text(list.getChildAt(0), R.id.tv_download_status))));
        File file = new File(resourceOf(done).getLocalPath());
        assertTrue(file.exists());

        // 左滑露出"删除"，确认
        swipeLeft(list);
        View delete = list.getChildAt(0).findViewById(R.id.tv_del);
        View surface = list.getChildAt(0).findViewById(R.id.rl_item);
        // The row's surface has moved left by exactly the delete button's width, so the button is
        // fully shown.
        assertTrue(waitFor(() -> surface.getLeft() == -delete.getWidth() && delete.getWidth() > 0));
        delete.performClick();
        assertEquals("确定要删除选中的1个下载任务吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title))
                .getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The file, the task and every resource and repository row are all removed.
        assertTrue(waitFor(() -> !file.exists()));
        assertNull(task(VIDEO));
        assertTrue(new Select().from(DownloadResource.class).execute().isEmpty());
        assertTrue(new Select().from(ResourceRepository.class).execute().isEmpty());
        // Deleting the last task finishes the task page.
        assertTrue(page.isFinishing());
        AppRunner.finishIfFinishing(page);
        // Back on the manager, the course list is empty and the empty view shows.
        assertTrue(waitFor(() -> courses.getChildCount() == 0
                && downloads.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE));
    }

    /**
     * K3：只在 Wi-Fi 下载：移动网络下点下载，提示已关闭移动网络下载、去设置；在设置里打开移动网络后再点，确认后下载。
     * 下载中从 Wi-Fi 换到移动网络：下载暂停并询问，"继续下载"后接着下完
     */
    @Test
    public void k3WifiOnlyAndPauseOnNetworkChange() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        CourseStudyActivity study = openMyCourse(main, COURSE);
        ExpandableListView catalog = catalog(study);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        download(catalog, VIDEO);
        // This dialog is in the catalogue fragment's child manager. The one shown on a network
        // change later sits in the activity's manager.
        MobileResourceHandleDialogFrament ask = mobileDialog(catalogFragment(study).getChildFragmentManager());
        assertEquals(study.getString(R.string.mobile_download_setting_tip), text(ask.getView(), R.id.tv_content));
        assertEquals("设置", text(ask.getView(), R.id.tv_left));
        // The right button dismisses the prompt without downloading, so no task exists.
        ask.getView().findViewById(R.id.tv_right).performClick();
        assertNull(task(VIDEO));

        // 设置里打开移动网络下载，回来再点：确认后在移动网络下下完
        switchMobileDownload(main);
        download(catalog, VIDEO);
        MobileResourceHandleDialogFrament confirm = mobileDialog(catalogFragment(study).getChildFragmentManager());
        assertEquals(study.getString(R.string.mobile_download_continue_tip), text(confirm.getView(), R.id.tv_content));
        Thread.sleep(600);
        // The left button confirms downloading on mobile data.
        confirm.getView().findViewById(R.id.tv_left).performClick();
        waitForStatus(VIDEO, DownloadStatus.STATUS_COMPLETED);

        // Wi-Fi 下开始下载讲义；下载中换到移动网络：暂停，学习页上询问，继续下载后下完
        setNetwork(ConnectivityManager.TYPE_WIFI);
        sSlow = true;
        download(catalog, HANDOUT);
        waitForStatus(HANDOUT, DownloadStatus.STATUS_PREPARING);
        // Icon level 2 is waiting, while the held request keeps the task preparing.
        assertTrue(waitFor(() -> iconLevel(catalog, HANDOUT) == 2)); // 目录里：等待
        foreground(study);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // Switching to mobile data during the download pauses it with the network-change status.
        waitForStatus(HANDOUT, DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE);
        assertTrue(waitFor(() -> iconLevel(catalog, HANDOUT) == 1)); // 目录里：暂停
        MobileResourceHandleDialogFrament changed = mobileDialog(study.getSupportFragmentManager());
        assertEquals(study.getString(R.string.mobile_download_continue_tip), text(changed.getView(), R.id.tv_content));
        release();
        // Continues only once the resource row exists, as in the manager test.
        assertTrue(waitFor(() -> resourceOf(task(HANDOUT)) != null));
        changed.getView().findViewById(R.id.tv_left).performClick();
        DownloadTask handout = waitForStatus(HANDOUT, DownloadStatus.STATUS_COMPLETED);
        assertTrue(new File(resourceOf(handout).getLocalPath()).exists());
    }

    /**
     * 只在 Wi-Fi 下载的规则：移动网络下正下载时在设置里关掉移动网络下载，下载停下（因网络暂停）；
     * 之后在下载管理里点它，只提示去设置，不会在移动网络下继续
     */
    @Test
    public void turningWifiOnlyBackOnStopsDownloadsOnMobileData() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // The first flip allows mobile downloads, which isDownloadOnlyWifi then confirms is off.
        switchMobileDownload(main);
        assertFalse(DownloadManager.getInstance().isDownloadOnlyWifi());
        CourseStudyActivity study = openMyCourse(main, COURSE);
        sSlow = true;
        download(catalog(study), VIDEO);
        mobileDialog(catalogFragment(study).getChildFragmentManager()).getView().findViewById(R.id.tv_left).performClick();
        waitForStatus(VIDEO, DownloadStatus.STATUS_PREPARING);
        study.finish();
        AppRunner.finishIfFinishing(study);

        // 关掉移动网络下载：正下载的任务因网络暂停
        switchMobileDownload(main);
        waitForStatus(VIDEO, DownloadStatus.STATUS_PAUSE_FOR_NETWORK);
        release();
        assertTrue(waitFor(() -> resourceOf(task(VIDEO)) != null));

        // 在下载管理里点它：只提示去设置；取消后任务仍未下载
        Thread.sleep(600);
        SingleFragmentActivity downloads = MineTest.openFromMine(main, R.id.tv_mine_download, DownloadManagerFragment.class);
        RecyclerView courses = (RecyclerView) downloads.findViewById(R.id.rv_download_course);
        assertTrue(waitFor(() -> courses.getChildCount() == 1));
        Thread.sleep(600);
        courses.getChildAt(0).findViewById(R.id.rl_root).performClick();
        SingleFragmentActivity page = AppRunner.follow(downloads, 5000);
        ListView list = tasks(page);
        assertTrue(waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).getHeight() > 0));
        // Level 1 is the paused icon.
        assertEquals(1, operationLevel(list)); // 暂停
        tap(list);
        MobileResourceHandleDialogFrament ask = mobileDialog(page.getSupportFragmentManager());
        assertEquals(page.getString(R.string.mobile_download_setting_tip), text(ask.getView(), R.id.tv_content));
        ask.getView().findViewById(R.id.tv_right).performClick();
        // The condition never holds, so this is a 1000 ms idle wait before checking the task.
        AppRunner.waitFor(() -> false, 1000);
        assertFalse(task(VIDEO).isCompleted());
    }

    /** "我的 -> 设置"里切换移动网络下载的开关，返回 */
    private static void switchMobileDownload(MainActivity main) throws Exception {
        // Each call flips the switch once, so calls alternate between allowing and forbidding
        // mobile downloads.
        Thread.sleep(600);
        SingleFragmentActivity settings = MineTest.openFromMine(main, R.id.tv_mine_setting, SettingFragment.class);
        settings.findViewById(R.id.sv_allowed_mobile).performClick();
        settings.onBackPressed();
        AppRunner.finishIfFinishing(settings);
    }

    // ---------------------------------------------------------------- 网络

    /** 像系统那样切换网络：改变当前活动网络并发出 CONNECTIVITY_ACTION 广播 */
    private static void setNetwork(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the shadow ConnectivityManager's active network to a connected one of the given
        // type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // After the broadcast, NetStateManager is also told the network is up.
        NetStateManager.onNet(true);
    }

    /** 系统报告的前台界面（BaseActivity 只在前台时弹出网络变化的询问） */
    private static void foreground(Activity activity) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // A single running task with this activity on top.
        top.topActivity = new ComponentName(activity, activity.getClass());
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
    }

    /**
     * 慢网络：sSlow 时，下载线程经应用的 HTTP 客户端（BizClient 的 OkHttp）向服务器要文件地址的请求等着，直到 release()。
     * 应用的其他请求照常。
     */
    private static void slowDownloadsWhenAsked() {
        if (sInterceptorAdded) {
            return;
        }
        // Only threads that are AbsDownloadTaskThread wait; all other requests pass straight to
        // chain.proceed.
        MineTest.appHttpClient().interceptors().add(chain -> {
            if (Thread.currentThread() instanceof AbsDownloadTaskThread) {
                synchronized (DownloadTest.class) {
                    sWaiting++;
                    // The loop checks sSlow again after every wakeup, so a thread leaves only once
                    // release() has cleared it. An interrupt also ends the wait and lets the
                    // request proceed.
                    while (sSlow) {
                        try {
                            DownloadTest.class.wait();
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    sWaiting--;
                }
            }
            return chain.proceed(chain.request());
        });
        sInterceptorAdded = true;
    }

    /** 网络恢复正常速度 */
    private static void release() {
        synchronized (DownloadTest.class) {
            // Clearing the flag and calling notifyAll under the same lock the waiters hold means
            // no thread can miss the release between its check and its wait.
            sSlow = false;
            DownloadTest.class.notifyAll();
        }
    }

    // ---------------------------------------------------------------- 下载

    /** 点目录里资源的下载按钮 */
    private static void download(ExpandableListView catalog, String title) throws Exception {
        // Waits 600 ms, then clicks the row's download area.
        Thread.sleep(600);
        row(catalog, title).findViewById(R.id.rl_catalog_resource_download).performClick();
    }

    private static DownloadTask task(String title) {
        // Matches tasks whose JSON description contains "name":"<title>". executeSingle gives one
        // task, or null when none exists.
        return new Select().from(DownloadTask.class).where("description like ?", "%\"name\":\"" + title + "\"%")
                .executeSingle();
    }

    private static DownloadTask waitForStatus(String title, DownloadStatus status) throws Exception {
        // downloadStatus uses the same filter. A failure message names the title and the status
        // that was awaited.
        assertTrue(title + " " + status, waitFor(() -> downloadStatus("description like ?", "%\"name\":\"" + title + "\"%") == status));
        return task(title);
    }

    private static DownloadResource resourceOf(DownloadTask task) {
        // Null until the library has created the resource row for the task.
        return new Select().from(DownloadResource.class).where("task = ?", task.getTaskId()).executeSingle();
    }

    private static String size(DownloadTask task) {
        // Formats the size the same way the UI shows it, so the strings can be compared.
        return android.text.format.Formatter.formatFileSize(RuntimeEnvironment.getApplication(), task.getFileSize());
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole stream; try-with-resources closes it.
            return in.readAllBytes();
        }
    }

    // ---------------------------------------------------------------- 界面

    /** 目录里资源下载按钮的状态图标（0 未下载，1 暂停，2 等待，3 失败） */
    private static int iconLevel(ExpandableListView catalog, String title) {
        // Reads the level of the catalogue row's status drawable.
        return ((ImageView) row(catalog, title).findViewById(R.id.iv_catalog_download_status)).getDrawable().getLevel();
    }

    /** 下载任务列表第一项的操作图标（1 暂停，2 失败，3 等待） */
    private static int operationLevel(ListView list) {
        // Reads the level of the first task row's operation drawable.
        return ((ImageView) list.getChildAt(0).findViewById(R.id.iv_operation)).getDrawable().getLevel();
    }

    private static ListView tasks(SingleFragmentActivity page) throws Exception {
        // Waits for the task fragment before looking up its list.
        waitForFragment(page.getSupportFragmentManager(), DownloadInfoFragment.class);
        return (ListView) page.findViewById(R.id.lv_download_info);
    }

    /** 像手指那样点列表的第一项 */
    private static void tap(ListView list) throws Exception {
        Thread.sleep(600);
        View row = list.getChildAt(0);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the row's centre 50 ms apart, followed by a 300 ms idle wait.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.waitFor(() -> false, 300);
    }

    /** 在列表第一项上向左滑 */
    private static void swipeLeft(ListView list) throws Exception {
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the right edge. Ten moves of 40 px every 16 ms travel 400 px left,
        // and the up event lands at x minus 400 after 176 ms.
        float x = row.getWidth() - 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 176, MotionEvent.ACTION_UP, x - 400, y, 0));
        // A 500 ms idle wait lets the row settle before the test reads its position.
        AppRunner.waitFor(() -> false, 500);
    }

    private static MobileResourceHandleDialogFrament mobileDialog(FragmentManager fm) throws Exception {
        // Waits for the network prompt in the given manager.
        return waitForFragment(fm, MobileResourceHandleDialogFrament.class);
    }

    private static String text(View root, int id) {
        // Returns null only when the id is absent. The root must not be null, and the view found
        // must be a TextView.
        View view = root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
