/*
 * Connects the download library to the course screens. A single instance is registered as a
 * DownloadListener and caches each task together with one listener per screen type. For most
 * lifecycle events it updates the cached task's status and progress, then forwards the event to
 * those listeners. Screens register by catalog item, task id, task object or group; item lookups
 * match stored tasks by the current user id and the item's title. execute either restarts a known
 * task or builds a new one, and tasks paused by a network change are remembered so goOnDownload
 * can restart them.
 */
package com.nd.hy.android.mooc.view.download;

import android.os.Handler;

import com.activeandroid.query.Select;
import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.ErrorType;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.hermes.frame.view.PageDelegate;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.DownloadGroupValue;
import com.nd.hy.android.mooc.data.model.DownloadInfoValue;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.utils.TimeUtil;
import com.nd.hy.android.mooc.view.download.repository.DownloadDocumentRepositoryHandler;
import com.nd.hy.android.mooc.view.download.repository.DownloadVideoRepositoryHandler;
import com.nd.hy.android.mooc.view.download.task.DownloadPrepareTask;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;
import com.nd.hy.android.mooc.view.wrapper.DownloadGroupItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResourceDownloadManager implements DownloadListener {
    /**
     * Listener slot keys: each cached task keeps at most one listener per type, so registering
     * again with the same type replaces the earlier listener.
     */
    public static final int TYPE_DOWNLOAD_COURSE        = 0;
    public static final int TYPE_DOWNLOAD_INFO          = 1;
    public static final int TYPE_COURSE_STUDY           = 2;
    public static final int TYPE_COURSE_STUDY_FULL_SCREEN=3;

    /**
     * UI status codes that convertStatus produces from the library's DownloadStatus values.
     */
    public static final int DOWNING                     = 0;
    public static final int FAILED                      = 1;
    public static final int WAITING                     = 2;
    public static final int PAUSE                       = 3;
    public static final int DOWNED                      = 4;

    /**
     * Maps a task id to its cached DownloadTask and the listeners keyed by TYPE_* value; the event
     * callbacks act only on ids present here.
     */
    private Map<Long, DownloadInfoValue> mDownloadInfoMap = new HashMap<>();
    /**
     * Maps a catalog item to the task id found for it, so repeated lookups skip the database
     * query; onDeleted drops the entry.
     */
    private Map<DownloadGroupItem, Long> mItemMap = new HashMap<>();
    /**
     * Holds the tasks paused by a network change, with the status each had just before the pause;
     * goOnDownload restarts them and then empties it.
     */
    private HashMap<Long, DownloadStatus> mDownloadStatusMap = new HashMap<>();

    private PageDelegate mDelegate;

    /**
     * Task to report on when it finishes, set by execute when openAfterDownload is true; 0 means
     * none.
     */
    private long mOpenAfterDownloadTaskId = 0L;
    static ResourceDownloadManager mDownloadManager;

    /**
     * Creates the shared instance on the first call, with no synchronization around the null
     * check.
     */
    public static ResourceDownloadManager getInstance(){
        if (mDownloadManager == null) {
            mDownloadManager = new ResourceDownloadManager();
        }
        return mDownloadManager;
    }

    /**
     * Because of this registration, the library's events for every task arrive here, and the
     * callbacks filter them through mDownloadInfoMap.
     */
    private ResourceDownloadManager(){
        DownloadManager.getInstance().addDownloadListener(this);
    }

    /**
     * Clears the open-after-download target so that onComplete and onError stop posting for it.
     */
    public void cancelAfterOpen(){
        mOpenAfterDownloadTaskId = 0L;
    }

    /**
     * On a cache miss the query matches extraData to the current user id and title to
     * item.toString(), the same fields downloadResource writes; if no row exists, nothing is
     * registered. On that branch taskId stays 0, so the final call does nothing and registration
     * goes through the DownloadTask overload; on a cache hit the id overload does the work.
     */
    public void addDownloadListener(DownloadGroupItem item, int type, DownloadListener listener){
        long taskId = 0L;
        // look up the stored task of this item for the current user
        if (!mItemMap.containsKey(item)) {
            ProviderCriteria pc = new ProviderCriteria().addEq("extraData", AuthProvider.INSTANCE.getUserId()).addEq("title", item.toString());
            DownloadTask info = new Select().from(DownloadTask.class).where(pc.getWhereClause(), pc.getWhereParams()).executeSingle();
            if (info == null) {
                return;
            }
            mItemMap.put(item, info.getTaskId());
            addDownloadListener(info, type, listener);
        } else {
            taskId = mItemMap.get(item);
        }
        addDownloadListener(taskId, type, listener);
    }

    /**
     * Id 0 is ignored. A cached entry is reused; otherwise the task row is loaded by _id, and if
     * no row is found, no listener is added.
     */
    public void addDownloadListener(long taskId, int type, DownloadListener listener){
        if (taskId != 0L) {
            DownloadInfoValue value;
            if (mDownloadInfoMap.containsKey(taskId)) {
                value = mDownloadInfoMap.get(taskId);
            } else {
                value = new DownloadInfoValue();
                ProviderCriteria pc = new ProviderCriteria().addEq("_id", taskId);
                DownloadTask info = new Select().from(DownloadTask.class).where(pc.getWhereClause(), pc.getWhereParams()).executeSingle();
                if (info == null) {
                    return;
                }
                value.mDownloadTask = info;
                mDownloadInfoMap.put(info.getId(), value);
            }
            value.mListeners.put(type,listener);
        }
    }

    /**
     * Works like the id overload but uses the given task object instead of reading the database; a
     * null task is ignored.
     */
    public void addDownloadListener(DownloadTask task, int type, DownloadListener listener) {
        if (task != null) {
            DownloadInfoValue value;
            if (mDownloadInfoMap.containsKey(task.getTaskId())) {
                value = mDownloadInfoMap.get(task.getTaskId());
            } else {
                value = new DownloadInfoValue();
                value.mDownloadTask = task;
                mDownloadInfoMap.put(task.getTaskId(), value);
            }
            value.mListeners.put(type,listener);
        }
    }

    /**
     * Attaches the same listener to every task of the group under TYPE_DOWNLOAD_COURSE, replacing
     * any earlier course-list listener on those tasks; tasks with no database row are skipped by
     * the id overload.
     */
    public void addDownloadListener(DownloadGroupValue downloadGroupValue, DownloadListener listener){
        for (DownloadTask info : downloadGroupValue.downloadTasks) {
            addDownloadListener(info.getTaskId(), TYPE_DOWNLOAD_COURSE, listener);
        }
    }

    /**
     * Drops all caches, listeners and pending network resumes. The instance stays registered with
     * DownloadManager, so later events are ignored until listeners are added again.
     */
    public void clear() {
        mDownloadInfoMap.clear();
        mDownloadStatusMap.clear();
        mItemMap.clear();
    }

    /**
     * The id must already be cached, because the map entry is dereferenced directly.
     */
    public DownloadTask getDownloadTask(long taskId) {
        return mDownloadInfoMap.get(taskId).mDownloadTask;
    }

    /**
     * Reads only the caches, never the database, so it returns null until an item registration has
     * put the item in mItemMap.
     */
    public DownloadTask getDownloadTask(CatalogWrapper wrapper) {
        Long taskId = mItemMap.get(DownloadGroupItem.convert(wrapper));
        return (taskId == null || mDownloadInfoMap.get(taskId) == null) ? null : mDownloadInfoMap.get(taskId).mDownloadTask;
    }

    /**
     * Reads the task's own status field, which the callbacks keep current for cached tasks.
     */
    public Integer getDownloadStatus(DownloadTask task) {
        DownloadStatus status = task.getStatus();
        return convertStatus(status);
    }

    /**
     * The result is keyed by task.getId() and holds one convertStatus code for each task of the
     * group.
     */
    public Map<Long, Integer> getDownloadStatus(DownloadGroupValue downloadGroupValue) {
        Map<Long, Integer> map = new HashMap<>();
        for (DownloadTask task : downloadGroupValue.downloadTasks) {
            int status = getDownloadStatus(task);
            map.put(task.getId(), status);
        }
        return map;
    }

    /**
     * Any status not listed, such as STATUS_COMPLETED, falls to the default and stays DOWNED. For
     * example, STATUS_PAUSE_FOR_NETWORK maps to PAUSE (3) and STATUS_PREPARING maps to WAITING
     * (2).
     */
    public static int convertStatus(DownloadStatus status) {
        int rst = DOWNED;
        switch (status) {
            case STATUS_DOWNLOADING:
                rst = DOWNING;
                break;
            case STATUS_WAITING:
            case STATUS_PREPARING:
                rst = WAITING;
                break;
            case STATUS_PAUSE:
            case STATUS_PAUSE_FOR_NETWORK:
            case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                rst = PAUSE;
                break;
            case STATUS_ERROR:
                rst = FAILED;
                break;
            default:
                break;
        }
        return rst;
    }


    @Override
    public void onAdd(long id) {
    }

    /**
     * Marks the cached task PREPARING, which convertStatus shows as WAITING, then forwards the
     * event to each non-null listener; ids that are not cached are ignored.
     */
    @Override
    public void onStart(long id, int maxProgress) {
        if (mDownloadInfoMap.containsKey(id)) {
            DownloadInfoValue value = mDownloadInfoMap.get(id);
            if (value.mDownloadTask != null) {
                value.mDownloadTask.setStatus(DownloadStatus.STATUS_PREPARING);
            }
            for (DownloadListener listener : value.mListeners.values()) {
                if (listener != null) {
                    listener.onStart(id, maxProgress);
                }
            }
        }
    }

    /**
     * Once preparation is done, the cached task becomes DOWNLOADING before the listeners hear of
     * it.
     */
    @Override
    public void onPrepared(long id) {
        if (mDownloadInfoMap.containsKey(id)) {
            DownloadInfoValue value = mDownloadInfoMap.get(id);
            if (value.mDownloadTask != null) {
                value.mDownloadTask.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            }
            for (DownloadListener listener : value.mListeners.values()) {
                if (listener != null) {
                    listener.onPrepared(id);
                }
            }
        }
    }

    @Override
    public void onPause(long id, DownloadStatus pauseType) {
        if (mDownloadInfoMap.containsKey(id)) {
            DownloadInfoValue value = mDownloadInfoMap.get(id);
            if (value.mDownloadTask != null) {
                // The status is read before it is overwritten with STATUS_PAUSE, so
                // mDownloadStatusMap keeps the pre-pause status for goOnDownload; other pause
                // types are not queued for resume.
                if (pauseType.equals(DownloadStatus.STATUS_PAUSE_FOR_NETWORK_CHANGE)) {
                    EventBus.postEvent("downloadStatusChange",id);
                    mDownloadStatusMap.put(id,value.mDownloadTask.getStatus());
                }
                // Every pause type collapses to STATUS_PAUSE on the cached task, while listeners
                // still receive the precise pauseType.
                value.mDownloadTask.setStatus(DownloadStatus.STATUS_PAUSE);
            }
            for (DownloadListener listener : value.mListeners.values()) {
                if (listener != null) {
                    listener.onPause(id, pauseType);
                }
            }
        }
    }

    @Override
    public void onProgress(long id, int progress) {
        if (mDownloadInfoMap.containsKey(id)) {
            DownloadInfoValue value = mDownloadInfoMap.get(id);
            // Each progress tick also forces DOWNLOADING, so a task shows as downloading once
            // progress arrives, whatever status it held before.
            if (value.mDownloadTask != null) {
                value.mDownloadTask.setProgress(progress);
                value.mDownloadTask.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            }
            for (DownloadListener listener : value.mListeners.values()) {
                if (listener != null) {
                    listener.onProgress(id, progress);
                }
            }
        }
    }

    @Override
    public void onSpeed(long id, long speed) {
    }

    @Override
    public void onComplete(long id) {
        // Only the task recorded by execute triggers this. Its stored description is parsed back
        // into a DownItemInfo so the resource id can be posted for opening; if parsing fails, the
        // exception is printed and no event is posted.
        if (mOpenAfterDownloadTaskId == id) {
            try {
                ProviderCriteria pc = new ProviderCriteria().addEq("_id", id);
                DownloadTask info = new Select().from(DownloadTask.class)
                        .where(pc.getWhereClause(), pc.getWhereParams()).executeSingle();
                if (info != null) {
                    DownItemInfo downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(info.getDescription(), DownItemInfo.class);
                    long resourceId = downItemInfo.getResourceId();
                    EventBus.postEvent("studyCourseOpenPDF", resourceId);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mDownloadInfoMap.containsKey(id)) {
            DownloadInfoValue value = mDownloadInfoMap.get(id);
            if (value.mDownloadTask != null) {
                // Progress is forced to 100 so the cached task reads as finished even if the last
                // tick was lower.
                value.mDownloadTask.setProgress(100);
                value.mDownloadTask.setStatus(DownloadStatus.STATUS_COMPLETED);
            }
            for (DownloadListener listener : value.mListeners.values()) {
                if (listener != null) {
                    listener.onComplete(id);
                }
            }
        }
    }

    @Override
    public void onError(long id, ErrorType errorType) {
        // Uses the same target check as onComplete; the description must still parse for
        // downloadError to be posted.
        if (mOpenAfterDownloadTaskId == id) {
            try {
                ProviderCriteria pc = new ProviderCriteria().addEq("_id", id);
                DownloadTask info = new Select().from(DownloadTask.class)
                        .where(pc.getWhereClause(), pc.getWhereParams()).executeSingle();
                if (info != null) {
                    DownItemInfo downItemInfo = ObjectMapperUtils.getMapperInstance().readValue(info.getDescription(), DownItemInfo.class);
                    EventBus.postEvent("downloadError");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mDownloadInfoMap.containsKey(id)) {
            DownloadInfoValue value = mDownloadInfoMap.get(id);
            if (value.mDownloadTask != null) {
                value.mDownloadTask.setStatus(DownloadStatus.STATUS_ERROR);
            }
            for (DownloadListener listener : value.mListeners.values()) {
                if (listener != null) {
                    listener.onError(id, errorType);
                }
            }
        }
    }

    @Override
    public void onWait(long id) {
        if (mDownloadInfoMap.containsKey(id)) {
            DownloadInfoValue value = mDownloadInfoMap.get(id);
            // A queued task's cached status becomes WAITING before the listeners are told.
            if (value.mDownloadTask != null) {
                value.mDownloadTask.setStatus(DownloadStatus.STATUS_WAITING);
            }
            for (DownloadListener listener : value.mListeners.values()) {
                if (listener != null) {
                    listener.onWait(id);
                }
            }
        }
    }

    @Override
    public void onDeleted(long id) {
        // Removes the task from both caches so its listeners stop receiving events. The reverse
        // search in mItemMap stops right after removing the first matching item, so the removal
        // does not disturb the ongoing iteration.
        if (mDownloadInfoMap.containsKey(id)) {
            if (mItemMap.containsValue(id)) {
                for (DownloadGroupItem item : mItemMap.keySet()) {
                    if (mItemMap.get(item).equals(id)) {
                        mItemMap.remove(item);
                        break;
                    }
                }
            }
            mDownloadInfoMap.remove(id);
        }
    }
    
    // restarts the tasks that were paused by a network change
    public void goOnDownload(){
        // Restarts each recorded task through DownloadManager.start, then clears the record so a
        // second call does nothing; the stored statuses are not consulted.
        if (mDownloadStatusMap.size() != 0) {
            HashMap<Long,DownloadStatus> tempMap = new HashMap<Long, DownloadStatus>();
            Iterator iter = mDownloadStatusMap.entrySet().iterator();
            while (iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                long taskId = (long)entry.getKey();
                continueTask(taskId);
            }
            mDownloadStatusMap.clear();
        }
    }

    /**
     * Forgets the tasks paused by a network change, so a later goOnDownload restarts none of them.
     */
    public void stopDownload(){
        mDownloadStatusMap.clear();
    }

    public void continueTask(long id){
        DownloadManager.getInstance().start(id);
    }

    /**
     * Reuses a task already linked to the catalog item and restarts it, or else builds the item
     * info and creates a new task. Returns false with a toast only when the wrapper or its
     * resource is missing. With openAfterDownload the task id is kept so that onComplete can post
     * the open event.
     */
    public boolean execute(CatalogWrapper wrapper, String catalogImageUrl, boolean openAfterDownload, Handler handler) {
        if (wrapper != null && wrapper.getResource() != null) {
            DownloadTask task = getInstance().getDownloadTask(wrapper);
            if (task == null) {
                DownItemInfo itemInfo = generateDownloadInfo(wrapper, catalogImageUrl);
                task = downloadResource(wrapper, itemInfo, handler);
            } else {
                DownloadManager.getInstance().start(task.getTaskId());
            }
            if (openAfterDownload) {
                mOpenAfterDownloadTaskId = task.getTaskId();
            }
        } else {
            SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(R.string.download_resource_not_found), 1).show();
            return false;
        }

        return true;
    }

    public boolean execute(CatalogWrapper wrapper, String catalogImageUrl,  Handler handler){
        return execute(wrapper, catalogImageUrl, false, handler);
    }

    /**
     * Copies display and id fields from the catalog entry. String ids are parsed with
     * Long.parseLong, so a non-numeric id throws out of this method, while a null id leaves the
     * field unset.
     */
    private DownItemInfo generateDownloadInfo(CatalogWrapper wrapper,String catalogImageUrl){
        DownItemInfo itemInfo = new DownItemInfo();
        itemInfo.subResourceType = wrapper.getResource().getSubType();
        itemInfo.resourceType = wrapper.getResource().getResourceType().getCode();
        itemInfo.name = wrapper.getResource().getTitle();
        itemInfo.courseName = wrapper.getCourseTitle();
        itemInfo.coursePic = catalogImageUrl;
        itemInfo.setUpdateTime(TimeUtil.formatDateToLong(wrapper.getResource().getUpdateTime()));
        if (wrapper.getResource().getUnitResourceId() != null) {
            itemInfo.unitResourceId = Long.parseLong(wrapper.getResource().getUnitResourceId());
        }
        if (wrapper.getChapterId() != null) {
            itemInfo.catalogId = Long.parseLong(wrapper.getChapterId());
        }
        if (wrapper.getResourceId() != null) {
            itemInfo.resourceId = Long.parseLong(wrapper.getResourceId());
        }
        if (wrapper.getCourseId() != null) {
            itemInfo.courseId = Long.parseLong(wrapper.getCourseId());
        }
        // Exercises show answered over total, starting at zero: a total length of 20 gives "0/20".
        // Other types format the length through their ResourceType.
        if(wrapper.getResource() != null){
            if(wrapper.getResource().getResourceType().isExercise()){
                itemInfo.setExtraInfo("0/" + wrapper.getResource().getTotalLength());
            }else{
                ResourceType type = wrapper.getResource().getResourceType();
                itemInfo.setExtraInfo(type.getStatusForShow(wrapper.getResource().getTotalLength()));
            }
        }
        return itemInfo;
    }

    /**
     * Fills a TaskCreator with the serialized item info as description, the catalog item string as
     * title and the user id as extraData. These title and extraData values are what
     * addDownloadListener(item) queries on.
     */
    private DownloadTask downloadResource(CatalogWrapper wrapper, DownItemInfo itemInfo, Handler handler) {
        final long userId = AuthProvider.INSTANCE.getUserId();
        TaskCreator creator = TaskCreator.creator();
        DownloadTask downloadTask = null;
        try {
            String extraData = ObjectMapperUtils.getMapperInstance().writeValueAsString(itemInfo);
            String title = DownloadGroupItem.convert(wrapper).toString();
            creator.setDescription(extraData);
            creator.setTitle(title);
            creator.setExtraData(String.valueOf(userId));
            // The stored resource type code must name a ResourceType constant; otherwise valueOf
            // throws into the catch below.
            switch (ResourceType.valueOf(itemInfo.getResourceType())){

                // Exams and papers bypass DownloadManager. An existing row for this user and title
                // is returned as is; otherwise a WAITING row is saved and DownloadPrepareTask runs
                // with the handler. These returns skip the onCourseDownloadChanged event.
                case EXAM:
                case PAPER:
                    ProviderCriteria pc = new ProviderCriteria();
                    pc.addEq("extraData", userId).addEq("title", title);
                    downloadTask = new Select().from(DownloadTask.class).where(pc.getWhereClause(), pc.getWhereParams())
                            .executeSingle();
                    if(downloadTask != null)
                        return downloadTask;
                    downloadTask = new DownloadTask();
                    downloadTask.setStatus(DownloadStatus.STATUS_WAITING);
                    downloadTask.setProgress(0);
                    // The size is estimated from the resource length: a length of 10 gives 15000.
                    downloadTask.setFileSize(wrapper.getResource().getTotalLength() * 1500L);
                    downloadTask.setDescription(extraData);
                    downloadTask.setTitle(title);
                    downloadTask.setExtraData(String.valueOf(userId));
                    downloadTask.save();

                    DownloadPrepareTask prepareTask = new DownloadPrepareTask(handler,downloadTask);
                    prepareTask.execute();
                    return downloadTask;
                case VIDEO:
                    // Video and document tasks get their repository handler, chosen by TAG, with
                    // the item info as its data; other types get none.
                    creator.addRepository(DownloadVideoRepositoryHandler.TAG, null, extraData);

                    break;
                case DOCUMENT:
                    creator.addRepository(DownloadDocumentRepositoryHandler.TAG, null, extraData);
                    break;
                default:
                    break;
            }
            // Two tasks count as duplicates when their titles match, and getSelection limits
            // candidates to the current user's tasks: with user id 42 it yields extraData = '42'.
            creator.setDuplicateChecker(new TaskCreator.DuplicateChecker() {
                @Override
                public boolean isDuplicated(DownloadTask newTask, DownloadTask oldTask) {
                    String serialId = newTask.getTitle();
                    return serialId != null && serialId.equals(oldTask.getTitle());
                }

                @Override
                public String getSelection() {
                    return String.format("%s = '%s'", "extraData", String.valueOf(userId));
                }
            });
        } catch (Exception e) {
            // On any failure a toast shows the exception message, or the no-connection text when
            // there is none, and the creator is still added below with whatever had been set.
            e.printStackTrace();
            String exceptionMessage = e.getMessage();
            if (exceptionMessage == null) {
                exceptionMessage = AppContextUtil.getString(R.string.no_connection);
            }
            SuperToast.create(AppContextUtil.getContext(), exceptionMessage, 1).show();
        }

        downloadTask = DownloadManager.getInstance().add(creator);

        // The event is sticky, so a screen that subscribes later still receives the latest change.
        EventBus.postEventSticky("onCourseDownloadChanged", new Object());

        return downloadTask;
    }

}
