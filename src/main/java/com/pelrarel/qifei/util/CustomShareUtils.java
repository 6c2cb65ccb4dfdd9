package com.pelrarel.qifei.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Direct image share to a WeChat chat through WeChat's own share screen.
 */
public class CustomShareUtils {
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_SHARE_IMG_UI = "com.tencent.mm.ui.tools.ShareImgUI";

    /**
     * The package and the share screen of WeChat, or null when WeChat is not installed (callers
     * then share through WxShareManager).
     */
    public static String[] shareWechatReady(Context context) {
        if (!Tool.checkIsAppInstall(context, WX_PACKAGE)) {
            return null;
        }
        return new String[]{WX_PACKAGE, WX_SHARE_IMG_UI};
    }

    /**
     * Sends bitmap as one image to the given component, with description as its caption. title
     * and type are not used by the chat screen.
     */
    public static void shareWeChatImage(WeakReference<? extends Activity> activityRef, String packageName, String className,
                                        String title, String description, int type, Bitmap bitmap) {
        Activity activity = activityRef.get();
        if (activity == null || bitmap == null) {
            return;
        }
        File file = Tool.saveMyBitmapToPrivateDir(activity, "wx_share", "mayi", bitmap, 100);
        if (file == null) {
            return;
        }
        try {
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(packageName, className));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra("Kdescription", description);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }
}
