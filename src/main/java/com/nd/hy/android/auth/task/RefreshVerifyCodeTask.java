/*
 * Asks the server in the background for a new picture verify code for a solution, client id and IP
 * address. On success the result goes to an optional listener. Failures go through BaseTask, so an
 * AuthLoginException reaches the listener set there.
 */
package com.nd.hy.android.auth.task;

import com.nd.hy.android.auth.HyAuthModule;
import com.nd.hy.android.auth.module.BaseResultEntry;
import com.nd.hy.android.auth.module.PicVerifyCodeResult;

public class RefreshVerifyCodeTask extends BaseTask<PicVerifyCodeResult> {

    private PicVerifyCodeResult picVerifyCodeResult;

    private String solution;

    private String ipAddress;

    private int clientId;

    /**
     * Optional; when it is null a successful refresh is simply not reported.
     */
    private OnRefreshCodeSuccessListener onRefreshCodeSuccessListener;

    public RefreshVerifyCodeTask setOnRefreshCodeSuccessListener(OnRefreshCodeSuccessListener onRefreshCodeSuccessListener) {
        this.onRefreshCodeSuccessListener = onRefreshCodeSuccessListener;
        return this;
    }

    public RefreshVerifyCodeTask(PicVerifyCodeResult picVerifyCodeResult, String solution, String ipAddress, int clientId) {
        this.picVerifyCodeResult = picVerifyCodeResult;
        this.solution = solution;
        this.ipAddress = ipAddress;
        this.clientId = clientId;
    }

    @Override
    public PicVerifyCodeResult call() throws Exception {
        // Returns the response data as is, which may be null.
        final BaseResultEntry<PicVerifyCodeResult> resultBaseEntry = HyAuthModule.getVerifyCode(clientId, solution, ipAddress);
        return resultBaseEntry.getData();
    }

    @Override
    protected void onSuccess(PicVerifyCodeResult picVerifyCodeResult) throws Exception {
        super.onSuccess(picVerifyCodeResult);
        // The listener gets the result even when it is null, because only the listener itself is
        // checked.
        if (null != onRefreshCodeSuccessListener) {
            onRefreshCodeSuccessListener.onRefreshCodeSuccess(picVerifyCodeResult);
        }
    }

    public interface OnRefreshCodeSuccessListener {

        void onRefreshCodeSuccess(PicVerifyCodeResult picVerifyCodeResult);
    }
}
