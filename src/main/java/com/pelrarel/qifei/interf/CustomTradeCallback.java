package com.pelrarel.qifei.interf;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.MD52;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 自定义电商的状态回调
 */
public class CustomTradeCallback implements AlibcTradeCallback {

  /**
   * The field is static, so each new instance replaces the reference that all instances share.
   */
  private static WeakReference<Context> weakReference;//避免此回调导致的内存泄漏

  public CustomTradeCallback(Context context) {
    weakReference = new WeakReference<>(context);
  }

  @Override
  public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
    if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
      LogUtil.e("加购成功");
    } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
      LogUtil.e("付款成功");
    }
    //为了自定义电商同步订单取值
    SPConfigManager.getInstance().setSpBoolean("SP_IS_SYN", false);
    LogUtil.e("ResultType.TYPEPAY");
    // payResult is null for results without payment, such as add-to-cart.
    if (alibcTradeResult.payResult == null) return;
    List<String> paySuccessOrders = alibcTradeResult.payResult.paySuccessOrders;
    LogUtil.e("支付成功,成功订单号为" + paySuccessOrders);

    // The ids are joined with commas and the last character is cut off. For example, ["a","b"]
    // gives "a,b," and then "a,b". An empty list sends nothing.
    String orderIds = "";
    for (String orderId : paySuccessOrders) {
      orderIds += orderId + ",";
    }
    if (orderIds.isEmpty()) return;
    orderIds = orderIds.substring(0,orderIds.length()-1);
    HashMap<String, String> map = new HashMap<>();
    map.put("orderId", orderIds);
    // The sign is the MD52 hash of the same joined id string.
    map.put("sign", MD52.GetMD5Code(orderIds));
    map.put("version", "2");
    map.put("os", "0");

    if (weakReference == null || weakReference.get() == null) return;
    // The paid orders go to the server, which credits their rebate to the user.
    NetRequestUtil.getInstance(weakReference.get()).post("v1/shopOrder/sync", map, new HttpRequestCallBack() {
      @Override
      public void onSuccess(Object result) {
        LogUtil.e("订单已同步");
      }

      @Override
      public void onFail(int resultCode, String msg) {
        LogUtil.e("订单同步失败:" + msg);
      }

      @Override
      public void onNetError(String errorMsg) {
        LogUtil.e("订单同步失败:" + errorMsg);
      }
    });
  }

  @Override
  public void onFailure(int code, String msg) {
    // A failure clears SP_IS_SYN just as a success does.
    LogUtil.e("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
    //为了自定义电商同步订单取值
    SPConfigManager.getInstance().setSpBoolean("SP_IS_SYN", false);
  }

}
