package com.pelrarel.qifei.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Adjusts the tab views inside a TabLayout. Its first child is the strip that holds one view per
 * tab.
 */
public class TabLayoutReflexUtil {

    /**
     * Gives every tab the same width in px, e.g. screen width / 5.
     */
    public static void reflex(final TabLayout tabLayout, final int tabWidth) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            tabView.setMinimumWidth(0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = tabWidth;
            params.weight = 0;
            tabView.setLayoutParams(params);
        }
    }

    /**
     * Puts margin px before every tab but the first. A negative margin makes the custom tab views
     * overlap.
     */
    public static void reflexHometab(final TabLayout tabLayout, final int margin) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 1; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.leftMargin = margin;
            tabView.setLayoutParams(params);
        }
    }
}
