/*
 * Draws concentric rings that grow from the centre of the view and redraw themselves without end.
 * Colour, growth step, spacing, fill mode and fade are read from the mRippleView attributes in the
 * constructor, then init builds the paint and a first ring at radius 0. onDraw calls drawInCircle,
 * which paints every ring and grows or resets it. It then adds rings up to three and calls
 * invalidate so the next frame follows. onMeasure sets the size that the ring limits are based on.
 */
package com.pelrarel.qifei.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CustommineAntRippleView extends View {

    /**
     * 涟漪的 画笔
     */
    private Paint mPaint;
    /**
     * 内部扩散涟漪的列表集合
     */
    private List<Circle> mRipples;
    /**
     * View 的宽高
     */
    private float mWidth, mHeight;
    /**
     * 涟漪的颜色
     */
    private int mColor;
    /**
     * 扩散速度
     */
    private int mSpeed;
    /**
     * 水波之间的间距
     */
    private int mDensity;
    /**
     * 根据对角线的一半画圆
     */
    private int sqrtNumber;
    /**
     * 是否填充
     */
    private boolean mIsFill;
    /**
     * 透明度是否渐变
     */
    private boolean mIsAlpha;
    private Context mContext;

    public CustommineAntRippleView(Context context) {
        this(context, null);
    }

    public CustommineAntRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /* ***************************************************************************************
     * 构造函数
     * ***************************************************************************************/
    @SuppressLint("ResourceAsColor")
    public CustommineAntRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义的属性 ,并且做初始化操作
        TypedArray tya = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        // Falls back to the color_BE59BA resource when the layout sets no rippleColor.
        mColor = tya.getColor(R.styleable.mRippleView_rippleColor, context.getResources().getColor(R.color.color_BE59BA));
        // Pixels added to each ring's radius per frame.
        mSpeed = tya.getInt(R.styleable.mRippleView_rippleSpeed, 1);
        // Given in dp here; init turns it into pixels before it is compared with ring radii.
        mDensity = tya.getInt(R.styleable.mRippleView_rippleDensity, 30);
        mIsFill = tya.getBoolean(R.styleable.mRippleView_rippleIsFill, false);
        mIsAlpha = tya.getBoolean(R.styleable.mRippleView_rippleIsAlpha, false);
        tya.recycle();

        // 布局的初始化
        init();
    }

    /* ***************************************************************************************
     * 初始 化方法
     * ***************************************************************************************/
    private void init() {
        mContext = getContext();
        // 涟漪的画笔
        mPaint = new Paint();
        mPaint.setColor(mColor);
        // The ring radius is reduced by this stroke width when drawn, so a ring at radius 0 has a
        // radius of minus the stroke width at first.
        mPaint.setStrokeWidth(DisplayUtil.dp2px(1));
        if (mIsFill) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
        }
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true); // 抗锯齿

        // 初始 化列表集合
        mRipples = new ArrayList<>();
        // Starts with a single opaque ring at the centre; further rings are added by drawInCircle
        // as this one grows.
        Circle c = new Circle(0, 255);
        mRipples.add(c);
        mDensity = DisplayUtil.dp2px(mDensity);

        setBackgroundColor(Color.TRANSPARENT);
    }

    /* ***************************************************************************************
     * 重写 父类的方法
     * ***************************************************************************************/
    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // 绘制扩散出去的波纹
        drawInCircle(canvas);
    }

    /**
     * 从里向外扩散
     */
    private void drawInCircle(Canvas canvas) {
        canvas.save();

        for (int i = 0; i < mRipples.size(); i++) {
            Circle c = mRipples.get(i);

            mPaint.setAlpha(c.alpha);
            // 这个方法的参数一次是 圆心点的 横纵坐标， 水波圆的 半径，画笔

            canvas.drawCircle(mWidth / 2, mHeight / 2, (c.radius - mPaint.getStrokeWidth()), mPaint);

            if (c.radius > mWidth / 2) {
                // A ring that passes half the width restarts at 50 px rather than 0, so the reset
                // rings never show the smallest sizes again.
                c.radius = 50;
            } else {
                if (mIsAlpha) {
                    // The opacity falls linearly from 255 at the centre to 0 at half the width,
                    // e.g. width 360 and radius 90 give 255 - 127.5, stored as 127.
                    double transparentX = c.radius * (255.0 / (mWidth / 2.0));
                    c.alpha = (int) (255 - transparentX);
                }
                c.radius += mSpeed;
            }
        }

        // Caps the list at three rings; a new one is added at radius 50 only once the newest ring
        // has grown to at least mDensity pixels, which keeps the rings that far apart.
        if (mRipples.size() > 0 && mRipples.size() < 3) {
            // mDensity 在 init 中已转换为 px
            if (mRipples.get(mRipples.size() - 1).radius >= mDensity) {
                mRipples.add(new Circle(50, 255));
            }
        }

        // 强制更新
        invalidate();

        canvas.restore();
    }

    /**
     * 向外扩散至对角线的一半后移除
     */
    private void drawOutCircle(Canvas canvas) {
        canvas.save();

        float width = mWidth;
        float height = mHeight;
        // Half the diagonal, the distance from the centre to a corner, e.g. 300 by 400 gives 250.
        sqrtNumber = (int) (Math.sqrt(width * width + height * height) / 2);

        for (int i = 0; i < mRipples.size(); i++) {
            Circle c = mRipples.get(i);

            mPaint.setAlpha(c.alpha);
            // 这个方法的参数一次是 圆心点的 横纵坐标， 水波圆的 半径，画笔
            canvas.drawCircle(mWidth / 2, mHeight / 2, c.radius - mPaint.getStrokeWidth(), mPaint);

            if (c.radius > sqrtNumber) {
                mRipples.remove(i);
            } else {
                double sqrtAlpha = c.radius * (255.0 / sqrtNumber);
                // The opacity reaches 0 as the radius reaches the half diagonal.
                c.alpha = (int) (255 - sqrtAlpha);
                c.radius += 1;
            }
        }

        // The radius grows by 1 per frame, so the newest ring passes through exactly 50 and a new
        // ring at 0 is added at that frame.
        if (mRipples.size() > 0 && mRipples.get(mRipples.size() - 1).radius == 50) {
            mRipples.add(new Circle(0, 255));
        }

        // 强制更新
        invalidate();

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Get the width measurement
        int myWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int myWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // Get the height measurement
        int myHeightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int myHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (myWidthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = myWidthSpecSize;
        } else {
            // Any mode other than EXACTLY, such as wrap_content, gets a fixed 120dp.
            mWidth = DisplayUtil.dp2px(120);
        }
        if (myHeightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = myHeightSpecSize;
        } else {
            mHeight = DisplayUtil.dp2px(120);
        }
        // The height never exceeds the width, so rings that reset at half the width stay within
        // the view on both axes.
        if (mHeight > mWidth) {
            mHeight = mWidth;
        }

        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    /**
     * 涟漪圆实体
     */
    class Circle {
        /**
         * 圆的半径
         */
        int radius;
        /**
         * 不透明度
         */
        int alpha;

        Circle(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
