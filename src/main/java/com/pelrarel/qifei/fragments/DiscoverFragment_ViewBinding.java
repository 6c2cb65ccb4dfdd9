/*
 * Connects DiscoverFragment's seven test image views to its testClick handler and removes those
 * links again on unbind. The constructor finds each view in source, keeps a reference to it and
 * gives it a debouncing listener that passes the tapped view to target.testClick. unbind works
 * only once: it clears target, then detaches and forgets each view's listener.
 */
package com.pelrarel.qifei.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind treats null as a sign that it has already run.
   */
  private DiscoverFragment target;

  /**
   * The views are kept only so that unbind can remove their listeners.
   */
  private View testImageView;

  private View testImage2View;

  private View testImage3View;

  private View testImage4View;

  private View testImage5View;

  private View testImage6View;

  private View testImage7View;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id, and the error message names the bound
    // method.
    view = Utils.findRequiredView(source, R.id.testImage, "method 'testClick'");
    testImageView = view;
    // The debouncing listener ignores further taps until the main thread re-enables it, so a quick
    // double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testImage2, "method 'testClick'");
    testImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testImage3, "method 'testClick'");
    testImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testImage4, "method 'testClick'");
    testImage4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testImage5, "method 'testClick'");
    testImage5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testImage6, "method 'testClick'");
    testImage6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.testImage7, "method 'testClick'");
    testImage7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call fails at once instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners capture the constructor's target parameter, so clearing the field alone would
    // not release the fragment; removing the listeners does.
    testImageView.setOnClickListener(null);
    testImageView = null;
    testImage2View.setOnClickListener(null);
    testImage2View = null;
    testImage3View.setOnClickListener(null);
    testImage3View = null;
    testImage4View.setOnClickListener(null);
    testImage4View = null;
    testImage5View.setOnClickListener(null);
    testImage5View = null;
    testImage6View.setOnClickListener(null);
    testImage6View = null;
    testImage7View.setOnClickListener(null);
    testImage7View = null;
  }
}
