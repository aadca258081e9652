/*
 * Holds static actions for a tapped download row. downloadedOperation opens a finished item: an
 * exercise goes to an exercise-preparation screen built from the task's JSON description, and any
 * other resource goes to a resource opener. downloadingOperation toggles an unfinished item. It
 * first checks the network, asks for confirmation on a non-Wi-Fi connection before starting, and
 * otherwise starts or pauses the task according to its current status.
 */
package com.nd.hy.android.mooc.view.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.problem.ExerciseInfo;
import com.nd.hy.android.mooc.view.base.DialogType;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;
import com.nd.hy.android.mooc.view.resource.exercise.ExerciseDownloadTask;
import com.nd.hy.android.mooc.view.resource.module.ModuleDialogHelper;
import com.nd.hy.android.mooc.view.resource.module.ResourceOpenExecutor;

import java.io.IOException;

public class DownloaderOperationHelper {


    /**
     * Nothing opens when the task's description cannot be parsed, because the IOException is only
     * printed and downItemInfo stays null.
     */
    public static void downloadedOperation(FragmentActivity fragmentActivity, DownloadTask info, long courseId) {
        // 跳转到对应的播放界面

        DownItemInfo downItemInfo = null;
        try {
            downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(info.getDescription(), DownItemInfo.class);

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (downItemInfo != null) {
            ResourceType resourceType = ResourceType.valueOf(downItemInfo.getResourceType());
            if (resourceType.isExercise()) {
                // The exercise count is derived from the file size by integer division, e.g. a
                // 30,000-byte file gives 20 and a 1,499-byte file gives 0.
                long totalCount = info.getFileSize() / 1500;
                ExerciseInfo exerciseInfo = new ExerciseInfo.Builder()
                        .setPid(Config.APP_ID)
                        .setPlatCode(Config.PLAT_CODE)
                        .setBaseUrl(Config.RAW_API)
                        .setCourseId(String.valueOf(courseId))
                        .setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()))
                        .setCourseTitle(downItemInfo.getCourseName())
                        .setResourceId(String.valueOf(downItemInfo.getResourceId()))
                        .setType(downItemInfo.getSubResourceType())
                        .setParentTitle(downItemInfo.getCatalogName())
                        .setTotalCount(String.valueOf(totalCount))
                        .setCatalogId(String.valueOf(downItemInfo.getCatalogId()))
                        .setUnitResourceId(String.valueOf(downItemInfo.getUnitResourceId()))
                        .setResourceTitle(downItemInfo.getName())
                        .setSectionId("0") // 章节ID设置为0
                        .create();
                Bundle bundle = new Bundle();
                bundle.putSerializable("exerciseInfo", exerciseInfo);
                SingleFragmentActivity.start(fragmentActivity, MenuFragmentTag.DownloadExercisePrepareFragment, bundle);
            } else {

                // Here the course id comes from the description itself, unlike the exercise
                // branch, which uses the courseId argument.
                String downloadInfoCourseId = String.valueOf(downItemInfo.getCourseId());
                String catalogId = String.valueOf(downItemInfo.getCatalogId());
                String resourceId = String.valueOf(downItemInfo.getResourceId());
                ResourceOpenExecutor resourceOpen = new ResourceOpenExecutor(fragmentActivity,
                        resourceType, downloadInfoCourseId, resourceId,
                        downItemInfo.getCatalogName(),
                        downItemInfo.getName(),
                        catalogId, info.getTaskId(), downItemInfo.getQuality(),
                        downItemInfo.getSubResourceType(),
                        downItemInfo.getUnitResourceId()
                );
                // The resource is opened in its full view, with the mini start turned off.
                resourceOpen.setbStartWithMini(false).open();

            }
        }
    }

    /**
     * 下载中操作
     *
     * @param context      当前上下文
     * @param downloadTask 下载model
     */
    public static void downloadingOperation(Context context, DownloadTask downloadTask) {

        // With no network only a toast is shown and the task is left unchanged.
        if (!NetStateManager.onNet2()) {
            Toast.makeText(AppContextUtil.getContext(), R.string.net_none_tip, Toast.LENGTH_SHORT).show();
        } else if (NetStateManager.onNet2() && !NetStateManager.isWify() && (downloadTask.getStatus() != DownloadStatus.STATUS_DOWNLOADING)) {
            new ModuleDialogHelper().showMobileResourceDialog(((FragmentActivity) context).getSupportFragmentManager(), DialogType.mobileDownload, downloadTask.getTaskId());
        } else {
            DownItemInfo info = null;
            try {
                info = ObjectMapperUtils.getMapperInstance().readValue(downloadTask.getDescription(), DownItemInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Statuses not listed here, such as a finished task, do nothing.
            switch (downloadTask.getStatus()) {
                case STATUS_PAUSE:
                case STATUS_PAUSE_FOR_NETWORK:
                case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                case STATUS_ERROR:
                    // Paper and exam items also run an ExerciseDownloadTask alongside the normal
                    // download start; a description that failed to parse skips this step.
                    if (info != null && (info.resourceType == ResourceType.PAPER.getCode() || info.resourceType == ResourceType.EXAM.getCode())) {
                        new ExerciseDownloadTask(new Handler(), downloadTask).execute();
                    }
                    DownloadManager.getInstance().start(downloadTask.getTaskId());
                    break;
                case STATUS_DOWNLOADING:
                case STATUS_PREPARING:
                case STATUS_WAITING:
                    if (info != null && info.resourceType != ResourceType.PAPER.getCode()
                            && info.resourceType == ResourceType.EXAM.getCode()) {
                    }
                    // Any active or queued state pauses the task through the shared
                    // DownloadManager.
                    DownloadManager.getInstance().pause(downloadTask.getTaskId());
                    break;

            }
        }
    }
}
