/*
 * Hosts a full-screen, transparent Flutter page opened on the "myPublish" route and passes
 * platform events to it. The back key pops the Flutter route instead of finishing the activity,
 * and activity results go to the Flutter plugin registry. Permission results are reduced to one
 * "denied" or "granted" string sent through FlutterPageTracker, with a toast when a permission was
 * refused for good.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import cn.cjn.zscd.R;

import com.drabetro.cloud.utils.StatusBarHelper;
import com.cmstopcloud.librarys.utils.ToastUtils;

import io.flutter.facade.Flutter;
import io.flutter.view.FlutterView;

public class CouQuCreateActivity extends FragmentActivity {
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT, true);
        // The third argument is the Flutter route name; the view is registered with
        // FlutterPageTracker before it becomes the window's content.
        flutterView = Flutter.createView(this, null, "myPublish");
        FlutterPageTracker.attachView(flutterView);
        flutterView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(flutterView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whenever the Flutter view exists, so the Flutter navigator decides what
        // happens; super only handles it if the view was never created.
        if (keyCode == KeyEvent.KEYCODE_BACK && flutterView != null) {
            flutterView.popRoute();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean hasDenied = false;
        boolean neverAskAgainChecked = false;

        // A single non-granted entry marks the whole request denied; an empty grantResults array
        // leaves hasDenied false, so "granted" is sent.
        for (int grantResult : grantResults) {
            if (PackageManager.PERMISSION_GRANTED != grantResult) {
                hasDenied = true;
                break;
            }
        }

        if (hasDenied) {
            // A permission still not held and for which no rationale should be shown is treated as
            // "never ask again"; e.g. camera denied with that box ticked gives checkSelfPermission
            // denied and shouldShowRequestPermissionRationale false, so the toast appears.
            for (String perm : permissions) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                    neverAskAgainChecked = true;
                    break;
                }
            }
        }

        if (neverAskAgainChecked) {
            ToastUtils.show(this, R.string.please_grant_camera_and_voice_perm);
        }

        // Sent whether or not the toast was shown, so the Flutter page gets an answer for every
        // request.
        FlutterPageTracker.sendPermissionResult(hasDenied ? "denied" : "granted");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the Flutter plugins, and nothing happens if the view does not exist
        // yet.
        if (flutterView != null) {
            flutterView.getPluginRegistry().onActivityResult(requestCode, resultCode, data);
        }
    }
}
