/*
 * Shows a screen with a back button and an online-member fragment for the chat room whose id comes
 * in the roomId intent extra. That id is read before the fragment is added, and getRoomId exposes
 * it.
 */
package com.netease.nim.uikit.api.model.chatroom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.netease.nim.uikit.R;

public class ChatMemberActivity extends AppCompatActivity {
    private String roomId;


    private OnlinePeopleTabFragment onlinePeopleTabFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_member_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Null when the intent carries no roomId extra.
        roomId = getIntent().getStringExtra("roomId");
        //先添加 在线成员列表
        onlinePeopleTabFragment = new OnlinePeopleTabFragment();
        //显示在线成员列表
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                onlinePeopleTabFragment).commitAllowingStateLoss();
        // Runs the replace at once, so the fragment is attached before attachTabData is called on
        // it.
        getSupportFragmentManager().executePendingTransactions();
        onlinePeopleTabFragment.attachTabData(ChatRoomTab.ONLINE_PEOPLE);
    }

    public String getRoomId() {
        return roomId;
    }


}
