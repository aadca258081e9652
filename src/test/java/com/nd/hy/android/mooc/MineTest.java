/*
 * Robolectric tests that start from the logged-in main screen's "Mine" tab and open the settings,
 * feedback and sync pages against a stub server started before each test. Before each test the
 * app's own OkHttp client is given an interceptor, added once per JVM, that fails every request
 * while no active network is set. Because of that gate, setOnline(false) makes a feedback
 * submission fall back to a stored OfflineRequest row, and the sync page later sends that row.
 * After each test the network is switched back on.
 */
package com.nd.hy.android.mooc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.mooc.data.model.OfflineRequest;
import com.nd.hy.android.mooc.data.service.api.BizClient;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.mine.FeedBackFragment;
import com.nd.hy.android.mooc.view.mine.SyncStudyFragment;
import com.nd.hy.android.mooc.view.mine.setting.AboutFragment;
import com.nd.hy.android.mooc.view.mine.setting.SettingFragment;
import com.nd.hy.android.mooc.view.mine.setting.SettingUtil;
import com.nd.hy.android.mooc.view.widget.InputContentET;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.List;

import retrofit.client.Client;
import stubserver.MineApi;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L1 设置与关于、L2 意见反馈（断网时留待同步）、L3 同步离线记录：都从登录后的主界面"我的"标签走进去。
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Id whose received feedback MineApi.feedbacks returns; the assertions compare it with what
     * the "student" login submitted.
     */
    private static final long STUDENT = 10001;

    private static boolean sHttpFollowsNetwork;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        // Installs the offline gate before any test step can send a request through the app's
        // client.
        letHttpFollowTheNetwork();
    }

    @After
    public void backOnline() {
        // Restores an active Wi-Fi network, because a test can end offline (the feedback test ends
        // inside sendFeedbackOffline's offline state) and later tests expect to start online.
        setOnline(true);
    }

    @Test
    public void settingsSwitchClearCacheCheckUpdateAndAbout() throws Exception {
        // Puts a 3 KB file (3 * 1024 = 3072 bytes) in the cache directory so the settings page
        // shows a non-zero size and clearing has something to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/cover.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SingleFragmentActivity settings = openFromMine(R.id.tv_mine_setting, SettingFragment.class);

        // 移动网络开关：保存设置，并让下载不再只限 Wi-Fi
        assertTrue(DownloadManager.getInstance().isDownloadOnlyWifi());
        // Starts from download-only-on-Wi-Fi; one tap on the mobile switch must both save the
        // setting and lift that limit in DownloadManager.
        settings.findViewById(R.id.sv_allowed_mobile).performClick();
        assertTrue(SettingUtil.isAllowedMobileDownloadAndVideo());
        assertFalse(DownloadManager.getInstance().isDownloadOnlyWifi());

        // 清除缓存：先显示缓存大小，确认后清空
        TextView cacheSize = (TextView) settings.findViewById(R.id.tv_setting_cacheSize);
        // The expected text is computed from the real cache directories rather than fixed as
        // "3KB", so other cached files are counted as the page counts them.
        assertEquals(expectedSizeText(), cacheSize.getText().toString());
        settings.findViewById(R.id.v_main_more_clean_cache).performClick();
        // Confirms in the most recent dialog, which is the clear-cache confirmation opened by the
        // click above.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(LoginTest.toastShows(settings.getString(R.string.more_clean_cache_done)));
        assertFalse(cached.exists());
        // After clearing, the page shows a bare "0", not the "0B" that expectedSizeText would
        // format.
        assertEquals("0", cacheSize.getText().toString());

        // 检查更新：更新服务的替身回答没有新版本
        Thread.sleep(600);
        settings.findViewById(R.id.rl_setting_update).performClick();
        TextView updateTag = (TextView) settings.findViewById(R.id.tv_update_tag);
        // The stub update service answers asynchronously, so the tag text is polled for up to 5 s.
        assertTrue(AppRunner.waitFor(() -> settings.getString(R.string.more_update_no_update)
                .equals(updateTag.getText().toString()), 5000));

        // 关于
        Thread.sleep(600);
        settings.findViewById(R.id.rl_setting_about).performClick();
        // The About page is a new activity started from settings, so the test follows that start
        // instead of reading from the settings page.
        SingleFragmentActivity about = AppRunner.follow(settings, 5000);
        waitForFragment(about, AboutFragment.class);
        assertEquals("慕课是一款在线学习应用：选课、看视频、读文档、做练习、参与讨论、记笔记、查成绩。", text(about, R.id.tv_app_intro));
        assertEquals("客服电话：400-000-0000", text(about, R.id.tv_customer_service));
        assertEquals("慕课", text(about, R.id.tv_title));
        assertEquals("在线学习平台", text(about, R.id.tv_tip));
        assertTrue(text(about, R.id.tv_app_version).startsWith("v"));
    }

    @Test
    public void feedbackGoesToTheServerAndIsKeptForSyncWhenOffline() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        SingleFragmentActivity feedback = openFromMine(main, R.id.tv_mine_feedback, FeedBackFragment.class);
        CustomEditText contact = (CustomEditText) feedback.findViewById(R.id.et_feedback_email);
        // The contact field arrives pre-filled from the logged-in account before the test clears
        // it.
        assertEquals("邮箱：liming@example.com, 手机：13800000001", contact.getContentText());

        // 联系方式必填
        contact.setText("");
        ((InputContentET) feedback.findViewById(R.id.umeng_fb_content)).setText("视频播放时偶尔卡顿");
        // With an empty contact the submission is refused with a toast; nothing is checked on the
        // server for this attempt.
        feedback.findViewById(R.id.umeng_fb_submit).performClick();
        assertTrue(LoginTest.toastShows(feedback.getString(R.string.feedback_contact_not_allowed)));

        contact.setText("13800000001");
        Thread.sleep(600);
        feedback.findViewById(R.id.umeng_fb_submit).performClick();
        assertTrue(LoginTest.toastShows(feedback.getString(R.string.feedback_success)));
        // Exactly one feedback is on the server after the first successful submission, with the
        // content and contact typed above.
        ArrayNode received = MineApi.feedbacks(STUDENT);
        assertEquals(1, received.size());
        assertEquals("视频播放时偶尔卡顿", received.get(0).get("content").asText());
        assertEquals("13800000001", received.get(0).get("contact").asText());

        // 断网：请求留在本机，等同步时再提交
        assertTrue(AppRunner.waitFor(feedback::isFinishing, 2000));
        AppRunner.finishIfFinishing(feedback);
        sendFeedbackOffline(main, "离线时也能提交反馈");
        // The offline submission is kept locally only, so the server count stays at 1.
        assertEquals(1, MineApi.feedbacks(STUDENT).size());
    }

    @Test
    public void syncSendsTheRecordsKeptOffline() throws Exception {
        // Counts are taken relative to what the server already holds, so the check does not depend
        // on feedback left by other tests.
        int before = MineApi.feedbacks(STUDENT).size();
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        sendFeedbackOffline(main, "在地铁上写的反馈");
        // Back online before syncing, otherwise the interceptor would make the sync request fail
        // too.
        setOnline(true);

        main.findViewById(R.id.tv_mine_sync).performClick();
        SingleFragmentActivity sync = AppRunner.follow(main, 5000);
        waitForFragment(sync, SyncStudyFragment.class);
        TextView recordNum = (TextView) sync.findViewById(R.id.tv_sync_record_num);
        // The single pending record is the OfflineRequest that sendFeedbackOffline stored and
        // checked.
        assertTrue(AppRunner.waitFor(() -> recordNum.getText().toString().equals("本地有 1 条学习记录未同步"), 5000));

        sync.findViewById(R.id.btn_sync_start).performClick();
        ProgressBar progress = (ProgressBar) sync.findViewById(R.id.pb_sync);
        // The progress bar's maximum is the number of pending records, here 1; reaching 1 means
        // the record was sent.
        assertEquals(1, progress.getMax());
        assertTrue(AppRunner.waitFor(() -> progress.getProgress() == 1, 15000));
        assertEquals(sync.getString(R.string.sync_record_success), recordNum.getText().toString());
        ArrayNode received = MineApi.feedbacks(STUDENT);
        assertEquals(before + 1, received.size());
        assertEquals("在地铁上写的反馈", received.get(received.size() - 1).get("content").asText());
        // A successful sync removes the sent rows, leaving the OfflineRequest table empty.
        assertTrue(new Select().from(OfflineRequest.class).execute().isEmpty());
    }

    /** 登录后在"我的"标签点一个入口，返回打开的页面（等目标 Fragment 的视图出来） */
    static SingleFragmentActivity openFromMine(int entryId, Class<? extends Fragment> fragment) throws Exception {
        // Logs in again on each call, so every entry opened this way starts from a new main
        // screen.
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        return openFromMine(main, entryId, fragment);
    }

    static SingleFragmentActivity openFromMine(MainActivity main, int entryId, Class<? extends Fragment> fragment)
            throws Exception {
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        // The poll's result is not asserted; if the entry never appears, the click below fails
        // with a NullPointerException instead.
        AppRunner.waitFor(() -> main.findViewById(entryId) != null, 5000);
        main.findViewById(entryId).performClick();
        // Each Mine entry opens a separate SingleFragmentActivity, which is followed here and
        // returned once its fragment view exists.
        SingleFragmentActivity opened = AppRunner.follow(main, 5000);
        waitForFragment(opened, fragment);
        return opened;
    }

    /** 断网后从"我的"写一条反馈并提交：提示留待同步，请求保存为 OfflineRequest */
    private static void sendFeedbackOffline(MainActivity main, String content) throws Exception {
        // Offline first, so the app's request hits the interceptor's ConnectException and takes
        // the store-for-sync path.
        setOnline(false);
        SingleFragmentActivity feedback = openFromMine(main, R.id.tv_mine_feedback, FeedBackFragment.class);
        ((InputContentET) feedback.findViewById(R.id.umeng_fb_content)).setText(content);
        feedback.findViewById(R.id.umeng_fb_submit).performClick();
        // The latest toast text is the failure message, to show what appeared instead of the
        // expected toast.
        assertTrue(ShadowToast.getTextOfLatestToast(), LoginTest.toastShows(feedback.getString(R.string.save_data_success_commit_sync)));
        List<OfflineRequest> kept = new Select().from(OfflineRequest.class).execute();
        // Exactly one stored row is expected, so callers must start with an empty OfflineRequest
        // table.
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getUrl().endsWith("/v1/user/feedback"));
        assertTrue(kept.get(0).getContent().contains("offline=true"));
    }

    /** 像系统那样切换网络：改变当前活动网络并发出 CONNECTIVITY_ACTION 广播 */
    static void setOnline(boolean online) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online sets a connected Wi-Fi NetworkInfo; offline sets no active network at all, which
        // the interceptor treats as unreachable.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the main looper so the connectivity receivers handle the broadcast before this
        // method returns.
        ShadowLooper.idleMainLooper();
        // 同一 JVM 里的后一个测试：NetStateManager 的广播接收者还挂在第一个测试的 Application 上，收不到广播，
        // 这里让它向系统重新查询一次（真机上一个进程只有一个 Application，没有这个问题）
        NetStateManager.onNet(true);
    }

    /** 应用自己的 HTTP 客户端（BizClient 里 Retrofit 用的 OkHttp） */
    static OkHttpClient appHttpClient() {
        // Reflection path: the static BizClient.api is a dynamic Proxy, the handler's synthetic
        // outer-instance field this$0 is the RestAdapter, its clientProvider supplies the Retrofit
        // Client, and that Client's "client" field is the OkHttpClient. Renaming any of these
        // fields breaks the lookup.
        Object api = ReflectionHelpers.getStaticField(BizClient.class, "api");
        Object restAdapter = ReflectionHelpers.getField(Proxy.getInvocationHandler(api), "this$0");
        Client.Provider provider = ReflectionHelpers.getField(restAdapter, "clientProvider");
        return ReflectionHelpers.getField(provider.get(), "client");
    }

    /**
     * 桩服务器在本机回环地址上，断网时也连得上；真机断网时请求根本发不出去。
     * 给应用自己的 HTTP 客户端（BizClient 的 OkHttp）加一道关卡：没有活动网络时像系统那样连接失败。
     */
    static void letHttpFollowTheNetwork() {
        if (sHttpFollowsNetwork) {
            return;
        }
        // The check runs on every request and reads ConnectivityManager at request time, so later
        // setOnline calls take effect without reinstalling anything.
        appHttpClient().interceptors().add(chain -> {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
                // Thrown where a real device would fail to connect, so the app sees the same error
                // it gets with no network.
                throw new ConnectException("Network is unreachable");
            }
            return chain.proceed(chain.request());
        });
        // Set only after the interceptor has been added, so a failure in the reflection leaves the
        // next test free to try again.
        sHttpFollowsNetwork = true;
    }

    private static void waitForFragment(SingleFragmentActivity activity, Class<? extends Fragment> cls) throws Exception {
        // The fragment in the container must be of the requested class and already have its view,
        // so findViewById calls on the activity see its widgets.
        assertTrue(cls.getSimpleName() + " 没有显示", AppRunner.waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.vg_container_content);
            return cls.isInstance(f) && f.getView() != null;
        }, 5000));
    }

    private static String text(SingleFragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 缓存目录（内部与外部）里文件的总大小，按设置页的格式 */
    private static String expectedSizeText() {
        Application app = RuntimeEnvironment.getApplication();
        long size = sizeOf(app.getCacheDir()) + sizeOf(app.getExternalCacheDir());
        // Below 1024 bytes the text is the byte count plus "B"; otherwise KB with up to two
        // decimals, e.g. 3072 gives "3KB" and 1536 gives "1.5KB".
        return size < 1024 ? size + "B" : new java.text.DecimalFormat("#.##").format(size / 1024.0) + "KB";
    }

    private static long sizeOf(File file) {
        // Null covers getExternalCacheDir returning null when there is no external storage; a
        // missing path counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, which is treated as an empty directory.
        for (File child : children == null ? new File[0] : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
