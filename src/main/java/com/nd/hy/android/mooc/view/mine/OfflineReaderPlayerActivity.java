/*
 * Opens a downloaded document full screen and ends the activity when the reader ends. start packs
 * a ReaderInfo into the intent. afterCreate reads it back, configures a ReaderProvider builder for
 * fl_offline_player with full screen on, picks the PDF or image source by doc type, and starts the
 * reader. Leaving full screen or pressing back both call stop. The reader's onFinished callback
 * then clears mReaderProvider and finishes the activity.
 */
package com.nd.hy.android.mooc.view.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.view.base.BaseActivity;
import com.nd.hy.android.mooc.view.resource.reader.ReaderInfo;
import com.nd.hy.android.mooc.view.resource.reader.ReaderProvider;

/**
 * 从下载管理中全屏阅读已下载的文档，阅读器关闭或退出全屏时结束
 */
public class OfflineReaderPlayerActivity extends BaseActivity {

    /**
     * Extra key shared by start and afterCreate.
     */
    private static final String KEY_READER_INFO = "argKeyReaderInfo";

    /**
     * Non-null from afterCreate until onFinished. Once it is null, onBackPressed falls through to
     * the default back handling.
     */
    private ReaderProvider mReaderProvider;

    public static void start(Context context, ReaderInfo readerInfo) {
        Intent intent = new Intent(context, OfflineReaderPlayerActivity.class);
        intent.putExtra(KEY_READER_INFO, readerInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_player;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The activity must be started with a ReaderInfo extra, as start does.
        ReaderInfo readerInfo = (ReaderInfo) getIntent().getSerializableExtra(KEY_READER_INFO);
        ReaderProvider.Builder builder = new ReaderProvider.Builder()
                .delegate(this)
                .to(R.id.fl_offline_player)
                .info(readerInfo)
                .full(true)
                .callback(new ReaderProvider.OnChangedListener() {
                    @Override
                    public void onChanged(boolean isFullScreen) {
                        // 离线阅读只有全屏，退出全屏即关闭阅读器
                        if (!isFullScreen && mReaderProvider != null) {
                            mReaderProvider.stop();
                        }
                    }

                    @Override
                    public void onFinished() {
                        mReaderProvider = null;
                        finish();
                    }
                });
        // Any doc type other than DOC_TYPE_PDF is treated as an image set.
        if (readerInfo.getDocType() == ReaderProvider.DOC_TYPE_PDF) {
            mReaderProvider = builder.pdf(readerInfo.getPdfUri()).get();
        } else {
            mReaderProvider = builder.images(readerInfo.getImageUris()).get();
        }
        mReaderProvider.start();
    }

    @Override
    public void onBackPressed() {
        if (mReaderProvider != null) {
            // Back asks the reader to stop instead of closing directly; closing then follows from
            // onFinished.
            mReaderProvider.stop();
        } else {
            super.onBackPressed();
        }
    }
}
