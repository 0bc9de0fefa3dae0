package com.drabetro.cloud.changjiangribao.xianda.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An EditText for text with mentions such as "#topic#". Typing the trigger string reports
 * onMentionTrigger; mentions matching the pattern are coloured; deleting back into a mention
 * deletes the whole mention and reports its range through onMentionRemoved.
 */
public class MentionEditText extends EditText {
    private String trigger;
    private Pattern pattern;
    private int mentionColor = Color.BLUE;
    private MentionInputListener listener;
    /** A mention the pending deletion cuts into: [start, end) before the edit; start < 0 if none. */
    private int cutStart = -1;
    private int cutEnd;
    /**
     * True while afterTextChanged edits the text itself, so the watcher calls this causes return
     * early.
     */
    private boolean editing;

    public interface MentionInputListener {
        void onMentionTrigger(String mention);

        void onMentionRemoved(int selectionStart, int selectionEnd);

        void onMentionTextChanged(CharSequence s, int start, int before, int count);
    }

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher is added at construction, so every change, including setText, goes through
        // it.
        addTextChangedListener(new Watcher());
    }

    /** trigger: the string that starts a mention; regex: a whole mention in the text. */
    public void setMentionPattern(String trigger, String regex) {
        this.trigger = trigger;
        // The regex is compiled once; an invalid one throws PatternSyntaxException here.
        this.pattern = Pattern.compile(regex);
    }

    public void setMentionTextColor(int color) {
        mentionColor = color;
    }

    public void setOnMentionInputListener(MentionInputListener listener) {
        this.listener = listener;
    }

    private class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Reset on every change, including nested ones, so a stale range never applies to a
            // later edit.
            cutStart = -1;
            // Only single-character deletions count, e.g. backspace; pastes, replacements and
            // deleting a selection leave mentions partly cut.
            if (editing || pattern == null || count != 1 || after != 0) {
                return;
            }
            // A single-character deletion inside or at the end of a mention removes the mention.
            Matcher matcher = pattern.matcher(s);
            while (matcher.find()) {
                // start is the deleted character, e.g. "#ab#" at [3, 7): backspace on the closing
                // # gives start 6 and cuts [3, 7).
                if (start >= matcher.start() && start < matcher.end()) {
                    cutStart = matcher.start();
                    cutEnd = matcher.end();
                    return;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editing || listener == null) {
                return;
            }
            // Fires only when the inserted text is exactly the trigger, e.g. typing "#" with
            // trigger "#"; a paste with more text does not fire.
            if (trigger != null && count == trigger.length() && before == 0
                    && s.subSequence(start, start + count).toString().equals(trigger)) {
                listener.onMentionTrigger(trigger);
            }
            // Reported for every outside change, after any trigger report.
            listener.onMentionTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editing) {
                return;
            }
            // Set before delete() so the nested watcher calls skip their work.
            editing = true;
            if (cutStart >= 0) {
                // Copied to locals because the nested beforeTextChanged from delete() resets
                // cutStart.
                int start = cutStart;
                int end = cutEnd;
                cutStart = -1;
                // One character of [start, end) is already gone.
                s.delete(start, Math.min(end - 1, s.length()));
                if (listener != null) {
                    // The range reported is the mention's position before the deletion.
                    listener.onMentionRemoved(start, end);
                }
            }
            // Colouring runs after every change, even with no listener set.
            colourMentions(s);
            editing = false;
        }
    }

    private void colourMentions(Editable s) {
        // Every ForegroundColorSpan is removed, including ones not set by this view.
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            s.removeSpan(span);
        }
        if (pattern == null) {
            return;
        }
        Matcher matcher = pattern.matcher(s);
        while (matcher.find()) {
            // EXCLUSIVE_EXCLUSIVE keeps text typed at a mention's edges uncoloured until a new
            // match covers it.
            s.setSpan(new ForegroundColorSpan(mentionColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
