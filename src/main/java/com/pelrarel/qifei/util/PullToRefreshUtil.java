/*
 * Sets up a PtrClassicFrameLayout with the classic header and a refresh handler. Pulls are allowed
 * by ScrollableLayout's own flag or by the library's default scroll check. Each refresh calls
 * sureCallback.sure(1, null) and collapses the header 500 ms later through the BaseActivity's
 * handler.
 */
package com.pelrarel.qifei.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class PullToRefreshUtil {

    public static void setPullToRefresh(final PtrClassicFrameLayout mPtrFrame, final Context activity,
                                        final BaseDialog.SureCallback sureCallback) {

        PtrClassicDefaultHeader headerView = new PtrClassicDefaultHeader(activity);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A ScrollableLayout content decides for itself. Any other content can be pulled
                // only when the library's default check says it is scrolled to the top.
                if (content instanceof ScrollableLayout) {
                    return ((ScrollableLayout) content).isCanPullToRefresh();
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // When the context is not a BaseActivity or is finishing, neither refreshComplete
                // nor sureCallback runs.
                if (activity == null || !(activity instanceof BaseActivity) || ((Activity) activity).isFinishing()) {
                    return;
                }
                ((BaseActivity) activity).mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mPtrFrame.refreshComplete();
                    }
                }, 500);

                if (sureCallback != null) {
                    // 1 and null are the fixed arguments every refresh passes.
                    sureCallback.sure(1, null);
                }

            }
        });
        mPtrFrame.setResistance(1.7f); // 阻力系数，值越大则感觉越难拉动
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f); // 头部高度与刷新时触发刷新的高度比
        mPtrFrame.setDurationToClose(200); // 释放后View返回的时间
        mPtrFrame.setDurationToCloseHeader(500); // 触发刷新后添加头部返回的时间
        // false makes the refresh start on release rather than as soon as the pull reaches the
        // trigger height, and the header stays shown while refreshing.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
}
