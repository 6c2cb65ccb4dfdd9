/*
 * Assigns ShareWXFragment's two views when constructed and nulls them on unbind. No listeners are
 * attached, so clearing the fields is all unbind has to undo.
 */
package com.pelrarel.qifei.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

/**
 * Binds the share list and the expected income text of ShareWXFragment.
 */
public class ShareWXFragment_ViewBinding implements Unbinder {
  private ShareWXFragment target;

  @UiThread
  public ShareWXFragment_ViewBinding(ShareWXFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent or the view has a different class, so a mismatched
    // layout fails at bind time rather than later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_preincome = Utils.findRequiredViewAsType(source, R.id.tv_preincome, "field 'tv_preincome'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareWXFragment target = this.target;
    // A repeated unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_preincome = null;
  }
}
