package com.drabetro.cloud.changjiangribao.netease;

import android.text.TextUtils;

import com.drabetro.cloud.changjiangribao.netease.receiver.NeteaseNotificationCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

/**
 * Signs the saved NIM account in and hands the custom notifications the IM service pushes to
 * NeteaseNotificationCache.
 */
public class NimManager {

    public static NimManager getInstance() {
        // The holder class makes the instance lazily on first use, and class loading makes that
        // thread-safe.
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final NimManager INSTANCE = new NimManager();
    }

    /**
     * Kept as a field, so the same observer object is registered on every init.
     */
    private final Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            NeteaseNotificationCache.getInstance().addNotification(notification);
        }
    };

    /**
     * Observes custom notifications; with login true, also signs in the account and token saved in
     * NimPrefs, when both are there.
     */
    public void init(boolean login) {
        // True registers the observer for custom notifications.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
        String account = NimPrefs.getAccount();
        String token = NimPrefs.getToken();
        // Login is only asked for when both values are present; null or empty skips it, and its
        // result is not watched here.
        if (login && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        }
    }
}
