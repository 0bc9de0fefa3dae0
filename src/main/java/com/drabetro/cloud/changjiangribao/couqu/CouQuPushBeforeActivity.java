/*
 * Opens the Flutter "myLiveDetail:" route with the couquDetail map from the intent as JSON, drawn
 * translucent on top, and tells FlutterPageTracker each time the page resumes. The back key goes
 * to the Flutter navigator.
 */
package com.drabetro.cloud.changjiangribao.couqu;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.cmstopcloud.librarys.utils.FastJsonTools;

import io.flutter.facade.Flutter;
import io.flutter.view.FlutterView;

import java.util.HashMap;

public class CouQuPushBeforeActivity extends FragmentActivity {
    /**
     * Map from the couquDetail extra; null if the extra is missing.
     */
    HashMap detail;
    private FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            detail = (HashMap) getIntent().getSerializableExtra("couquDetail");
        }
        String flutterEntryPoint = null;
        try {
            // If serializing throws, flutterEntryPoint stays null and the view is still created
            // with it.
            flutterEntryPoint = "myLiveDetail:" + FastJsonTools.createJsonString(detail);
        } catch (Exception ignore) {
        }
        //创建FlutterView
        flutterView = Flutter.createView(this, null, flutterEntryPoint);
        flutterView.setZOrderOnTop(true);
        flutterView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        FlutterPageTracker.attachView(flutterView);
        setContentView(flutterView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        FlutterPageTracker.activateView(flutterView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and pops the Flutter route; the activity only handles it if no view
        // exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && flutterView != null) {
            flutterView.popRoute();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
