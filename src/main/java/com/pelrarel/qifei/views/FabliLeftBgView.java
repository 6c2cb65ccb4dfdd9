/*
 * Paints a dark rounded background behind a TextView's text, with a thin sliver cut off its right
 * edge. onMeasure saves the measured size, and onDraw draws into an offscreen layer of that size.
 * It fills a rounded rectangle, erases a triangle at the right edge with DST_OUT, then merges the
 * layer and lets the TextView draw its text on top.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelrarel.qifei.util.DisplayUtil;

/*
* 右侧切去三角形的圆角背景
* */
public class FabliLeftBgView extends AppCompatTextView {
    public FabliLeftBgView(Context context) {
        this(context, null);
    }

    public FabliLeftBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FabliLeftBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    Paint mPaint;
    Path mPath;

    int width;
    int height;

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPath = new Path();
    }

    boolean onMeasureed = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw, which needs the measured size to size both the layer and the shapes.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        if (onMeasureed == false) {
            onMeasureed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // 保存图形，即canvas的状态
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        mPaint.setColor(0xFF3A1402);
        // The rectangle runs 14 px past the width, so its right-hand rounded corners fall outside
        // the layer and only the left corners show as rounded.
        RectF rect = new RectF(0, 0, width + 14, height);
        canvas.drawRoundRect(rect, DisplayUtil.dp2px(3), DisplayUtil.dp2px(3), mPaint);
        // DST_OUT removes existing pixels wherever the next shape is drawn, so the path colour
        // only needs to be opaque.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint.setColor(0xFFFFFFFF);
        mPath.reset();
        // The triangle runs down the right edge and 10 px left along the bottom, so the right side
        // slants from the top-right corner to 10 px in from the bottom-right corner.
        mPath.moveTo(width, 0);
        mPath.lineTo(width, height);
        mPath.lineTo(width - 10, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // Cleared so that later draws with this paint, including the next frame's rectangle, paint
        // normally.
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        canvas.restore();
        // The text is drawn last, over the background.
        super.onDraw(canvas);
    }
}
