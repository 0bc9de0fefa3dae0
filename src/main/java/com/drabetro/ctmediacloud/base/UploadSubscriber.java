package com.drabetro.ctmediacloud.base;

/**
 * Progress and result of one file upload: onLoading(written, total) while the body is sent,
 * then onSuccess with the uploaded file's record or onFailure.
 */
public abstract class UploadSubscriber {

    public abstract void onSuccess(Object result);

    /**
     * May come many times before the single onSuccess or onFailure.
     */
    public abstract void onLoading(long written, long totalSize);

    public abstract void onFailure(Throwable e);
}
