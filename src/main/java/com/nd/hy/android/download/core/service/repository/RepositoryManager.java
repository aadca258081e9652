/*
 * Process-wide registry, reached through getInstance, that maps repository names to handlers and
 * keeps one default handler for unnamed repositories. query picks a handler by the repository's
 * name and delegates to it, passing the id of the repository's download task. If no handler
 * matches, query logs the problem and throws a DownloadException. removeAll drops the default and
 * all named handlers, after which isReady is false until a handler is set again.
 */
package com.nd.hy.android.download.core.service.repository;

import android.util.Log;

import com.nd.hy.android.download.core.base.Constants;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.core.exception.DownloadException;

import java.util.HashMap;
import java.util.Map;

public class RepositoryManager {

    private static final String TAG = RepositoryManager.class.getSimpleName();

    private static RepositoryManager sInstance = new RepositoryManager();

    AbsRepositoryHandler          mDefaultHandler        = null;
    Map<String, AbsRepositoryHandler> mHandlerMap        = new HashMap<String, AbsRepositoryHandler>();

    private RepositoryManager() {
        // private constructor
    }

    public static RepositoryManager getInstance() {
        return sInstance;
    }

    public void setDefaultHandler(AbsRepositoryHandler defaultHandler) {
        mDefaultHandler = defaultHandler;
    }

    /**
     * A null handler can be stored, and then the key exists but hasHandler returns false and query
     * throws.
     */
    public void setHandler(String uri, AbsRepositoryHandler handler) {
        mHandlerMap.put(uri, handler);
    }

    public boolean hasHandler(String repositoryName) {
        return mHandlerMap.containsKey(repositoryName) && (mHandlerMap.get(repositoryName) != null);
    }

    /**
     * True when a default or any named entry exists, and a named entry whose handler is null still
     * counts.
     */
    public boolean isReady() {
        return (mDefaultHandler != null) || !mHandlerMap.isEmpty();
    }

    public void removeAll() {
        Log.i(TAG, "removeAll handler");
        mDefaultHandler = null;
        mHandlerMap.clear();
    }

    public AbsRepositoryHandler.ResourceCreator query(ResourceRepository repository) throws Exception {
        // A named repository never falls back to the default: with the name "a" and no entry for
        // "a", query throws even when a default is set.
        AbsRepositoryHandler handler = (repository.getName() == null) ? mDefaultHandler : mHandlerMap.get(repository.getName());

        if (null == handler) {
            Log.e(TAG, "repository handler is not set");
            throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
        }

        return handler.query(repository, repository.getDownloadTask().getTaskId());
    }

}
