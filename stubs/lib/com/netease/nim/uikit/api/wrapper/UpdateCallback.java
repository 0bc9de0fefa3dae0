// Stand-in for the NetEase IM UIKit fork's com.netease.nim.uikit.api.wrapper.UpdateCallback: the kit's
// events that the app handles (a team announcement, entering a room).
package com.netease.nim.uikit.api.wrapper;

public interface UpdateCallback {
    void addAnnouncement(String name, String content, String joinOutVisible, String showTips);

    void tjRoomIn(String tid);
}
