/*
 * Callback that reports a page's vertical scroll amount dy.
 */
package com.pelrarel.qifei.interf;

/**
 * 页面滚动回调
 */
public interface PageScrollCallback {
  void scrollTo(int dy);
}
