// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.NeteaseCache (the app's fork): the kit's
// process-wide context and signed-in account; the notification config is taken and not kept.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class NeteaseCache {
    private static Context context;
    private static String account;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
    }
}
