/*
 * Checks the settings screens under Robolectric, with a local CmsServer started for each test. It
 * covers the two switches, which are persisted and reapplied by the application's onCreate, and
 * Wi-Fi-only images, observed through a loopback HttpServer that counts requests. It also covers
 * the cache size shown and cleared, the text size choice, which is persisted and applied to a
 * post's body, and the password change flow in EditPasswordActivity. Several tests call the
 * application's onCreate again to see saved settings loaded back into static flags.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import com.zt.player.BaseIjkVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;

/** Settings: the two switches (Wi-Fi only images applied), cache clearing, text size (taken by a post), and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsActivityTest {

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void switchesAreKeptAndRestoredAtStart() {
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.my_wifi_slideswitch)).setChecked(true);
        ((Switch) settings.findViewById(R.id.my_4G_video_slideswitch)).setChecked(true);
        // Turning on the Wi-Fi switch writes true under "isloadimage" in XmlUtils' storage.
        assertTrue(XmlUtils.getInstance(settings).getKeyBooleanValue("isloadimage", false));

        // The static flags are reset first, so the trues after onCreate can only come from the
        // saved settings.
        CmsCloudApplication.isOnlyWifiLoadImage = false;
        BaseIjkVideoView.is4GVideoPlay = false;
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(CmsCloudApplication.isOnlyWifiLoadImage);
        assertTrue(BaseIjkVideoView.is4GVideoPlay);
        // A newly built settings screen shows the saved 4G switch as checked.
        assertTrue(((Switch) Robolectric.buildActivity(MySettingsActivity.class).setup().get().findViewById(R.id.my_4G_video_slideswitch)).isChecked());
    }

    @Test
    public void wifiOnlyImagesFetchNothingOffWifi() throws Exception {
        AtomicInteger fetched = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port; backlog 0 takes the default.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request is counted and answered 404 with no body; a fetch is counted even though
        // it yields no image.
        images.createContext("/", exchange -> {
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        images.start();
        try {
            String url = "http://localhost:" + images.getAddress().getPort() + "/a.png";
            // the app's start with its image loader
            ImageLoader.getInstance().destroy();
            RuntimeEnvironment.getApplication().onCreate();
            MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
            ((Switch) settings.findViewById(R.id.my_wifi_slideswitch)).setChecked(true);
            // With Wi-Fi-only images on and no Wi-Fi as the active network, the load makes no
            // request.
            ImageLoader.getInstance().loadImageSync(url);
            assertEquals(0, fetched.get());

            ConnectivityManager connectivity = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Makes a connected Wi-Fi network active; the same load must now reach the server
            // exactly once.
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            ImageLoader.getInstance().loadImageSync(url);
            assertEquals(1, fetched.get());
        } finally {
            // In finally, so the server is stopped even when an assertion fails.
            images.stop(0);
        }
    }

    @Test
    public void clearingTheCacheDeletesItAndShowsZero() throws Exception {
        // A 4096-byte file in the app's cache directory, which the screen should show as "4KB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.my_cleancache_size);
        // The size is computed asynchronously, so the test waits for the text; the assertion after
        // it reports the actual value if the wait gave up.
        await(() -> "4KB".equals(size.getText().toString()));
        assertEquals("4KB", size.getText().toString());

        // Clearing also runs asynchronously: the label drops to "0KB" and the file is deleted.
        settings.findViewById(R.id.my_cleancache_layout).performClick();
        await(() -> "0KB".equals(size.getText().toString()));
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void textSizeIsKept() throws Exception {
        TextSizeActivity textSize = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        ((RadioGroup) textSize.findViewById(R.id.text_size_group)).check(R.id.text_size_large);
        // A fresh TextSizeActivity shows the saved choice.
        RadioGroup again = Robolectric.buildActivity(TextSizeActivity.class).setup().get().findViewById(R.id.text_size_group);
        assertEquals(R.id.text_size_large, again.getCheckedRadioButtonId());

        // a post's body takes the size
        PaoQuanDetailActivity detail = Robolectric.buildActivity(PaoQuanDetailActivity.class,
                new Intent().putExtra("contentId", "3001").putExtra("newItem", new NewItem("江滩的樱花开了"))).setup().get();
        TextView body = detail.findViewById(R.id.content);
        // The body text arrives from the server, so the test waits until it is non-empty before
        // measuring.
        await(() -> body.length() > 0);
        // The large size is 20sp, converted to pixels with the post's display metrics, with a
        // tolerance of 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, detail.getResources().getDisplayMetrics()), body.getTextSize(), 0.01f);
    }

    @Test
    public void passwordChangeIsOnlyTakenWithTheOldPassword() throws Exception {
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        // The sign-in uses the first screen as context; the screen is built again afterwards so it
        // starts in the signed-in state.
        Screens.login(settings, "10001", "13800000001");
        settings = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
        settings.findViewById(R.id.change_password).performClick();
        assertEquals(EditPasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Entries that differ are refused on the spot with the mismatch toast, and the screen
        // stays open; no request is awaited.
        EditPasswordActivity first = submit("", "abc123", "abc124");
        assertEquals(settings.getString(R.string.edit_password_mismatch), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        // With an empty old password and matching entries, the change goes through and the screen
        // finishes.
        EditPasswordActivity set = submit("", "abc123", "abc123");
        await(set::isFinishing);
        assertTrue(set.isFinishing());

        // A wrong old password gets the server's message "原密码错误" as a toast, and the screen stays
        // open.
        EditPasswordActivity wrong = submit("nope", "xyz789", "xyz789");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        // The password set above, given as the old one, lets the change through.
        EditPasswordActivity changed = submit("abc123", "xyz789", "xyz789");
        await(changed::isFinishing);
        assertTrue(changed.isFinishing());
    }

    /**
     * Fills old, new and confirm, clicks submit and returns at once; callers await any result.
     */
    private static EditPasswordActivity submit(String old, String password, String confirm) {
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_password_old)).setText(old);
        ((EditText) edit.findViewById(R.id.edit_password_new)).setText(password);
        ((EditText) edit.findViewById(R.id.edit_password_confirm)).setText(confirm);
        edit.findViewById(R.id.edit_password_submit).performClick();
        return edit;
    }
}
