// Stand-in for the NetEase IM UIKit fork's com.netease.nim.uikit.api.model.chatroom
// .OnlinePeopleTabFragment: the online members of ChatMemberActivity's room. With no IM cloud, the
// only member known online is the signed-in account.
package com.netease.nim.uikit.api.model.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class OnlinePeopleTabFragment extends Fragment {
    private ChatRoomTab tab;
    private TextView membersView;

    public void attachTabData(ChatRoomTab tab) {
        this.tab = tab;
        showMembers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        membersView = new TextView(inflater.getContext());
        showMembers();
        return membersView;
    }

    private void showMembers() {
        if (membersView == null || tab != ChatRoomTab.ONLINE_PEOPLE) {
            return;
        }
        LoginInfo me = NIMClient.getLoginInfo();
        membersView.setText(me != null ? me.getAccount() : "");
    }
}
