/*
 * Draws a spinning ring: a background-coloured circle plus a 310° arc painted with a sweep
 * gradient, while a repeating animator rotates the whole view one turn per second. onMeasure
 * stores the centre and starts the animator once. onDraw rebuilds the oval, colours and gradient
 * on every frame from the stored centre and the current angle. Detaching cancels the animator.
 */
package com.pelrarel.qifei.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelrarel.qifei.R;

public class SwipeGradientView extends View {
    private Context mContext;
    /**
     * Ring thickness in pixels, 6 dp converted at init.
     */
    private float strokeWidth;

    private int width;
    private int height;
    float x;
    float y;
    float radius;


    SweepGradient sweepGradient;
    Paint paint;
    private RectF oval;
    private ValueAnimator valueAnimator;
    /**
     * Latest animated angle, 0 to 360. It is applied as the view rotation and also as the gradient
     * rotation in onDraw.
     */
    private int mAnimatorValue;

    public SwipeGradientView(Context context) {
        this(context, null);
    }

    public SwipeGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        oval = new RectF();
        strokeWidth = dip2px(6);
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        x = width / 2f;
        y = height / 2f;
        // Half the diagonal minus two stroke widths; for 100×100 px, x = y = 50, so about 70.7 − 2
        // × strokeWidth.
        radius =  (float )Math.sqrt(x * x + y * y) - strokeWidth * 2;
        // onMeasure can run many times, so a started animator is kept instead of being recreated
        // or duplicated.
        if (valueAnimator != null && valueAnimator.isStarted()) {
            return;
        }
        // Linear 0 to 360 over 1000 ms, repeated forever, gives a steady one turn per second.
        valueAnimator = ValueAnimator.ofInt(0, 360);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mAnimatorValue = (int) animation.getAnimatedValue();
                    // Rotates the whole view about its pivot, and the change also triggers a
                    // redraw.
                    setRotation(mAnimatorValue);
                }
            });

            valueAnimator.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setShader(null);
        paint.setColor(mContext.getResources().getColor(R.color.background));
        // Radius x minus half the stroke keeps the stroked disc inside the view width.
        canvas.drawCircle(x, y, x - strokeWidth / 2f, paint);

        // Inset by half the stroke on each side so the thick arc is not clipped at the bounds.
        RectF oval = new RectF();
        oval.left = strokeWidth / 2f;
        oval.right = x * 2 - strokeWidth / 2f;
        oval.top = strokeWidth / 2f;
        oval.bottom = y * 2 - strokeWidth / 2f;


        int[] colors = new int[]{mContext.getResources().getColor(R.color.background), mContext.getResources().getColor(R.color.background),
                mContext.getResources().getColor(R.color.background), mContext.getResources().getColor(R.color.color_FE8911),
                mContext.getResources().getColor(R.color.color_FF4F12), mContext.getResources().getColor(R.color.background),
        };
        // Background colour holds from 0 to 0.4, the two accent colours sit at 0.6 and 0.9, and it
        // returns to background at 1, so only part of the sweep shows colour.
        float[] positions = {0f, 0.2f, 0.4f, 0.6f, 0.9f, 1f};
        sweepGradient = new SweepGradient(x, y, colors, positions);

        Matrix matrix = new Matrix();
        // Turns the gradient by the same angle as the view, about the centre.
        matrix.setRotate(mAnimatorValue, x, y);
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient);
        // Starts at 10° and sweeps 310°, leaving a 40° gap; the round caps soften both ends.
        canvas.drawArc(oval, 10, 310, false, paint);
    }

    private float dip2px(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    //在页面销毁时移除动画
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator!=null){
            valueAnimator.cancel();
        }
    }
}
