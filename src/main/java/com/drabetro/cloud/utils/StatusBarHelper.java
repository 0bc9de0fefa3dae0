package com.drabetro.cloud.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * The status bar's colour and icon shade. The one class for the callers that import it from
 * helper, helpers, ui and utils.
 */
public class StatusBarHelper {

    /**
     * darkIcons: dark status icons, for a light colour.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        // The light-status-bar flag only exists from API 23. Below that, only the colour changes
        // and the icons keep their shade.
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // This sets or clears just the light-status-bar bit and keeps every other system UI
            // flag the screen has set.
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
