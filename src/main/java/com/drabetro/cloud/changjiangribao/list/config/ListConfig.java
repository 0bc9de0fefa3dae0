package com.drabetro.cloud.changjiangribao.list.config;

/**
 * The list pages' switches for this app.
 */
public class ListConfig {

    /** The Me page's work hall entry (the CMS page 212); this app shows it. */
    public static boolean isWorkHallEnabled() {
        // Always true in this app; callers need no other check.
        return true;
    }
}
