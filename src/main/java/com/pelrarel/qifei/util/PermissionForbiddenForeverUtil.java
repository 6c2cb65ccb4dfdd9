/*
 * Checks a runtime permission and, when it is not yet granted on API 23 or above, requests it
 * through PermissionRequestMessage and relays the result to the caller's PermissionCallback. After
 * a denial where shouldShowRequestPermissionRationale is false, it shows a SureCancelDialog
 * offering the permission settings instead of reporting onFailure. The context must be a
 * BaseActivity, or nothing happens.
 */
package com.pelrarel.qifei.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.dialog.SureCancelDialog;
import com.pelrarel.qifei.interf.PermissionCallback;
import com.pelrarel.qifei.interf.PermissionRequestMessage;
import com.pelrarel.qifei.util.permisstion.IntentUtils;

public class PermissionForbiddenForeverUtil {


    public static boolean isSDCardPermissionForbiddenForever(final Context context, final PermissionCallback permissionCallback) {

        return isPermissionForbiddenForever(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCallback);
    }

    /**
     * Returns true only when a request is issued. It returns false, and no callback fires, when
     * the context is null or not a BaseActivity, the API level is below 23, or the permission is
     * already granted.
     */
    public static boolean isPermissionForbiddenForever(final Context context, final String perssion, final PermissionCallback permissionCallback) {

        if (context == null || !(context instanceof BaseActivity)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(context, perssion)
                != PackageManager.PERMISSION_GRANTED) {
        } else {
            return false;
        }

        PermissionRequestMessage permissionRequestMessage = new PermissionRequestMessage(context, new PermissionCallback() {
            @Override
            public void onSuccessful() {
                if (null != permissionCallback) {
                    permissionCallback.onSuccessful();
                }
            }

            @Override
            public void onFailure() {
                // A false rationale flag after a denial is treated as a permanent refusal: the
                // settings dialog shows and the caller's onFailure is not called. Any permission
                // other than READ_PHONE_STATE gets the storage wording.
                if (!((Activity) context).shouldShowRequestPermissionRationale(perssion)) {
                    String msg = "当前app被禁用了读写外部存储卡权限，请先开启";
                    if (Manifest.permission.READ_PHONE_STATE.equals(perssion)) {
                        msg = "当前app被禁用了读取手机信息权限，请先开启";
                    }
                    new SureCancelDialog(context, "提示", msg, "去开启", "取消", new BaseDialog.SureCallback() {
                        @Override
                        public void sure(int btnCode, Bundle bundle) {
                            if (btnCode == 1) {
                                IntentUtils.gotoPermissionSetting();
                            }
                        }
                    }).show();
                } else {
                    if (null != permissionCallback) {
                        permissionCallback.onFailure();
                    }
                }
            }
        });
        permissionRequestMessage.request(perssion);
        return true;
    }

    /**
     * Shows the same settings prompt with a caller-chosen message, returning silently unless the
     * context is a BaseActivity; button code 1 opens settings, and the dismiss listener is
     * attached only when it is non-null.
     */
    public static void showSureCancelDialog(Context context, String msg, DialogInterface.OnDismissListener dismissListener) {
        if (context == null || !(context instanceof BaseActivity)) {
            return;
        }
        SureCancelDialog sureCancelDialog = new SureCancelDialog(context, "提示", msg, "去开启", "取消", new BaseDialog.SureCallback() {
            @Override
            public void sure(int btnCode, Bundle bundle) {
                if (btnCode == 1) {
                    IntentUtils.gotoPermissionSetting();
                }
            }
        });
        if (null != dismissListener) {
            sureCancelDialog.setOnDismissListener(dismissListener);
        }
        sureCancelDialog.show();
    }
}
