package com.drabetro.cloud.analytics;

import android.content.Context;

import com.cmstopcloud.librarys.utils.MediaUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.File;
import java.io.IOException;

/**
 * Uploads one of a composer's attachments through FileUploader: an image goes up as its upload
 * copy (MediaUtils.startTransformImageTask made it), and one still larger than maxKb KB is
 * refused. Progress and the stored file's record, or the failure, come to the subscriber.
 */
public class FileUploadTask {
    private final Context context;
    private final UploadFileEntity file;
    private final int maxKb;
    private final UploadSubscriber subscriber;

    public FileUploadTask(Context context, UploadFileEntity file, int maxKb, UploadSubscriber subscriber) {
        this.context = context;
        this.file = file;
        this.maxKb = maxKb;
        this.subscriber = subscriber;
    }

    public void start() {
        boolean image = "image".equals(file.getType());
        // Only images are sent as their transformed copy; other types go as they are.
        final String path = image ? MediaUtils.getTransformedPath(file.getPath()) : file.getPath();
        // The long literal keeps the product from overflowing int. E.g. maxKb 500 allows 512000
        // bytes. A missing file has length 0 and passes.
        if (image && new File(path).length() > maxKb * 1024L) {
            subscriber.onFailure(new IOException(path + " is larger than " + maxKb + " KB"));
            return;
        }
        // Both the original and the upload path are handed over, and the failure message names the
        // upload path.
        FileUploader.upload(context, file.getType(), file.getPath(), path, false, new FileUploader.UploadCallback() {
            @Override
            public void onProgress(long total, long current, boolean finished, String filePath) {
                // The subscriber takes current before total, the reverse of the callback.
                subscriber.onLoading(current, total);
            }

            @Override
            public void onFailure() {
                subscriber.onFailure(new IOException("upload of " + path + " failed"));
            }

            @Override
            public void onSuccess(FileEntity fileEntity) {
                subscriber.onSuccess(fileEntity);
            }
        }, 0);
    }
}
