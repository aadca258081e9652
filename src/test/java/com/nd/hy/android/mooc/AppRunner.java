/*
 * Runs activities through Robolectric controllers and follows the intents the app starts.
 * Controllers are kept per activity, so a finished sender can be paused, stopped and destroyed
 * once the next screen is up. waitFor mixes main-looper idling with real sleeps, so background
 * threads get time to post results back.
 */
package com.nd.hy.android.mooc;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用：像 Android 那样启动界面，跟着应用自己的 Intent 走到下一个界面；
 * 已 finish 的界面在下一个界面显示后销毁（Robolectric 不会自己做）。
 */
public final class AppRunner {

    /**
     * Weak keys let dropped activities be collected; finishIfFinishing removes its entries itself.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    private AppRunner() {
    }

    /** 让主线程与后台任务跑起来，直到条件成立（或超时） */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // Each pass idles the main looper, checks the condition, sleeps 20 ms, then advances the
        // looper 100 ms so delayed posts fire. After the deadline the condition is checked once
        // more and its result returned, so callers must assert it.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return condition.call();
    }

    /** 启动一个界面（create、start、resume） */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** 等应用发出下一个启动界面的 Intent，按这个 Intent 启动目标界面；发出者若已 finish 则销毁它 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        // The target comes from the explicit component, so an intent without one fails here.
        Class<T> target = (Class<T>) Class.forName(next[0].getComponent().getClassName());
        T started = launch(target, next[0]);
        finishIfFinishing(from);
        return started;
    }

    /** 已 finish 的界面走完 pause、stop、destroy */
    public static void finishIfFinishing(Activity activity) {
        ActivityController<? extends Activity> controller = CONTROLLERS.get(activity);
        // Only activities launched through this class have controllers; an activity that is not
        // finishing stays alive.
        if (controller != null && activity.isFinishing() && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
            CONTROLLERS.remove(activity);
        }
    }
}
