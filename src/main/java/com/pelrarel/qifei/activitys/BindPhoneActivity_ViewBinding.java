/*
 * ButterKnife binding for BindPhoneActivity: the constructor looks up each view by id, casts it
 * into the activity's fields, and hooks the get-code label and the confirm button to getCode(View)
 * and complete(View). unbind reverses this and may run only once.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.views.ShadowLayout;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View getCodeView;
  private View sureView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phoneCode = Utils.findRequiredViewAsType(source, R.id.et_phoneCode, "field 'et_phoneCode'", EditText.class);
    // One lookup serves both the field and the click; the view is kept so unbind can detach its
    // listener.
    View view = Utils.findRequiredView(source, R.id.textGetPhoneCode, "field 'tv_getcode' and method 'getCode'");
    target.tv_getcode = Utils.castView(view, R.id.textGetPhoneCode, "field 'tv_getcode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener collapses near-simultaneous clicks into one, so a quick double tap
    // calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {

    @Override
    public void doClick(View view) {
       target.getCode(view);
    }
    });
    target.ll_inviteCode = Utils.findRequiredView(source, R.id.ll_inviteCode, "field 'll_inviteCode'");
    target.et_invitecode = Utils.findRequiredViewAsType(source, R.id.et_invitecode, "field 'et_invitecode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tv_sure' and method 'complete'");
    target.tv_sure = Utils.castView(view, R.id.tv_sure, "field 'tv_sure'", SuperTextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

    @Override
    public void doClick(View view) {
       target.complete(view);
    }
    });
    target.view_sure = Utils.findRequiredViewAsType(source, R.id.view_sure, "field 'view_sure'", ShadowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_phoneCode = null;
    target.tv_getcode = null;
    target.ll_inviteCode = null;
    target.et_invitecode = null;
    target.tv_sure = null;
    target.view_sure = null;

    // The listeners are removed because they hold a reference to target.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
