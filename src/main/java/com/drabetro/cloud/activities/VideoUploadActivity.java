/*
 * Launches the system camera or video picker once and, when a video comes back, copies its content
 * into a new .mp4 file, reads its duration, and returns the caller's list with the new entry added
 * and trimmed from the front. onCreate starts the request only on a fresh creation.
 * onActivityResult does the copy and merge through copy(), then always finishes. RESULT_OK is set
 * only when the copy worked, so a cancel or failed copy returns the activity's default canceled
 * result with no list.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.VideoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Gets one video: records it with the camera app ("isRecord") or picks it from the device's
 * videos, copies it to AppConfig.VIDEO_FLODER_PATH and returns the list given as "list" with it
 * added (at most "videoCount" videos; the newest replaces the oldest past that).
 */
public class VideoUploadActivity extends Activity {
    private static final int REQUEST_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated, for instance after rotation, because the first
        // request is still pending and its result comes back to the new instance; starting again
        // would open a second picker.
        if (savedInstanceState == null) {
            Intent intent = getIntent().getBooleanExtra("isRecord", false)
                    ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    : new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_VIDEO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<VideoEntity> list = getIntent().getParcelableArrayListExtra("list");
            // The caller may pass no list, in which case the result holds only the new video.
            list = list == null ? new ArrayList<>() : list;
            VideoEntity video = copy(data);
            if (video != null) {
                list.add(video);
                // Clamped to at least 1, so a missing, zero or negative count still keeps the new
                // video. Example: videoCount 3 and a list of 3 gives 4 after the add, and one pass
                // removes index 0, the oldest, leaving 3.
                while (list.size() > Math.max(1, getIntent().getIntExtra("videoCount", 1))) {
                    list.remove(0);
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", list));
            }
        }
        finish();
    }

    private VideoEntity copy(Intent data) {
        // The name is the current time in milliseconds, and the extension is .mp4 whatever the
        // source format.
        File file = new File(AppConfig.VIDEO_FLODER_PATH, System.currentTimeMillis() + ".mp4");
        // Creates the video folder on first use; its result is not checked, so a folder that can't
        // be made shows up as an exception from FileOutputStream below.
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The loop stops at end of stream, when read returns -1; a null stream from the
            // resolver copies nothing.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any open or copy error gives null, so onActivityResult sets no result.
            return null;
        }
        VideoEntity video = new VideoEntity();
        video.setPath(file.getAbsolutePath());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // The duration is in milliseconds as the metadata gives it; a null value makes
            // parseLong throw, which is caught below and leaves the duration unset.
            video.setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (Exception ignored) {
            // not a readable video: no duration
        } finally {
            try {
                // Runs in finally, so the retriever's native resources are freed whether or not
                // reading succeeded.
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
        return video;
    }
}
