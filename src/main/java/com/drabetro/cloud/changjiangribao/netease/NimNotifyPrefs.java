/*
 * Reads and writes per-account notification settings in a SharedPreferences file named "Demo."
 * plus the cached account. Boolean flags and the subscribe time are stored directly. The status
 * bar config is serialized with fastjson into one JSON string and rebuilt field by field on load.
 * NeteaseCache must hold a context before any call. The account should be set before the first
 * call, since it picks the file.
 */
package com.drabetro.cloud.changjiangribao.netease;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.NeteaseCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class NimNotifyPrefs {

    public static boolean isMsgIgnored() {
        // Defaults to false when never stored.
        return getBool("KEY_MSG_IGNORE", false);
    }


    public static boolean isNotifyToggled() {
        // Defaults to true when never stored, so notifications start enabled.
        return getBool("sb_notify_toggle", true);
    }


    // 保存/读取 状态栏配置
    public static void saveStatusBarConfig(StatusBarNotificationConfig config) {
        putStatusBarConfig("KEY_STATUS_BAR_NOTIFICATION_CONFIG", config);
    }

    public static StatusBarNotificationConfig getStatusBarConfig() {
        return loadStatusBarConfig("KEY_STATUS_BAR_NOTIFICATION_CONFIG");
    }

    // 保存/读取 订阅时间
    public static void saveSubscribeTime(long value) {
        putLong("KEY_SUBSCRIBE_TIME", value);
    }

    public static long getSubscribeTime() {
        // Returns 0 when no subscribe time has been saved.
        return getLong("KEY_SUBSCRIBE_TIME", 0);
    }


    //
    // 状态栏通知配置存储
    //

    private static StatusBarNotificationConfig loadStatusBarConfig(String key) {
        // The config is created before parsing, so an exception returns it with the fields read up
        // to that point. Only a null parse result returns null, which applyStatusBarConfig treats
        // as nothing saved.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        String json = getPrefs().getString(key, "");
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            if (jsonObject == null) {
                return null;
            } else {
                config.downTimeBegin = jsonObject.getString("downTimeBegin");
                config.downTimeEnd = jsonObject.getString("downTimeEnd");
                config.downTimeToggle = jsonObject.getBoolean("downTimeToggle");
                config.ring = jsonObject.getBoolean("ring");
                config.vibrate = jsonObject.getBoolean("vibrate");
                config.notificationSmallIconId = jsonObject.getIntValue("notificationSmallIconId");
                config.notificationSound = jsonObject.getString("notificationSound");
                config.hideContent = jsonObject.getBoolean("hideContent");
                // The LED keys are lowercased here and must match the keys written in
                // putStatusBarConfig.
                config.ledARGB = jsonObject.getIntValue("ledargb");
                config.ledOnMs = jsonObject.getIntValue("ledonms");
                config.ledOffMs = jsonObject.getIntValue("ledoffms");
                config.titleOnlyShowAppName = jsonObject.getBoolean("titleOnlyShowAppName");
                config.notificationFolded = jsonObject.getBoolean("notificationFolded");
                // The entrance activity is stored by class name and resolved with Class.forName. A
                // name that does not resolve throws, and loading stops with the fields read so
                // far.
                config.notificationEntrance = (Class<? extends Activity>) Class.forName(jsonObject.getString("notificationEntrance"));
                // getInteger gives a boxed value, so an absent colour becomes null instead of 0.
                config.notificationColor = jsonObject.getInteger("notificationColor");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    private static void putStatusBarConfig(String key, StatusBarNotificationConfig config) {
        SharedPreferences.Editor editor = getPrefs().edit();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("downTimeBegin", config.downTimeBegin);
            jsonObject.put("downTimeEnd", config.downTimeEnd);
            jsonObject.put("downTimeToggle", config.downTimeToggle);
            jsonObject.put("ring", config.ring);
            jsonObject.put("vibrate", config.vibrate);
            jsonObject.put("notificationSmallIconId", config.notificationSmallIconId);
            jsonObject.put("notificationSound", config.notificationSound);
            jsonObject.put("hideContent", config.hideContent);
            jsonObject.put("ledargb", config.ledARGB);
            jsonObject.put("ledonms", config.ledOnMs);
            jsonObject.put("ledoffms", config.ledOffMs);
            jsonObject.put("titleOnlyShowAppName", config.titleOnlyShowAppName);
            jsonObject.put("notificationFolded", config.notificationFolded);
            // The class is stored by its full name so loadStatusBarConfig can resolve it again.
            jsonObject.put("notificationEntrance", config.notificationEntrance.getName());
            jsonObject.put("notificationColor", config.notificationColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whatever keys were put before any exception are still written. apply saves
        // asynchronously.
        editor.putString(key, jsonObject.toString());
        editor.apply();
    }

    //
    // Preferences 访问接口
    //

    private static boolean getBool(String key, boolean dftValue) {
        return getPrefs().getBoolean(key, dftValue);
    }

    private static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private static long getLong(String key, long dftValue) {
        return getPrefs().getLong(key, dftValue);
    }

    static SharedPreferences getPrefs() {
        // The file name changes with the cached account, so each account keeps separate settings.
        return NeteaseCache.getContext().getSharedPreferences("Demo." + NeteaseCache.getAccount(), Context.MODE_PRIVATE);
    }
}
