/*
 * Draws a text range over a rounded rectangle in its own background and text colors. getSize
 * measures the text plus side padding and stores the width in mSize and the padding in addLength.
 * draw reads both, so it depends on getSize having run for the same range.
 */
package com.pelrarel.qifei.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int mSize;
    private int textColor;
    /**
     * Both the corner radius and the top extension default to 2 dp.
     */
    private int mRadius = DisplayUtil.dp2px(2);
    private int mTopDiff = DisplayUtil.dp2px(2);

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        mRadius = radius;
    }

    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius, int lingSpacingExtra) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        mRadius = radius;
        // Half the extra line spacing goes above the text. With 8 px that is 4 px above, and draw
        // adds half of that, 2 px, below.
        mTopDiff = lingSpacingExtra / 2;
    }

    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius, int lingSpacingExtra, boolean addExtraLength) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
        mRadius = radius;
        mTopDiff = lingSpacingExtra / 2;
        this.addExtraLength = addExtraLength;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Padding per side is the radius capped at 5 dp. A 3 dp radius gives 3 dp and an 8 dp
        // radius gives 5 dp. When addExtraLength is true, which is the default, 4 dp more is added
        // to the width.
        addLength = mRadius;
        if (addLength > DisplayUtil.dp2px(5)) {
            addLength = DisplayUtil.dp2px(5);
        }
        mSize = (int) (paint.measureText(text, start, end) + (addLength * 2 + (addExtraLength ? DisplayUtil.dp2px(4) : 0)));
        return mSize;
    }
    private int addLength;

    private boolean addExtraLength = true;
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        // The rectangle's right edge ends 3 dp short of the measured width.
        RectF oval = new RectF(x, y + paint.ascent() - mTopDiff, mSize + x - DisplayUtil.dp2px(3), y + paint.descent() + mTopDiff / 2);// 设置个新的长方形
        canvas.drawRoundRect(oval, mRadius, mRadius, paint);
        paint.setColor(textColor);
        // The text starts after the left padding.
        canvas.drawText(text, start, end, x + addLength , y, paint);
    }
}
