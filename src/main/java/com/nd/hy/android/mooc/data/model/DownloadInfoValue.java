/*
 * Pairs one download task with its listeners, keyed by Integer. The HashMap is not synchronized.
 */
package com.nd.hy.android.mooc.data.model;

import com.nd.hy.android.download.core.DownloadListener;
import com.nd.hy.android.download.core.data.model.DownloadTask;

import java.util.HashMap;

public class DownloadInfoValue
{
    public HashMap<Integer, DownloadListener> mListeners = new HashMap<>();

    public DownloadTask                       mDownloadTask;
}
