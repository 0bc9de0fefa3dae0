// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MessageNotifierCustomization: the app's
// texts for message notifications (null keeps the SDK's own).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);

    String makeRevokeMsgTip(String revokeAccount, IMMessage item);
}
