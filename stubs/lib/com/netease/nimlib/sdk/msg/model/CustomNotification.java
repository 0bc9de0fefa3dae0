// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.CustomNotification: a notification
// pushed by the IM cloud; the app only stores it.
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
}
