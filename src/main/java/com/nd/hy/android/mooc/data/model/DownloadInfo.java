/*
 * ActiveAndroid row of a download record in the DownloadInfo table. It holds course, catalog and
 * resource identifiers, title, quality and extra info. There is no JSON mapping. Only downloadId,
 * status, userId and extraInfo have getters, and the other columns are public fields read
 * directly.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 旧版本的下载记录, 只用于迁移到新的下载任务(MoveOldDBService)
 */
@Table(name = "DownloadInfo")
public class DownloadInfo extends Model {

    /** 系统下载中心(旧数据库 downloads 表)中的下载id */
    @Column(name = "downloadId")
    private Long downloadId;

    /** 下载状态, 8 为已完成 */
    @Column(name = "downloadStatus")
    private int downloadStatus;

    /**
     * userId is a String here, unlike the long userId of the other cached models.
     */
    @Column(name = "userId")
    private String userId;

    @Column(name = "courseId")
    public String courseId;

    @Column(name = "courseTitle")
    public String courseTitle;

    @Column(name = "catalogId")
    public String catalogId;

    @Column(name = "catalogTitle")
    public String catalogTitle;

    @Column(name = "resourceId")
    public String resourceId;

    @Column(name = "unitResourceId")
    public String unitResourceId;

    @Column(name = "resourceType")
    public int resourceType;

    @Column(name = "subResourceType")
    public int subResourceType;

    @Column(name = "title")
    public String title;

    @Column(name = "quality")
    public String quality;

    /** 附加信息, 练习为 "已下载题数/总题数" */
    @Column(name = "extraInfo")
    public String extraInfo;

    public Long getDownloadId() {
        return downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * For example, "3/10" for an exercise with 3 of its 10 questions downloaded.
     */
    public String getExtraInfo() {
        return extraInfo;
    }
}
