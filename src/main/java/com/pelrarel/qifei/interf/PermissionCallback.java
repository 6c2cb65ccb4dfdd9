/*
 * Receives whether the requested runtime permissions were granted.
 */
package com.pelrarel.qifei.interf;

/**
 * 动态权限获取后的回调
 */
public interface PermissionCallback {

    void onSuccessful();

    void onFailure();
}
