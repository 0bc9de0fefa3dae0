/*
 * Robolectric test of the app's start, run against the local CmsServer, which is started before
 * the test and stopped after it. The test finds the launcher activity through the manifest and
 * brings it up. It then waits until a start log line reaches the server. Next it clicks each tab,
 * checks the forum tab for the seeded text, and draws the window to a PNG.
 */
package cn.cjn.zscd;

import static cn.cjn.zscd.testing.Screens.text;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import cms.server.CmsServer;

/**
 * The start: launches the manifest's launcher activity, as the launcher would, and saves a
 * screenshot of each of its tabs under target/screens/, with the server replacement running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void launcherStartsAndShowsEachTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the package manager, so the test follows whichever activity the manifest
        // marks as launcher instead of naming a class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // asSubclass throws ClassCastException if the named launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, as a real launch would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // the start's log line reaches the server
        BooleanSupplier startLogged = () -> CmsServer.store().logBatches().stream().flatMap(List::stream).anyMatch(line -> line.contains("\"action\":\"start\""));
        await(startLogged);
        assertTrue(startLogged.getAsBoolean());
        // tabs and names are parallel arrays: index i pairs a tab id with the file name of its
        // screenshot.
        int[] tabs = {R.id.tab_paoquan, R.id.tab_me};
        String[] names = {"paoquan", "me"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Runs the work the click queued on the main looper before the screen is inspected or
            // drawn.
            ShadowLooper.idleMainLooper();
            if (tabs[i] == R.id.tab_paoquan) {
                // The forum tab shows the seeded feed.
                View root = activity.getWindow().getDecorView();
                // The feed arrives from the server on a background request, so its text is awaited
                // rather than checked at once.
                await(() -> text(root, "江滩的樱花开了") != null);
                assertNotNull(text(root, "江滩的樱花开了"));
            }
            File png = screenshot(activity.getWindow().getDecorView(), names[i]);
            assertTrue(png.length() > 0);
        }
    }

    private static File screenshot(View root, String name) throws Exception {
        // Measuring and laying out at an exact 1080x1920 gives every screenshot the same frame,
        // whatever display size the test environment reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is not checked; an existing directory is fine, and a relative path
        // resolves against the test run's working directory.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
