/*
 * Wraps two app tasks as lazy RxJava observables: sending user feedback through the business API
 * inside an offline request operation, and wiping the external cache directory with a recursive
 * delete. Because both use defer, the work runs anew on each subscription.
 */
package com.nd.hy.android.mooc.data.service.manager;

import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.service.api.OffLineRequestOperation;
import com.nd.hy.android.mooc.data.utils.SdCardUtil;

import java.io.File;

import rx.Observable;

public class CommonManager extends MoocManager {

    /**
     * 发送意见反馈
     */
    public static Observable<String> sendFeedback(final String contact, final String content) {
        return Observable.defer(() -> {
            final BaseEntry<String> data = new OffLineRequestOperation<BaseEntry<String>>() {

                @Override
                public BaseEntry<String> request() {
                    return getBizApi().sendFeedback(contact, content, true);
                }
            }.execute();
            // An exception thrown inside map reaches the subscriber as an error rather than a
            // value.
            return Observable.just(data).map(BaseEntry::getDataThrowExceptionIfError);
        });
    }

    /**
     * 清除外部缓存目录中的数据
     */
    public static Observable<Boolean> clearOldData() {
        return Observable.defer(() -> {
            String path = SdCardUtil.getExternalCacheDirectory();
            File file = new File(path);
            Observable<Boolean> clearResult;
            try {
                RecursionDeleteFile(file);
                clearResult = Observable.just(true);
            } catch (Exception e) {
                e.printStackTrace();
                clearResult = Observable.just(false);
            }
            return clearResult;
        });
    }

    /**
     * 递归的删除文件与文件夹
     */
    public static void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {

            File[] childFile = file.listFiles();
            // A null listing is handled like an empty directory, so deletion is still attempted.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }

            // Children go first because File.delete cannot remove a non-empty directory.
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }
}
