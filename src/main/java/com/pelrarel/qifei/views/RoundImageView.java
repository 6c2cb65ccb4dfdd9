/*
 * Clips the image drawn by AppCompatImageView to a shape rebuilt on every draw from the current
 * size: a rounded rectangle for type 1, and a circle for any other type value.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelrarel.qifei.util.DisplayUtil;

/**
 * Image clipped to a circle (type 0, the default, used for avatars) or to a rectangle with rounded
 * corners (type 1, radius set by setBorderRadius in dp).
 */
public class RoundImageView extends AppCompatImageView {
    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    /**
     * Stored in px; the default is 10 dp.
     */
    private int borderRadius = DisplayUtil.dp2px(10);
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * Corner radius in dp for type 1.
     */
    public void setBorderRadius(int borderRadius) {
        this.borderRadius = DisplayUtil.dp2px(borderRadius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (type == TYPE_ROUND) {
            clipPath.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        } else {
            // Centred, with a radius of half the shorter side, so a non-square view shows the
            // largest circle that fits.
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        }
        // Clipping before super.onDraw keeps the image inside the shape, and restoring to the
        // saved count removes the clip so later drawing on this canvas is not cut.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
