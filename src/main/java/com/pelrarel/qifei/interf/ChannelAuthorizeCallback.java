package com.pelrarel.qifei.interf;

/**
 * 渠道授权后不需要在跳转淘宝之前弹框
 */
public interface ChannelAuthorizeCallback {
  //直接取得授权
  void hasAuthorize();

  //不想或无法授权
  void donot();

}
