/*
 * Runs in the background to write an update time into each of the current user's download task
 * descriptions. This gives the staleness check in ResourceUpdateHelper a positive local time to
 * compare. onHandleIntent first calls isMovedDataFromOldDB, and when that returns true it loads
 * the user's tasks. Each JSON description is parsed, a zero time is replaced by the default, and
 * the task is re-serialized and saved. Work runs on the IntentService worker thread, one intent at
 * a time.
 */
package com.nd.hy.android.mooc.view.resource.update;

import android.app.IntentService;
import android.content.Intent;

import com.activeandroid.query.Select;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.DownloadInfo;
import com.nd.hy.android.mooc.movedb.DbTransUtil;

import java.io.IOException;
import java.util.List;

/**
 * 更新数据库
 */
public class UpdateDBService extends IntentService {
  /**
   * 默认的资源更新时间，2015-11-19的时间戳
   */
  public static final long RESOURCE_DEFAULT_UPDATE_TIME = 1447925784;

  public UpdateDBService() {
    super(UpdateDBService.class.getName());
  }

  @Override public void onCreate() {
    super.onCreate();
    Ln.d("onCreate");
  }

  @Override protected void onHandleIntent(final Intent intent) {
    Ln.d("onHandleIntent");
    if (isMovedDataFromOldDB()) {
      Ln.d("updateDownloadTask");
      updateDownloadTask();
    } else {
      Ln.d("isn't updateDownloadTask");
      stopSelf();
    }
  }

  @Override public void onDestroy() {
    Ln.d("onDestroy");
    super.onDestroy();
  }

  /**
   * 有移动数据
   */
  private boolean isMovedDataFromOldDB() {
    // Starts true, so a missing old database file counts as moved. It becomes false only when the
    // old file exists and the DownloadInfo query returns a list, even an empty one.
    boolean ret = true;
    DbTransUtil dbTransUtil = new DbTransUtil(AppContextUtil.getContext());
    if (dbTransUtil.checkDataBase()) { // 如果存在原来的数据库文件
      List<DownloadInfo> downloadInfos = new Select().from(DownloadInfo.class).execute(); // 查询下载数据
      if (downloadInfos != null) {
        ret = false;
      }
    }
    return ret;
  }

  private void updateDownloadTask() {
    // 查询下载数据
    List<DownloadTask> downloadTasks = selectDownloadTask();
    // With no tasks for the user, nothing is written.
    if (downloadTasks == null || downloadTasks.size() == 0) {
      return;
    }
    DownloadTask downloadTask = null;
    for (int i = 0; i < downloadTasks.size(); i++) {
      downloadTask = downloadTasks.get(i);
      if (downloadTask == null) {
        continue;
      }
      insertUpdateTimeAndSave(downloadTask);
    }
  }

  /**
   * 查询 download task 表
   */
  private List<DownloadTask> selectDownloadTask() {
    ProviderCriteria providerCriteria = new ProviderCriteria();
    // Uses the same extraData user filter as ResourceUpdateHelper, but without ordering.
    providerCriteria.addEq("extraData", AuthProvider.INSTANCE.getUserId());
    List<DownloadTask> tasks = new Select().from(DownloadTask.class) // 根据用户id查询下载表数据
        .where(providerCriteria.getWhereClause(), providerCriteria.getWhereParams())
        .execute();
    return tasks;
  }

  /**
   * 更新时间插入, 并保存到DB
   */
  private boolean insertUpdateTimeAndSave(DownloadTask downloadTask) {
    boolean ret = false;
    if (downloadTask == null) {
      return ret;
    }
    DownItemInfo downItemInfo = null;
    String downItemInfoStr = downloadTask.getDescription();
    if (downItemInfoStr == null) {
      return ret;
    }

    // 解析描述
    try {
      downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(downItemInfoStr, DownItemInfo.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (downItemInfo == null) {
      return ret;
    }

    // Only a zero time is replaced. Any nonzero stored time is kept, yet the task is still
    // re-serialized and saved.
    long updateTime = downItemInfo.getUpdateTime();

    // 更新
    if (updateTime == 0) {
      updateTime = RESOURCE_DEFAULT_UPDATE_TIME; // 默认更新时间
      downItemInfo.setUpdateTime(updateTime);
      Ln.d("setUpdateTime: " + updateTime);
    }
    try {
      // If serialization throws, downItemInfoStr still holds the original description, so the null
      // check passes and the unchanged text is saved back.
      downItemInfoStr = ObjectMapperUtils.getMapperInstance().writeValueAsString(downItemInfo);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }

    if (downItemInfoStr == null) {
      return ret;
    }

    // 重新设置描述, 并保存到DB
    downloadTask.setDescription(downItemInfoStr);
    // Persists the task row with its new description. True is returned only after this save.
    downloadTask.save();
    Ln.d("setUpdateTime downloadTask.save()");
    ret = true;
    return ret;
  }
}
