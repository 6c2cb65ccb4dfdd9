/*
 * Draws an endless strip of a repeating slash bitmap that slides to the right as a waiting
 * indicator. onSizeChanged fills particleList with bitmap positions spaced one bitmap width apart
 * and starts an infinite linear ValueAnimator. Each animator frame moves every position right and
 * wraps those past the right edge back to the left before redrawing. Detaching from the window
 * cancels the animator, and reattaching restarts it only if positions were already built.
 */
package com.pelrarel.qifei.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;

import java.util.ArrayList;
import java.util.List;

public class CustomWaitingBarView extends View {
    private List<ProgressSingle> particleList;
    private ValueAnimator animator;

    /**
     * Pixels added to every position on each animator update, so the scroll rate depends on the
     * frame rate.
     */
    private int speed = 4;
    private int animatorTime = 1000;
    private int maxCount = 100;
    /**
     * Width of the slash bitmap in pixels, used both as the spacing between copies and as the wrap
     * offset.
     */
    private int bWidth;

    private Bitmap bitmap;
    private Paint paint;

    public CustomWaitingBarView(Context context) {
        this(context, null);
    }

    public CustomWaitingBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomWaitingBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        particleList = new ArrayList<>();
        animator = ValueAnimator.ofFloat(0, 1);
        init();
    }

    private int mWidth;

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_orange_slash);
        bWidth = bitmap.getWidth();
        animator.setDuration(animatorTime);
        // Runs with no end; the 1000 ms duration only sets the cycle length, since movement is per
        // frame.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                // Positions are shifted before invalidate so that the next onDraw paints them at
                // their new places.
                updateParticle(animatorValue);
                invalidate();
            }
        });
    }

    private void updateParticle(float animatorValue) {
        for (int i = 0; i < particleList.size(); i++) {
            ProgressSingle single = particleList.get(i);
            // A position is reset only once it is strictly past the right edge, so a copy can
            // still be drawn partly clipped at the edge before it moves.
            if (particleList.get(i).x > mWidth) {
                //移出右边界的粒子接到下一个粒子左侧，最后一个接到第一个左侧
                if (i == particleList.size() - 1) {
                    // The list is in ascending x order, so the last entry leaves first and is put
                    // one bitmap width left of entry 0; each earlier entry then lands left of the
                    // entry after it, which has already wrapped, keeping the chain continuous.
                    particleList.get(i).x = particleList.get(0).x - bWidth;
                } else {
                    particleList.get(i).x = particleList.get(i + 1).x - bWidth;
                }
            }
            single.x += speed;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < particleList.size(); i++) {
            // Every copy is drawn at the top edge, since y is not used here.
            canvas.drawBitmap(bitmap, particleList.get(i).x, 0, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // Number of whole bitmaps that fit the width, e.g. w=100 and bWidth=20 give 5.
        maxCount = mWidth / bWidth;
        particleList.clear();
        // One extra copy sits just off the left edge so the gap there is filled as the strip
        // moves; with the example above the positions are -20, 0, 20, 40, 60, 80 and 100.
        particleList.add(new ProgressSingle(-bWidth, 0));
        for (int i = 0; i < maxCount + 1; i++) {
            particleList.add(new ProgressSingle(bWidth * i, 0));
        }
        // The first start happens here, because positions exist only after the view has a size.
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped before the first size change, when there is nothing to animate.
        if (!particleList.isEmpty() && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    class ProgressSingle {
        public int x, y;

        public ProgressSingle(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
