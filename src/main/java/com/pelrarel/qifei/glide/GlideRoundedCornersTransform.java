/*
 * Glide bitmap transformation that lets CenterCrop size the image first, then paints the cropped
 * bitmap through a shader into a rounded-rectangle path on a pooled ARGB_8888 bitmap. equals,
 * hashCode and updateDiskCacheKey all build on the same ID, pixel radius and corner type. Glide's
 * memory and disk caches therefore treat instances with equal settings as one and keep differing
 * settings apart.
 */
package com.pelrarel.qifei.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.pelrarel.qifei.util.DisplayUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Center-crops to the target size, then rounds the corners. The radius is in dp. ALL rounds all
 * four corners, TOP only the top two (for cards whose text sits below the image).
 */
public class GlideRoundedCornersTransform extends CenterCrop {
    /**
     * Fixed prefix of every cache key. Changing it means results cached under the old keys are no
     * longer found.
     */
    private static final String ID = "com.pelrarel.qifei.glide.GlideRoundedCornersTransform";

    private final float mRadius;
    private final CornerType mCornerType;

    public enum CornerType {
        ALL,
        TOP
    }

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        // mRadius holds whatever dp2px returns, so equality and the cache keys compare that pixel
        // value, not the dp that was passed in.
        mRadius = DisplayUtil.dp2px(radius);
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // super.transform crops to outWidth by outHeight, so the rounded path below is built for
        // the cropped size, not the original.
        Bitmap source = super.transform(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the bitmap as having alpha, so the areas outside the rounded path can stay
        // transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels if the path ever reaches past the source, but here the path
        // matches the source size exactly.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = mRadius;
        // b is the radius of the bottom corners: with TOP it is 0, so the bottom corners stay
        // square. For example, a 24px radius with TOP gives {24,24,24,24,0,0,0,0}.
        float b = mCornerType == CornerType.ALL ? r : 0;
        // Radii per corner: top-left, top-right, bottom-right, bottom-left (x and y each).
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{r, r, r, r, b, b, b, b}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // Detaches the result bitmap from this canvas before the bitmap is returned.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundedCornersTransform) {
            GlideRoundedCornersTransform other = (GlideRoundedCornersTransform) o;
            // The float radii are compared with ==, so two instances are equal only when dp2px
            // produced exactly the same value.
            return mRadius == other.mRadius && mCornerType == other.mCornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same text as the disk key, for example ID + "24.0" + "TOP", so equal
        // instances get equal hashes.
        return (ID + mRadius + mCornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // UTF-8 bytes of the same ID, radius and corner-type text. Changing this format changes
        // every disk cache key for this transform.
        messageDigest.update((ID + mRadius + mCornerType).getBytes(Charset.forName("UTF-8")));
    }
}
