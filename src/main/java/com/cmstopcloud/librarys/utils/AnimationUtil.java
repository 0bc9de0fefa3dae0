package com.cmstopcloud.librarys.utils;

import android.app.Activity;

/**
 * The transition played when a screen opens (type 0) or closes (any other type).
 */
public class AnimationUtil {

    public static void setActivityAnimation(Activity activity, int type) {
        // Call just after startActivity or finish. The first argument animates the incoming
        // screen, the second the outgoing one.
        if (type == 0) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
}
