/*
 * Document-loading listener that relays each loading event unchanged to the notification service
 * registered for one app id. The service is looked up again on every callback rather than being
 * held, so events go to whatever service is registered for that id at the time of the event.
 */
package com.nd.hy.android.reader.core.listener;

import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.model.Document;

public class SimpleDocLoadListener implements OnDocLoadingListener {
    private String mAppId;

    public SimpleDocLoadListener(String appId) {
        mAppId = appId;
    }

    @Override
    public void onDocLoadingStart() {
        NotificationService.get(mAppId).onDocLoadingStart();
    }

    @Override
    public void onDocLoading(int percent) {
        NotificationService.get(mAppId).onDocLoading(percent);
    }

    @Override
    public void onDocLoadingFailed(Exception ex) {
        NotificationService.get(mAppId).onDocLoadingFailed(ex);
    }

    @Override
    public void onDocLoadingComplete(Document document) {
        NotificationService.get(mAppId).onDocLoadingComplete(document);
    }
}
