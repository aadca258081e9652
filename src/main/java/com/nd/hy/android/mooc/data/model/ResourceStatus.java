/*
 * Maps the integer study state of a resource to a constant.
 */
package com.nd.hy.android.mooc.data.model;

public enum ResourceStatus {

    NONE(0),
    /**
     * 未学
     */
    NO_YET(1),
    /**
     * 正在学
     */
    STUDYING(2),
    /**
     * 完成
     */
    COMPLETED(3),

    /**
     * 锁
     */
    LOCK(4);

    ResourceStatus(int status) {
        this.status = status;
    }

    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * Any code outside 1 to 4 falls back to NONE rather than failing.
     */
    public static ResourceStatus valueOf(int status) {
        switch (status) {
            case 1:
                return NO_YET;
            case 2:
                return STUDYING;
            case 3:
                return COMPLETED;
            case 4:
                return LOCK;
            case 0:
            default:
                return NONE;
        }
    }

    /**
     * Returns the state code itself, so a level-list drawable must order its levels 0 to 4 to
     * match.
     */
    public int getDrawableLevel() {
        return status;
    }
}
