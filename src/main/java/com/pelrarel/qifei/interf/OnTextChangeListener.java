/*
 * Callback that hands over the current text string.
 */
package com.pelrarel.qifei.interf;

/**
 * edittext 字段监听
 */
public interface OnTextChangeListener {
  void text(String string);

}
