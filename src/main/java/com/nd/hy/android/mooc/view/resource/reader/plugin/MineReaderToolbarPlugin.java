/*
 * Toggles the reader's toolbars on tap and hides them automatically after 3 seconds. Visibility is
 * read from the plugin registered as "@+id/reader_ctrl", and changes go out through
 * NotificationService.onToolBarStateChanged for this app id. The timer is a HideHandler message 0:
 * delayHide restarts it, cancelDelayHide removes it, and toolbar actions pause it until they end.
 * Catalog show and dismiss events from the event bus adjust the bars too. On tablets the bars stay
 * shown without a timer while the catalog is open; on phones they hide. Dismissing the catalog
 * shows them again and restarts the timer.
 */
package com.nd.hy.android.mooc.view.resource.reader.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.core.NotificationService;
import com.nd.hy.android.reader.core.ToolBar;
import com.nd.hy.android.reader.core.listener.OnGestureListener;
import com.nd.hy.android.reader.core.listener.OnToolBarListener;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class MineReaderToolbarPlugin extends ReaderPlugin implements OnGestureListener, OnToolBarListener, ToolBar {
	private boolean mIsTablet;

	public MineReaderToolbarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
		// The cast requires the plugin context to be an Activity.
		mIsTablet = AndroidUtil.isTabletDevice((Activity) getContext());

		EventBus.registerAnnotatedReceiver(this);

		// Starts the first timer at construction, so the bars hide 3 seconds after the reader
		// starts unless a touch intervenes. mHideHandler is already set here because field
		// initializers run before the constructor body.
		delayHide();
	}

	@Override
	public boolean isToolBarVisible() {
		// Visibility of the control plugin stands for both bars; a missing plugin counts as
		// hidden.
		ReaderPlugin plugin = (ReaderPlugin) getPluginContext().getPluginManager().getPlugin("@+id/reader_ctrl");
		return plugin != null && plugin.isVisible();
	}

	@Override
	public void onToolBarActionStart() {
		cancelDelayHide();
	}

	@Override
	public void onToolBarStateChanged(boolean visible) {
	}

	@Override
	public void onToolBarActionEnd() {
		delayHide();
	}

	@Override
	public void onGestureSingleTapUp(MotionEvent e) {
		final boolean isTVisible = isToolBarVisible();
		// A tap on visible bars hides them at once; a tap on hidden bars shows them and starts the
		// 3-second timer.
		if (isTVisible) {
			hideToolBar();
		} else {
			showToolBar();
			delayHide();
		}
	}

	private static final int AUTO_HIDE_DELAY = 3 * 1000;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the plugin. Being an
	 * inner class, it keeps a reference to this plugin.
	 */
	private HideHandler mHideHandler = new HideHandler();

	private void cancelDelayHide() {
		if (mHideHandler != null) {
			// Removes every pending message with what = 0, which stops the hide that is due.
			mHideHandler.removeMessages(0);
		}
	}

	private void delayHide() {
		// Cancels first, so only one hide is ever pending and each call restarts the full 3
		// seconds.
		cancelDelayHide();
		mHideHandler.sendEmptyMessageDelayed(0, AUTO_HIDE_DELAY);
	}

	@Override
	public void onAppDestroy() {
		super.onAppDestroy();
		// Unregistering happens in both teardown callbacks, onAppDestroy and onDestroy.
		EventBus.unregisterAnnotatedReceiver(this);
	}

	@ReceiveEvents(name = "fullCatalogDismiss")
	private void dismissEventReceive() {
		// Clears the sticky event so it is not delivered again to receivers that register later.
		EventBus.clearStickyEvents("fullCatalogDismiss");
		showToolBar();
		delayHide();
	}

	@ReceiveEvents(name = "fullCatalogShow")
	private void showEventReceive() {
		EventBus.clearStickyEvents("fullCatalogShow");
		if (mIsTablet) {
			showToolBar();
			cancelDelayHide();
		} else {
			hideToolBar();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.unregisterAnnotatedReceiver(this);
	}

	/**
	 * 隐藏工具条 上下两个工具条
	 */
	private void hideToolBar() {
		// The guard makes a hide do nothing once the plugin context or its plugin manager is gone.
		if(getPluginContext() == null || getPluginContext().getPluginManager() == null) {
			return;
		}
		NotificationService.get(getAppId()).onToolBarStateChanged(false);
	}

	/**
	 * 显示工具条 上下两个工具条
	 */
	private void showToolBar() {
		if(getPluginContext() == null || getPluginContext().getPluginManager() == null) {
			return;
		}
		NotificationService.get(getAppId()).onToolBarStateChanged(true);
	}

	class HideHandler extends Handler {

		public HideHandler() {
			super();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception is printed and swallowed inside the handler rather than thrown on from
			// handleMessage.
			try {
				hideToolBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
