/*
 * Told on each scroll whether the fade limit has been passed.
 */
package com.pelrarel.qifei.interf;

public interface ScrollToEndCallback {
  void scrollToEnd(boolean isToEnd);
}
