package com.drabetro.cloud.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

/**
 * How a TextView's text breaks into lines at a given width, before the view is measured.
 */
public class TextLayoutUtils {

    public static int getLineCount(TextView textView, int width) {
        return layout(textView, width).getLineCount();
    }

    /**
     * The text offset just after the given line (0-based).
     */
    public static int getLineEndOffset(TextView textView, int width, int line) {
        Layout layout = layout(textView, width);
        // A line index past the last line is clamped to the last one. In that case the result is
        // the end of the text.
        return layout.getLineEnd(Math.min(line, layout.getLineCount() - 1));
    }

    private static StaticLayout layout(TextView textView, int width) {
        CharSequence text = textView.getText();
        // The layout copies the TextView's paint, spacing and font padding so its line breaks
        // match what the view will draw. A negative width is treated as 0.
        return StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), Math.max(0, width))
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
    }
}
