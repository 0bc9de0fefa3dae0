/*
 * Lets a web page record or pick a video, uploads it and reports back through a Handler.
 * chooseVideoSource starts VideoUploadActivity; uploadVideo takes a thumbnail, uploads the file
 * with progress shown on a ProgressBar, and both outcomes end in sendResultToJs, which wraps the
 * result as a "videoSelect" JsSdkEntity JSON string in a handler message. The uploading flag, set
 * when an upload starts and cleared when it reports, stops a new choice while one runs.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import cn.cjn.zscd.R;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.analytics.FileUploader;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkVideoEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;

public class VideoUploadHelper {

    /** The request code of VideoUploadActivity for a page, apart from the composers' own codes; its result ("list") goes to uploadVideo. */
    public static final int REQUEST_VIDEO = 306;

    private Activity activity;
    /**
     * True from uploadVideo until sendResultToJs; while set, chooseVideoSource only shows a toast.
     */
    private boolean uploading;
    private Handler handler;
    /**
     * Thumbnail of the current upload, read in onSuccess; an empty string when no frame was
     * returned.
     */
    private String thumbBase64;

    public VideoUploadHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void chooseVideoSource() {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_video));
            return;
        }
        DialogUtils.getInstance(activity).showAlertDialogOption(activity
                .getString(R.string.open_video), activity.getString(R.string.open_video_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int position) {
                Intent intent = new Intent(activity, VideoUploadActivity.class);
                // Position 0 sends isRecord true, position 1 false; any other position starts the
                // activity with no isRecord extra.
                switch (position) {
                    case 0:
                        intent.putExtra("isRecord", true);
                        break;
                    case 1:
                        intent.putExtra("isRecord", false);
                        break;
                }
                activity.startActivityForResult(intent, REQUEST_VIDEO);
                AnimationUtil.setActivityAnimation(activity, 0);
            }
        });
    }

    public void uploadVideo(final VideoEntity videoEntity, final ProgressBar progressBar, int watermark) {
        uploading = true;
        Bitmap videoBitmap = AppImageUtils.getVideoBitmap(videoEntity.getPath(), 800, 600);
        // Reset for each upload so a failed frame grab never reuses the previous video's
        // thumbnail.
        thumbBase64 = "";
        if (videoBitmap != null) {
            thumbBase64 = AppImageUtils.bitmapToBase64(videoBitmap);
        }
        // The watermark value is passed through to FileUploader unchanged.
        FileUploader.upload(activity, "video", videoEntity.getPath(), videoEntity.getPath(), false, new FileUploader.UploadCallback() {
            @Override
            public void onSuccess(FileEntity fileEntity) {
                JsSdkVideoEntity entity = new JsSdkVideoEntity();
                entity.setVideoDuration(videoEntity.getDuration());
                entity.setVideoId(fileEntity.getVid());
                entity.setVideoUrl(fileEntity.getUrl());
                entity.setStatus("complete");
                entity.setThumb(thumbBase64);
                sendResultToJs(entity);
            }

            @Override
            public void onFailure() {
                JsSdkVideoEntity entity = new JsSdkVideoEntity();
                // A failed upload reports only status "failed", with no id, url or thumbnail.
                entity.setStatus("failed");
                sendResultToJs(entity);
            }

            @Override
            public void onProgress(long total, long current, boolean finished, String filePath) {
                // Multiplying before dividing keeps precision in long math; e.g. current 2,500,000
                // of total 10,000,000 gives 250,000,000 / 10,000,000 = 25.
                progressBar.setProgress((int) ((current * 100) / total));
            }
        }, watermark);
    }

    private void sendResultToJs(JsSdkVideoEntity data) {
        // Cleared first, so a new upload is allowed even if building the JSON below fails.
        uploading = false;
        JsSdkEntity<JsSdkVideoEntity> entity = new JsSdkEntity<>();
        entity.setMethod("videoSelect");
        entity.setData(data);
        try {
            String result = FastJsonTools.createJsonString(entity);
            Message msg = handler.obtainMessage();
            // The receiving handler gets what 200 with the JSON string as obj.
            msg.what = 200;
            msg.obj = result;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
