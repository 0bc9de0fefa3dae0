// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.api.wrapper.MessageRevokeTip: the tip shown
// in place of a revoked message.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.NeteaseCache;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageRevokeTip {
    public static String getRevokeTipContent(IMMessage item, String revokeAccount) {
        boolean self = revokeAccount != null && revokeAccount.equalsIgnoreCase(NeteaseCache.getAccount());
        return (self ? "你" : revokeAccount) + "撤回了一条消息";
    }
}
