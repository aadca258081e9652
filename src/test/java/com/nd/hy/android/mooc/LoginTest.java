/*
 * Drives login from the splash screen against the stub server, which is started before each test.
 * openLogin follows SplashActivity to the login screen, submit fills both fields and clicks login,
 * and login chains the two and follows to the resulting screen. toastShows and findDialog poll for
 * the latest toast text or the verification-code dialog. The helpers are package-level and are
 * reused by LibTest and MainScreenTest.
 */
package com.nd.hy.android.mooc;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nd.hy.android.auth.auth.HyAuthProvider;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.view.SplashActivity;
import com.nd.hy.android.mooc.view.login.LoginVerifyDialog;
import com.nd.hy.android.mooc.view.login.UserLoginActivity;
import com.nd.hy.android.mooc.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A2：帐号密码登录；A3：图片验证码。都从 SplashActivity 启动，对着同一 JVM 里的桩服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so the verification-code test can ask the server which code it issued for a session.
     */
    private StubServer mServer;

    @Before
    public void startServer() {
        mServer = StubServer.start();
    }

    /**
     * Waits up to 10 s for the screen the splash leads to. Other test classes call this to get a
     * running app.
     */
    static UserLoginActivity openLogin() throws Exception {
        SplashActivity splash = AppRunner.launch(SplashActivity.class, null);
        return AppRunner.follow(splash, 10000);
    }

    /**
     * An empty string leaves a field blank, which the first test uses to reach the local
     * validation toasts.
     */
    static void submit(UserLoginActivity login, String account, String password) {
        ((CustomEditText) login.findViewById(R.id.cet_login_idcard)).setText(account);
        ((CustomEditText) login.findViewById(R.id.cet_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    static boolean toastShows(String text) throws Exception {
        // ShadowToast only reports the most recent toast, so this polls for up to 10 s until the
        // latest one matches.
        return AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** 从启动页开始以帐号密码登录，返回落到的界面 */
    static Activity login(String account, String password) throws Exception {
        UserLoginActivity login = openLogin();
        submit(login, account, password);
        // The 15 s wait covers the login round trip to the stub server.
        return AppRunner.follow(login, 15000);
    }

    @Test
    public void emptyFieldsAndUnknownAccountAreRefusedThenLoginLandsOnMain() throws Exception {
        UserLoginActivity login = openLogin();

        // Validation order: a missing account is reported first, then a missing password, then the
        // server's unknown-account reply.
        submit(login, "", "");
        assertTrue(toastShows("请输入帐号"));
        submit(login, "student", "");
        assertTrue(toastShows("请输入密码"));
        submit(login, "nobody", "mooc2015");
        assertTrue(toastShows("帐号不存在"));
        // None of the refusals started an activity or left a user logged in.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AuthProvider.INSTANCE.isUserLogin());

        submit(login, "student", "mooc2015");
        assertTrue(AppRunner.follow(login, 15000) instanceof MainActivity);
        // The stub server gives account student the user id 10001.
        assertEquals(10001, AuthProvider.INSTANCE.getUserId());
        assertEquals("李明", User.loadCurrentUserInfo().getUserName());

        // 再次启动：凭保存的令牌直接进入主界面
        SplashActivity splash = AppRunner.launch(SplashActivity.class, null);
        assertTrue(AppRunner.follow(splash, 15000) instanceof MainActivity);
    }

    @Test
    public void wrongPasswordIsRefusedThenVerifyCodeGoesWithTheNextLogin() throws Exception {
        UserLoginActivity login = openLogin();
        // After this refusal, the server requires a verification code on the next login.
        submit(login, "zhaolei", "wrong-password");
        assertTrue(toastShows("帐号或密码错误"));
        assertFalse(AuthProvider.INSTANCE.isUserLogin());

        // 服务器要求验证码：下一次登录先弹出验证码对话框，显示图片
        submit(login, "zhaolei", "mooc2015");
        LoginVerifyDialog dialog = (LoginVerifyDialog) findDialog(login);
        ImageView image = (ImageView) dialog.getView().findViewById(R.id.iv_verify_code);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // 点图片换一张：新的验证码会话
        String firstSession = new HyAuthProvider(RuntimeEnvironment.getApplication()).getSessionId();
        image.performClick();
        assertTrue(AppRunner.waitFor(() -> !firstSession.equals(
                new HyAuthProvider(RuntimeEnvironment.getApplication()).getSessionId()), 10000));
        String session = new HyAuthProvider(RuntimeEnvironment.getApplication()).getSessionId();

        // 错的验证码被拒绝；对的验证码随登录提交，落到主界面
        ((CustomEditText) dialog.getView().findViewById(R.id.cet_verify_code)).setText("0000".equals(mServer.verifyCodeOf(session)) ? "1111" : "0000");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(toastShows("无效验证码"));
        LoginVerifyDialog again = (LoginVerifyDialog) findDialog(login);
        // The session id is read again because the correct code must be looked up for whatever
        // session is current after the rejection.
        String newSession = new HyAuthProvider(RuntimeEnvironment.getApplication()).getSessionId();
        ((CustomEditText) again.getView().findViewById(R.id.cet_verify_code)).setText(mServer.verifyCodeOf(newSession));
        again.getView().findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppRunner.follow(login, 15000) instanceof MainActivity);
        // The stub server gives account zhaolei the user id 10003.
        assertEquals(10003, AuthProvider.INSTANCE.getUserId());
    }

    static Object findDialog(FragmentActivity activity) throws Exception {
        // A one-element array lets the lambda pass the found fragment back out.
        final Object[] found = new Object[1];
        // The wait's result is ignored. A dialog that never appears is reported by the
        // assertNotNull below, with its own message.
        AppRunner.waitFor(() -> (found[0] = activity.getSupportFragmentManager()
                .findFragmentByTag(LoginVerifyDialog.TAG)) != null
                && ((LoginVerifyDialog) found[0]).getView() != null, 10000);
        assertNotNull("验证码对话框没有显示", found[0]);
        return found[0];
    }
}
