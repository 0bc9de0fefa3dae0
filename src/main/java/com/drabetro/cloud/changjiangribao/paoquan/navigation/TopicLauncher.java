/*
 * Starts the two topic screens: TopicNewActivity receives the NewItem under the extra "topic", and
 * HotTopicActivity receives the list id under "listId", which it reads back with a default of 0.
 */
package com.drabetro.cloud.changjiangribao.paoquan.navigation;

import android.content.Context;
import android.content.Intent;

import com.drabetro.cloud.changjiangribao.paoquan.activity.HotTopicActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.TopicNewActivity;
import com.drabetro.cloud.entities.NewItem;

public class TopicLauncher {

    public static void openTopicNew(Context context, NewItem item) {
        Intent intent = new Intent(context, TopicNewActivity.class);
        intent.putExtra("topic", item);
        context.startActivity(intent);
    }

    public static void openHotTopic(Context context, int listId) {
        Intent intent = new Intent(context, HotTopicActivity.class);
        intent.putExtra("listId", listId);
        context.startActivity(intent);
    }
}
