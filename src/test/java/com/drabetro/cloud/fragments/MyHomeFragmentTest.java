/*
 * Tests the Me tab of the splash activity against CmsServer. openMeTab builds the splash, taps the
 * Me tab and runs the main looper so the tab's views exist. click taps a view and returns the next
 * intent the splash started, and text reads a TextView by id. The tests check which screens the
 * entries open with and without a sign-in, going on to the comments after signing in from that
 * entry, logging out from settings, and choosing an area site, which restarts the app.
 */
package com.drabetro.cloud.fragments;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.activities.FiveWebsiteMailActivity;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.activities.MyFooterprintActivity;
import com.drabetro.cloud.activities.MySettingsActivity;
import com.drabetro.cloud.activities.SplashActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.changjiangribao.couqu.MyCouQuLiveActivity;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.listener.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import cn.cjn.zscd.testing.Screens;

/** The Me tab of the start: its entries and sign-in gates, the logout handshake, the area switch. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeFragmentTest {
    /**
     * Set by openMeTab and read by click, text and the assertions.
     */
    private SplashActivity splash;

    @Before
    public void setUp() {
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    private void openMeTab() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tab_me).performClick();
        // Idling the main looper runs the posted tab switch, so the Me views can be found by id.
        ShadowLooper.idleMainLooper();
    }

    private Intent click(int id) {
        splash.findViewById(id).performClick();
        // Robolectric removes each started intent from its queue as it is read, so each click sees
        // only its own start, or null if nothing started.
        return shadowOf(splash).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    @Test
    public void entriesOpenTheirPagesAndGatedOnesSignInFirst() throws Exception {
        openMeTab();
        assertEquals(splash.getString(R.string.login_or_register), text(R.id.my_login_text));
        assertEquals(FiveCollectsNewsActivity.class.getName(), click(R.id.my_new_collect).getComponent().getClassName());
        assertEquals(InviteActivity.class.getName(), click(R.id.my_invite).getComponent().getClassName());
        assertEquals(MySettingsActivity.class.getName(), click(R.id.settings).getComponent().getClassName());
        // the work hall: the CMS page 212
        assertEquals(View.VISIBLE, splash.findViewById(R.id.work_hall).getVisibility());
        // The work hall entry starts an intent with a url as its data. That url is fetched for
        // real and must answer 200 with a page containing 办事大厅.
        HttpURLConnection hall = (HttpURLConnection) new URL(click(R.id.work_hall).getDataString()).openConnection();
        assertEquals(200, hall.getResponseCode());
        try (InputStream in = hall.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("办事大厅"));
        }
        // Without a sign-in, each of these entries opens login instead of its own page.
        for (int gated : new int[]{R.id.my_history, R.id.my_live, R.id.my_website_mail, R.id.my_login_layout}) {
            assertEquals(LoginActivity.class.getName(), click(gated).getComponent().getClassName());
        }

        Screens.login(splash, "10001", "13800000001");
        assertEquals(MyFooterprintActivity.class.getName(), click(R.id.my_history).getComponent().getClassName());
        assertEquals(MyCouQuLiveActivity.class.getName(), click(R.id.my_live).getComponent().getClassName());
        assertEquals(FiveWebsiteMailActivity.class.getName(), click(R.id.my_website_mail).getComponent().getClassName());
        assertEquals(MyCommentListActivity.class.getName(), click(R.id.my_new_comment).getComponent().getClassName());
    }

    @Test
    public void signInFromMyCommentsRedrawsTheLoginRowAndGoesOnToThem() throws Exception {
        openMeTab();
        Intent login = click(R.id.my_new_comment);
        assertEquals(LoginType.MYCOMMENT, login.getSerializableExtra(LoginActivity.EXTRA_LOGIN_TYPE));
        // The login screen is built from the intent the entry started, so it carries the MYCOMMENT
        // type that sends it on to the comments after sign-in.
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.login_account)).setText("13800000001");
        loginActivity.findViewById(R.id.login_button).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first intent found, since each started intent can only be read
        // once. The poll ends when a start appears.
        await(() -> next.updateAndGet(i -> i != null ? i : shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(MyCommentListActivity.class.getName(), next.get().getComponent().getClassName());
        // After the login, the row shows the member's name and phone number as the server returns
        // them for that account.
        assertEquals("江城小李", text(R.id.my_login_text));
        assertEquals("13800000001", text(R.id.my_info_view));
    }

    @Test
    public void logoutConfirmedInSettingsSignsOutAndHidesTheAccountRows() {
        // Signs in on a bare activity before the splash is built, so the Me tab opens already
        // signed in.
        Screens.login(Robolectric.buildActivity(Activity.class).get(), "10001", "13800000001");
        openMeTab();
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class, click(R.id.settings)).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.my_logout).getVisibility());

        settings.findViewById(R.id.my_logout).performClick();
        // Tapping the positive button of the confirmation dialog is what signs out. The checks
        // that follow find both the settings screen and the Me tab already redrawn.
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_positive).performClick();

        assertFalse(AccountUtils.isLogin(splash));
        assertEquals(View.GONE, settings.findViewById(R.id.my_logout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.change_password).getVisibility());
        assertEquals(splash.getString(R.string.login_or_register), text(R.id.my_login_text));
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.my_info_view).getVisibility());
    }

    @Test
    public void pickingAnAreaSiteSavesItAndRestartsTheApp() throws Exception {
        Screens.login(Robolectric.buildActivity(Activity.class).get(), "10001", "13800000001");
        openMeTab();
        // The site stored before the pick is 10021.
        assertEquals("10021", AreaSiteManager.getSiteId(splash));
        splash.findViewById(R.id.my_area_site).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker offers three sites; the item at index 1 is the one clicked next.
        assertEquals(3, picker.getListView().getAdapter().getCount());

        shadowOf(picker).clickOnItem(1);
        AtomicReference<Intent> restart = new AtomicReference<>();
        // Picking a site ends in a new start of the app, which may come later than the click, so
        // it is polled like the login above.
        await(() -> restart.updateAndGet(i -> i != null ? i : shadowOf(splash).getNextStartedActivity()) != null);

        assertEquals(SplashActivity.class.getName(), restart.get().getComponent().getClassName());
        // The restart starts a new splash and finishes the current one, and the picked site 10004
        // is stored.
        assertTrue(splash.isFinishing());
        assertEquals("10004", AreaSiteManager.getSiteId(splash));
        assertTrue(AreaSiteManager.isSite10004());
    }
}
