// Stand-in for com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback (Alibaba Baichuan trade
// SDK): the outcome of an opened Taobao page.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(AlibcTradeResult result);

    void onFailure(int code, String msg);
}
