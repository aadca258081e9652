/*
 * Stores a user's playback position within one resource of a course as an ActiveAndroid row. It
 * also produces DES-encrypted forms of the resource id and the position for reporting, using a key
 * derived from userId. Any failure in encryption turns into a BizException, and the cause is
 * dropped.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.nd.hy.android.mooc.data.exception.BizException;
import com.nd.hy.android.mooc.data.utils.DesUtil;

import java.io.Serializable;

public class StudyProgress extends Model implements Serializable {

    @Column(name = "userId")
    private String userId;
    @Column(name = "courseId")
    private String courseId;

    @Column(name = "baseResourceId")
    private int baseResourceId;                 // 课件资源 ID
    @Column(name = "baseResourceType")
    private int baseResourceType;               // 课件及各题型的编号
    @Column(name = "resLength")
    private long resourceLength;                // 资源的时长

    @Column(name = "curPlayPosition")
    private long curPlayPosition;               // 当前播放点

    @Column(name = "isNewPlay")
    private boolean isNewPlay;

    public StudyProgress() {
        super();
    }

    /**
     * Leaves curPlayPosition at 0 and isNewPlay false; unlike the no-argument constructor, it does
     * not call super() explicitly.
     */
    public StudyProgress(String userId, String courseId, int baseResourceId, int baseResourceType, long resourceLength) {
        this.userId = userId;
        this.courseId = courseId;
        this.baseResourceId = baseResourceId;
        this.baseResourceType = baseResourceType;
        this.resourceLength = resourceLength;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getBaseResourceId() {
        return baseResourceId;
    }

    public void setBaseResourceId(int baseResourceId) {
        this.baseResourceId = baseResourceId;
    }

    public int getBaseResourceType() {
        return baseResourceType;
    }

    public void setBaseResourceType(int baseResourceType) {
        this.baseResourceType = baseResourceType;
    }

    public long getCurPlayPosition() {
        return curPlayPosition;
    }

    public void setCurPlayPosition(long curPlayPosition) {
        this.curPlayPosition = curPlayPosition;
    }

    public long getResourceLength() {
        return resourceLength;
    }

    public void setResourceLength(long resourceLength) {
        this.resourceLength = resourceLength;
    }

    private String playId;

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public boolean isNewPlay() {
        return isNewPlay;
    }

    public void setNewPlay(boolean newPlay) {
        isNewPlay = newPlay;
    }

    /**
     * The int id is turned into its decimal text before encrypting, so id 42 encrypts the string
     * "42".
     */
    public String getEncryptedResourceId() throws BizException {
        try {
            return DesUtil.encrypt(baseResourceId + "", DesUtil.getKey(userId));
        } catch (Exception e) {
            throw new BizException("resourceId加密错误");
        }
    }

    /**
     * 加密格式：c断开点位置t本次总时长
     */
    public String getEncryptedPosition() throws BizException {
        try {
            // A position more than 5 beyond the length is clamped to the length. With a length of
            // 300, a position of 304 gives "c304t300", while 306 gives "c300t300".
            return DesUtil.encrypt("c" + (getCurPlayPosition() > getResourceLength() + 5 ? getResourceLength() : getCurPlayPosition()) + "t" + getResourceLength(), DesUtil.getKey(userId));
        } catch (Exception e) {
            throw new BizException("curPlayPosition加密错误");
        }
    }

}
