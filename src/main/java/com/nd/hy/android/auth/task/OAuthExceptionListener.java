/*
 * Callback that BaseTask uses to report an AuthLoginException raised by a task.
 */
package com.nd.hy.android.auth.task;

public interface OAuthExceptionListener {

    void onOAuthException(Exception e);
}
