// Stand-in for the NetEase IM (NIM) SDK entry point com.netease.nimlib.sdk.NIMClient. There is no IM
// cloud behind it: it records the login info and options the app configures, keeps the signed-in
// account, and hands them back; no notification ever arrives.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public class NIMClient {
    private static SDKOptions options;
    private static LoginInfo loginInfo;

    private static final Services SERVICES = new Services();

    /** A non-null loginInfo signs that account in at once (the SDK's auto-login). */
    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        loginInfo = info;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
    }

    public static void toggleNotification(boolean on) {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz.isInstance(SERVICES)) {
            return (T) SERVICES;
        }
        throw new IllegalArgumentException("no service " + clazz.getName());
    }

    public static SDKOptions getSDKOptions() {
        return options;
    }

    /** The signed-in account, or null. */
    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    private static class Services implements AuthService, MsgServiceObserve {
        @Override
        public void login(LoginInfo info) {
            loginInfo = info;
        }

        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        }
    }
}
