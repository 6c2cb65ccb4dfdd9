/*
 * Requests several runtime permissions at once through AndPermission and turns the outcome into a
 * PermissionCallback call. request() starts the flow with this object as the listener under one
 * fixed request code. onSucceed calls onSuccessful and onFailed calls onFailure, each only when
 * the code matches and a callback was given.
 */
package com.pelrarel.qifei.interf;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelrarel.qifei.util.LogUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 动态权限的帮助类（一次申请多个权限）
 */
public class PermissionRequestMessage implements PermissionListener {

    /**
     * 请求码。
     */
    private static final int REQUEST_CODE_PERMISSIONS = 100;

    private Context mContext;
    private PermissionCallback mCallback;

    public PermissionRequestMessage(Context context, PermissionCallback callback) {
        // Only the application context is kept, so the context passed in is not held by this
        // object.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    /**
     * AndPermission receives the names as given, and the result comes back to onSucceed or
     * onFailed below.
     */
    public void request(String... permissions) {
        AndPermission.with(mContext)
                .requestCode(REQUEST_CODE_PERMISSIONS)  //权限序号
                .permission(permissions)                //权限名
                .callback(this)                                      //回调的监听器
                .start();
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
        LogUtil.e("权限：onSucceed————" + requestCode);
        // A result with any other request code is logged and then ignored.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                if(mCallback != null) mCallback.onSuccessful();
                break;
            }
        }
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        LogUtil.e("权限：onFailed——————" + requestCode);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                if(mCallback != null) mCallback.onFailure();
                break;
            }
        }
    }
}
