// Stand-in for the NetEase IM UIKit fork's com.netease.nim.uikit.api.model.chatroom.ChatRoomTab: the
// tabs of a chat room screen.
package com.netease.nim.uikit.api.model.chatroom;

public enum ChatRoomTab {
    ONLINE_PEOPLE
}
