// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.IMMessage: a chat message, passed
// to the app's filters and tips, which read nothing from it.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
}
