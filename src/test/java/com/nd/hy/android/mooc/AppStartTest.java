/*
 * Launches the splash screen on a fresh Robolectric install with the stub server running, and
 * checks that the app moves on to the login screen. It prints the class of the activity it lands
 * on and confirms the splash screen finished itself.
 */
package com.nd.hy.android.mooc;

import android.app.Activity;

import com.nd.hy.android.mooc.view.SplashActivity;
import com.nd.hy.android.mooc.view.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * A1：全新安装后启动应用（MoocApp + SplashActivity），没有用户时落到登录界面。
 * 这也是 README 里的启动命令：先在本机启动桩服务器，再启动应用，打印应用落到哪个界面。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallLandsOnLogin() throws Exception {
        StubServer.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MoocApp);
        SplashActivity splash = AppRunner.launch(SplashActivity.class, null);
        // Waits up to 10 seconds for the splash screen to start its next activity.
        Activity landed = AppRunner.follow(splash, 10000);
        System.out.println("应用启动后落到：" + landed.getClass().getName());
        assertTrue(landed instanceof UserLoginActivity);
        assertTrue(splash.isFinishing());
    }
}
