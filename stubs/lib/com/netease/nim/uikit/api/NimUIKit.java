// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.api.NimUIKit (the app's fork): records the
// kit's set-up (options, message filters, the app's update callback) and hands it back to the kit's
// screens.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.wrapper.UpdateCallback;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;

public class NimUIKit {
    private static Context context;
    private static UIKitOptions options;
    private static MsgRevokeFilter msgRevokeFilter;
    private static MsgForwardFilter msgForwardFilter;
    private static UpdateCallback updateCallback;

    public static void init(Context ctx, UIKitOptions uiKitOptions) {
        context = ctx;
        options = uiKitOptions != null ? uiKitOptions : new UIKitOptions();
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
        msgForwardFilter = filter;
    }

    public static MsgForwardFilter getMsgForwardFilter() {
        return msgForwardFilter;
    }

    public static void setUpdateCallback(UpdateCallback callback) {
        updateCallback = callback;
    }

    /** The app's handler of the kit's announcement and room-entry events. */
    public static UpdateCallback getUpdateCallback() {
        return updateCallback;
    }
}
