package com.drabetro.cloud.changjiangribao.netease.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.chatroom.ChatMemberActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * The way into the IM screens: a team's chat room (ChatMemberActivity, by room id), and the
 * announcements the IM kit reports.
 */
public class CommentNavigator {

    public static CommentNavigator getInstance() {
        // The holder class makes the instance lazily on first use, and class loading makes that
        // thread-safe.
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final CommentNavigator INSTANCE = new CommentNavigator();
    }

    /**
     * Each entry is {name, content, joinOutVisible, showTips}; LinkedList makes inserting at the
     * front cheap.
     */
    private final List<String[]> announcements = new LinkedList<>();

    /** Keeps an announcement, newest first. */
    public void addAnnouncement(String name, String content, String joinOutVisible, String showTips) {
        // Newest at index 0; duplicates are kept.
        announcements.add(0, new String[]{name, content, joinOutVisible, showTips});
    }

    /** Opens the room's screen; from a non-activity context it starts in a new task. */
    public void enterRoom(Context context, String tid) {
        Intent intent = new Intent(context, ChatMemberActivity.class);
        // The team id travels as the "roomId" extra.
        intent.putExtra("roomId", tid);
        if (!(context instanceof Activity)) {
            // Android requires NEW_TASK to start an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens a team's chat room from an activity. */
    public void openTeamChat(Context context, String tid) {
        enterRoom(context, tid);
    }
}
