// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgServiceObserve: (un)registers
// observers of pushed custom notifications.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

public interface MsgServiceObserve {
    void observeCustomNotification(Observer<CustomNotification> observer, boolean register);
}
