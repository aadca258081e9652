/*
 * Robolectric tests that drive the app against the stub server. In one, a user without an ID card
 * number fills it in through the completion dialog; in another, a signed-in user logs out from
 * settings; in the third, old download data is migrated at startup. Screens are reached by
 * clicking real views, and screen changes are followed with AppRunner. IntentServices started
 * during startup are taken from the shadow application's started-service queue and run on a worker
 * thread, so their work is done before the assertions.
 */
package com.nd.hy.android.mooc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.DownloadInfo;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.movedb.MoveOldDBService;
import com.nd.hy.android.mooc.view.login.UinfoImproveDialog;
import com.nd.hy.android.mooc.view.login.UserLoginActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.resource.update.UpdateDBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A4 完善身份证、A5 在设置里退出登录、A6 启动时迁移旧数据库与更新下载任务。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every test signs in against the stub server, so it is started before each one.
     */
    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void userWithoutIdCardFillsItInThenLandsOnMain() throws Exception {
        UserLoginActivity login = LoginTest.openLogin();
        LoginTest.submit(login, "newbie", "mooc2015");
        UinfoImproveDialog dialog = (UinfoImproveDialog) waitForFragment(login, UinfoImproveDialog.TAG);
        CustomEditText idCard = (CustomEditText) dialog.getView().findViewById(R.id.cet_cdcard);
        CustomEditText account = (CustomEditText) dialog.getView().findViewById(R.id.cet_uname);

        // With the fields empty, the empty-ID toast must show before any format check.
        dialog.getView().findViewById(R.id.btn_sure).performClick();
        assertTrue(LoginTest.toastShows(login.getString(R.string.idcard_null)));

        // A five-digit number fails the format check. clickLater keeps this second click outside
        // the dialog's fast-click window.
        idCard.setText("12345");
        account.setText("newbie");
        clickLater(dialog.getView().findViewById(R.id.btn_sure));
        assertTrue(LoginTest.toastShows("身份证号格式不正确"));

        // An 18-character number passes, the dialog leads on to MainActivity, and the value is
        // saved on the current user.
        idCard.setText("350102199802021234");
        clickLater(dialog.getView().findViewById(R.id.btn_sure));
        assertTrue(AppRunner.follow(login, 15000) instanceof MainActivity);
        assertEquals("350102199802021234", User.loadCurrentUserInfo().getIdCard());
    }

    @Test
    public void logoutFromSettingsClearsTheUserAndShowsLogin() throws Exception {
        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        main.findViewById(R.id.rl_main_tab_mine).performClick();
        AppRunner.waitFor(() -> main.findViewById(R.id.tv_mine_setting) != null, 5000);
        main.findViewById(R.id.tv_mine_setting).performClick();
        SingleFragmentActivity settings = AppRunner.follow(main, 5000);

        settings.findViewById(R.id.tv_logout).performClick();
        // The confirmation is a plain Dialog, found as the latest one shown.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertTrue(settings.isFinishing());

        // The login screen is picked up through main, which is still alive after the settings
        // screen has finished.
        Activity landed = AppRunner.follow(main, 10000);
        assertTrue(landed instanceof UserLoginActivity);
        // The login screen can appear before the stored user is cleared, so the logged-out state
        // is polled for up to 10 seconds.
        assertTrue(AppRunner.waitFor(() -> !AuthProvider.INSTANCE.isUserLogin(), 10000));
    }

    @Test
    public void startMovesTheOldDownloadDatabaseAndUpdatesTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the app context utility before the model record below is saved.
        assertTrue(AppRunner.waitFor(AppContextUtil::isReady, 10000));
        // 旧版本留下的数据：下载记录，以及系统下载中心的旧数据库
        DownloadInfo info = new DownloadInfo();
        ReflectionHelpers.setField(info, "downloadId", 7L);
        ReflectionHelpers.setField(info, "userId", "10001");
        info.courseId = "31";
        info.catalogId = "41";
        info.resourceId = "51";
        info.unitResourceId = "0";
        info.title = "第一讲 课程导学";
        info.resourceType = 0;
        info.save();
        // The old download-manager database gets one row whose _id 7 matches the downloadId above,
        // with 512 of 1024 bytes done.
        File oldDb = app.getDatabasePath("download_manager.db");
        oldDb.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(oldDb, null);
        db.execSQL("create table downloads (_id integer primary key, current_bytes text, total_bytes text, status text,"
                + " uri text, _data text, title text, mimetype text, errorMsg text)");
        db.execSQL("insert into downloads values (7, '512', '1024', '190', 'http://127.0.0.1:18080/files/51.mp4',"
                + " '/sdcard/.MrMooc/51.mp4', '第一讲 课程导学', 'video/mp4', null)");
        db.close();

        MainActivity main = (MainActivity) LoginTest.login("student", "mooc2015");
        runStartedService(app, MoveOldDBService.class);
        // The migration deletes the old file and creates one DownloadTask. Its title joins the
        // course, catalog and resource ids with underscores, and its progress is 512 / 1024 = 50.
        assertFalse(oldDb.exists());
        List<DownloadTask> tasks = new Select().from(DownloadTask.class).execute();
        assertEquals(1, tasks.size());
        assertEquals("31_41_51", tasks.get(0).getTitle());
        assertEquals(50, tasks.get(0).getProgress());

        // The update service then writes a description that holds the server's updateTime for the
        // resource.
        runStartedService(app, UpdateDBService.class);
        DownloadTask task = new Select().from(DownloadTask.class).executeSingle();
        assertTrue(task.getDescription().contains("\"updateTime\":1447925784"));
        assertNotNull(main);
    }

    /** 像 Android 那样运行 SplashActivity 启动的 IntentService，等它处理完 */
    private static void runStartedService(Application app, Class<? extends IntentService> cls) throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null
                && !intent.getComponent().getClassName().equals(cls.getName())) {
            // 跳过其它服务
        }
        assertNotNull(cls.getSimpleName() + " 没有启动", intent);
        IntentService service = Robolectric.buildService(cls, intent).create().get();
        final boolean[] done = new boolean[1];
        Thread worker = new Thread(() -> {
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, null));
            done[0] = true;
        });
        worker.start();
        worker.join(15000);
        assertTrue(cls.getSimpleName() + " 没有结束", done[0]);
    }

    /**
     * Polls up to 10 seconds for the tagged fragment to exist and have a view, then returns
     * whatever the manager holds under that tag, which is null if it never appeared.
     */
    private static Object waitForFragment(android.support.v4.app.FragmentActivity activity, String tag) throws Exception {
        AppRunner.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null, 10000);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** 两次点击之间隔开（界面会忽略过快的连点） */
    private static void clickLater(android.view.View view) throws Exception {
        // The 600 ms pause lets the click through the UI's guard against rapid repeated clicks.
        Thread.sleep(600);
        view.performClick();
    }
}
