package com.pelrarel.qifei.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.util.DisplayUtil;

/**
 * Frame that draws a soft shadow in the shape of a pill behind its child. When the layout has no
 * padding of its own, it pads itself by the shadow radius so the shadow has room to show.
 */
public class ShadowLayout extends FrameLayout {
    private int shadowRadius = DisplayUtil.dp2px(4);
    private int shadowColor = 0x33000000;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Shadow layers on shapes need software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, 0, shadowRadius / 3f, shadowColor);
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        paint.setShadowLayer(shadowRadius, 0, shadowRadius / 3f, shadowColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float corner = (bottom - top) / 2f;
        canvas.drawRoundRect(left, top, right, bottom, corner, corner, paint);
    }
}
