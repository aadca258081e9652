package com.nd.hy.android.mooc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric 主机上的 MoocApp：只补上真机本来就有的条件，其余全是 MoocApp 自己。
 * <ul>
 * <li>已挂载的 SD 卡；</li>
 * <li>绑定服务时像 Android 那样创建服务并交出它 onBind 返回的 binder（Robolectric 默认只给 null）。</li>
 * </ul>
 * robolectric.properties 用它作为应用类。
 */
public class DeviceMoocApp extends MoocApp {

    @Override
    protected void attachBaseContext(Context base) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.attachBaseContext(base);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean bindService(Intent intent, ServiceConnection conn, int flags) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Service service = Robolectric.buildService(cls, intent).create().get();
            shadowOf(this).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return super.bindService(intent, conn, flags);
    }
}
