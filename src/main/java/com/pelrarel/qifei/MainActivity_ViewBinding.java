package com.pelrarel.qifei;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the bottom tab bar of MainActivity: the radio group, its three buttons and the
 * brb_main_home_copy view, whose width MainActivity sets to a fifth of the screen.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabRg = Utils.findRequiredViewAsType(source, R.id.rg_main_tab, "field 'mTabRg'", RadioGroup.class);
    target.mHomeBrb = Utils.findRequiredViewAsType(source, R.id.brb_main_home, "field 'mHomeBrb'", RadioButton.class);
    target.mMessageBrb = Utils.findRequiredViewAsType(source, R.id.brb_main_message, "field 'mMessageBrb'", RadioButton.class);
    target.mMeBrb = Utils.findRequiredViewAsType(source, R.id.brb_main_me, "field 'mMeBrb'", RadioButton.class);
    target.brb_main_home_copy = Utils.findRequiredView(source, R.id.brb_main_home_copy, "field 'brb_main_home_copy'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabRg = null;
    target.mHomeBrb = null;
    target.mMessageBrb = null;
    target.mMeBrb = null;
    target.brb_main_home_copy = null;
  }
}
