package com.drabetro.cloud.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.cjn.zscd.R;

/**
 * Colours every occurrence of a search word in a TextView's text (ignoring case). The one class
 * for the callers that import it from highlight and from utils.
 */
public class TextHighlighter {

    public static void highlight(TextView textView, String word) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Matches are found in the lowercased copy, but their offsets are applied to the original
        // text. Both sides are lowercased, so matching ignores case.
        String lower = text.toString().toLowerCase();
        String target = word.toLowerCase();
        int color = textView.getResources().getColor(R.color.color_ee1a1a);
        // Each search resumes after the end of the previous match, so overlapping matches are not
        // coloured. For example, "aa" in "aaa" colours only offsets 0 to 2.
        for (int start = lower.indexOf(target); start >= 0; start = lower.indexOf(target, start + target.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
