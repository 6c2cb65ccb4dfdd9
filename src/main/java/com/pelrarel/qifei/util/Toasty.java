/*
 * Builds toasts for the caller to show: plain ones come straight from Toast.makeText, and custom
 * ones use a horizontal LinearLayout made in build. custom and customNew differ only in how they
 * pick the icon and the box color, and both end in build. build adds the icon only when one is
 * passed, and it always adds the text.
 */
package com.pelrarel.qifei.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Toasts. The caller shows the returned toast. Icon toasts use a rounded dark box with the icon
 * left of white text.
 */
public class Toasty {

    public static Toast normal(Context context, CharSequence message) {
        // Defaults to the short duration.
        return normal(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast custom(Context context, CharSequence message, Drawable icon, int duration, boolean withIcon) {
        // When withIcon is false the passed icon is dropped, so build lays out text only; the box
        // always gets the fixed dark color.
        return build(context, message, withIcon ? icon : null, Color.parseColor("#CC000000"), duration);
    }

    /**
     * tintColor is a color resource; with shouldTint it becomes the box color instead of the
     * default dark one.
     */
    public static Toast customNew(Context context, CharSequence message, int iconRes, int tintColor, int duration, boolean withIcon, boolean shouldTint) {
        // The drawable is looked up only when withIcon is set, so iconRes is not resolved
        // otherwise.
        Drawable icon = withIcon ? ContextCompat.getDrawable(context, iconRes) : null;
        int background = shouldTint ? ContextCompat.getColor(context, tintColor) : Color.parseColor("#CC000000");
        return build(context, message, icon, background, duration);
    }

    private static Toast build(Context context, CharSequence message, Drawable icon, int background, int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dp2px(12);
        // 12 dp at the sides and half that, 6 dp, above and below.
        layout.setPadding(padding, padding / 2, padding, padding / 2);
        layout.setBackground(DrawableUtil.getGradientDrawable(context, 20, background, 0, 0));
        if (icon != null) {
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(icon);
            // The icon is a 20 dp square with a 6 dp gap before the text.
            int size = DisplayUtil.dp2px(20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = DisplayUtil.dp2px(6);
            layout.addView(imageView, params);
        }
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(message);
        layout.addView(textView);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }
}
