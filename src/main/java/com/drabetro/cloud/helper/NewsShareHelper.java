/*
 * Builds a plain-text ACTION_SEND intent from a NewsDetailEntity and starts it inside a chooser.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;

import cn.cjn.zscd.R;

/**
 * Shares an item through the platform's share sheet: an ACTION_SEND chooser with its title and
 * share link.
 */
public class NewsShareHelper {

    public static void showShare(Context context, NewsDetailEntity entity, FiveNewsDetailBottomView bottomView) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
        // An empty or null summary adds nothing; otherwise it gets a line of its own, so title T,
        // summary S and link L give "T\nS\nL", and with no summary "T\nL".
        String summary = TextUtils.isEmpty(entity.getSummary()) ? "" : entity.getSummary() + "\n";
        send.putExtra(Intent.EXTRA_TEXT, entity.getTitle() + "\n" + summary + entity.getShare_url());
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_to));
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, or
        // the platform refuses the start.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
