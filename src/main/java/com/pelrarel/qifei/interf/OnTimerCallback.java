/*
 * Callback that receives each timer tick as an Android Message.
 */
package com.pelrarel.qifei.interf;

import android.os.Message;

/**
 * 单页存在时 计时回调
 */
public interface OnTimerCallback {
  void timer(Message _msg);
}
