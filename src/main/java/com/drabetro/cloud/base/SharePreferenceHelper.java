package com.drabetro.cloud.base;

import android.content.Context;

/**
 * Per-user marks kept in preferences.
 */
public class SharePreferenceHelper {
    /**
     * One preferences file holds every mark this helper writes.
     */
    private static final String FILE_NAME = "share_preference";

    /**
     * When the user last opened the complaint list, in seconds.
     */
    public static void setMyComplaintListStartDate(Context context, long seconds) {
        // Seconds, not milliseconds, e.g. currentTimeMillis() / 1000; apply() writes in the
        // background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
                .putLong("my_complaint_list_start_date", seconds).apply();
    }
}
