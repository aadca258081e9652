package com.nd.hy.android.mooc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用：像用户那样启动应用，跟着应用自己的 Intent 走到下一个界面。
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** 让主线程与后台任务跑起来，直到条件成立（或超时）。 */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return condition.call();
    }

    /** 等待 activity 发出下一个 Intent，并按这个 Intent 启动目标界面。 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        Class<T> target = (Class<T>) Class.forName(next[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(target, next[0]).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    public static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
