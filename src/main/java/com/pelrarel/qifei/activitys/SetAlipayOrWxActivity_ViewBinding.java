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

/**
 * Binds the account form and routes tv_suresave to doTask, which takes no view.
 */
public class SetAlipayOrWxActivity_ViewBinding implements Unbinder {
  private SetAlipayOrWxActivity target;

  private View tvSuresaveView;

  @UiThread
  public SetAlipayOrWxActivity_ViewBinding(SetAlipayOrWxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAlipayOrWxActivity_ViewBinding(final SetAlipayOrWxActivity target, View source) {
    this.target = target;

    View view;
    target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    target.tv_2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv_2'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_suresave, "field 'tv_suresave' and method 'doTask'");
    target.tv_suresave = Utils.castView(view, R.id.tv_suresave, "field 'tv_suresave'", SuperTextView.class);
    tvSuresaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doTask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAlipayOrWxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_tip = null;
    target.et_name = null;
    target.et_account = null;
    target.tv_suresave = null;

    tvSuresaveView.setOnClickListener(null);
    tvSuresaveView = null;
  }
}
