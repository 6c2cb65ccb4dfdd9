/*
 * Connects UpdateAppDialog's annotated view fields to the views in its layout and routes clicks on
 * tv_close and tv_goon to close and goon. The one-argument constructor searches the dialog
 * window's decor view. unbind reverses all of this and may run only once.
 */
package com.pelrarel.qifei.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;

public class UpdateAppDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats null as the sign of a second call.
   */
  private UpdateAppDialog target;

  /**
   * Kept so unbind can still remove the click listener after the target's field is nulled.
   */
  private View tvCloseView;

  private View tvGoonView;

  @UiThread
  public UpdateAppDialog_ViewBinding(UpdateAppDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAppDialog_ViewBinding(final UpdateAppDialog target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, so every view listed here must
    // exist in the layout.
    target.ll_update = Utils.findRequiredView(source, R.id.ll_update, "field 'll_update'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'close'");
    target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", SuperTextView.class);
    tvCloseView = view;
    // DebouncingOnClickListener drops clicks until the main thread has handled the previous one,
    // so a quick double tap cannot run close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goon, "field 'tv_goon' and method 'goon'");
    target.tv_goon = Utils.castView(view, R.id.tv_goon, "field 'tv_goon'", SuperTextView.class);
    tvGoonView = view;
    // The same debouncing keeps a double tap from reporting goon's callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goon();
      }
    });
    target.rl_down_progress = Utils.findRequiredView(source, R.id.rl_down_progress, "field 'rl_down_progress'");
    target.tv_progress_bg = Utils.findRequiredViewAsType(source, R.id.tv_progress_bg, "field 'tv_progress_bg'", ProgressBar.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", SuperTextView.class);
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    target.tv_versionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tv_versionName'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAppDialog target = this.target;
    // A second unbind fails fast instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_update = null;
    target.tv_close = null;
    target.tv_goon = null;
    target.rl_down_progress = null;
    target.tv_progress_bg = null;
    target.tv_progress = null;
    target.img_head = null;
    target.tv_versionName = null;
    target.tv_content = null;

    // Listeners are removed so the views no longer reach the dialog through them.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvGoonView.setOnClickListener(null);
    tvGoonView = null;
  }
}
