/*
 * Keeps one process-wide list of CustomNotification objects, reached through getInstance, and adds
 * each non-null notification at most once.
 */
package com.drabetro.cloud.changjiangribao.netease.receiver;

import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.LinkedList;
import java.util.List;

public class NeteaseNotificationCache {

    public static NeteaseNotificationCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final NeteaseNotificationCache INSTANCE = new NeteaseNotificationCache();
    }

    private List<CustomNotification> notifications = new LinkedList<>();

    public void addNotification(CustomNotification notification) {
        if (notification == null) {
            return;
        }
        if (notifications.contains(notification)) {
            return;
        }
        // Inserting at index 0 keeps the newest at the head, and the contains check above skips
        // one that is already held.
        notifications.add(0, notification);
    }

}
