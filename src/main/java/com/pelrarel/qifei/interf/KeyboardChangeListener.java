package com.pelrarel.qifei.interf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content for the soft keyboard. The keyboard counts as shown when the
 * visible frame is more than a quarter of the root height shorter than the root.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private final View mContentView;
  private KeyBoardListener mKeyBoardListener;
  private boolean mShowing;
  
  public interface KeyBoardListener {
    void onKeyboardChange(boolean isShow, int keyboardHeight);
  }
  
  public KeyboardChangeListener(Activity activity) {
    mContentView = activity.findViewById(android.R.id.content);
    mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }
  
  public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
    mKeyBoardListener = keyBoardListener;
  }
  
  /**
   * Reports only changes: shown to hidden and hidden to shown.
   */
  @Override
  public void onGlobalLayout() {
    Rect rect = new Rect();
    mContentView.getWindowVisibleDisplayFrame(rect);
    int rootHeight = mContentView.getRootView().getHeight();
    int keyboardHeight = rootHeight - rect.bottom;
    boolean showing = keyboardHeight > rootHeight / 4;
    if (showing != mShowing) {
      mShowing = showing;
      if (mKeyBoardListener != null) {
        mKeyBoardListener.onKeyboardChange(showing, showing ? keyboardHeight : 0);
      }
    }
  }
}
