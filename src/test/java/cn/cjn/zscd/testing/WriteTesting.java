package cn.cjn.zscd.testing;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cn.cjn.zscd.R;

/** What the composer and my-posts tests share: photos, dialogs, toasts, the member's lists. */
public final class WriteTesting {
    /**
     * Static helpers only, never instantiated.
     */
    private WriteTesting() {
    }

    /** A small JPEG in the app's files, as the camera or the gallery gives one. */
    public static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // A 40×30 all-black image. A file of the same name is overwritten.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file.getPath();
    }

    /** Clicks view id in the dialog shown last, once it shows. */
    public static void clickInDialog(int id) throws InterruptedException {
        // The latest dialog can exist before it shows or has its views, so all three are awaited.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Runs what the click posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Agrees to upload off Wi-Fi, then deletes photo and its upload copy as the first upload starts
     * (started holds): the main looper runs a task at a time, so no later upload has begun.
     */
    public static void uploadLosing(BooleanSupplier started, String photo) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_positive).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time for up to 10 s and stops right after the task
        // that starts the first upload. idleMainLooper would run on into later uploads. The 5 ms
        // sleep while idle gives background threads time to post.
        for (long end = System.currentTimeMillis() + 10000; !started.getAsBoolean() && System.currentTimeMillis() < end; ) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                Thread.sleep(5);
            }
        }
        // The non-short-circuit | attempts both deletions; the check passes if either file
        // existed.
        assertTrue(new File(MediaUtils.getTransformedPath(photo)).delete() | new File(photo).delete());
    }

    /** Waits for the failed upload's dialog. */
    public static void awaitFailure() throws InterruptedException {
        // The negative button marks the failure dialog.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_negative) != null);
    }

    /** Waits for the toast with the text of string resource res. */
    public static void awaitToast(int res) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(res);
        // Exact match against the latest toast only; an earlier toast with this text does not
        // count.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list of postType (1 posts, 2 complaints) of member 10001 in review state listStatus, as the server keeps it. */
    public static JSONArray myPosts(int postType, String listStatus) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        Context context = RuntimeEnvironment.getApplication();
        // Page 1 of 20, so at most 20 items come back. String.class keeps data as raw JSON text.
        CTMediaCloudRequest.getInstance().requstMyPosts("10001", postType, listStatus, 1, 20, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String data) {
                answer.set(data);
            }

            @Override
            public void onFailure(String message) {
                // "{}" has no list, so the parse below fails the test instead of returning an
                // empty list.
                answer.set("{}");
            }
        });
        await(answer);
        // Expects data.list.lists.
        return JSON.parseObject(answer.get()).getJSONObject("list").getJSONArray("lists");
    }
}
