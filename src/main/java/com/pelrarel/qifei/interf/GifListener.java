package com.pelrarel.qifei.interf;

/**
 * 金币掉完 回调
 */
public interface GifListener {
  /**
   * Called once the falling coins have finished.
   */
  void gifPlayComplete();//金币下落结束
}
