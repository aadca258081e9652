/*
 * Opens one course resource (exercise, document or video) from either a course catalog entry or a
 * finished download. The first constructor takes a CatalogWrapper and an optional DownloadTask.
 * The second takes explicit values for a completed download and sets bOpenByDownloadManager.
 * open() requires a network connection or a completed download, then dispatches on mResourceType
 * to startExercise, startReader or startVideo. Items opened from the download list start offline
 * player activities directly; catalog items are handed on as EventBus events. Local files are
 * found through the DownloadResource row keyed by lDownloadId, and a completed download whose file
 * is gone gets a toast and a restarted download.
 */
package com.nd.hy.android.mooc.view.resource.module;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadResource;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.helper.ToastFilterHelper;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.Config;
import com.nd.hy.android.mooc.data.model.Catalog;
import com.nd.hy.android.mooc.data.model.DocInfoEntry;
import com.nd.hy.android.mooc.data.model.DownItemInfo;
import com.nd.hy.android.mooc.data.model.ResourceType;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;
import com.nd.hy.android.mooc.data.model.problem.ExerciseInfo;
import com.nd.hy.android.mooc.util.SuffixUtil;
import com.nd.hy.android.mooc.view.download.ResourceDownloadManager;
import com.nd.hy.android.mooc.view.mine.OfflineReaderPlayerActivity;
import com.nd.hy.android.mooc.view.mine.OfflineVideoPlayerActivity;
import com.nd.hy.android.mooc.view.resource.reader.ReaderInfo;
import com.nd.hy.android.mooc.view.resource.video.MediaData;
import com.nd.hy.android.mooc.view.wrapper.CatalogWrapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ResourceOpenExecutor {

    private FragmentActivity    mFragmentActivity;
    private String              mCourseId;
    private String              mUserId;
    private String              mTotalCount;
    private String              mResourceTitle;
    private String              mParentTitle;
    private String              mUnitResourceId;
    private String              mCatalogId;

    private boolean bStartWithMini = true;

    private CatalogWrapper      mWrapper;
    /**
     * Defaults to "0"; replaced by the quality in the download task's JSON description, or by the
     * second constructor's argument.
     */
    private String              mQuality = String.valueOf(0);
    /**
     * True only when a task description parsed or the second constructor ran; startReader needs
     * it, together with completed status, before treating a missing file as deleted.
     */
    private boolean             bHasDownloadStatus;
    /**
     * Download task id, used as the "task" key for DownloadResource lookups and for restarting the
     * download; stays 0 when no task is given.
     */
    private long lDownloadId;
    /**
     * Stays null when the first constructor gets no task, so every STATUS_COMPLETED check then
     * fails and the resource is treated as not downloaded.
     */
    private DownloadStatus iDownloadStatus;
    private ResourceType        mResourceType;
    private boolean             bIsRestarDownload = false;


    public int iResourceId;
    public int iResourceType;
    public int iChapterId;
    private int iSectionId;
    private int mScreenType;
    /**
     * Held as 1 or 2 only: both constructors map any subtype other than 2 to 1 (0 → 1, 3 → 1).
     */
    private int iSubType = 1;
    /**
     * Set only by the second constructor; it chooses starting an offline player activity directly
     * over posting an EventBus event.
     */
    private boolean bOpenByDownloadManager;
    /**
     * Defaults to true; overwritten from the wrapper, or for videos from the matching Catalog row.
     */
    private boolean canFastForward = true;

    /**
     * With a null wrapper only the activity, screen type and task fields are set. The
     * Integer.valueOf calls throw NumberFormatException when an id is not numeric text.
     */
    public ResourceOpenExecutor(FragmentActivity fragmentActivity, CatalogWrapper wrapper, DownloadTask task, int screenType) {
        mWrapper = wrapper;
        mFragmentActivity = fragmentActivity;
        mScreenType = screenType;

        if (mWrapper != null) {
            mCourseId = mWrapper.getCourseId();
            mTotalCount = String.valueOf(wrapper.getResource().getTotalLength());
            mUserId = String.valueOf(AuthProvider.INSTANCE.getUserId());
            iResourceId = Integer.valueOf(wrapper.getResourceId());
            mResourceType = ResourceType.valueOf(wrapper.getResource().getType());
            iResourceType = wrapper.getResource().getResourceType().getCode();
            mResourceTitle = wrapper.getResourceTitle();
            mParentTitle = wrapper.getParentCatalogTitle();
            iSectionId = Integer.valueOf(wrapper.getSectionId());
            iSubType = wrapper.getResource().getSubType() == 2 ? 2 : 1;
            iChapterId = Integer.valueOf(wrapper.getChapterId());
            mCatalogId = wrapper.getCatalogId();
            mUnitResourceId = wrapper.getResource().getUnitResourceId();
            canFastForward = wrapper.isCanForward();
        }

        // Status and id are taken even if the description fails to parse; in that case
        // bHasDownloadStatus stays false and mQuality keeps "0".
        if (task != null) {
            iDownloadStatus = task.getStatus();
            lDownloadId = task.getTaskId();
            try {
                DownItemInfo itemInfo = ObjectMapperUtils.getMapperInstance().readValue(task.getDescription(), DownItemInfo.class);
                mQuality = itemInfo.getQuality();
                bHasDownloadStatus = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For items opened from the download list, so status is forced to completed. iChapterId is
     * parsed from catalogId, which must therefore be numeric text. iSectionId stays 0, and
     * mTotalCount and mWrapper stay null.
     */
    public ResourceOpenExecutor (
            FragmentActivity fragmentActivity,
            ResourceType resourceType,
            String courseId,
            String resourceId,
            String parentTitle,
            String title,
            String catalogId,
            long downloadId,
            String quality,
            int subType,
            long unitResourceId
    ) {
        mFragmentActivity = fragmentActivity;
        mCourseId = courseId;
        mUserId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        iResourceId = Integer.valueOf(resourceId);
        mResourceType = resourceType;
        iResourceType = resourceType.getCode();
        mResourceTitle = title;
        mParentTitle = parentTitle;
        iChapterId = Integer.parseInt(catalogId);
        iSubType = subType;
        iSubType = iSubType == 2 ? 2 : 1;
        mUnitResourceId = String.valueOf(unitResourceId);
        mCatalogId = catalogId;

        lDownloadId = downloadId;
        iDownloadStatus = DownloadStatus.STATUS_COMPLETED;

        mQuality = quality;
        bHasDownloadStatus = true;
        bOpenByDownloadManager = true;

        // The Catalog row for this course and the current user sets fast-forward permission; with
        // no row the default of true stays.
        if (mResourceType == ResourceType.VIDEO) {
            ProviderCriteria criteria = new ProviderCriteria()
                    .addEq("courseId", mCourseId)
                    .addEq("userId", AuthProvider.INSTANCE.getUserId());

            Catalog catalog = new Select().from(Catalog.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

            if (catalog != null) {
                canFastForward = catalog.isCanFastForward();
            }
        }
    }

    /**
     * Returns true only when the chosen start method reports success. Offline with no completed
     * download gives a no-connection toast and false; an unhandled type gives an unsupported toast
     * and false.
     */
    public boolean open() {
        boolean result = false;
        if (NetStateManager.onNet(false) || iDownloadStatus == DownloadStatus.STATUS_COMPLETED) {
            switch (mResourceType) {
                case PAPER:
                case EXAM:
                    result = startExercise();
                    break;

                case DOCUMENT:
                    result = startReader();
                    break;

                case VIDEO:
                    result = startVideo();
                    break;

                default:
                    SuperToast.create(mFragmentActivity,
                            AppContextUtil.getString(R.string.course_unsuppoted_resourse), 1).show();
                    break;
            }
        } else {
            SuperToast.create(mFragmentActivity,
                    mFragmentActivity.getString(R.string.no_connection), 1).show();
        }

        return result;
    }

    /**
     * Returns this, so it can be chained after construction and before open().
     */
    public ResourceOpenExecutor setbStartWithMini(boolean bStartWithMini) {
        this.bStartWithMini = bStartWithMini;
        return this;
    }

    /**
     * 获取下载资源路径
     *
     * @return
     */
    private String getDownloadResPath() {
        // Runs a fresh query on each call; it returns null when no DownloadResource row has this
        // task id.
        String path = null;
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("task", lDownloadId);

        DownloadResource downloadResource = new Select().from(DownloadResource.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

        if (downloadResource != null) {
            path = downloadResource.getLocalPath();
        }

        return path;
    }

    /**
     * 获取下载资源mimetype
     * @return
     */
    private String getDownloadResType() {
        // Same lookup as getDownloadResPath, but returns the stored content type; startReader uses
        // it for the format check and passes it to the reader.
        String type = null;
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("task", lDownloadId);

        DownloadResource downloadResource = new Select().from(DownloadResource.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

        if (downloadResource != null) {
            type = downloadResource.getContentType();
        }

        return type;
    }

    /**
     * 打开练习
     *
     * @return
     */
    private boolean startExercise() {
        // Built only from fields. mTotalCount is null when the second constructor was used. It
        // always returns true without checking the download, because the actual opening is left to
        // whoever handles OPEN_EXERCISE_MINI.
        ExerciseInfo exerciseInfo = new ExerciseInfo.Builder()
                .setPid(Config.APP_ID)
                .setPlatCode(Config.PLAT_CODE)
                .setBaseUrl(Config.RAW_API)
                .setCourseId(mCourseId)
                .setUserId(mUserId)
                .setCourseTitle(mResourceTitle)
                .setResourceId(String.valueOf(iResourceId))
                .setType(iSubType)
                .setParentTitle(mParentTitle)
                .setTotalCount(mTotalCount)
                .setCatalogId(mCatalogId)
                .setUnitResourceId(mUnitResourceId)
                .setScreenType(mScreenType)
                .setSectionId(String.valueOf(iSectionId))
                .setResourceTitle(mResourceTitle)
                .create();
        Bundle bundle = new Bundle();
        bundle.putSerializable("exerciseInfo", exerciseInfo);
        EventBus.postEvent(StudyCourseEvent.OPEN_EXERCISE_MINI, bundle);
        return true;
    }

    /**
     * 打开阅读器
     *
     * @return
     */
    private boolean startReader() {
        // Three outcomes. If the local file exists, it is opened. If the download is marked
        // completed but the file is gone, a toast is shown and the download is restarted.
        // Otherwise catalog items are passed to ResourceDownloadManager. Only the first outcome
        // can return true.
        boolean result = false;
        //遮住课程列表
        if (mWrapper != null) {
            EventBus.postEventSticky(StudyCourseEvent.SHOW_READER_PREPARE, mWrapper.getResourceTitle());
            EventBus.postEvent("closeCatalogDialog");
        }

        if (!TextUtils.isEmpty(getDownloadResPath()) && new File(getDownloadResPath()).exists()) {

            ProviderCriteria criteria = new ProviderCriteria()
                    .addEq("courseId", mCourseId)
                    .addEq("documentId", iResourceId);
            // Document metadata keyed by course and document id; with no row, nothing opens and
            // the result stays false.
            DocInfoEntry docInfoEntry = new Select().from(DocInfoEntry.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

            if (docInfoEntry != null && (!TextUtils.isEmpty(getDownloadResPath()) || new File(getDownloadResPath()).exists() || iDownloadStatus == DownloadStatus.STATUS_COMPLETED)) {
                // Items from the download list are checked against READER_WHITE_SUFFIXES using the
                // stored content type. A rejected type shows a 1500 ms toast and returns false.
                if (bOpenByDownloadManager) {
                    // reject file types the reader cannot open
                    if (SuffixUtil.isSuffixIllegal(getDownloadResType(), SuffixUtil.READER_WHITE_SUFFIXES)) {
                        new ToastFilterHelper.ToastBuilder()
                                .setToastMsg(AppContextUtil.getString(R.string.not_support_format))
                                .setToastTime(1500)
                                .show();
                    } else {
                        startReaderPlayerByDownloadManager(docInfoEntry);
                        result = true;
                    }
                } else {
                    // The result comes from postStartReaderPlayerEvent, which also requires
                    // completed status, so a file that exists but is still downloading returns
                    // false.
                    if (docInfoEntry.isImageGroup()) {
                        result = postStartReaderPlayerEvent(getDownloadResPath(), getDownloadResType(), docInfoEntry);
                    } else {
                        result = postStartReaderPlayerEvent(getDownloadResPath(), getDownloadResType(), docInfoEntry);
                    }
                }
            }

        } else if (iDownloadStatus == DownloadStatus.STATUS_COMPLETED && bHasDownloadStatus) {
            SuperToast.create(mFragmentActivity,
                    AppContextUtil.getString(R.string.course_resourse_deleted), 1).show();
            restartDeletedDownloader();
        } else if (mWrapper != null) {
            openReaderPlayerAfterDownload();
        }

        return result;
    }

    /**
     * 从下载列表中打开阅读器
     *
     * @param docInfoEntry
     */
    private void startReaderPlayerByDownloadManager(DocInfoEntry docInfoEntry) {
        // Integer.parseInt requires a numeric course id. The cast throws ClassCastException if
        // getUrl() returns a list that is not an ArrayList. The last argument is 2 here and 0 in
        // postStartReaderPlayerEvent.
        boolean bIsImageGroup = docInfoEntry.isImageGroup();

        ReaderInfo readerInfo = new ReaderInfo(
                Integer.parseInt(mCourseId),
                iResourceId,
                iResourceType,
                iChapterId, //baseChapterId
                iSectionId, //moduleItemId
                mResourceTitle,
                docInfoEntry.count,
                mScreenType,
                bIsImageGroup ? 1 : 0,
                getDownloadResPath(),
                (ArrayList<String>) docInfoEntry.getUrl(),
                2);

        OfflineReaderPlayerActivity.start(mFragmentActivity, readerInfo);
    }

    /**
     * 播放阅读器事件
     *
     * @param filePath
     * @param contentType
     * @param docInfoEntry
     * @return
     */
    private boolean postStartReaderPlayerEvent(String filePath,
                                               String contentType,
                                               DocInfoEntry docInfoEntry) {
        boolean result = false;

        // Posts nothing and returns false unless the path is non-null, the file exists and the
        // download is completed.
        if (filePath != null && new File(filePath).exists() && iDownloadStatus == DownloadStatus.STATUS_COMPLETED) {
            Bundle bundle = new Bundle();

            boolean bIsImageGroup = docInfoEntry.isImageGroup();

            ReaderInfo readerInfo = new ReaderInfo(
                    Integer.parseInt(mCourseId),
                    iResourceId,
                    iResourceType,
                    iChapterId, //baseChapterId
                    iSectionId, //moduleItemId
                    mResourceTitle,
                    docInfoEntry.count,
                    mScreenType,
                    bIsImageGroup ? 1 : 0,
                    filePath,
                    (ArrayList<String>) docInfoEntry.getUrl(),
                    0);
            // Content type is set only on this path; the download-list path leaves it unset.
            readerInfo.setContentType(contentType);

            bundle.putSerializable("argKeyReaderInfo", readerInfo);

            EventBus.postEventSticky(StudyCourseEvent.OPEN_READER_PLAYER, bundle);

            result = true;
        }

        return result;
    }

    /**
     * Reached only when mWrapper is non-null, so the download manager always gets a catalog entry.
     */
    private void openReaderPlayerAfterDownload() {
        ResourceDownloadManager.getInstance().execute(
                mWrapper, null, true, null);
    }

    /**
     * 播放视频
     * @return
     */
    private boolean startVideo() {
        // A completed download plays the local file, or shows a toast and restarts the download if
        // the file is gone (returns false). Any other status passes a null path and null video
        // info to move2Video.
        boolean result = false;
        if (iDownloadStatus == DownloadStatus.STATUS_COMPLETED) {
            ProviderCriteria criteria = new ProviderCriteria()
                    .addEq("task", lDownloadId);

            DownloadResource downloadResource = new Select().from(DownloadResource.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();
            String path = downloadResource != null ? downloadResource.getLocalPath() : null;

            if (path != null && new File(path).exists()) {

                criteria = new ProviderCriteria()
                        .addEq("courseId", mCourseId)
                        .addEq("videoId", String.valueOf(iResourceId));

                // Video id is matched as a string; the row may be absent, and move2Video accepts a
                // null wrapper.
                VideoInfoWrapper videoInfo = new Select().from(VideoInfoWrapper.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

                result = move2Video(mCourseId, iResourceId, iResourceType, iChapterId, mResourceTitle, path, videoInfo, canFastForward);
            } else {
                SuperToast.create(mFragmentActivity, AppContextUtil.getString(R.string.course_resourse_deleted), 1).show();
                restartDeletedDownloader();
            }
        } else {
            result = move2Video(mCourseId, iResourceId, iResourceType, iChapterId, mResourceTitle, null, null, canFastForward);
        }
        return result;
    }

    /**
     * 重启下载任务
     */
    private void restartDeletedDownloader() {
        // Starts the task with lDownloadId, which is 0 when no task was supplied.
        DownloadManager manager = DownloadManager.getInstance();
        manager.start(lDownloadId);
    }

    /**
     * 播放视频
     *
     * @param courseId
     * @param baseResourceId
     * @param baseResourceType
     * @param baseChapterId
     * @param title
     * @param filePath
     * @param videoInfoWrapper
     */
    private boolean move2Video(String courseId, int baseResourceId, int baseResourceType
            , int baseChapterId, String title, String filePath, VideoInfoWrapper videoInfoWrapper, boolean canFastForward) {

        // Always returns true once the MediaData is filled in.
        MediaData mediaData = new MediaData();
        mediaData.courseId = courseId;
        mediaData.title = title;
        mediaData.filePath = filePath;
        mediaData.screenType = mScreenType;
        mediaData.catalogId = mCatalogId;
        mediaData.baseChapterId = baseChapterId;
        mediaData.baseResourceId = baseResourceId;
        mediaData.baseResourceType = baseResourceType;
        mediaData.userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        mediaData.videoInfoWrapper = videoInfoWrapper;
        mediaData.canFastForward = canFastForward;

        // The document linked to the video is looked up only for local playback with video info
        // present, via the video's documentId; otherwise docInfoEntry stays unset.
        if (filePath != null && videoInfoWrapper != null) {
            ProviderCriteria criteria = new ProviderCriteria()
                    .addEq("courseId", courseId)
                    .addEq("documentId", videoInfoWrapper.getDocumentId());

            DocInfoEntry docInfoEntry = new Select().from(DocInfoEntry.class).where(criteria.getWhereClause(), criteria.getWhereParams()).executeSingle();

            mediaData.docInfoEntry = docInfoEntry;
        }

        // Items from the download list open the offline player activity directly; catalog items
        // send OPEN_VIDEO with the MediaData as payload.
        if (bOpenByDownloadManager) {
            OfflineVideoPlayerActivity.start(mFragmentActivity, mediaData);
        } else {
            EventBus.postEvent(StudyCourseEvent.OPEN_VIDEO, mediaData);
        }

        return true;
    }
}
