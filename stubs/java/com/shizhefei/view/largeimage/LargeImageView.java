// Stand-in for com.shizhefei.view.largeimage.LargeImageView (LargeImageView library): draws an image
// file stretched to the view's size, decoded sampled down to that size once the view is laid out.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

public class LargeImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private FileBitmapDecoderFactory factory;
    private Bitmap bitmap;

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(FileBitmapDecoderFactory factory) {
        this.factory = factory;
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (factory == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (bitmap == null) {
            bitmap = factory.decode(getWidth(), getHeight());
            if (bitmap == null) {
                factory = null;
                return;
            }
        }
        bounds.set(0, 0, getWidth(), getHeight());
        // In this stub the whole image is stretched to the view with no zoom or drag, unlike the
        // library's LargeImageView, which lets the user zoom and pan the image.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
