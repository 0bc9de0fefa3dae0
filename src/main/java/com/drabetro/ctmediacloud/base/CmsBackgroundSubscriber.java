package com.drabetro.ctmediacloud.base;

import android.content.Context;

/**
 * Subscriber for requests a screen sends without a loading state of its own (menus preloaded,
 * follows, search as you type); answers arrive the same way as a CmsSubscriber's.
 */
public abstract class CmsBackgroundSubscriber<T> extends CmsSubscriber<T> {

    /**
     * Behaves exactly as CmsSubscriber; only the type differs.
     */
    public CmsBackgroundSubscriber(Context context) {
        super(context);
    }
}
