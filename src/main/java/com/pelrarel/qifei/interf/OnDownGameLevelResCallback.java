package com.pelrarel.qifei.interf;

/**
 * 下载游戏关卡 回调
 */
public interface OnDownGameLevelResCallback {
  void success();//下载完成
}
