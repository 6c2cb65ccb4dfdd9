/*
 * Ring of twelve light images laid out around a centre point as an animated border. onMeasure
 * derives the ring radius from the view's size. addChildsAndStartAnim places each light on the
 * ring, rotates it by its angle and starts a repeating slide staggered by index, and
 * stopAnimations cancels and removes them.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;

/**
 * 灯光动画layout
 */
public class CustomLightAnimView extends RelativeLayout {

    private int mLightCount = 12;
    float radius;
    int width;
    int height;
    private Context mContext;
    private Handler mHandler;

    public CustomLightAnimView(Context context) {
        this(context, null);
    }

    public CustomLightAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLightAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // Radius is half the larger side minus 53 dp; addChildsAndStartAnim reads it, so it must
        // run after a measure pass, or all lights land on one spot with radius 0.
        radius = Math.max(width, height) / 2f - DisplayUtil.dp2px(53);
    }

    public void addChildsAndStartAnim() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        // Clearing and removing the old lights first lets the method be called again without
        // stacking a second ring.
        removeAllViews();
        for (int i = 0; i < mLightCount; i++) {
            final ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.icon_lottery_light);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dp2px(4), DisplayUtil.dp2px(106));
            params.addRule(CENTER_HORIZONTAL);
            // Light i sits at angle i·30°: light 0 gets x = 0 and translationY = 0 (top of the
            // ring), light 3 gets x = r and translationY = r (right side), and light 6 gets x = 0
            // and translationY = 2r (bottom).
            double x = radius * Math.sin(i * 2 * Math.PI / mLightCount);
            double y = radius * Math.cos(i * 2 * Math.PI / mLightCount);

            imageView.setTranslationX((float) x);
            imageView.setTranslationY((float) (radius - y));
            imageView.setRotation(i * 360 / mLightCount);
            addView(imageView, params);
            // Odd-indexed lights are dimmed to 20% opacity so bright and dim lights alternate.
            if ((i + 1) % 2 == 0) {
                imageView.setAlpha(0.2f);
            }
            // The slide ends at an offset of (-x, y), which brings every light to (0, r), the
            // centre of the ring, and then restarts every 300 ms.
            final TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, -(float) x, 0, (float) (y - DisplayUtil.dp2px(0)));
            mTranslateAnimation.setDuration(300);
            mTranslateAnimation.setRepeatMode(Animation.RESTART);
            mTranslateAnimation.setRepeatCount(Animation.INFINITE);
            imageView.setAnimation(mTranslateAnimation);
            // Start delays step by 30 ms per index (0 to 330 ms), so the lights begin one after
            // another around the ring.
            final int delay = i * 360 / mLightCount;

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTranslateAnimation.start();
                }
            }, delay);
        }
    }

    public void stopAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView.getAnimation() != null) {
                childView.getAnimation().cancel();
            }
        }
        removeAllViews();
    }

}
