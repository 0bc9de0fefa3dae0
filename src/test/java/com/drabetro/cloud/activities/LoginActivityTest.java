/*
 * Drives the sign-in and mobile-binding screens under Robolectric against a local CmsServer and
 * checks the outcome through AccountUtils and an EventBus subscriber. setUp starts the server,
 * registers a GatedScreen for LoginAccountEntity events by method name, and builds a plain caller
 * activity that starts the login screen. Each test builds the screen from the intent the caller
 * started, types into one field and clicks one button through submit. It then waits either on the
 * subscriber's AtomicReference or on the screen finishing.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import de.greenrobot.event.EventBus;

/** Sign-in from a gated action back to its afterLogin subscriber, and binding a mobile number. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Subscribes as the gated screens do: register(this, "afterLogin", LoginAccountEntity.class). */
    public static class GatedScreen {
        /**
         * Holds the loginType of the last delivered event; await returns once it is non-null, so a
         * second sign-in needs it cleared first.
         */
        final AtomicReference<LoginType> resumed = new AtomicReference<>();

        public void afterLogin(LoginAccountEntity entity) {
            resumed.set(entity.loginType);
        }
    }

    private final GatedScreen screen = new GatedScreen();
    private Activity caller;

    @Before
    public void setUp() {
        CmsServer.start();
        // Registered before any login starts, so the event the login screen posts on success
        // cannot be missed.
        EventBus.getDefault().register(screen, "afterLogin", LoginAccountEntity.class);
        // A bare activity standing in for the screen that asks for login; its shadow records the
        // intent that startLoginActivity sends.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Unregistering matters because the default bus is shared, and a subscriber left over
        // would receive the next test's events.
        EventBus.getDefault().unregister(screen);
        CmsServer.stop();
    }

    @Test
    public void loginReturnsTheGatedActionsType() throws Exception {
        // Proves nobody is signed in yet, so the member id checked below can only come from this
        // login.
        assertFalse(ActivityUtils.isLogin(caller));
        ActivityUtils.startLoginActivity(caller, LoginType.PK_DETAIL);
        LoginActivity login = submit(LoginActivity.class, shadowOf(caller).getNextStartedActivity(), R.id.login_account, "13800000002", R.id.login_button);
        await(screen.resumed);
        assertEquals(LoginType.PK_DETAIL, screen.resumed.get());
        // The server answers the number 13800000002 with member 10002, which AccountUtils now
        // holds.
        assertEquals("10002", AccountUtils.getMemberId(caller));
        assertTrue(login.isFinishing());
    }

    @Test
    public void boundMobileIsSavedOnServerAndAccount() throws Exception {
        ActivityUtils.startLoginActivity(caller, LoginType.LOGIN);
        submit(LoginActivity.class, shadowOf(caller).getNextStartedActivity(), R.id.login_account, "新来的", R.id.login_button);
        await(screen.resumed);
        // An account created by signing in with a plain name has an empty mobile until it is
        // bound.
        assertEquals("", AccountUtils.getMobile(caller));

        // The bind screen gets the signed-in account as its "accountEntity" extra.
        Intent bind = new Intent(caller, BoundMobileActivity.class).putExtra("accountEntity", AccountUtils.getAccountEntity(caller));
        BoundMobileActivity bound = submit(BoundMobileActivity.class, bind, R.id.bound_mobile, "13912345678", R.id.bound_submit);
        // The bind request is asynchronous, so the test waits for the screen to finish rather than
        // for an event.
        await(bound::isFinishing);
        assertEquals("13912345678", AccountUtils.getMobile(caller));
        // The server kept it: signing in by that number finds the same member.
        AccountEntity account = AccountUtils.getAccountEntity(caller);
        ActivityUtils.startLoginActivity(caller, LoginType.LOGIN);
        // Cleared because the first login left it set; otherwise the await below would return at
        // once without waiting for this second login.
        screen.resumed.set(null);
        submit(LoginActivity.class, shadowOf(caller).getNextStartedActivity(), R.id.login_account, "13912345678", R.id.login_button);
        await(screen.resumed);
        assertEquals(account.getMemberid(), AccountUtils.getMemberId(caller));
    }

    /**
     * Builds the activity through setup (create, start, resume), types text into the field, clicks
     * the button and returns immediately, so callers must await any network result themselves.
     */
    private static <T extends Activity> T submit(Class<T> type, Intent intent, int field, String text, int button) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
        return activity;
    }
}
