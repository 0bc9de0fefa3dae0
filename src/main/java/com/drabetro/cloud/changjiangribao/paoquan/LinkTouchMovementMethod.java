/*
 * Makes ClickableSpans in a TextView react to touch: pressing a span selects its text, releasing
 * on it runs its click, and any other touch clears the selection. The one shared instance is set
 * as the widget's movement method.
 */
package com.drabetro.cloud.changjiangribao.paoquan;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMovementMethod extends BaseMovementMethod {

    static LinkTouchMovementMethod instance;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // Padding is subtracted and scroll added to turn view coordinates into layout
            // coordinates; x 50 with left padding 10 and scrollX 0 gives 40.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // The character offset under the touch is used as a zero-length range, so getSpans
            // returns every ClickableSpan covering that character, and only the first one is acted
            // on.
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            // DOWN selects the span so it shows as pressed and UP performs the click and clears
            // it; returning true consumes both so the UP arrives here.
            if (link.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            Selection.removeSelection(buffer);
        }
        // Returning false for misses, moves and cancels leaves those events to the widget's other
        // handling.
        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }
}
