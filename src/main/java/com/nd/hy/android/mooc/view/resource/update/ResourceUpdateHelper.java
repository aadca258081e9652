/*
 * Finds a user's downloaded resources that are out of date or no longer in a course catalog, and
 * deletes them. Each download task keeps a JSON DownItemInfo in its description, which is parsed
 * for course, catalog, resource id and update time. deleteNotCatalogRes walks the user's tasks and
 * removes any whose resource is missing from its catalog. checkResUpdate removes a task whose
 * stored update time is older than the resource's current one. Both delete through
 * deleteResDbAndSdFile.
 */
package com.nd.hy.android.mooc.view.resource.update;

import com.activeandroid.query.Select;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.Catalog;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.StudyResource;
import com.nd.hy.android.mooc.data.utils.TimeUtil;
import com.nd.hy.android.mooc.view.download.DownloadExerciseHelper;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查更新
 */
public class ResourceUpdateHelper {
  /**
   * 数据库中存在，但课件列表中没有的资源
   */
  public void deleteNotCatalogRes(Catalog catalog) {
    if (catalog == null) {
      return;
    }
    ProviderCriteria pc = new ProviderCriteria();
    // Tasks belong to a user through the extraData column, so only the signed-in user's tasks are
    // scanned, newest _id first.
    pc.addEq("extraData", AuthProvider.INSTANCE.getUserId());
    List<DownloadTask> downloadTasks = new Select().from(DownloadTask.class)
            .where(pc.getWhereClause() + " ORDER BY _id DESC", pc.getWhereParams())
            .execute();
    if (downloadTasks != null) {
      for (int i = 0; i < downloadTasks.size(); i++) {
        DownloadTask downloadTask = downloadTasks.get(i);
        if (downloadTask == null) {
          continue;
        }
        DownItemInfo downItemInfo = null;
        String downItemInfoStr = downloadTask.getDescription();
        try {
          // If the description fails to parse, downItemInfo stays null and the task is skipped
          // below rather than deleted.
          downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(downItemInfoStr, DownItemInfo.class);
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (downItemInfo == null) {
          continue;
        }
        // courseId
        if (!String.valueOf(downItemInfo.getCourseId()).equals(catalog.getCourseId())) {
          // Course ids are compared as strings, so a numeric 12 must equal the catalog's "12";
          // tasks of other courses are left alone.
          continue;
        }
        // not contains in catalog
        if (isCatalogDelete(downItemInfo, catalog.getChildren())) {
          deleteResDbAndSdFile(downloadTask);
        }
      }
    }
  }

  /**
   * @return true: 表示删除该资源
   */
  private boolean isCatalogDelete(DownItemInfo downItemInfo, List<Catalog> catalogList) {
    // Returns true, so the task is deleted, whenever no gathered resource has the same id. That
    // includes a catalog id not found in the list, or a catalog with no resources.
    List<StudyResource> studyResources = getResList(downItemInfo.getCatalogId(), catalogList);
    if (studyResources != null && studyResources.size() > 0) {
      for (StudyResource res : studyResources) {
        // 资源仍在目录中
        if (downItemInfo.getResourceId() == res.getResourceId()) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Looks for the first entry with catalogId that has children, and gathers the resources of those
   * direct children only. Returns null for a null list or when nothing matches. A match whose
   * children hold no resources gives an empty list.
   */
  private List<StudyResource> getResList(long catalogId, List<Catalog> catalogList) {
    List<StudyResource> resList = null;
    if (catalogList == null) {
      return resList;
    }
    for (int i = 0; i < catalogList.size(); i++) {
      Catalog catalog = catalogList.get(i);
      if (catalog == null) {
        continue;
      }
      if (catalogId != catalog.getCatalogId()) {
        continue;
      }
      List<Catalog> catalogs = catalog.getChildren();
      if (catalogs == null || catalogs.size() == 0) {
        continue;
      }
      resList = new ArrayList<>();
      for (Catalog c : catalogs) {
        if (c == null) {
          continue;
        }
        List<StudyResource> resourceList = c.getResources();
        if (resourceList == null || resourceList.size() == 0) {
          continue;
        }
        resList.addAll(resourceList);
      }
      return resList;
    }
    return resList;
  }

  /**
   * 先检查更新, 如果更新删除已有资源(包括数据库和sd卡文件), 重新下载
   */
  public static boolean checkResUpdate(final DownloadTask downloadTask, final CatalogWrapper object) {
    boolean ret = false;
    // Deletes the local copy only when isResUpdate reports a newer server version. True tells the
    // caller that the task and file are gone.
    if (downloadTask != null && isResUpdate(downloadTask, object)) {
      deleteResDbAndSdFile(downloadTask); // 删除资源
      ret = true;
    } else {
      ret = false;
    }
    return ret;
  }

  /**
   * 资源更新检查
   */
  public static boolean isResUpdate(DownloadTask downloadTask, CatalogWrapper object) {
    boolean ret = false;
    if (downloadTask == null || object == null || object.getResource() == null) {
      return ret;
    }
    long currentUpdateTime = TimeUtil.formatDateToLong(object.getResource().getUpdateTime()); // 当前资源更新时间
    long localResUpdateTime = getLocalResUpdateTime(downloadTask); // 本地资源更新时间
    // A local time of 0 or -1 (null or unparsable description) never counts as stale. For example,
    // local 100 with current 200 gives true, while local 200 with current 200 gives false.
    if (localResUpdateTime > 0 && localResUpdateTime < currentUpdateTime) {
      return true;
    }
    return ret;
  }

  /**
   * 删除资源的数据库记录和sd卡文件
   */
  private static void deleteResDbAndSdFile(final DownloadTask downloadTask) {
    // First the exercise cache is handled while the task still exists, then the resource manager
    // drops its entry, and last the download task itself is deleted by id.
    if (downloadTask != null) {
      // 清除习题缓存
      DownloadExerciseHelper.checkExerciseResAsyncTask(downloadTask);
      // 删除缓存资源
      ResourceDownloadManager.getInstance().onDeleted(downloadTask.getTaskId());
      // 删除下载任务
      DownloadManager.getInstance().delete(downloadTask.getTaskId(), true);
    }
  }

  /**
   * 本地资源更新时间
   */
  private static long getLocalResUpdateTime(DownloadTask downloadTask) {
    // -1 means unknown. It is returned for a null task, a null description or a parse failure, and
    // isResUpdate then treats the resource as not stale.
    long localResUpdateTime = -1;
    if (downloadTask == null) {
      return localResUpdateTime;
    }
    DownItemInfo downItemInfo = null;
    String downItemInfoStr = downloadTask.getDescription();

    if (downItemInfoStr == null) {
      return localResUpdateTime;
    }
    try {
      downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(downItemInfoStr, DownItemInfo.class);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (downItemInfo != null) {
      localResUpdateTime = downItemInfo.getUpdateTime();
    }
    return localResUpdateTime;
  }
}
