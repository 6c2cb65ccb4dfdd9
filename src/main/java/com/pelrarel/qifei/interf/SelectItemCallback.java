/*
 * Callback that reports an item selection with an add flag.
 */
package com.pelrarel.qifei.interf;

public interface SelectItemCallback {
  void selectItem(boolean isAdd);
}
