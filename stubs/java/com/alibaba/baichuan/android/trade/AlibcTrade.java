// Stand-in for com.alibaba.baichuan.android.trade.AlibcTrade (Alibaba Baichuan trade SDK): Taobao is not
// rebuilt, so the URL is logged (tag "AlibcTrade") and a paid trade with one order id is reported on the
// main thread.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, final AlibcTradeCallback callback) {
        // The WebView and its clients are ignored, and onFailure is never called. The SDK can show
        // the page inside the given WebView and reports errors through onFailure.
        Log.i("AlibcTrade", "openByUrl " + url + " " + showParams + " " + taokeParams + " " + trackParams);
        if (callback != null) {
            final AlibcTradeResult result = new AlibcTradeResult();
            result.resultType = AlibcResultType.TYPEPAY;
            result.payResult.paySuccessOrders.add("order-" + System.currentTimeMillis());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onTradeSuccess(result);
                }
            });
        }
        return 0;
    }
}
