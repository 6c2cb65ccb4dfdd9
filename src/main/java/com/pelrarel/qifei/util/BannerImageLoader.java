/*
 * Glide-backed image loader for the banner widget. It stretches each image to fill its view and,
 * when a radius is set, rounds all four corners, showing a default drawable while loading and on
 * error.
 */
package com.pelrarel.qifei.util;

import android.content.Context;
import android.widget.ImageView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.glide.GlideRoundedCornersTransform;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader{
    /**
     * Corner radius passed to GlideRoundedCornersTransform. The no-argument constructor leaves it
     * 0, which selects the plain load below.
     */
    int mRadius;

    public BannerImageLoader(){

    }

    public BannerImageLoader(int radius) {
        this.mRadius = radius;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        //这里，我们通过Glide框架，加载图片
        if (context == null||!(context instanceof android.app.Activity)) {
            return;
        }
        if (((android.app.Activity) context).isFinishing()) {
            return;
        }
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // Rounded loads use the banner placeholder. Square loads use
        // R.mipmap.default_good_detail_img for both loading and error.
        if (mRadius > 0) {
            GlideApp.with(context).load(path)
                    .placeholder(R.mipmap.default_banner_img)
                    .error(R.mipmap.default_banner_img)
                    .transform(new GlideRoundedCornersTransform(mRadius, GlideRoundedCornersTransform.CornerType.ALL))
                    .into(imageView);
        } else {
            GlideApp.with(context).load(path)
                    .placeholder(R.mipmap.default_good_detail_img)
                    .error(R.mipmap.default_good_detail_img)
                    .into(imageView);
        }

    }
}
