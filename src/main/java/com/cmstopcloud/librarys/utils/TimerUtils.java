package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown to the reader.
 */
public class TimerUtils {

    /**
     * The "last refreshed" label for a time in milliseconds: empty when never refreshed, a time of
     * day for today, otherwise a date and time.
     */
    public static String formatFreshDateTime(long millis) {
        // Zero or a negative value means the list was never refreshed.
        if (millis <= 0) {
            return "";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // "Today" compares calendar days in the default time zone, not the last 24 hours.
        boolean today = day.format(new Date(millis)).equals(day.format(new Date()));
        // New formatters are made on each call, since SimpleDateFormat instances aren't safe to
        // share across threads.
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
