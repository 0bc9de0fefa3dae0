// Stand-in for the NetEase IM (NIM) SDK entry point com.netease.nimlib.sdk.NIMClient. There is no IM
// cloud behind it: it records what the app configures (context, login info, options, notification
// switch), keeps the signed-in account and the observers, and hands them back.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static LoginInfo loginInfo;
    private static boolean notificationToggled = true;
    private static final List<Observer<CustomNotification>> customNotificationObservers = new CopyOnWriteArrayList<>();

    private static final Services SERVICES = new Services();

    /** A non-null loginInfo signs that account in at once (the SDK's auto-login). */
    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx;
        loginInfo = info;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
    }

    public static void toggleNotification(boolean on) {
        notificationToggled = on;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz.isInstance(SERVICES)) {
            return (T) SERVICES;
        }
        // Any other service interface throws here; the SDK hands out each of its services.
        throw new IllegalArgumentException("no service " + clazz.getName());
    }

    public static Context getContext() {
        return context;
    }

    public static SDKOptions getSDKOptions() {
        return options;
    }

    /** The signed-in account, or null. */
    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static boolean isNotificationToggled() {
        return notificationToggled;
    }

    /** The IM cloud's side: pushes a custom notification to the registered observers, on the main thread. */
    public static void receiveCustomNotification(final CustomNotification notification) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<CustomNotification> observer : customNotificationObservers) {
                    observer.onEvent(notification);
                }
            }
        });
    }

    private static class Services implements AuthService, MsgServiceObserve {
        @Override
        public void login(LoginInfo info) {
            // Accepted at once and the token is not checked; the SDK's login is asynchronous and
            // returns a future.
            loginInfo = info;
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            customNotificationObservers.remove(observer);
            if (register) {
                customNotificationObservers.add(observer);
            }
        }
    }
}
