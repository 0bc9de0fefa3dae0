/*
 * Checks FileUploader.upload against the local CmsServer through an UploadCallback. The callback
 * records the last progress count and the outcome in shared atomic fields. Each test awaits
 * result, which holds the FileEntity on success or the string "failed" on failure.
 */
package com.drabetro.cloud.analytics;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.drabetro.cloud.entities.FileEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import cms.server.CmsServer;

/** A signed multipart upload is stored by the server and answered with its FileEntity. */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Typed as Object so the one field can hold either a FileEntity or the failure marker.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    /**
     * The last current byte count that onProgress reported.
     */
    private final AtomicLong uploaded = new AtomicLong();

    private final FileUploader.UploadCallback callback = new FileUploader.UploadCallback() {
        @Override
        public void onProgress(long total, long current, boolean finished, String filePath) {
            uploaded.set(current);
        }

        @Override
        public void onFailure() {
            result.set("failed");
        }

        @Override
        public void onSuccess(FileEntity fileEntity) {
            result.set(fileEntity);
        }
    };

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void uploadIsStoredAndItsFileEntityReturned() throws Exception {
        File file = new File(context.getCacheDir(), "clip.mp4");
        // The content is arbitrary; only the bytes are compared after downloading.
        byte[] bytes = "not really a video".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        FileUploader.upload(context, "video", "video", file.getPath(), true, callback, 1);
        await(result);

        FileEntity entity = (FileEntity) result.get();
        assertEquals("video", entity.getFile_identifier());
        // The stored file keeps the .mp4 extension of the uploaded file.
        assertTrue(entity.getVid().endsWith(".mp4"));
        // The last reported progress must reach at least the file's length.
        assertTrue(uploaded.get() >= bytes.length);
        // Downloads the returned URL and compares it byte for byte with the file that was
        // uploaded.
        try (InputStream in = new URL(entity.getUrl()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void missingFileEndsInOnFailure() throws Exception {
        // The file is never created, so the upload ends in onFailure rather than throwing.
        FileUploader.upload(context, "video", "video", new File(context.getCacheDir(), "gone.mp4").getPath(), false, callback, 1);
        await(result);
        assertEquals("failed", result.get());
    }
}
