/*
 * Draws its own on/off switch and keeps the state in checked, which only performClick changes.
 * Each change invalidates the view and goes to the listener, and onDraw reads checked for the
 * track color and the side the thumb sits on.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.util.DisplayUtil;

/**
 * On/off switch: a pill track with a round thumb that sits right when checked. A tap toggles it and
 * tells the listener.
 */
public class SwitchButton extends View {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener is called, so the listener receives the new value.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50×30 dp when the parent leaves the size open; resolveSize gives way to an exact size
        // and caps at an at-most limit.
        setMeasuredDimension(resolveSize(DisplayUtil.dp2px(50), widthMeasureSpec),
                resolveSize(DisplayUtil.dp2px(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2f;
        paint.setColor(checked ? 0xFFFB6202 : 0xFFD9D9D9);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        float thumbX = checked ? w - r : r;
        // The thumb centre is r from the nearer end and its radius is 2 dp less than r, leaving a
        // 2 dp rim of track around it.
        canvas.drawCircle(thumbX, r, r - DisplayUtil.dp2px(2), paint);
    }
}
