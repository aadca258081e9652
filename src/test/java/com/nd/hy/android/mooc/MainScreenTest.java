/*
 * Robolectric tests of the main screen. Each test logs in as "student" through LoginTest against a
 * StubServer that runs in the same JVM, then drives the real activities by clicking views, posting
 * EventBus events and calling lifecycle methods by hand. Pages opened along the way are taken with
 * AppRunner.follow, and conditions that settle asynchronously are polled with AppRunner.waitFor
 * under a time limit in milliseconds. The small helpers at the bottom locate shown fragments,
 * drain started intents and read the server's record of the user's online session through mServer.
 */
package com.nd.hy.android.mooc;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.download.core.service.cache.ServicePrefCache;
import com.nd.hy.android.hermes.frame.BaseHermesApp;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.view.base.DialogType;
import com.nd.hy.android.mooc.view.course.center.CourseCenterFragment;
import com.nd.hy.android.mooc.view.course.my.MyCourseFragment;
import com.nd.hy.android.mooc.view.download.DownloadManagerFragment;
import com.nd.hy.android.mooc.view.login.UserLoginActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.UmengUpdateHelper;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.major.MyMajorFragment;
import com.nd.hy.android.mooc.view.mine.FeedBackFragment;
import com.nd.hy.android.mooc.view.mine.MineFragment;
import com.nd.hy.android.mooc.view.mine.SyncStudyFragment;
import com.nd.hy.android.mooc.view.mine.setting.SettingFragment;
import com.nd.hy.android.mooc.view.msg.MsgDetailFragment;
import com.nd.hy.android.mooc.view.msg.MsgFragment;
import com.nd.hy.android.mooc.view.msg.MsgPushActivity;
import com.nd.hy.android.mooc.view.note.MyNoteFragment;
import com.nd.hy.android.mooc.view.online.OnLineService;
import com.nd.hy.android.mooc.view.resource.module.ModuleDialogHelper;
import com.nd.hy.android.mooc.view.resource.module.MobileResourceHandleDialogFrament;
import com.nd.hy.android.mooc.view.score.MyScoreFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;
import stubserver.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主界面：B1 四个标签、"我的"的入口与跳转、返回键退出；B2 在线心跳；B3 检查更新；B4 推送消息。
 * 都从启动页登录后开始，对着同一 JVM 里的桩服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Server for the current test, set by startServer before each test runs; online() reads the
     * user's session record from it.
     */
    private StubServer mServer;

    @Before
    public void startServer() {
        mServer = StubServer.start();
    }

    @Test
    public void b1TabsMineEntriesJumpsAndBackLeavesTheApp() throws Exception {
        // LoginTest.login returns the activity reached after logging in, so the cast also checks
        // that login lands on the main screen; any other activity fails here with a
        // ClassCastException.
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");

        // 四个标签：每次只显示一个
        assertTrue(tabShows(main, R.id.rl_main_tab_course, "tabMyCourse", MyCourseFragment.class));
        // Each call clicks a tab and waits until that tab's fragment, found by its tag, is visible
        // and the tab view is selected.
        assertTrue(tabShows(main, R.id.rl_main_tab_center, "tabCourseCenter", CourseCenterFragment.class));
        assertTrue(tabShows(main, R.id.rl_main_tab_msg, "tabMsg", MsgFragment.class));
        assertTrue(tabShows(main, R.id.rl_main_tab_mine, "tabMine", MineFragment.class));
        // After the mine tab is shown, the first tab's fragment can still be found by its tag but
        // is hidden, so tabs are hidden rather than removed.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("tabMyCourse").isVisible());

        // "我的"的七个入口：各自的页面由 SingleFragmentActivity 按 MenuFragmentTag 打开
        int[] entries = {R.id.tv_mine_note, R.id.tv_mine_major, R.id.tv_mine_score, R.id.tv_mine_download,
                R.id.tv_mine_sync, R.id.tv_mine_feedback, R.id.tv_mine_setting};
        // Kept index-aligned with entries and with MineFragment.SUB_FRAGMENT_TAGS: for example,
        // index 3 pairs the download entry with DownloadManagerFragment and with
        // SUB_FRAGMENT_TAGS[3], so reordering one array means reordering all three.
        Class<?>[] pages = {MyNoteFragment.class, MyMajorFragment.class, MyScoreFragment.class,
                DownloadManagerFragment.class, SyncStudyFragment.class, FeedBackFragment.class, SettingFragment.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // The click starts a SingleFragmentActivity from main, and follow hands that new
            // activity back as the page under test.
            SingleFragmentActivity page = AppRunner.follow(main, 5000);
            assertEquals(MineFragment.SUB_FRAGMENT_TAGS[i], page.getIntent().getSerializableExtra("tag"));
            // The simple class name is the failure message, so a wrong page names the entry that
            // failed.
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(content(page)));
            page.onBackPressed();
            assertTrue(page.isFinishing());
            // Called only once isFinishing has been confirmed on the line above, so each entry's
            // page is closed before the next entry is clicked.
            AppRunner.finishIfFinishing(page);
        }

        // 跳转事件 {标签, 子页面}：消息里的"去学习"等页面发出
        EventBus.postEventSticky("mainActivityToSetting", new int[]{0});
        // Runs the queued main-looper work so the receiver handles the sticky event before the tab
        // selection is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.rl_main_tab_course).isSelected());
        // With {3, 2}, 3 selects the mine tab and 2 opens the sub-page at index 2 of
        // SUB_FRAGMENT_TAGS, which the assertion below expects to be MyScoreFragment, matching
        // pages[2] above.
        EventBus.postEventSticky("mainActivityToSetting", new int[]{3, 2});
        SingleFragmentActivity score = AppRunner.follow(main, 5000);
        assertTrue(content(score) instanceof MyScoreFragment);
        assertTrue(main.findViewById(R.id.rl_main_tab_mine).isSelected());
        score.onBackPressed();
        AppRunner.finishIfFinishing(score);

        // 移动网络提示框（下载在移动网络下改变状态时 BaseActivity 弹出的那个）里的"设置"：
        // 带 action 回到（唯一的）主界面，打开设置
        SingleFragmentActivity download = openFromMine(main, R.id.tv_mine_download);
        new ModuleDialogHelper().showMobileResourceDialog(download.getSupportFragmentManager(),
                DialogType.mobileDownloadNoWifi, 0);
        // The dialog fragment's view is created after the show call, so the test polls until
        // dialogView finds it.
        assertTrue(AppRunner.waitFor(() -> dialogView(download) != null, 5000));
        dialogView(download).findViewById(R.id.tv_left).performClick();
        ShadowLooper.idleMainLooper();
        // Drains every intent started so far; both the MainActivity and the SingleFragmentActivity
        // intents are looked up in this single batch.
        List<Intent> started = startedIntents();
        Intent toMain = find(started, MainActivity.class);
        assertEquals("mobileResourceHandleDialogToMainActivity", toMain.getAction());
        // singleTask：主界面收到新的 Intent，它上面的页面关闭；主界面打开设置
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, toMain);
        download.finish();
        AppRunner.finishIfFinishing(download);
        // Settings is launched from the intent captured above, so the test checks exactly the page
        // that the dialog asked for.
        SingleFragmentActivity settings = AppRunner.launch(SingleFragmentActivity.class,
                find(started, SingleFragmentActivity.class));
        assertTrue(content(settings) instanceof SettingFragment);
        settings.onBackPressed();
        AppRunner.finishIfFinishing(settings);

        // 返回键退出应用：下载结束（暂停、解除绑定，下次启动不算异常退出），BaseHermesApp 收尾后结束进程。
        // 收尾与结束进程（AppDelegate.exit 的 System.exit）会结束测试所在的 JVM，这里换成只记下它们被调用
        Application app = RuntimeEnvironment.getApplication();
        // Index 0 is set by destroy; exit copies it into index 1, so index 1 ends up true only if
        // destroy ran before exit.
        boolean[] destroyedExited = new boolean[2];
        // The helper is swapped on the Application through reflection before the back press, so
        // the clean-up and process exit reach this recording helper instead of ending the JVM.
        ReflectionHelpers.setField(BaseHermesApp.class, app, "mAppHelper", new HermesAppHelper() {
            @Override
            protected void afterCreate() {
            }

            @Override
            protected void onDestroy() {
            }

            @Override
            public void destroy() {
                destroyedExited[0] = true;
            }

            @Override
            public void exit() {
                destroyedExited[1] = destroyedExited[0];
            }
        });
        // Pressing back on the main screen takes the exit path; the assertions below check that
        // clean-up ran before exit and that the download cache was marked finished.
        main.onBackPressed();
        assertTrue(destroyedExited[1]);
        assertTrue(new ServicePrefCache(app).isFinished());
    }

    @Test
    public void b2TheServerSeesTheUserGoOnlineRefreshAndOffline() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");

        // 进入主界面即上线。AppRunner 先显示主界面、后暂停登录界面（Android 的次序相反），
        // 登录界面暂停时的下线事件会排在最后；用户在主界面上点一下，应用就知道用户在线。
        // 先等这个下线到达服务器（或留在队列里不再发出），点过之后才不会把旧会话当成上线
        assertTrue(AppRunner.waitFor(() -> online() == null, 10000));
        touch(main);
        // The server's session id must match the client's current OnLineService session, so an
        // older session still recorded on the server does not satisfy the wait.
        assertTrue(AppRunner.waitFor(() -> online() != null
                && online().get("sessionId").asText().equals(OnLineService.INSTANCE.getSessionId()), 10000));
        // Kept so that, after returning from the background, the new session can be shown to
        // differ.
        String session = online().get("sessionId").asText();

        // 570 秒后刷新在线状态
        assertNull(online().get("refreshTime"));
        // Advances the main looper's clock by 570 seconds without real waiting, which runs the
        // scheduled refresh; the server then records refreshTime.
        ShadowLooper.idleMainLooper(570, TimeUnit.SECONDS);
        assertTrue(AppRunner.waitFor(() -> online().has("refreshTime"), 10000));

        // 按 Home 离开：下线；回来：以新的会话上线
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause then stop, and below restart, start and resume, follow the order Android uses when
        // the user leaves with Home and comes back.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        assertTrue(AppRunner.waitFor(() -> online() == null, 10000));
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertTrue(AppRunner.waitFor(() -> online() != null, 10000));
        assertNotEquals(session, online().get("sessionId").asText());

        // 在设置里退出登录：下线
        SingleFragmentActivity settings = openFromMine(main, R.id.tv_mine_setting);
        settings.findViewById(R.id.tv_logout).performClick();
        // The latest dialog is the logout confirmation opened by the click above; confirming it is
        // what logs the user out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRunner.follow(main, 10000) instanceof UserLoginActivity);
        // Both must hold: the server no longer lists the session, and the client's AuthProvider no
        // longer reports a logged-in user.
        assertTrue(AppRunner.waitFor(() -> online() == null && !AuthProvider.INSTANCE.isUserLogin(), 10000));
    }

    @Test
    public void b3UpdateCheckAnswersNoUpdateAtLoginMainAndSettings() throws Exception {
        // Counts every "umengHasNoUpdate" event; each screen's check adds one, so the waits below
        // expect 1, 2, 3 and 4 in that order.
        AtomicInteger noUpdate = new AtomicInteger();
        // Registered before the login screen opens, so the first check, made on the login screen,
        // is counted.
        EventBus.registerReceiver(new EventReceiver<Object>() {
            @Override
            public void onEvent(String eventName, Object data) {
                noUpdate.incrementAndGet();
            }
        }, "umengHasNoUpdate");

        // 登录界面
        UserLoginActivity login = LoginTest.openLogin();
        assertTrue(AppRunner.waitFor(() -> noUpdate.get() == 1, 5000));
        // 主界面：没有新版本，"我的"上没有红点
        LoginTest.submit(login, "student", "mooc2015");
        // Following the login submit is given fifteen seconds, longer than the other waits in this
        // test.
        MainActivity main = AppRunner.follow(login, 15000);
        assertTrue(AppRunner.waitFor(() -> noUpdate.get() == 2, 5000));
        assertEquals(View.GONE, main.findViewById(R.id.v_main_mine_point).getVisibility());
        // 设置：打开时查一次，点"检查更新"再查一次，显示已是最新版本
        SingleFragmentActivity settings = openFromMine(main, R.id.tv_mine_setting);
        assertTrue(AppRunner.waitFor(() -> noUpdate.get() == 3, 5000));
        settings.findViewById(R.id.rl_setting_update).performClick();
        assertTrue(AppRunner.waitFor(() -> noUpdate.get() == 4, 5000));
        assertEquals(settings.getString(R.string.more_update_no_update),
                ((TextView) settings.findViewById(R.id.tv_update_tag)).getText().toString());
        // 没有弹出升级对话框
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(MoocApp.mShowedUpdateDialog);
        // 在线参数里没有强制更新的最低版本：不强制更新（强制时取消升级会退出应用）
        UmengUpdateHelper helper = new UmengUpdateHelper(main);
        helper.getForceUpdateVersion();
        assertFalse(helper.isForceUpdate());
    }

    @Test
    public void b4APushedMessageIsShownAndRead() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        TextView unread = (TextView) main.findViewById(R.id.tv_main_msg_count);
        // The unread badge becomes visible once the count has loaded; parsing its text fails with
        // NumberFormatException if it is not a whole number.
        assertTrue(AppRunner.waitFor(() -> unread.getVisibility() == View.VISIBLE, 10000));
        int before = Integer.parseInt(unread.getText().toString());

        // 推送服务交给应用的消息处理器一条系统通知（自定义内容是这条消息）
        Application app = RuntimeEnvironment.getApplication();
        // The custom field carries the message as a JSON string; the message handler parses it
        // into the message that the page then shows.
        String custom = "{\"messageId\":1003,\"type\":1,\"messageType\":0,\"title\":\"元旦放假安排\","
                + "\"content\":\"<p>2016年1月1日至1月3日放假，共3天。假期间学习平台正常开放，在线答疑暂停。</p>\",\"status\":0,"
                + "\"sendUserId\":90001,\"sendUserName\":\"教务处\",\"sendUserPhoto\":\"\",\"sendTime\":\"2015-12-15 10:00:00\"}";
        JSONObject body = new JSONObject().put("ticker", "元旦放假安排").put("title", "元旦放假安排")
                .put("text", "2016年1月1日至1月3日放假").put("custom", custom);
        UMessage message = new UMessage(new JSONObject().put("msg_id", "uu1003").put("display_type", "notification")
                .put("body", body));
        // The message goes straight to the handler the application registered on PushAgent, so no
        // push connection is involved.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message);

        // MsgPushActivity 显示这条消息；读过后服务器上的未读数减一
        MsgPushActivity shown = AppRunner.follow(main, 5000);
        MsgDetailFragment detail = (MsgDetailFragment) content(shown);
        SimpleHeader header = (SimpleHeader) detail.getView().findViewById(R.id.sh_header);
        assertEquals("教务处", ((TextView) detail.getView().findViewById(R.id.tv_send_user_name)).getText().toString());
        assertTrue(((TextView) detail.getView().findViewById(R.id.tv_send_content)).getText().toString()
                .contains("2016年1月1日至1月3日放假"));
        // Reading the message lowers the server's unread count, e.g. a badge of 5 before must read
        // "4" within ten seconds.
        assertTrue(AppRunner.waitFor(() -> String.valueOf(before - 1).equals(unread.getText().toString()), 10000));
        // The header's left view acts as back; clicking it finishes MsgPushActivity.
        header.getLeftView().performClick();
        assertTrue(shown.isFinishing());
    }

    // ---------------------------------------------------------------- 帮助

    /** 点一个标签，等它的页面显示出来（其他标签的页面隐藏） */
    private static boolean tabShows(MainActivity main, int tabId, String tag, Class<?> cls) throws Exception {
        main.findViewById(tabId).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        // cls.isInstance gives false for a null fragment, so the tag lookup that follows it never
        // runs on a missing fragment.
        return AppRunner.waitFor(() -> cls.isInstance(fm.findFragmentByTag(tag)) && fm.findFragmentByTag(tag).isVisible()
                && main.findViewById(tabId).isSelected(), 5000);
    }

    /** 单页面宿主里显示的页面（等它的视图建好） */
    private static Fragment content(android.support.v4.app.FragmentActivity host) throws Exception {
        FragmentManager fm = host.getSupportFragmentManager();
        // The fragment must be added to the container and have its view created; otherwise the
        // assertion fails with the host's class name.
        assertTrue(host.getClass().getSimpleName() + " 没有显示页面", AppRunner.waitFor(() ->
                fm.findFragmentById(R.id.vg_container_content) != null
                        && fm.findFragmentById(R.id.vg_container_content).getView() != null, 5000));
        return fm.findFragmentById(R.id.vg_container_content);
    }

    /** 点"我的"标签里的一个入口，等打开的页面显示出来 */
    private static SingleFragmentActivity openFromMine(MainActivity main, int entryId) throws Exception {
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        assertTrue(AppRunner.waitFor(() -> main.findViewById(entryId) != null, 5000));
        Thread.sleep(600);
        main.findViewById(entryId).performClick();
        SingleFragmentActivity page = AppRunner.follow(main, 5000);
        // Called for its wait and assertion only; the fragment it returns is not needed here.
        content(page);
        return page;
    }

    /** 取走应用启动界面的所有 Intent */
    private static List<Intent> startedIntents() {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so a second call right after this
        // one yields an empty list.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        return started;
    }

    private static Intent find(List<Intent> started, Class<?> cls) {
        for (Intent intent : started) {
            // Matches on the component's full class name and returns the first intent that
            // matches.
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " 没有启动");
    }

    private static View dialogView(android.support.v4.app.FragmentActivity host) {
        // Null until the dialog fragment has been added under its tag, which is what the wait in
        // b1 polls for.
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag(MobileResourceHandleDialogFrament.TAG);
        return dialog == null ? null : dialog.getView();
    }

    private static void touch(MainActivity main) {
        // A single ACTION_DOWN at (10, 10) with no matching UP; dispatching it is enough for the
        // user-activity check this test relies on.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 10, 10, 0);
        main.dispatchTouchEvent(down);
        down.recycle();
    }

    /** 服务器一边记下的 student 的在线会话 */
    private JsonNode online() {
        // Null while the server has no online session for "student"; b2 waits on this to go to
        // null and back.
        return UserApi.onlineOf(mServer, "student");
    }
}
