/*
 * Reads and writes typed values in one private preferences file named cms_settings. Each
 * getInstance call makes a new wrapper, but all of them open the same file through the application
 * context, so they see the same values.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one shared-preferences file of typed keys.
 */
public class XmlUtils {
    private static final String FILE_NAME = "cms_settings";
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getKeyLongValue(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getKeyStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * apply writes to disk in the background and returns at once; a read right after already sees
     * the new value in memory.
     */
    public void saveKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveKey(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
