/*
 * Renders a view, or an activity's decor view, into a Bitmap through the drawing cache. Each
 * variant enables the cache with a background color, measures the view, lays it out at the origin,
 * builds the cache, copies it into a new bitmap and destroys the cache. They return null when no
 * cache is produced. savePic writes a bitmap to a path as PNG, deleting any existing file first.
 */
package com.pelrarel.qifei.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 屏幕截图
 */
public class ScreenCopy {
    /**
     * @param activiy
     * @param width
     * @param height
     * @return bitmap 截屏的bitmap
     */
    public static Bitmap takeScreenShot(Activity activiy, int width, int height) {

        Bitmap bitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888);
        //生成需要截取的View
        View decorview = activiy
                .getWindow().getDecorView();
        //启用DrawingCache
        decorview.setDrawingCacheEnabled(true);
        // White fills the transparent areas of the cache, so this variant never returns
        // transparent pixels.
        decorview.setDrawingCacheBackgroundColor(Color.WHITE);
        //MeasureSpec主要是用来测量view的大小,进行 measure 操作
        decorview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        //对View进行layout处理
        decorview.layout(0, 0, decorview.getMeasuredWidth(),
                decorview.getMeasuredHeight());
        //创建DrawingCahce
        decorview.buildDrawingCache();

        //获取DrawingCahce
        Bitmap cache = decorview.getDrawingCache();
        // The copy below needs a cache at least width by height; Bitmap.createBitmap throws for a
        // smaller source.
        if (cache != null) {
            //Bitmap bitmap原始缓存截图 ； int x, int y，截图开始的XY坐标；width, int height，截图的宽高
            bitmap = Bitmap.createBitmap(cache,0,0,width, height);
            //释放缓存
            decorview.destroyDrawingCache();
            return  bitmap;
        }
        return null;
    }


    /**
     * Same steps as the activity variant, but for any view, with a fully transparent cache
     * background.
     */
    public static Bitmap takeScreenShot(View decorview, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888);
        //启用DrawingCache
        decorview.setDrawingCacheEnabled(true);
        decorview.setDrawingCacheBackgroundColor(0x00000000);
        //MeasureSpec主要是用来测量view的大小,进行 measure 操作
        decorview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        //对View进行layout处理
        decorview.layout(0, 0, decorview.getMeasuredWidth(),
                decorview.getMeasuredHeight());
        //创建DrawingCahce
        decorview.buildDrawingCache();

        //获取DrawingCahce
        Bitmap cache = decorview.getDrawingCache();
        if (cache != null) {
            //Bitmap bitmap原始缓存截图 ； int x, int y，截图开始的XY坐标；width, int height，截图的宽高
            bitmap = Bitmap.createBitmap(cache,0,0,width, height);
            //释放缓存
            decorview.destroyDrawingCache();
            return  bitmap;
        }
        return null;
    }

    /**
     * @param decorview
     * @param width
     * @param height
     * @param bgColor
     * @return bitmap 截屏的bitmap
     */
    public static Bitmap takeScreenShot(View decorview, int width, int height, int bgColor) {

        Bitmap bitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888);
        //启用DrawingCache
        decorview.setDrawingCacheEnabled(true);
        // The caller chooses the background that fills transparent areas.
        decorview.setDrawingCacheBackgroundColor(bgColor);
        //MeasureSpec主要是用来测量view的大小,进行 measure 操作
        decorview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        //对View进行layout处理
        decorview.layout(0, 0, decorview.getMeasuredWidth(),
                decorview.getMeasuredHeight());
        //创建DrawingCahce
        decorview.buildDrawingCache();

        //获取DrawingCahce
        Bitmap cache = decorview.getDrawingCache();
        if (cache != null) {
            //Bitmap bitmap原始缓存截图 ； int x, int y，截图开始的XY坐标；width, int height，截图的宽高
            bitmap = Bitmap.createBitmap(cache,0,0,width, height);
            //释放缓存
            decorview.destroyDrawingCache();
            return  bitmap;
        }
        return null;
    }


    /**
     * @param decorview
     * @param bgColor
     * @return bitmap 截屏的bitmap
     */
    public static Bitmap takeScreenShot(View decorview, int bgColor) {
        // Measures with UNSPECIFIED so the view takes its natural size, then copies exactly the
        // measured size. A layout taller than the screen is captured in full.
        decorview.setDrawingCacheEnabled(true);
        decorview.setDrawingCacheBackgroundColor(bgColor);
        //MeasureSpec主要是用来测量view的大小,进行 measure 操作
        decorview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //对View进行layout处理
        decorview.layout(0, 0, decorview.getMeasuredWidth(),
                decorview.getMeasuredHeight());
        //创建DrawingCahce
        decorview.buildDrawingCache();


        //获取DrawingCahce
        Bitmap cache = decorview.getDrawingCache();
        if (cache != null) {
            //Bitmap bitmap原始缓存截图 ； int x, int y，截图开始的XY坐标；width, int height，截图的宽高
            Bitmap bitmap = Bitmap.createBitmap(cache,0,0,decorview.getMeasuredWidth(),
                    decorview.getMeasuredHeight());
            //释放缓存
            decorview.destroyDrawingCache();
            return  bitmap;
        }
        return null;
    }


    /**
     * An instance method, unlike the static capture methods. It deletes any existing file and
     * writes a PNG. The quality value 100 has no effect on PNG, which is lossless. It returns
     * compress's result, or false when opening or writing the file throws.
     */
    public boolean savePic(Bitmap bitmap, String strFileName) {
        File file = new File(strFileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strFileName);
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            return compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
