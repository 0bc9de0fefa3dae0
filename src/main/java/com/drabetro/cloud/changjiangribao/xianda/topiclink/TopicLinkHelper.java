/*
 * Appends a topic tag, the item's title wrapped in '#' characters and followed by a space, to the
 * end of a TextView's current text. The tag is coloured and clickable, and a click opens the topic
 * through TopicLauncher.
 */
package com.drabetro.cloud.changjiangribao.xianda.topiclink;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.LinkTouchMovementMethod;
import com.drabetro.cloud.changjiangribao.paoquan.navigation.TopicLauncher;
import com.drabetro.cloud.entities.NewItem;

public class TopicLinkHelper {


    public static void applyTopicLink(final Context context, TextView textView, final NewItem item) {
        // The trailing space is part of the spanned text, so it is coloured and clickable too.
        final String suffix = "#" + item.getTitle() + "# ";
        SpannableString ss = new SpannableString(suffix);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                TopicLauncher.openTopicNew(context, item);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_5f85c4)), 0, suffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan, 0, suffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Each call appends one more tag, so calling it twice on the same view adds the tag twice.
        SpannableStringBuilder ssb = buildSpannableText(textView);
        ssb.append(ss);
        textView.setText(ssb);
        // A ClickableSpan gets no clicks unless the TextView has a movement method that passes
        // touches to it.
        textView.setMovementMethod(LinkTouchMovementMethod.getInstance());

    }


    private static SpannableStringBuilder buildSpannableText(TextView textView) {
        SpannableStringBuilder ssb;
        // When the text is already a SpannableStringBuilder it is appended to in place, and its
        // earlier spans stay where they are. Any other text is copied into a new builder.
        if (textView.getText() instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) textView.getText();
        } else {
            ssb = new SpannableStringBuilder(textView.getText());
        }
        return ssb;
    }
}
