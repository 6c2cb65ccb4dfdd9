package com.pelrarel.qifei.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Shape backgrounds. Radii and stroke widths are in dp; a fill of 0 is transparent and a stroke
 * width of 0 draws no stroke.
 */
public class DrawableUtil {

    public static Drawable getGradientDrawable(Context context, float radius, int fillColor, float strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        setCornerAndStroke(drawable, radius, strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A linear gradient through colors in the given direction.
     */
    public static Drawable getGradientDrawable(Context context, float radius, int[] colors, GradientDrawable.Orientation orientation, float strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        setCornerAndStroke(drawable, radius, strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * A filled circle of size × size px (for example a SeekBar thumb); the stroke width is in px.
     */
    public static Drawable getGradientCircleDrawable(Context context, int color, int strokeWidth, int strokeColor, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        drawable.setSize(size, size);
        return drawable;
    }

    private static void setCornerAndStroke(GradientDrawable drawable, float radius, float strokeWidth, int strokeColor) {
        drawable.setCornerRadius(DisplayUtil.dp2px(radius));
        if (strokeWidth > 0) {
            drawable.setStroke(DisplayUtil.dp2px(strokeWidth), strokeColor);
        }
    }
}
