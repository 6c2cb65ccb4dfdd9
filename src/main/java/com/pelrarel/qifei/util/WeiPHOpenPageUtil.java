/*
 * Opens a goods page in the app whose package it checks for. When that app is installed, a
 * CommonPopup of type 12 asks first, and its confirm button starts an ACTION_VIEW of deepUrl.
 * Otherwise url opens in X5WebViewActivity.
 */
package com.pelrarel.qifei.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.dialog.CommonPopup;

/**
 * 打开唯品会页面
 */

public class WeiPHOpenPageUtil {

    public static void openPage(final Context context, String url, String deepUrl, int rate){
        if (Tool.checkIsAppInstall(context, "com.achievo.vipshop")){
            CommonPopup commPopup = new CommonPopup(context, 12);
            commPopup.setSureCallback(new BaseDialog.SureCallback() {
                @Override
                public void sure(int btnCode, Bundle bundle) {
                    try {
                        // A null deepUrl or a missing handler activity throws into the catch,
                        // which only logs, so nothing opens.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepUrl));
                        // NEW_TASK lets the start work when context is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(e.getLocalizedMessage());
                    }
                }
            });
            commPopup.show();
        } else {
            X5WebViewActivity.startWebViewActivity(context, url, null, false);
        }
    }
}
