package com.pelrarel.qifei.interf;

/**
 * 倒计时 回调
 */
public interface OnCountdownEndListener {

  void onEnd();//倒计时结束
}
