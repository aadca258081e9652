/*
 * Runs once on an IntentService worker thread and copies download records from an older database
 * layout into the download library's task store. onHandleIntent calls dataBaseTrans, which
 * migrates only when DbTransUtil reports the old file can be opened. For every DownloadInfo row,
 * it builds a DownItemInfo JSON payload. It takes byte counts and status from the matching row in
 * the old downloads table, or from parsed exercise info when that row is absent. Each record is
 * added to a TaskBatchCreator, the whole batch is committed, and then the old database is deleted.
 * The util field is set in dataBaseTrans and used by the helper methods afterwards.
 */
package com.nd.hy.android.mooc.movedb;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.download.core.TaskBatchCreator;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.DownloadInfo;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.view.download.ExerciseDownloadInfoParser;
import com.nd.hy.android.mooc.view.download.repository.DownloadDocumentRepositoryHandler;
import com.nd.hy.android.mooc.view.download.repository.DownloadVideoRepositoryHandler;
import com.nd.hy.android.mooc.view.wrapper.DownloadGroupItem;

import java.util.List;
import java.util.Map;

/**
 * @Description 迁移老版数据库的service
 */
public class MoveOldDBService extends IntentService {

    /**
     * Assigned at the start of dataBaseTrans, and getDownloadCenterInfo depends on that having
     * happened.
     */
    private DbTransUtil util;

    public MoveOldDBService() {
        super("MoveOldDBService");
    }

    private void dataBaseTrans() {
        util = new DbTransUtil(AppContextUtil.getContext());
        // Migration and deletion happen only when the old file opens, otherwise the service just
        // stops.
        if(util.checkDataBase()){
            dataMigrationForDownloadInfo();
            // dataMigrationForDownloadInfo has already deleted the file, so this second call
            // closes a null handle and deletes a file that is already gone.
            util.deleteOldDataBase();
            Ln.d(" MoveOldDBService before dataBaseTrans ends");
            stopSelf();
        }else {
            Ln.d(" MoveOldDBService do nothing");
            stopSelf();
        }
    }

    private void dataMigrationForDownloadInfo() {

        // Reads every DownloadInfo row from the current database, not from the old file.
        List<DownloadInfo> downloadInfos = new Select().from(DownloadInfo.class).execute();
        if (downloadInfos == null) {
            return;
        }

        // One creator gathers all records, and nothing is stored until commit after the loop.
        TaskBatchCreator taskBatchCreator = TaskBatchCreator.creator();
        for (DownloadInfo info : downloadInfos) {

            String downloadExtraInfo = null;
            String errorMsg = null;
            long currentLength = 0, totalLength = 0;
            int progress = 0;
            // Starts as paused, so a record becomes completed only through the status checks
            // below.
            DownloadStatus downloadStatus = DownloadStatus.STATUS_PAUSE;
            DownItemInfo downItemInfo = new DownItemInfo();
            // Each id string must hold a decimal long, because parseLong throws otherwise and this
            // loop does not catch it.
            downItemInfo.catalogId = Long.parseLong(info.catalogId);
            downItemInfo.courseId = Long.parseLong(info.courseId);
            downItemInfo.resourceId = Long.parseLong(info.resourceId);
            downItemInfo.unitResourceId = Long.parseLong(info.unitResourceId);
            downItemInfo.catalogName = info.catalogTitle;
            downItemInfo.courseName = info.courseTitle;
            downItemInfo.quality = info.quality;
            downItemInfo.resourceType = info.resourceType;
            downItemInfo.subResourceType = info.subResourceType;
            downItemInfo.name = info.title;
            downItemInfo.extraInfo = info.extraInfo;
            downItemInfo.setUpdateTime(1447925784L);

            try {
                // If serialization fails, downloadExtraInfo stays null, and addTask below receives
                // an empty string instead.
                downloadExtraInfo = ObjectMapperUtils.getMapperInstance().writeValueAsString(downItemInfo);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            Map<String, String> downloadCenterInfo = getDownloadCenterInfo(info);
            if (downloadCenterInfo != null) {
                //获取下载中心中的下载字节数
                String currentBytes = downloadCenterInfo.get("current_bytes");
                String totalBytes = downloadCenterInfo.get("total_bytes");
                errorMsg = downloadCenterInfo.get("errorMsg");

                try {
                    // A missing or non-numeric byte count is logged, and the lengths keep whatever
                    // values they had, starting from 0.
                    currentLength = Long.valueOf(currentBytes);
                    totalLength = Long.valueOf(totalBytes);
                } catch (Exception e) {
                    Ln.wtf(e);
                }
                if (totalLength > 0 && currentLength > 0) {
                    // The product is computed in long before dividing. For example, 512 of 2048
                    // bytes gives 51200 / 2048 = 25.
                    progress = (int) (currentLength * 100 / totalLength);
                }
                String status = downloadCenterInfo.get("status");
                String uri = downloadCenterInfo.get("uri");
                String data = downloadCenterInfo.get("_data");
                String title = downloadCenterInfo.get("title");
                String mimetype = downloadCenterInfo.get("mimetype");
                // Only status "200" means completed, so "193" and every other code map to paused.
                if (DbTransUtil.DOWNLOAD_CENTER_STATUS_CODE_FINISH.equals(status)) {
                    downloadStatus = DownloadStatus.STATUS_COMPLETED;
                }else {
                    downloadStatus = DownloadStatus.STATUS_PAUSE;
                }
                // The file entry uses the old row's uri, local path, title and MIME type together
                // with the computed size and progress.
                taskBatchCreator.addResource(uri, data, title, totalLength, mimetype, progress, downloadStatus,"");
                // Only VIDEO and DOCUMENT get a consumer repository attached. The value must name
                // a ResourceType constant, otherwise valueOf throws.
                switch (ResourceType.valueOf(downItemInfo.getResourceType())) {
                    case VIDEO:
                        taskBatchCreator.addConsumedRepository(DownloadVideoRepositoryHandler.TAG, null, downloadExtraInfo);
                        break;
                    case DOCUMENT:
                        taskBatchCreator.addConsumedRepository(DownloadDocumentRepositoryHandler.TAG, null, downloadExtraInfo);
                }
            } else {
                // With no download-center row, sizes come from the parsed extra info: two counts,
                // each multiplied by 1500.
                int[] ints = ExerciseDownloadInfoParser.parseExtraInfo(info.getExtraInfo());
                if(ints!=null){
                    currentLength = ints[0] * 1500;
                    totalLength = ints[1] * 1500;
                }
                // For example, ints {2, 4} give 3000 and 6000, so progress is 300000 / 6000 = 50.
                if (totalLength > 0 && currentLength > 0) {
                    progress = (int) (currentLength * 100 / totalLength);
                }
                // A stored download status of 8 is treated as completed, and anything else keeps
                // the paused default.
                if (info.getDownloadStatus() == 8) {
                    downloadStatus = DownloadStatus.STATUS_COMPLETED;
                }
            }
            // The task key is the course, catalog and resource id group. Null extra info and null
            // error text are both turned into empty strings.
            taskBatchCreator.addTask(new DownloadGroupItem(info.courseId, info.catalogId, info.resourceId).toString(),
                    downloadExtraInfo == null ? "" : downloadExtraInfo,
                    totalLength,
                    progress,
                    downloadStatus,
                    errorMsg == null ? "" : errorMsg,
                    info.getUserId());
            // Closes the current record's group, so the resource, repository and task added above
            // belong together.
            taskBatchCreator.addBatch();
        }
        // Commit runs before the old database is deleted, so the source data is not removed before
        // the new records are saved.
        taskBatchCreator.commit();
        //迁移后删除整个旧数据库
        util.deleteOldDataBase();
    }


    private Map<String, String> getDownloadCenterInfo(DownloadInfo downloadInfo) {

        Map<String, String> downloadCenterInfo = null;
        if (downloadInfo.getDownloadId() != null) {
            // The download id is put straight into the SQL text and matched against the _id
            // column. Only the first returned row is used.
            List<Map<String, String>> data = util.getDbTool().query(String.format("select * from downloads where _id = %s", downloadInfo.getDownloadId()));
            if (!data.isEmpty()) {
                downloadCenterInfo = data.get(0);
            }
        }
        // Null when the record has no download id or no row matches, which sends the caller to the
        // exercise branch.
        return downloadCenterInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Ln.d("MoveOldDBService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Ln.d("MoveOldDBService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Ln.d("MoveOldDBService onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Ln.d("MoveOldDBService onBind");
        // Returns null, so the service cannot be bound and runs only through start intents.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Ln.d("onHandleIntent onHandleIntent");
        Ln.d("进程ID：" + android.os.Process.myPid());
        Ln.d("线程ID：" + Thread.currentThread().getId());
        // Runs on the IntentService worker thread, so the database reads and the migration stay
        // off the main thread.
        dataBaseTrans();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Ln.d("MoveOldDBService onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Ln.d("MoveOldDBService onRebind");
        super.onRebind(intent);
    }
}
