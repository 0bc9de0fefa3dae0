/*
 * An ImageSpan that centres its drawable vertically on the line of text around it. getSize sets
 * the line's font metrics from the drawable's height, and draw places the image midway between the
 * line's top and bottom.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * <p>类描述：图片与文字居中对齐</p>
 */
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Only the drawable's bounds are used, so the sizing depends on bounds already being set
        // on the drawable.
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrawableHeight = (rect.bottom - rect.top) / 2;

            // For a drawable 40 high and a font 32 high: half is 20 and the quarter font is 8, so
            // ascent is -28 and descent is 12, a band 40 tall raised by 8 against the baseline.
            int centerY = halfDrawableHeight - fontHeight / 4;

            fm.ascent = -halfDrawableHeight - fontHeight / 4;
            fm.top = fm.ascent;
            fm.bottom = halfDrawableHeight - fontHeight / 4;
            fm.descent = centerY;
        }
        // The right edge of the bounds is returned as the span's advance width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // Saving and restoring keeps the translation from shifting anything drawn later on this
        // canvas.
        canvas.save();
        // With top 0, bottom 48 and bounds bottom 40 this gives (48 - 0 - 40) / 2 + 0 = 4, leaving
        // 4 pixels above and below the image.
        int transY = (bottom - top - rect.bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
