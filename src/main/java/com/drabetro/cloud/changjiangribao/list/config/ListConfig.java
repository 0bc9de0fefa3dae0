package com.drabetro.cloud.changjiangribao.list.config;

/**
 * The list pages' switches for this app.
 */
public class ListConfig {

    /** The Me page's work hall entry; this app's sites have no work hall, so it stays hidden. */
    public static boolean isWorkHallEnabled() {
        return false;
    }
}
