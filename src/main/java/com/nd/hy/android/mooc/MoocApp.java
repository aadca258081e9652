/*
 * Application entry point that, once the framework calls onInitialize, sets up image loading,
 * configuration, storage, authentication, the download manager and push messaging in a fixed
 * order. Push notifications reach the rest of the app through the event bus. Custom messages and
 * messages from the broadcast receiver are only logged. The base application class gets its
 * request manager from here, and the multidex setup runs in attachBaseContext before any of this.
 */
package com.nd.hy.android.mooc;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.hermes.frame.BaseHermesApp;
import com.nd.hy.android.hermes.frame.service.RequestManager;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.service.api.AppRequestService;
import com.nd.hy.android.mooc.data.utils.SdCardUtil;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.util.StrictModeWrapper;
import com.nd.hy.android.mooc.view.download.repository.DownloadDocumentRepositoryHandler;
import com.nd.hy.android.mooc.view.download.repository.DownloadVideoRepositoryHandler;
import com.nd.hy.android.mooc.view.mine.setting.SettingUtil;
import com.nd.hy.android.umengtool.message.OnMessageReceiveListener;
import com.nd.hy.android.umengtool.message.PushBroadcastUtil;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;

public class MoocApp extends BaseHermesApp implements OnMessageReceiveListener {

    /**
     * Process-wide flag, public and writable from anywhere, which starts as false in each new
     * process.
     */
    public static  boolean mShowedUpdateDialog =false;

    private final  String KEY_NOTIFICATION_TYPE  ="type";
    private final  String VAL_NOTIFICATION_SHOW  ="1";
    private final  String VAL_NOTIFICATION_HIDE  ="2";

    @Override
    protected void onInitialize() {
        super.onInitialize();
        StrictModeWrapper.init(this);

        initFresco();
        ImageLoaderOptions.init(this);
        // Config receives the internal cache directory with the path separator already appended,
        // so the base path it stores ends in a separator.
        Config.init(this, getCacheDir().getPath() + File.separator);
        SdCardUtil.init(".MrMooc");
        AuthProvider.INSTANCE.init(this);

        // If the download manager fails to initialise, the error is only printed and startup
        // continues, and the calls below still go through getInstance.
        try {
            DownloadManager.init(this, SdCardUtil.getExternalCacheDirectory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadManager.getInstance().setPauseOnNetworkChange(true);
        // Each repository handler is registered under its own TAG key, one for videos and one for
        // documents.
        DownloadManager.getInstance().setRepositoryHandler(DownloadVideoRepositoryHandler.TAG, new DownloadVideoRepositoryHandler());
        DownloadManager.getInstance().setRepositoryHandler(DownloadDocumentRepositoryHandler.TAG, new DownloadDocumentRepositoryHandler());
        // Wi-Fi-only mode is the inverse of the mobile download setting, read once here at
        // startup. If mobile downloads are not allowed, downloads run only on Wi-Fi.
        DownloadManager.getInstance().setDownloadOnlyWifi(!SettingUtil.isAllowedMobileDownloadAndVideo());

        FeedbackPush.getInstance(this).init(true);
        // Each push notification is kept separate rather than merged with others.
        PushAgent.getInstance(this).setMergeNotificaiton(false);
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler(){
            /**
             * 自定义消息
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Ln.e("dealWithCustomMessage22222");
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public void dealWithNotificationMessage(Context context, final UMessage msg) {

                Ln.e("dealWithNotificationMessage111111");

                // A non-null notification message is posted to the event bus under the
                // "ekeyPushMessage" key for its subscribers, and a null message is dropped.
                if (msg != null) {
                    EventBus.postEvent("ekeyPushMessage",msg);
                }
            }
        });
        // This application registers itself as the listener, so broadcast messages arrive in
        // onMessageReceive.
        PushBroadcastUtil.registerMessageReceiver(this,this);
    }

    private void initFresco() {
        // With downsampling on, Fresco can decode large images at a reduced size instead of at
        // full resolution.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(this, config);
    }

    @Override
    protected void afterCreate() {

    }


    @Override
    protected RequestManager getRequestManagerIfExists() {
        return AppRequestService.getRequestManager(this);
    }

    @Override
    protected void beforeExit() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Secondary dex files are installed on the base context before the call reaches the
        // superclass, so classes in them can load during the rest of startup.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onMessageReceive(Context context, UMessage msg) {
        Ln.e("onMessageReceive333");
    }
}
