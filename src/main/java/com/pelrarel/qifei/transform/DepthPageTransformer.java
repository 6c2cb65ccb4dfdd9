/*
 * Scales each ViewPager page vertically and fades it by its offset from the centre. The centred
 * page is full height and opaque, pages one page or more away sit at 90% height and 60% alpha, and
 * pages in between are interpolated linearly.
 */
package com.pelrarel.qifei.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.90f;
    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_ALPHA = 0.6f;
    private static final float MAX_ALPHA = 1f;

    public void transformPage(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);

        } else if (position == 0) { // [0]
            view.setScaleY(MAX_SCALE);
            view.setAlpha(MAX_ALPHA);

        } else if (position <= 1) { // [-1,0) or (0,1]
            // Fade the page out.
            float alpha = MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) *
                    (1 - Math.abs(position));
            // At position 0.5, alpha is 0.6 + 0.4 × 0.5 = 0.8 and scale is 0.5 × 0.1 + 0.9 = 0.95.
            // Position -1 also lands in this branch and gets the minimum values.
            float scale = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            view.setScaleY(scale);
            view.setAlpha(alpha);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }
    }
}
