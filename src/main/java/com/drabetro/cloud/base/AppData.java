/*
 * Reads the saved start-up and forum-menu JSON back as entities from the app_data preferences of
 * the application context, through one shared instance. Every read goes through read(), which
 * returns null both for a missing entry and for one that can't be parsed, so callers must handle
 * null. cleanAllData takes no context and clears the whole file through the running application
 * that AppConfig finds.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuListEntity;
import com.drabetro.cloud.entities.SplashStartEntity;

/**
 * Data the app keeps between runs, as JSON in its own preferences file: the start-up settings and
 * the forum's menus. cleanAllData wipes it, e.g. when the area site changes.
 */
public class AppData {
    private static final String FILE_NAME = "app_data";
    private static final String KEY_SPLASH_START = "splash_start";
    private static final String KEY_PAOQUAN_MENUS = "paoquan_menus";
    private static final AppData INSTANCE = new AppData();

    public static AppData getInstance() {
        return INSTANCE;
    }

    public SplashStartEntity getSplashStartEntity(Context context) {
        return read(context, KEY_SPLASH_START, SplashStartEntity.class);
    }

    public PaoQuanMenuListEntity getPaoQuanMenuEntity(Context context) {
        return read(context, KEY_PAOQUAN_MENUS, PaoQuanMenuListEntity.class);
    }

    public void cleanAllData() {
        Context app = AppConfig.application();
        if (app != null) {
            // commit writes synchronously, so reads made right afterwards see the cleared file.
            // When no application is found, nothing is cleared.
            prefs(app).edit().clear().commit();
        }
    }

    private <T> T read(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        try {
            // JSON that doesn't parse into the type gives null instead of an exception.
            return json == null ? null : JSON.parseObject(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private SharedPreferences prefs(Context context) {
        // Going through the application context means every caller reaches the same file,
        // whichever context it passes.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
