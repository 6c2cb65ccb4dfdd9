/*
 * Adapts the three-callback TextWatcher to a one-method listener; only afterTextChanged acts,
 * passing a String copy of the text.
 */
package com.pelrarel.qifei.interf;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the whole current text to the listener after every change.
 */
public class MyTextWatcher implements TextWatcher {
  private final OnTextChangeListener mListener;
  
  public MyTextWatcher(OnTextChangeListener listener) {
    mListener = listener;
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }
  
  @Override
  public void afterTextChanged(Editable s) {
    // A null listener is allowed; edits then go unreported.
    if (mListener != null) {
      mListener.text(s.toString());
    }
  }
}
