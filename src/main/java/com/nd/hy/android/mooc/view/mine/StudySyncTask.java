/*
 * Uploads queued offline requests in the background and reports progress over the event bus. call
 * first pushes pending offline exercise results through GeneralExerciseManager and counts them
 * into the shared SyncProgress. It then replays each OfflineRequest over HttpURLConnection and
 * sorts it into a success list or a fail list. After a full pass, successes are deleted, failures
 * are written back with a higher send count, and the task sleeps so the run lasts about two
 * seconds. onFinally marks the progress finished, posts it one last time and may show a resource
 * update dialog.
 */
package com.nd.hy.android.mooc.view.mine;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.OfflineRequest;
import com.nd.hy.android.mooc.data.model.OfflineRequestDao;
import com.nd.hy.android.mooc.data.model.SyncProgress;
import com.nd.hy.android.mooc.data.service.manager.GeneralExerciseManager;
import com.nd.hy.android.mooc.view.resource.update.SyncResourceUpdateDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步学习记录与考试记录
 */
public class StudySyncTask extends SafeAsyncTask<Void> {

    /**
     * 单条记录提交最多失败次数，达到时不再同步，将直接删除
     */
    private static final int MAX_SEND_NUM = 2;
    /**
     * 最小同步时间
     */
    private static final long SYNC_MIN_TIME = 2000;

    /**
     * Used only in onFinally, for its fragment manager when the update dialog is shown.
     */
    private FragmentActivity mActivity;
    /**
     * Written in call from the exercise-sync result and read in onFinally, so the dialog choice
     * spans both threads' halves of the task.
     */
    private boolean mIsShowSyncTipDialog;

    /**
     * Starts sized to the request count and tallies successes and failures from both the exercise
     * results and the requests; listeners receive this same object in every event.
     */
    private SyncProgress mSyncTotal;
    private List<OfflineRequest> entries;

    public StudySyncTask(FragmentActivity activity, List<OfflineRequest> entries) {
        mActivity = activity;
        this.entries = entries;
        // A null list becomes empty, so the loop and size() still work and the run only covers
        // exercise results.
        if (entries == null) {
            this.entries = entries = new ArrayList<>();
        }
        mSyncTotal = new SyncProgress(entries.size());
    }

    @Override
    public Void call() throws Exception {
        // Start of the run, measured on the monotonic clock so the minimum-duration wait is not
        // affected by wall-clock changes.
        long startTime = SystemClock.elapsedRealtime();
        List<OfflineRequest> successList = new ArrayList<>();
        List<OfflineRequest> failList = new ArrayList<>();
        // Appended to every request URL; it stays empty when no user is logged in or the token is
        // null. For example, token "t1" gives url + content + "&accessToken=t1".
        String userTag = "";
        if (AuthProvider.INSTANCE.isUserLogin()) {
            String token = AuthProvider.INSTANCE.getUserAccessToken();
            userTag = token != null ? "&accessToken=" + AuthProvider.INSTANCE.getUserAccessToken() : "";
        }
        // The count before and after syncOfflineExerciseResult gives the outcome: 5 before and 2
        // left afterwards adds 3 successes and 2 failures.
        int before = GeneralExerciseManager.syncOfflineExerciseResultCount();
        //用于后续判断是否弹窗提示同步更新离线数据
        mIsShowSyncTipDialog = GeneralExerciseManager.syncOfflineExerciseResult() ? false : true;
        int beforeFail = GeneralExerciseManager.syncOfflineExerciseResultCount();
        mSyncTotal.addProgress(before - beforeFail, true);
        mSyncTotal.addProgress(beforeFail, false);
        if (!mSyncTotal.isFinish()) {
            EventBus.postEvent("syncProgressNotify", mSyncTotal);
        }
        for (OfflineRequest entry : entries) {
            // Returning here also skips the delete and update at the end, so requests already sent
            // in this run stay stored and are sent again next time.
            if (!NetStateManager.onNet(false)) {
                //当前没有网络则停止同步，避免误删除记录
                return null;
            }
            boolean isSuccess = false;

            HttpURLConnection httpURLConnection = null;
            InputStream is = null;
            try {
                // The content is joined to the URL as is, so it must already be encoded query
                // text.
                URL url = new URL(entry.getUrl() + entry.getContent() + userTag);
                Ln.d("offline request:\n" + entry.getUrl() + entry.getContent());
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Header keys and values are paired by index, so the values list needs at least as
                // many items as the keys list.
                int headerSize = entry.getHeaderKeys().size();
                for (int i = 0; i < headerSize; i++) {
                    httpURLConnection.setRequestProperty(entry.getHeaderKeys().get(i), entry.getHeaderValues().get(i));
                }
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setUseCaches(false);
                // Only the exact string "POST" changes the method; any other value keeps the
                // connection's default GET.
                if (entry.getMethod().equals("POST")) {
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                }
                if (entry.getBody() != null && !TextUtils.isEmpty(entry.getBody())) {
                    Ln.d("offline body:\n" + entry.getBody());
                    OutputStream os = httpURLConnection.getOutputStream();
                    os.write(entry.getBody().getBytes("utf-8"));
                    httpURLConnection.getOutputStream().flush();
                    httpURLConnection.getOutputStream().close();
                }
                is = httpURLConnection.getInputStream();
                // getInputStream throws for HTTP error statuses, which lands in the catch. A
                // request therefore counts as sent once its response is read, and the response
                // body is never checked.
                InputStreamReader isr = new InputStreamReader(is);
                Ln.d("offline response:\n");
                for (BufferedReader bufr = new BufferedReader(isr); ; ) {
                    String str = bufr.readLine();
                    if (str == null)
                        break;
                    Ln.d("" + str);
                }
                successList.add(entry);
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();

                appendToFailList(successList, failList, entry);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }

            // One progress step per entry, success or not; events stop once the progress reports
            // finished, which leaves the final event to onFinally.
            mSyncTotal.addProgress(isSuccess);
            if (!mSyncTotal.isFinish()) {
                EventBus.postEvent("syncProgressNotify", mSyncTotal);
            }
        }
        // Done once after the loop. The fail list is saved back with the send counts raised by
        // appendToFailList.
        OfflineRequestDao offlineRequestDao = new OfflineRequestDao();
        offlineRequestDao.deleteList(successList);
        offlineRequestDao.updateList(failList);
        //等待一定时间，使得用户知道当前状态
        long waitTime = SYNC_MIN_TIME + startTime - SystemClock.elapsedRealtime();
        if (waitTime > 100) {
            Thread.sleep(waitTime);
        }
        return null;
    }

    /**
     * An entry that has already failed MAX_SEND_NUM (2) times goes to the success list so that it
     * gets deleted. Otherwise its count goes up once and it is saved: failures at counts 0 and 1
     * keep it, and a third failure at count 2 drops it. The contains check stops a second
     * increment.
     */
    private void appendToFailList(List<OfflineRequest> successList, List<OfflineRequest> failList, OfflineRequest entry) {
        if (entry.getSendTime() >= MAX_SEND_NUM) {
            successList.add(entry);
        } else if (!failList.contains(entry)) {
            entry.addSendTime();
            failList.add(entry);
        }
    }

    @Override
    protected void onFinally() throws RuntimeException {
        super.onFinally();
        mSyncTotal.finish();
        EventBus.postEvent("syncProgressNotify", mSyncTotal);
        if (mIsShowSyncTipDialog) {
            DialogUtils.safeShowDialogFragment(mActivity.getSupportFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    return new SyncResourceUpdateDialog();
                }
            }, SyncResourceUpdateDialog.TAG);
        }
    }

}
