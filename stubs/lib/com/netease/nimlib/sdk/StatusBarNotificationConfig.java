// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig: how new-message
// notifications look, kept as set.
package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * Fields start false, zero or null here; the real SDK starts ring and vibrate true.
 */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int notificationColor;
    public String notificationSound;
    public boolean notificationFolded;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean showBadge;
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean downTimeToggle;
    public boolean ring;
    public boolean vibrate;
    public boolean hideContent;
    public boolean titleOnlyShowAppName;
}
