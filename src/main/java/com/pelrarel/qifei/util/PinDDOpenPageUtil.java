/*
 * Opens a link for package com.xunmeng.pinduoduo. When that package is installed, a CommonPopup is
 * shown first, and confirming it launches the app either at a fixed home page or at a path derived
 * from the link. When it is missing, scheme links go to a VIEW intent and other links to
 * X5WebViewActivity.
 */
package com.pelrarel.qifei.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.dialog.CommonPopup;

public class PinDDOpenPageUtil {

    public static void openPage(Context context, String url, boolean home) {
        openPage(context, url, -1, home);
    }


    public static void openPage(Context context, String url, int returnCoin, boolean home) {

        if (Tool.checkIsAppInstall(context, "com.xunmeng.pinduoduo")) {//安装拼多多
            CommonPopup commPopup = new CommonPopup(context, 11);
            commPopup.setSureCallback(new BaseDialog.SureCallback() {
                @Override
                public void sure(int btnCode, Bundle bundle) {
                    openPageWithApp(context, url,home);
                }
            });
            commPopup.show();
        } else {
           if (url.startsWith("pinduoduo://")){

               try {
                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                   context.startActivity(intent);
               } catch (Exception e) {
                   LogUtil.e(e.getLocalizedMessage());
               }
           }else {
               X5WebViewActivity.startWebViewActivity(context, url,null);
           }
        }
    }

    private static void openPageWithApp(Context context, String url,boolean home) {
        if (home) {
            try {
                String openUrl = "pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
                context.startActivity(intent);
            } catch (Exception exception) {
            }
        } else {
            String pinduoduoPath = "";
            if (url.contains("mobile.yangkeduo.com")) {
                String[] Arr = url.split("/");
                pinduoduoPath = Arr[Arr.length - 1];//取链接最后一段路径
            }
            String path;
            if (!TextUtils.isEmpty(pinduoduoPath)) {
                path = "pinduoduo://com.xunmeng.pinduoduo/" + pinduoduoPath;
            } else {
                path = url;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                context.startActivity(intent);
            } catch (Exception exception) {
            }
        }
    }
}
