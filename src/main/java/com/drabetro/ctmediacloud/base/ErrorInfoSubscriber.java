package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Subscriber for writes whose failure the caller examines itself: onFailure gets the cause, an
 * IOException when the server could not be reached, otherwise an exception carrying the server's
 * message. Called on the main thread.
 */
public abstract class ErrorInfoSubscriber<T> {

    /** context: the screen the answer is for. */
    public ErrorInfoSubscriber(Context context) {
    }

    public abstract void onSuccess(T data);

    /**
     * e instanceof IOException tells an unreachable server from one that refused the request.
     */
    public abstract void onFailure(Throwable e);
}
