/*
 * Serializable bean with a single headerbackground string, which stays null until
 * setHeaderbackground is called.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class SplashStartEntity implements Serializable {
    private String headerbackground;

    public String getHeaderbackground() {
        return headerbackground;
    }

    public void setHeaderbackground(String headerbackground) {
        this.headerbackground = headerbackground;
    }
}
