/*
 * Counts finished items of a batch of known size and how many of them succeeded; both counters are
 * capped at total, and the failure count is finished minus succeeded.
 */
package com.nd.hy.android.mooc.data.model;

/**
 * 同步进度
 *
 */
public class SyncProgress {

    /**
     * 当前完成的数量
     */
    private int progress;
    /**
     * 总数
     */
    private int total;
    /**
     * 成功的次数
     */
    private int success;

    public SyncProgress(int total) {
        this.total = total;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public void addProgress(boolean isSuccess) {
        addProgress(1, isSuccess);
    }

    /**
     * Both counters are clamped to total: with total 5 and progress 4, adding 3 leaves progress at
     * 5; success grows only when isSuccess is true.
     */
    public void addProgress(int num, boolean isSuccess) {

        progress += num;
        if (progress > total) {
            progress = total;
        }
        if (isSuccess) {
            success += num;
            if (success > total) {
                success = total;
            }
        }
    }

    /**
     * Adds whatever is left: with total 5, progress 3 and success 2, finishWithStatus(true) gives
     * progress 5 and success 4.
     */
    public void finishWithStatus(boolean isSuccess) {

        addProgress(total - progress, isSuccess);

    }

    public int getSuccess() {
        return success;
    }

    public boolean isFinish() {
        return progress == total;
    }

    /**
     * Unlike finishWithStatus, success is left alone, so the remaining items count as failures:
     * total 5, progress 3, success 3 gives getFailNum 2.
     */
    public void finish() {
        progress = total;

    }

    public int getFailNum() {
        return progress - success;
    }
}
