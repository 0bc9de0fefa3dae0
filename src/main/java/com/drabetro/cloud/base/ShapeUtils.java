/*
 * Builds GradientDrawable backgrounds. The per-corner and bordered variants start from the
 * single-radius filled rectangle and then replace its radii or add a stroke, so each begins as a
 * solid rectangle in one colour.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds drawn in code: rounded rectangles, with or without a border, and ovals.
 */
public class ShapeUtils {

    public static GradientDrawable createRectangleGradientDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * radii: eight values, an x/y pair for each corner from the top-left, clockwise.
     */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        // The radius 0 here is only a starting value; setCornerRadii below replaces the single
        // radius with the eight values.
        GradientDrawable drawable = createRectangleGradientDrawable(0, color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawableWithBorder(int radius, int strokeColor, int fillColor, int strokeWidth) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        // The border is drawn over the fill and follows the same rounded corners as the rectangle.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        // The colours form a gradient along orientation. An oval fills its bounds, so unequal
        // width and height give an ellipse.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(width, height);
        return drawable;
    }
}
