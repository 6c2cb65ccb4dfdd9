/*
 * Draws a spider chart: onDraw lays out four grid rings and the spokes, then fills and outlines
 * the value polygon when the list has one entry per axis. polygon writes every shape into the one
 * shared path, which onDraw draws right after each build. pointX and pointY place a point at a
 * given distance along axis i.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Spider chart: one axis per value (five on the bullion screen), the first pointing up and the rest
 * clockwise. Values run from 0 at the centre to MAX_VALUE at the outer ring.
 */
public class RadarView extends View {
    private static final float MAX_VALUE = 100f;
    private static final int RINGS = 4;
    private static final int DEFAULT_AXES = 5;

    private List<Double> data = new ArrayList<>();
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2);
        gridPaint.setColor(0xFFE1E1E1);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(0x66FF7E3F);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(0xFFFB6202);
    }

    /**
     * Redraws with the given values, one per axis. Values outside 0..100 are clamped.
     */
    public void setData(List<Double> data) {
        this.data = data == null ? new ArrayList<Double>() : data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than three values cannot form a polygon, so the grid falls back to five axes;
        // data.size() then differs from axes and no value shape is drawn.
        int axes = data.size() >= 3 ? data.size() : DEFAULT_AXES;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter padded side, less the line stroke so the outline stays inside the view;
        // e.g. 400×300 with no padding gives 150 − 4 = 146.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - linePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int ring = 1; ring <= RINGS; ring++) {
            // Rings sit at 1/4, 2/4, 3/4 and all of the radius.
            polygon(axes, cx, cy, radius * ring / RINGS, null);
            canvas.drawPath(path, gridPaint);
        }
        for (int i = 0; i < axes; i++) {
            canvas.drawLine(cx, cy, pointX(i, axes, cx, radius), pointY(i, axes, cy, radius), gridPaint);
        }
        if (data.size() == axes) {
            polygon(axes, cx, cy, radius, data);
            canvas.drawPath(path, areaPaint);
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Builds the closed polygon into path: the full ring when values is null, else each vertex at
     * its value's share of the radius.
     */
    private void polygon(int axes, float cx, float cy, float radius, List<Double> values) {
        path.reset();
        for (int i = 0; i < axes; i++) {
            float r = radius;
            if (values != null) {
                Double v = values.get(i);
                // E.g. 75 gives 0.75 of the radius, 150 is clamped to 1, and −5 or null give 0.
                double share = v == null ? 0 : Math.max(0, Math.min(v, MAX_VALUE)) / MAX_VALUE;
                r = (float) (radius * share);
            }
            float x = pointX(i, axes, cx, r);
            float y = pointY(i, axes, cy, r);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    private float pointX(int i, int axes, float cx, float r) {
        // Axis i is at angle 2πi/axes measured from straight up, and the sine gives its sideways
        // part; with five axes, i = 1 is at 72°, so x = cx + 0.951r.
        return (float) (cx + r * Math.sin(2 * Math.PI * i / axes));
    }

    private float pointY(int i, int axes, float cy, float r) {
        // Screen y grows downward, so the cosine is subtracted: i = 0 gives cy − r, the top, and
        // with five axes i = 1 gives cy − 0.309r.
        return (float) (cy - r * Math.cos(2 * Math.PI * i / axes));
    }
}
