package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.UploadFileEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Taking a photo with the camera app, and preparing picked images for upload.
 */
public class MediaUtils {
    /** Largest upload copy of an image, in KB. */
    public static final int MAX_IMAGE_KB = 800;
    /**
     * Target for the longest side in pixels. inSampleSize doubles until the decoded image fits.
     */
    private static final int MAX_EDGE = 1920;
    /**
     * Set by startCamera, then read and cleared by afterCamera. Only one capture can be pending,
     * and it is lost if the process dies in between.
     */
    private static Uri pendingCameraUri;

    /**
     * Opens the camera app. The photo is taken into the media store (the camera app can't write
     * to the app's files); afterCamera then moves it to IMAGE_FLODER_PATH + name.
     */
    public static void startCamera(Activity activity, int requestCode, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Null when the media store rejects the insert; afterCamera then does nothing.
        pendingCameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCameraUri);
        // Lets the camera app write into the media-store entry.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Moves the photo just taken to path and removes it from the media store.
     */
    public static void afterCamera(Context context, String path) {
        // No capture is pending, or the insert failed: nothing to move.
        if (pendingCameraUri == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(pendingCameraUri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Stops at end of stream. A null stream copies nothing.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception ignore) {
        }
        // The media-store entry is removed whether or not the copy succeeded, so the photo doesn't
        // stay in the shared gallery.
        context.getContentResolver().delete(pendingCameraUri, null, null);
        pendingCameraUri = null;
    }

    /**
     * On a background thread, makes the upload copy of each image of the list (turned upright,
     * at most MAX_EDGE pixels on its long side and MAX_IMAGE_KB in size), then sends the message
     * what to the handler. The entries keep their own paths; getTransformedPath names the copy.
     */
    public static void startTransformImageTask(List<UploadFileEntity> files, final int what, final Handler handler) {
        // Only entries of type "image" get a copy. For the others getTransformedPath returns their
        // own path.
        final List<UploadFileEntity> images = new ArrayList<>();
        for (UploadFileEntity file : files) {
            if ("image".equals(file.getType())) {
                images.add(file);
            }
        }
        new Thread(() -> {
            for (UploadFileEntity image : images) {
                // Images are processed one after another. An image that can't be decoded gets no
                // copy.
                transform(image.getPath());
            }
            // Sent once every image is processed, even if some failed. The message runs on the
            // handler's thread.
            handler.sendEmptyMessage(what);
        }, "image-transform").start();
    }

    /**
     * The upload copy of a picked file when there is one, else the file itself.
     */
    public static String getTransformedPath(String path) {
        // The copy is found by the path's hash, so a given path always maps to the same copy.
        File copy = bakFile(path);
        return copy.exists() ? copy.getAbsolutePath() : path;
    }

    /**
     * Deletes every upload copy. Afterwards getTransformedPath returns the original paths.
     */
    public static void deleteBakFile() {
        File[] files = bakDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static File bakDir() {
        return new File(AppConfig.IMAGE_FLODER_PATH, "bak");
    }

    private static File bakFile(String path) {
        // e.g. a path hashing to 255 gives bak/ff.jpg. A negative hash gives eight hex digits,
        // such as ffffffff for -1.
        return new File(bakDir(), Integer.toHexString(path.hashCode()) + ".jpg");
    }

    static void transform(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the dimensions; no pixel memory is allocated yet.
        BitmapFactory.decodeFile(path, bounds);
        // Not a decodable image, so no copy is made.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // e.g. a 4000x3000 image: 4000/2 = 2000 is still over 1920, so the sample size becomes 4
        // and it decodes at 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_EDGE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        // The EXIF orientation is applied to the pixels, because the JPEG written below carries no
        // EXIF data.
        int degrees = rotation(path);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // For 90 or 270 degrees the new bitmap swaps width and height. filter=true smooths the
            // result.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        // Quality steps 90, 80, ... down to 30. It stops at the first result within 819200 bytes,
        // or else keeps the quality-30 result.
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > MAX_IMAGE_KB * 1024 && quality >= 30);
        File copy = bakFile(path);
        copy.getParentFile().mkdirs();
        // Write failures are ignored. Without a copy, getTransformedPath returns the original
        // path.
        try (OutputStream out = new FileOutputStream(copy)) {
            bytes.writeTo(out);
        } catch (Exception ignore) {
        }
    }

    private static int rotation(String path) {
        try {
            // Flipped or transposed orientations count as 0, and so does an unreadable file.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
