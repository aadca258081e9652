/*
 * A MoocApp subclass for Robolectric tests. attachBaseContext clears or resets static state before
 * the parent class attaches, and onInitialize rebuilds the settings and study-record caches around
 * the parent's initialization. bindService creates the target service and registers its onBind
 * result with the shadow before the normal binding runs. onTerminate stops registered video
 * players before the parent class shuts down.
 */
package com.nd.hy.android.mooc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.cache.SharedPrefCache;
import com.nd.hy.android.commons.time.ServerTimeUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogFragment;
import com.nd.hy.android.mooc.view.course.study.StudyRecord;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;
import com.nd.hy.android.mooc.view.mine.setting.SettingUtil;
import com.nd.hy.android.mooc.view.online.OnLineService;
import com.nd.hy.android.mooc.view.resource.module.ModuleDialogHelper;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.PluginServices;
import com.nd.hy.android.video.VideoPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric 主机上的 MoocApp：只补上真机本来就有的条件，其余全是 MoocApp 自己。
 * <ul>
 * <li>已挂载的 SD 卡；</li>
 * <li>绑定服务时像 Android 那样创建服务并交出它 onBind 返回的 binder（Robolectric 默认只给 null）；</li>
 * <li>每个测试都是一个新进程：Robolectric 在测试之间沿用已加载的类，这里把应用按进程保存的静态状态
 * （事件总线与本地广播的接收者、粘性事件、就绪标志、下载管理器单例、在线心跳、网络状态的监听、服务器时差、设置项缓存、
 * 目录页的计数、资源下载器、移动网络下载的提示、学习记录缓存、播放器应用的登记）清回新进程的样子。</li>
 * </ul>
 * robolectric.properties 用它作为应用类。
 */
public class DeviceMoocApp extends MoocApp {

    /**
     * All resets run before super.attachBaseContext, so whatever MoocApp does while attaching sees
     * fresh state and not the previous test's.
     */
    @Override
    protected void attachBaseContext(Context base) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The maps are cleared in place, so the fields keep pointing at the same map instances.
        for (String map : new String[]{"sSubscribers", "sAnnotatedTargets", "sStickyEvents"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(EventBus.class, map)).clear();
        }
        ReflectionHelpers.setStaticField(AppContextUtil.class, "sIsReady", false);
        // Nulling these stored instances means no object from the previous test can be reached
        // through these fields.
        ReflectionHelpers.setStaticField(DownloadManager.class, "sInstance", null);
        ReflectionHelpers.setField(OnLineService.INSTANCE, "started", false);
        ReflectionHelpers.setStaticField(NetStateManager.class, "sContext", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ((List<?>) ReflectionHelpers.getStaticField(NetStateManager.class, "sListeners")).clear();
        ReflectionHelpers.setStaticField(ServerTimeUtils.class, "hasInit", false);
        ReflectionHelpers.setStaticField(ServerTimeUtils.class, "sContext", null);
        ReflectionHelpers.setStaticField(ServerTimeUtils.class, "sFetcher", null);
        ReflectionHelpers.setStaticField(ServerTimeUtils.class, "sOffsetTime", Long.MAX_VALUE);
        // These counters are public statics and are assigned directly, without reflection.
        CourseCatalogFragment.mInstanceCount = 0;
        CourseCatalogFragment.mOpenAfterDownload = false;
        ReflectionHelpers.setStaticField(ModuleDialogHelper.class, "mShowMobileDownloadDialog", false);
        ((Map<?, ?>) ReflectionHelpers.getField(PluginServices.getInstance(), "mApplications")).clear();
        super.attachBaseContext(base);
    }

    /**
     * 进程结束（Robolectric 在每个测试之后调用）：播放器不再理会还在路上的视频加载结果，
     * 否则它可能在下一个测试建立应用之前就创建 MediaPlayer
     */
    @Override
    public void onTerminate() {
        // Only entries whose mApplication is a VideoPlayer are flagged, and every other plugin
        // application is left untouched.
        for (PluginApplication<?> application : PluginServices.getInstance().getPluginApplications()) {
            Object player = ReflectionHelpers.getField(application, "mApplication");
            if (player instanceof VideoPlayer) {
                ReflectionHelpers.setField(player, "mStopped", true);
            }
        }
        // The flag is set before super.onTerminate, so players are already marked stopped while
        // the parent class shuts down.
        super.onTerminate();
    }

    /**
     * The caches are replaced before super.onInitialize, so initialization code reads them through
     * this process's application.
     */
    @Override
    protected void onInitialize() {
        // 设置项的缓存在类加载时拿到了当时的应用，换成这个进程的应用
        for (String[] cache : new String[][]{
                {"mIsAllowedMobileDownloadCache", SettingUtil.IS_ALLOWED_DOWNLOADING_AT_MOBILE},
                {"mIsAllowedPushCommentMessage", SettingUtil.IS_ALLOWED_PUSH_COMMENT_MESSAGE},
                {"mIsAllowedPushSystemMessage", SettingUtil.IS_ALLOWED_PUSH_SYSTEM_MESSAGE}}) {
            // Each row pairs a static field name with its preference key, so
            // mIsAllowedPushSystemMessage gets a Boolean cache stored under
            // IS_ALLOWED_PUSH_SYSTEM_MESSAGE.
            ReflectionHelpers.setStaticField(SettingUtil.class, cache[0], new SharedPrefCache<>(this, cache[1], Boolean.class));
        }
        // The cache is keyed by the simple class name, so it is stored under "StudyRecord".
        StudyRecord.gStudyRecordCache = new SharedPrefCache<>(this, StudyRecord.class.getSimpleName(), StudyRecord.class);
        super.onInitialize();
        // 资源下载器在下载管理器就绪后才换新：绑定下载服务时主线程会跑完上一个测试的界面里还没跑的布局，那时它还要用旧的
        ReflectionHelpers.setStaticField(ResourceDownloadManager.class, "mDownloadManager", null);
    }

    /**
     * The binder is registered with the shadow before super.bindService, so the connection
     * receives the real binder.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        try {
            // The intent must carry an explicit component, because its class name is loaded
            // directly.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // create() runs the service's onCreate before onBind is asked for a binder.
            Service service = Robolectric.buildService(cls, intent).create().get();
            shadowOf(this).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        } catch (ClassNotFoundException e) {
            // A component naming an unknown class is rethrown as an unchecked
            // IllegalArgumentException, because bindService cannot declare the checked exception.
            throw new IllegalArgumentException(e);
        }
        return super.bindService(intent, conn, flags);
    }
}
