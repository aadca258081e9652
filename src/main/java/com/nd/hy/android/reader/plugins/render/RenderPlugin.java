/*
 * Base for reader plugins that each render one document format: a subclass tries open on a
 * document, and once the plugin is marked active it posts onAfterDocOpen to the app's
 * NotificationService on the view's thread. Activation and view binding can come in either order,
 * and a pending flag makes the notification fire on whichever of the two comes second. Both
 * setScale overloads do nothing here.
 */
package com.nd.hy.android.reader.plugins.render;

import android.view.View;

import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.IRender;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.exception.RenderFoundException;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.ScaleMode;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

/**
 * 渲染插件：负责一种格式的文档。
 * <p>
 * DocOpenPlugin 依次让渲染插件打开文档，能打开的插件被激活并显示；
 * 激活的插件界面就绪后通知 onAfterDocOpen。
 */
public abstract class RenderPlugin extends ReaderPlugin implements IRender {

    private boolean mIsActive = false;

    /**
     * Set together with activation and cleared when the notification is posted, so a render
     * activated before its view is bound notifies from onBindView instead.
     */
    private boolean mDocOpenPending = false;

    public RenderPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
    }

    /**
     * 打开文档
     *
     * @return 文档的渲染
     * @throws RenderFoundException 文档不是本插件负责的格式
     */
    public abstract IRender open(Document document) throws RenderFoundException;

    /**
     * 渲染界面创建后回调
     */
    public abstract void onRenderBindView(View readerView);

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        onRenderBindView(view);
        if (mDocOpenPending) {
            notifyDocOpened();
        }
    }

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
        mDocOpenPending = isActive;
        // Without a visible, bound view the notification waits for onBindView, because
        // notifyDocOpened needs getView to post.
        if (isActive && isVisible() && getView() != null) {
            notifyDocOpened();
        }
    }

    public boolean isActive() {
        return mIsActive;
    }

    /**
     * 在界面线程上通知文档已打开（此时阅读器已经拿到本插件作为渲染）
     */
    private void notifyDocOpened() {
        mDocOpenPending = false;
        getView().post(new Runnable() {
            @Override
            public void run() {
                Document document = getDocument();
                // Rechecked when the posted task runs, since the plugin may have been deactivated
                // or the document cleared in between.
                if (isActive() && document != null) {
                    NotificationService.get(getAppId()).onAfterDocOpen(document);
                }
            }
        });
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void setScale(ScaleMode mode) {
    }
}
