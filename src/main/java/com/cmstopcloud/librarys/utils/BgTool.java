package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface of the app's icon labels. The app ships no icon font, so the icon texts are plain
 * characters drawn in the system typeface; bold is used for the non-icon variant.
 */
public class BgTool {

    public static Typeface getTypeFace(Context context, boolean iconFont) {
        // True gives the plain default typeface, so icon labels render as ordinary characters.
        return iconFont ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
    }
}
