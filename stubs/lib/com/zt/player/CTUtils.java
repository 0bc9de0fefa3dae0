// Stand-in for the com.zt.player library's CTUtils: screen helpers the app borrows (status bar height).
package com.zt.player;

import android.content.Context;

public class CTUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
