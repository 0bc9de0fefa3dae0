/*
 * Drives the Flutter page embedded in CouQuCreateActivity through the FlutterPages helpers. find
 * locates the FlutterView, and dart calls one of the page's methods, with its boolean result
 * asserted. lastSent returns the last MethodCall the activity sent to the page under a method
 * name. The test requests camera and microphone access from the page, answers it denied and then
 * granted through onRequestPermissionsResult, and checks what the page and the toast receive.
 * Finally it presses back.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.dart;
import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.find;
import static com.drabetro.cloud.changjiangribao.couqu.FlutterPages.lastSent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.cjn.zscd.R;
import io.flutter.view.FlutterView;

/** Creating a live room: the page's camera and microphone request, answered denied then granted, and back. */
@RunWith(RobolectricTestRunner.class)
public class CouQuCreateActivityTest {

    @Test
    public void createPageHearsDeniedApartFromGrantedAndBackLeaves() {
        CouQuCreateActivity activity = Robolectric.buildActivity(CouQuCreateActivity.class).setup().get();
        FlutterView page = find(activity.getWindow().getDecorView());
        // The page opens at route "myPublish".
        assertEquals("myPublish", page.getInitialRoute());
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        // The page's call makes the activity request both permissions, recorded by the shadow.
        assertTrue(dart(page, "requestPermissions", Arrays.asList(perms)));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(perms, request.requestedPermissions);
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; one denial among the two is enough
        // for "denied" and the toast.
        activity.onRequestPermissionsResult(request.requestCode, perms, new int[]{-1, 0});
        assertEquals("denied", lastSent(page, "permissionResult").arguments);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_grant_camera_and_voice_perm), ShadowToast.getTextOfLatestToast());

        // Also granted in the shadow application, so a permission check agrees with the granted
        // result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        activity.onRequestPermissionsResult(request.requestCode, perms, new int[]{0, 0});
        assertEquals("granted", lastSent(page, "permissionResult").arguments);

        // Back is handled (true) and finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
    }
}
