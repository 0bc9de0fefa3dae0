// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.api.NimUIKit (the app's fork): takes the
// kit's set-up (options, message filters) and keeps the app's update callback for the kit's events.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.wrapper.UpdateCallback;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;

public class NimUIKit {
    private static UpdateCallback updateCallback;

    /**
     * Empty here; the kit itself sets up from these options.
     */
    public static void init(Context ctx, UIKitOptions uiKitOptions) {
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
    }

    public static void setMsgForwardFilter(MsgForwardFilter filter) {
    }

    public static void setUpdateCallback(UpdateCallback callback) {
        updateCallback = callback;
    }

    /** The app's handler of the kit's announcement and room-entry events. */
    public static UpdateCallback getUpdateCallback() {
        return updateCallback;
    }
}
