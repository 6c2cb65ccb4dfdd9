// Stand-in for com.coorchice.library.SuperTextView (SuperTextView library): a TextView that draws a
// rounded solid or gradient fill, a stroke and an optional "state" drawable under its text.
package com.coorchice.library;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Arrays;

/**
 * XML attributes (app namespace) are read when the app declares them: stv_corner, stv_solid,
 * stv_stroke_width, stv_stroke_color, stv_shaderEnable, stv_shaderStartColor, stv_shaderEndColor,
 * stv_isShowState, stv_state_drawable, stv_state_drawable_width, stv_state_drawable_height and
 * stv_state_drawable_mode (0 center, 1 bottom, 2 right bottom, 3 right top). The gradient runs from
 * left to right.
 */
public class SuperTextView extends AppCompatTextView {
    private static final String[] ATTRS = {"stv_corner", "stv_solid", "stv_stroke_width",
            "stv_stroke_color", "stv_shaderEnable", "stv_shaderStartColor", "stv_shaderEndColor",
            "stv_isShowState", "stv_state_drawable", "stv_state_drawable_width",
            "stv_state_drawable_height", "stv_state_drawable_mode"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float corner, strokeWidth;
    private int solid, strokeColor, shaderStartColor, shaderEndColor;
    private boolean shaderEnable, showState;
    private Drawable stateDrawable;
    private int stateWidth, stateHeight, stateMode;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            readAttrs(context, attrs);
        }
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        int[] ids = new int[ATTRS.length];
        int n = 0;
        for (String name : ATTRS) {
            int id = res.getIdentifier(name, "attr", "com.pelrarel.qifei");
            if (id != 0) {
                ids[n++] = id;
            }
        }
        ids = Arrays.copyOf(ids, n);
        Arrays.sort(ids);
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        for (int i = 0; i < n; i++) {
            if (!a.hasValue(i)) {
                continue;
            }
            switch (res.getResourceEntryName(ids[i])) {
                case "stv_corner": corner = a.getDimension(i, 0); break;
                case "stv_solid": solid = a.getColor(i, 0); break;
                case "stv_stroke_width": strokeWidth = a.getDimension(i, 0); break;
                case "stv_stroke_color": strokeColor = a.getColor(i, 0); break;
                case "stv_shaderEnable": shaderEnable = a.getBoolean(i, false); break;
                case "stv_shaderStartColor": shaderStartColor = a.getColor(i, 0); break;
                case "stv_shaderEndColor": shaderEndColor = a.getColor(i, 0); break;
                case "stv_isShowState": showState = a.getBoolean(i, false); break;
                case "stv_state_drawable": stateDrawable = a.getDrawable(i); break;
                case "stv_state_drawable_width": stateWidth = a.getDimensionPixelSize(i, 0); break;
                case "stv_state_drawable_height": stateHeight = a.getDimensionPixelSize(i, 0); break;
                case "stv_state_drawable_mode": stateMode = a.getInt(i, 0); break;
                default: break;
            }
        }
        a.recycle();
    }

    public SuperTextView setSolid(int color) {
        solid = color;
        invalidate();
        return this;
    }

    public SuperTextView setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
        return this;
    }

    public SuperTextView setShowState(boolean show) {
        showState = show;
        invalidate();
        return this;
    }

    public SuperTextView setShaderEnable(boolean enable) {
        shaderEnable = enable;
        invalidate();
        return this;
    }

    public SuperTextView setShaderStartColor(int color) {
        shaderStartColor = color;
        invalidate();
        return this;
    }

    public SuperTextView setShaderEndColor(int color) {
        shaderEndColor = color;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float half = strokeWidth / 2;
        rect.set(half, half, w - half, h - half);
        paint.setStyle(Paint.Style.FILL);
        if (shaderEnable) {
            paint.setColor(Color.BLACK);
            paint.setShader(new LinearGradient(0, 0, w, 0, shaderStartColor, shaderEndColor, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, corner, corner, paint);
            paint.setShader(null);
        } else if (solid != 0) {
            paint.setColor(solid);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        if (strokeWidth > 0 && strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        if (showState && stateDrawable != null) {
            int dw = stateWidth > 0 ? stateWidth : w, dh = stateHeight > 0 ? stateHeight : h;
            int x = stateMode >= 2 ? w - dw : (w - dw) / 2;
            int y = stateMode == 1 || stateMode == 2 ? h - dh : stateMode == 3 ? 0 : (h - dh) / 2;
            stateDrawable.setBounds(x, y, x + dw, y + dh);
            stateDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
