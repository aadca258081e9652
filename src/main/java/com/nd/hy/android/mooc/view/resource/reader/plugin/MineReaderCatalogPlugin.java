/*
 * Adds a catalog button to the reader that opens the course catalog as a dialog. onBindView wires
 * the checkbox, caches the fragment manager and reader info from the plugin arguments, and
 * computes the dialog margins from the title bar and control bar heights. A click posts the sticky
 * "fullCatalogShow" event and shows the catalog dialog. Dismissing it posts "fullCatalogDismiss"
 * and unchecks the box, which lets other event bus receivers restore their toolbars. Bus
 * registration happens in the constructor and is undone in onDestroy.
 */
package com.nd.hy.android.mooc.view.resource.reader.plugin;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.CatalogDialogMargin;
import com.nd.hy.android.mooc.view.course.study.CourseCatalogLandscapeFragment;
import com.nd.hy.android.mooc.view.resource.reader.ReaderInfo;
import com.nd.hy.android.mooc.view.util.ViewUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

public class MineReaderCatalogPlugin extends ReaderPlugin implements View.OnClickListener {
	private CheckBox        mCbCatalog;
	private ReaderInfo      mReaderInfo;
	private FragmentManager mFragmentManager;
	/**
	 * Built once in onBindView and handed to every catalog fragment as its margins, so a click
	 * must come after binding.
	 */
	private CatalogDialogMargin mCatalogDialogMargin;

	public MineReaderCatalogPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
		EventBus.registerAnnotatedReceiver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.unregisterAnnotatedReceiver(this);
	}

	@Override
	public void onBindView(View rootView) {
		super.onBindView(rootView);
		mCbCatalog = (CheckBox) rootView.findViewById(R.id.cb_catalog);
		mCbCatalog.setOnClickListener(this);

		mFragmentManager = getReaderPlayer().getFragmentManager();
		mReaderInfo = (ReaderInfo) getArguments().getSerializable("argKeyReaderInfo");
		// The null check also hides the button when no reader info was passed. A hidden view takes
		// no clicks, so onClick does not reach mReaderInfo in that case.
		if (mReaderInfo == null || mReaderInfo.getMode() == 2) {
			//游客模式下，不显示目录按钮
			rootView.setVisibility(View.GONE);
		}
        // getDimensionPixelOffset converts each dimension resource to whole pixels by truncating.
        int titleHeight=getContext().getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
        int bottomHeight=getContext().getResources().getDimensionPixelOffset(R.dimen.reader_ctrl_bar_height);
        mCatalogDialogMargin=new CatalogDialogMargin(titleHeight,bottomHeight);
   }

	@Override
	public void onClick(View v) {
		// Posted sticky so a receiver that registers later still gets it; MineReaderToolbarPlugin
		// clears it once handled.
		EventBus.postEventSticky("fullCatalogShow");
		// The fragment is created inside the builder callback rather than up front, and shown
		// under CourseCatalogLandscapeFragment.TAG.
		ViewUtil.safeShowDialogFragment(mFragmentManager, new ViewUtil.IDialogBuilder<CourseCatalogLandscapeFragment>() {
			@Override
			public CourseCatalogLandscapeFragment build() {
				String courseId =  String.valueOf(mReaderInfo.getCourseId());
				boolean showCommon = false;//是否有 固定的一些 相关资料项在目录顶部
				CourseCatalogLandscapeFragment fragment = CourseCatalogLandscapeFragment.newInstance(courseId, 2, showCommon,mCatalogDialogMargin);
				fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						// Pairs with the show event, so the toolbar plugin can show its bars again
						// and restart auto-hide.
						EventBus.postEventSticky("fullCatalogDismiss");
						// Resets the checked state the click toggled on, since nothing else clears
						// it.
						mCbCatalog.setChecked(false);
					}
				});
				return fragment;
			}
		}, CourseCatalogLandscapeFragment.TAG);
	}

}
