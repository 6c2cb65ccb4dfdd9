package com.pelrarel.qifei.activitys;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

/**
 * Routes clicks on tv_copycode, rl_invite and tv_apply to click; the activity has no bound fields.
 */
public class ApplyCodeEntryActivity_ViewBinding implements Unbinder {
  private ApplyCodeEntryActivity target;

  private View tvCopycodeView;

  private View rlInviteView;

  private View tvApplyView;

  @UiThread
  public ApplyCodeEntryActivity_ViewBinding(ApplyCodeEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyCodeEntryActivity_ViewBinding(final ApplyCodeEntryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_copycode, "method 'click'");
    tvCopycodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite, "method 'click'");
    rlInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'click'");
    tvApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyCodeEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    tvCopycodeView.setOnClickListener(null);
    tvCopycodeView = null;
    rlInviteView.setOnClickListener(null);
    rlInviteView = null;
    tvApplyView.setOnClickListener(null);
    tvApplyView = null;
  }
}
