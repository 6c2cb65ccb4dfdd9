/*
 * Callback that reports a list's vertical scroll amount dy.
 */
package com.pelrarel.qifei.interf;

/**
 * 列表滚动回调
 */
public interface RecyclerScrollListener {

  void onScrolled(int dy);
}
