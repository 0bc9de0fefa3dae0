/*
 * Logs a message at debug level; a null message logs as "null".
 */
package com.drabetro.cloud.utils;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
