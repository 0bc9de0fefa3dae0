package com.cmstopcloud.librarys.utils;

import android.location.Location;

/**
 * The device location for the logs. The app asks for no location permission, so no location is
 * ever known and the logs report "-1".
 */
public class LocationUtils {
    private static final LocationUtils INSTANCE = new LocationUtils();

    public static LocationUtils getInstance() {
        return INSTANCE;
    }

    public Location getLocation() {
        // Always null, so callers must handle an unknown location.
        return null;
    }
}
