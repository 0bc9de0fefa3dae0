package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Answer of one CMS request, delivered on the main thread: onSuccess gets the answer's data
 * parsed into the class the call names, onFailure the server's message, or a network error text
 * when the server could not be reached.
 */
public abstract class CmsSubscriber<T> {

    /** context: the screen the answer is for. */
    public CmsSubscriber(Context context) {
    }

    /**
     * Runs on the main thread; long work here holds up the screen. The context is not kept.
     */
    public abstract void onSuccess(T data);

    public abstract void onFailure(String message);
}
