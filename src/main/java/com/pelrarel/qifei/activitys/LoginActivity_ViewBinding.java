/*
 * Binds LoginActivity's views: the constructor sets tv_login_protocal and routes clicks from three
 * views to loginWithWX. unbind reverses this and may run once.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvLoginwxView;

  private View tvLogintbView;

  private View imgCloseView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the source for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is absent, with the given text naming the field
    // or method.
    target.tv_login_protocal = Utils.findRequiredViewAsType(source, R.id.tv_login_protocal, "field 'tv_login_protocal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_loginwx, "method 'loginWithWX'");
    tvLoginwxView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithWX(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logintb, "method 'loginWithWX'");
    tvLogintbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithWX(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'loginWithWX'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithWX(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_login_protocal = null;

    // Removing the listeners stops them from holding the activity after unbinding.
    tvLoginwxView.setOnClickListener(null);
    tvLoginwxView = null;
    tvLogintbView.setOnClickListener(null);
    tvLogintbView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
