package com.pelrarel.qifei.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.pelrarel.qifei.dialog.SureDialog;

/**
 * The "install unknown apps" permission needed to install a downloaded update (API 26+).
 */
public class InstallPermissionManager {
    /**
     * Request code of the settings screen. Activities retry the install when it returns RESULT_OK.
     */
    public static final int REQUEST_CODE_INSTALL_PERMISSION = 10000;

    private static final InstallPermissionManager instance = new InstallPermissionManager();

    public static InstallPermissionManager getInstance() {
        return instance;
    }

    public boolean checkHasInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    /**
     * Explains the need, then opens this app's "install unknown apps" settings for a result.
     */
    public void showOpenInstallPermissionDialog(final Activity activity) {
        new SureDialog(activity, "提示", "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", "去开启", new SureDialog.GotoLoginCallBack() {
            @Override
            public void onSubmit() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, REQUEST_CODE_INSTALL_PERMISSION);
                }
            }
        }).show();
    }
}
