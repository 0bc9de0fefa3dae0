/*
 * Returns the device's id and its screen size in pixels. The id is ANDROID_ID when the platform
 * reports a non-empty one; otherwise it is a random UUID kept in the private "device" preferences,
 * so later calls return the same value.
 */
package com.drabetro.ctmediacloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/** The device's id and screen size. */
public class DeviceUtils {

    /** ANDROID_ID, or where the device has none an id made once and kept. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences hold the id at
            // once, so a second call in this process gets the same UUID.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
