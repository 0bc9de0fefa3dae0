// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.business.contact.core.query.PinYin (pinyin
// tables for contact search; none are loaded here).
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static boolean validate() {
        return context != null;
    }
}
