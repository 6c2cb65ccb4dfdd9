// Stand-in for com.youth.banner.loader.ImageLoader (banner library, 1.4 API): loads one page's image
// into the ImageView that the Banner made for that page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
