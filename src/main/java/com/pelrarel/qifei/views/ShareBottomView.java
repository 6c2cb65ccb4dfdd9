/*
 * Draws a panel filled with a vertical two-colour gradient whose bottom corners are rounded and
 * whose top edge has a triangular notch cut out. onMeasure stores the measured size in width and
 * height, and onDraw sizes the gradient, rectangle and notch from those fields, so it relies on
 * measurement having run first.
 */
package com.pelrarel.qifei.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.util.DisplayUtil;

public class ShareBottomView extends View {

    Paint mPaint;
    Path mPath;
    int width,height;
    boolean onMeasureed=false;
    public ShareBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShareBottomView(Context context) {
        this(context,null);
    }

    public ShareBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }


    private void init(){
        mPaint=new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPath=new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=getMeasuredWidth();
        height=getMeasuredHeight();
        // width and height are refreshed on every pass before this check; the flag only records
        // that a pass has happened.
        if (onMeasureed)return;
        onMeasureed=true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer keeps the later DST_OUT erase inside this view's own pixels; without
        // it the notch would also clear whatever was drawn beneath the view.
        int n = canvas.saveLayer(0,0,width, height,null,Canvas.ALL_SAVE_FLAG);
        int[] colors = {Color.parseColor("#FFFE8911"),Color.parseColor("#FFFF4F12")};
        LinearGradient linearGradient = new LinearGradient(0,0,0,height,colors,new float[]{0,1}, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        // Starting the top edge at -30 pushes the top rounded corners above the view, so only the
        // bottom corners appear rounded.
        RectF rectF = new RectF(0,-30, width,height);
        canvas.drawRoundRect(rectF, DisplayUtil.dp2px(12f), DisplayUtil.dp2px(12f),mPaint);
        // Cut a triangular notch out of the top edge of the gradient background
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint.setColor(Color.WHITE);
        mPath.reset();
        mPath.moveTo(0,0);
        // The apex sits at 54/180 of the height, e.g. 54px down on a 180px-tall view, centred
        // horizontally.
        mPath.lineTo(width/2f, height*54f/180);
        mPath.lineTo(width, 0);
        mPath.close();
        canvas.drawPath(mPath,mPaint);
        // Clearing the xfermode keeps the next onDraw's gradient fill from erasing instead of
        // painting.
        mPaint.setXfermode(null);
        canvas.restoreToCount(n);
    }
}
