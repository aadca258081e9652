/*
 * Turns page changes into study progress. After each page change, and after a document opens,
 * afterReaded uploads the 1-based page number, stores the 0-based position for the resource
 * locally, and posts sticky progress events: 50% on the middle page and 100% on the last. On
 * document open, gotoLastClosePosition jumps to the stored position and runs the same bookkeeping.
 * Reader info comes from the plugin arguments in onBindView, and the null checks skip the work
 * when it is missing. Mode 2 suppresses both uploads and progress events.
 */
package com.nd.hy.android.mooc.view.resource.reader.plugin;

import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.StudyProgress;
import com.nd.hy.android.mooc.data.model.StudyProgressEntity;
import com.nd.hy.android.mooc.view.resource.module.StudyProgressUploadTask;
import com.nd.hy.android.mooc.view.resource.reader.ReaderInfo;
import com.nd.hy.android.mooc.view.resource.reader.ReaderProgressUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.ReaderPlayer;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.plugins.bar.CtrlBarPlugin;

public class MineReaderCtrlBarPlugin extends CtrlBarPlugin {

	/**
	 * Read in onBindView; null until then, or when the arguments carry no reader info.
	 */
	private ReaderInfo mReaderInfo;

	public MineReaderCtrlBarPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
		super(pluginContext, pluginEntry);
	}

	@Override
	public void onBindView(View rootView) {
		super.onBindView(rootView);
		mReaderInfo = (ReaderInfo) getArguments().getSerializable("argKeyReaderInfo");
	}

	@Override
	public void onAfterPageChanged(int pagePosition) {
		super.onAfterPageChanged(pagePosition);
		afterReaded(pagePosition);
	}

	/**
	 * 页码修改后操作
	 *
	 * @param pagePos 页码位置(0开始)
	 */
	private void afterReaded(int pagePos) {
		// Converts the 0-based position to a page number; position 4 reports page 5.
		int curPageNumber = pagePos + 1;
		// Runs before the null checks below; upLoadStudyProgress does its own null and mode
		// checks.
		upLoadStudyProgress(curPageNumber);
		if(mReaderInfo != null) {
			int resID = mReaderInfo.getResourceId();
			// Stores the 0-based position, keyed by resource id as a string; gotoLastClosePosition
			// reads it back.
			ReaderProgressUtil.savePagePosition(String.valueOf(resID), pagePos, AppContextUtil.getContext());
		}
		if(mReaderInfo != null){
			ReaderPlayer readerPlayer = getReaderPlayer();
			if (readerPlayer != null) {
				int totalPageCount = readerPlayer.getPageCount();
				// Example: 9 pages gives floor(4.5) = 4 and 10 pages gives 5. For a 2-page
				// document, page 1 sends 50% and page 2 sends 100%. A 1-page document gets 0,
				// which never matches, so only 100% is sent.
				int middlePageCount = (int)Math.floor(totalPageCount / 2f);
				//当前页码为中间页码时，发送50%的学习进度
				if ((curPageNumber) == middlePageCount) {
					updateStudyProgressEntity(50, mReaderInfo.getCourseId(), mReaderInfo.getResourceId());
				}

				//到达最后一页时，发送100%的学习进度
				if ((curPageNumber) >= totalPageCount) {
					updateStudyProgressEntity(100, mReaderInfo.getCourseId(), mReaderInfo.getResourceId());
				}
			}
		}
	}

	@Override
	public void onAfterDocOpen(Document document) {
		super.onAfterDocOpen(document);
		//跳转到之前的播放位置
		gotoLastClosePosition();
	}

	/**
	 * <p>跳转到上次播放关闭时的位置</p>
	 *
	 */
	public void gotoLastClosePosition() {
		if(mReaderInfo != null) {
			int resID = mReaderInfo.getResourceId();
			// The stored 0-based value goes unchanged to both gotoPageNumber and afterReaded.
			// Opening a document therefore saves that position again and uploads it again.
			int pageNumber = ReaderProgressUtil.retrievePagePosition(String.valueOf(resID), AppContextUtil.getContext());
			gotoPageNumber(pageNumber);
			afterReaded(pageNumber);
		}
	}

	/**
	 * <p>上传学习进度</p>
	 *
	 * @param currentPosition 要上报的位置
	 */
	public void upLoadStudyProgress(int currentPosition) {
		if(mReaderInfo != null && mReaderInfo.getMode() != 2) {
			String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
			String courseId = String.valueOf(mReaderInfo.getCourseId());
			int baseResourceId = mReaderInfo.getResourceId();
			int activityType = mReaderInfo.getResourceType();
			// The reader info's page size fills the StudyProgress resource time slot.
			int resourceTime = mReaderInfo.getPageSize();

			StudyProgress studyProgress = new StudyProgress(userId, courseId, baseResourceId, activityType, resourceTime);
			studyProgress.setCurPlayPosition(currentPosition);
			// A new upload task is built and executed for every page change.
			StudyProgressUploadTask uploadTask = new StudyProgressUploadTask(studyProgress);
			uploadTask.execute();
		}
	}

	public void updateStudyProgressEntity(int percent, int courseId, int baseResourceId) {
		// Requires mReaderInfo to be set; the only caller checks it for null first.
		if(mReaderInfo.getMode() != 2) {
			StudyProgressEntity studyProgressEntity = new StudyProgressEntity();
			studyProgressEntity.percent = percent;
			studyProgressEntity.courseId = String.valueOf(courseId);
			studyProgressEntity.baseResourceId = String.valueOf(baseResourceId);
			// Sticky, so a receiver registering after this page change still sees the latest
			// percent. The ids are sent as strings.
			EventBus.postEventSticky("read_update_study_progress", studyProgressEntity);
		}
	}
}
