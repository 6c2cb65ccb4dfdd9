// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK): an image to share, from a URL, a
// bitmap or a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    private final Object source;

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public void setThumb(UMImage thumb) {
    }

    @Override
    public String toString() {
        return "UMImage(" + source + ")";
    }
}
