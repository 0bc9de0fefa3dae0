/*
 * Drives the host's live-push flow under Robolectric against the CmsServer test backend, which is
 * started before and stopped after each test. The first test builds the pre-live screen from a
 * room map and has its Flutter page call openPush. It then builds the push screen from the intent
 * the pre-live screen started, and checks that screen's route and its back handling. The second
 * test starts the push screen directly with a live id and checks that a lost stream closes it,
 * shows a toast and removes the page. The FlutterPages helpers play the Dart side: dart() calls
 * into native code, and lastSent() reads back what native code sent.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.dart;
import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.find;
import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.lastSent;
import static com.drabetro.ctmediacloud.CmsRequestFailureTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

import cms.server.CmsServer;
import cn.cjn.zscd.R;
import io.flutter.view.FlutterView;

/** The host's side: the pre-live page opens the push screen, whose page ends it; a cut-off push on an ended room. */
@RunWith(RobolectricTestRunner.class)
public class CouQuPushDetailActivityTest {

    @Before
    public void setUp() {
        // The screens fetch room data from this server, so each test gets a freshly started one.
        CmsServer.start();
    }

    @After
    public void tearDown() {
        CmsServer.stop();
    }

    @Test
    public void preLivePageOpensThePushWhosePageHearsBackAndEndsIt() throws Exception {
        HashMap<String, Object> room = new HashMap<>();
        room.put("liveid", "5001");
        // The room goes in as a HashMap so it travels as a Serializable extra, and only liveid is
        // set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouQuPushBeforeActivity.class).putExtra("couquDetail", room);
        CouQuPushBeforeActivity before = Robolectric.buildActivity(CouQuPushBeforeActivity.class, intent).setup().get();
        FlutterView beforePage = find(before.getWindow().getDecorView());
        // The initial route is the "myLiveDetail:" prefix followed by JSON, so stripping the
        // prefix leaves the room object and its liveid.
        assertEquals("5001", JSON.parseObject(beforePage.getInitialRoute().substring("myLiveDetail:".length())).getString("liveid"));
        assertNotNull(lastSent(beforePage, "onResume"));

        // dart() returns true only when native code answered with success, so this also asserts
        // that openPush is handled.
        assertTrue(dart(beforePage, "openPush", Collections.singletonMap("liveId", "5001")));
        // The push screen is built from the intent the pre-live screen actually started, so its
        // extras are exactly what openPush produced.
        CouQuPushDetailActivity push = Robolectric.buildActivity(CouQuPushDetailActivity.class, shadowOf(before).getNextStartedActivity()).setup().get();
        ViewGroup container = push.findViewById(R.id.flutter_container);
        // The route carries data the intent never had, such as the title, so the page is added to
        // the container only after a load, and the test waits for a child before reading it.
        await(() -> container.getChildCount() > 0);
        FlutterView page = (FlutterView) container.getChildAt(0);
        JSONObject route = JSON.parseObject(page.getInitialRoute().substring("liveDetail:".length()));
        assertEquals("1", route.getString("role"));
        assertEquals("江滩夜景直播", route.getJSONObject("data").getString("title"));

        // Back is handed to the page as onBackPressed rather than closing the screen, which stays
        // open until the page itself calls finish.
        assertTrue(push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNotNull(lastSent(page, "onBackPressed"));
        assertFalse(push.isFinishing());
        assertTrue(dart(page, "finish", null));
        assertTrue(push.isFinishing());
    }

    @Test
    public void pushCutOffOnAnEndedRoomEndsThePush() throws Exception {
        // No pre-live screen here: the intent carries only the live id.
        Intent intent = new Intent().putExtra("liveId", "5002");
        CouQuPushDetailActivity push = Robolectric.buildActivity(CouQuPushDetailActivity.class, intent).setup().get();
        ViewGroup container = push.findViewById(R.id.flutter_container);
        await(() -> container.getChildCount() > 0);
        // Running the queued main-thread work lets startup finish before the disconnect arrives.
        ShadowLooper.idleMainLooper();

        // Simulates the stream dropping on a room the test name calls ended, so the screen is
        // expected to finish rather than carry on.
        push.onStreamingDisconnected();
        await(push::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_streaming_push_stopped), ShadowToast.getTextOfLatestToast());
        // The Flutter page is taken out of the container as the screen finishes.
        assertEquals(0, container.getChildCount());
    }
}
