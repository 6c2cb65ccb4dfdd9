// Stand-in for com.alibaba.baichuan.trade.biz.context.AlibcTradeResult (Alibaba Baichuan trade SDK): the
// outcome of a trade and, for a payment, the paid order ids.
package com.alibaba.baichuan.trade.biz.context;

import java.util.ArrayList;
import java.util.List;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public PayResult payResult = new PayResult();

    public static class PayResult {
        public List<String> paySuccessOrders = new ArrayList<>();
    }
}
