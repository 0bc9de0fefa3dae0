/*
 * Reads the saved IM account and token from the "netease_yun_xin" preferences file. Each getter
 * returns null when its key is absent, and NeteaseCache must hold a context first.
 */
package com.drabetro.cloud.changjiangribao.netease;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.NeteaseCache;

public class NimPrefs {

    public static  String getAccount() {
        return getString("account");
    }
    public static  String getToken() {
        return getString("token");
    }
    private static String getString(String key) {
        return getPrefs().getString(key, null);
    }

    static SharedPreferences getPrefs() {
        return NeteaseCache.getContext().getSharedPreferences("netease_yun_xin", Context.MODE_PRIVATE);
    }
}
