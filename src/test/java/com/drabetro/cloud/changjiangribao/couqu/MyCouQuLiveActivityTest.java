/*
 * Checks that the "my lives" screen hosts a Flutter page on the route "myLive" and that each
 * navigation call from that page starts the matching activity with the right extras. It also
 * checks that a permission request from the page goes through the activity's runtime-permission
 * flow, with the denial sent back to the page and shown in a toast. Finally, back closes the
 * screen. No server is started, and all calls go through the FlutterPages helpers.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.dart;
import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.find;
import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.lastSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import cn.cjn.zscd.R;
import io.flutter.view.FlutterView;

/** My lives: the Flutter page in BaseFlutterFragment opens the live screens and gets its permission answers. */
@RunWith(RobolectricTestRunner.class)
public class MyCouQuLiveActivityTest {

    @Test
    public void myLivesPageOpensTheLiveScreensAndHearsPermissionsAndBack() {
        MyCouQuLiveActivity activity = Robolectric.buildActivity(MyCouQuLiveActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        FlutterView page = find(activity.getWindow().getDecorView());
        assertEquals("myLive", page.getInitialRoute());
        // setup() resumes the activity, and that resume is passed on to the page as onResume.
        assertNotNull(lastSent(page, "onResume"));

        assertTrue(dart(page, "openCreate", null));
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // screen started by the call just before it.
        assertEquals(CouQuCreateActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(dart(page, "openDetail", Collections.singletonMap("liveId", "5001")));
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(CouQuDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5001", detail.getStringExtra("liveId"));
        Map<String, Object> room = new HashMap<>();
        room.put("liveid", "5001");
        // openPushBefore takes the whole room map, which arrives as the couquDetail extra, while
        // openDetail and openPush take only a liveId.
        assertTrue(dart(page, "openPushBefore", room));
        Intent before = shadow.getNextStartedActivity();
        assertEquals(CouQuPushBeforeActivity.class.getName(), before.getComponent().getClassName());
        assertEquals("5001", ((Map<?, ?>) before.getSerializableExtra("couquDetail")).get("liveid"));
        assertTrue(dart(page, "openPush", Collections.singletonMap("liveId", "5001")));
        assertEquals("5001", shadow.getNextStartedActivity().getStringExtra("liveId"));

        // The page asks for the camera; the member refuses for good.
        assertTrue(dart(page, "requestPermissions", Collections.singletonList(Manifest.permission.CAMERA)));
        // The recorded request supplies the request code and permissions, so the result below
        // answers the very request the page triggered.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The page receives the outcome as the plain string "denied".
        assertEquals("denied", lastSent(page, "permissionResult").arguments);
        // A denial also shows the please_grant_camera_perm toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_grant_camera_perm), ShadowToast.getTextOfLatestToast());

        // Here back finishes the screen directly, unlike the push screen, which waits for its page
        // to call finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
