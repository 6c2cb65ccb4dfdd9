/*
 * Turns a tap on a goods item into opening its page. getShowPageUrl sends the goods fields to the
 * v1/shop/click endpoint, and the reply's url and deepUrl go to jump, which picks an opener by
 * goods type. Type 10 goes through openUrlByJDSDK. When the shop app it checks for is installed, a
 * CommonPopup asks first; then the url goes to the Kepler web-view service, which falls back to
 * X5WebViewActivity on other statuses or exceptions. The context is held weakly, so each step
 * checks that it still exists, and isRequesting lets only one click request run at a time.
 */
package com.pelrarel.qifei.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.base.BaseDialog;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.dialog.CommonPopup;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 商品点击跳转事件，公用
 */

public class StoreGoodsClickHandlerUtil {

    /**
     * Task returned by openAppWebViewPage; set to null when the status callback falls back to the
     * web view.
     */
    KelperTask mKelperTask;

    /**
     * Carries the status callback's work to the looper of the thread that created this object.
     */
    Handler mHandler;

    private WeakReference<Context> contextWeakReference;

    /**
     * new Handler() with no arguments binds to the calling thread's Looper, so this constructor
     * must run on a thread that has one, such as the main thread.
     */
    public StoreGoodsClickHandlerUtil(Context context) {
        contextWeakReference = new WeakReference<>(context);
        mHandler = new Handler();
    }

    /**
     * True from sending the click request until one of its three callbacks runs; while it is set,
     * further taps are dropped.
     */
    private boolean isRequesting;


    /**
     * Asks the server for the goods' promotion link and opens it in the goods' own app; a tap while
     * a request is under way is ignored.
     */
    public void getShowPageUrl(final NewGoods good) {
        // A tap is also dropped once the weakly held context has been collected.
        if (isRequesting || contextWeakReference.get() == null) {
            return;
        }
        isRequesting = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", good.getId());
        map.put("itemId", good.getItemid());
        // A null src or couponId is sent as an empty string, so the request map never holds null.
        map.put("src", good.getSrc() == null ? "" : good.getSrc());
        map.put("os", "0");
        map.put("type", String.valueOf(good.getType()));
        map.put("payPoint", String.valueOf(good.getPayPoint()));
        map.put("couponId", good.getCouponId() == null ? "" : good.getCouponId());
        NetRequestUtil.getInstance(contextWeakReference.get()).get("v1/shop/click", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                isRequesting = false;
                // optString gives an empty string for a missing key; rate -1 is passed on to the
                // openers unchanged.
                jump(jsonObject.optString("url"), jsonObject.optString("deepUrl"), good.getType(), -1);
            }

            @Override
            public void onFail(int code, String msg) {
                isRequesting = false;
                if (contextWeakReference.get() != null) {
                    Toasty.normal(contextWeakReference.get(), msg).show();
                }
            }

            @Override
            public void onNetError(String ex) {
                isRequesting = false;
            }
        });
    }

    /**
     * @param url
     * @param goodtype  10 京东sdk 11 拼多多 12 唯品会
     */

    private void jump(final String url,final String deepUrl, final int goodtype, final int rate) {


        if (contextWeakReference.get() == null){
            return;
        }

        // Any type other than 10, 11 or 12 shows a toast and opens nothing.
        if (goodtype == 10){
            openUrlByJDSDK(url, rate);
        } else if (goodtype == 11){
            PinDDOpenPageUtil.openPage(contextWeakReference.get(), url, rate, false);

        } else if (goodtype == 12){
            WeiPHOpenPageUtil.openPage(contextWeakReference.get(), url, deepUrl, rate);

        } else{
            Toasty.normal(contextWeakReference.get(),"商品类型未知").show();
        }


    }


    /**
     * 通过京东sdk打开指定页面
     */
    public void openUrlByJDSDK(final String url){
        // Forwards with rate -1, the same value getShowPageUrl passes.
        openUrlByJDSDK(url, -1);
    }

    /**
     * 通过京东sdk打开指定页面
     */
    public void openUrlByJDSDK(final String url, int rate){
        if (contextWeakReference.get() == null){
            return;
        }

        // With that package installed, the user confirms in a CommonPopup of type 10 before jumpJD
        // runs; without it, jumpJD runs at once.
        if (Tool.checkIsAppInstall(contextWeakReference.get(), "com.jingdong.app.mall")){
            CommonPopup commPopup = new CommonPopup(contextWeakReference.get(), 10);
            commPopup.setSureCallback(new BaseDialog.SureCallback() {
                @Override
                public void sure(int btnCode, Bundle bundle) {
                    jumpJD(url);
                }
            });
            commPopup.show();
        } else {
            jumpJD(url);
        }
    }

    private void jumpJD(String url){

        KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

        try {
            // The page is opened with an empty KeplerAttachParameter, and progress is reported
            // back through onStatus.
            mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(contextWeakReference.get(), url, mKeplerAttachParameter, new OpenAppAction() {

                @Override
                public void onStatus(final int status, String s) {

                    if (contextWeakReference.get() == null) {
                        return;
                    }

                    // The status is handled on mHandler's looper, so the fallback activity is
                    // started from that thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // 状态 0、1 不处理，其余状态改用网页打开
                            if (status != 1 && status != 0) {
                                mKelperTask = null;

                                X5WebViewActivity.startWebViewActivity(contextWeakReference.get(), url, null, false);
                            }

                        }
                    });

                }
            });
        } catch (Exception e) {
            // An exception from the SDK is printed and the page falls back to the web view.
            e.printStackTrace();
            if (contextWeakReference.get() != null) {
                X5WebViewActivity.startWebViewActivity(contextWeakReference.get(), url, null, false);
            }
        }


    }

}
