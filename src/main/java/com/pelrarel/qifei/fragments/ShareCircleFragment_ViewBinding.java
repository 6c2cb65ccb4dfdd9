/*
 * Connects ShareCircleFragment to its layout. The constructor finds the list, texts, avatar and
 * three price views by id and assigns them to the fragment's fields, then attaches listeners to
 * the two copy buttons. unbind undoes both steps and may run only once: it nulls every field, then
 * detaches the listeners through the views it kept.
 */
package com.pelrarel.qifei.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

/**
 * Binds the share texts, images list and goods prices, and routes both copy buttons to copy.
 */
public class ShareCircleFragment_ViewBinding implements Unbinder {
  private ShareCircleFragment target;

  /**
   * Kept so unbind can remove the listener, since none of the target's fields reaches the copy
   * buttons.
   */
  private View tvCopycontentView;

  private View tvCopykoulingView;

  @UiThread
  public ShareCircleFragment_ViewBinding(final ShareCircleFragment target, View source) {
    this.target = target;

    // Reused for both button lookups. Each view is copied into its own field before the next
    // lookup overwrites this one.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.tv_kouling = Utils.findRequiredViewAsType(source, R.id.tv_kouling, "field 'tv_kouling'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_discountprice = Utils.findRequiredViewAsType(source, R.id.tv_discountprice, "field 'tv_discountprice'", TextView.class);
    target.tv_preincome = Utils.findRequiredViewAsType(source, R.id.tv_preincome, "field 'tv_preincome'", TextView.class);
    target.tv_sourceprice = Utils.findRequiredViewAsType(source, R.id.tv_sourceprice, "field 'tv_sourceprice'", TextView.class);
    // The description names the method, so a missing tv_copycontent fails with a message about
    // 'copy' rather than about a field.
    view = Utils.findRequiredView(source, R.id.tv_copycontent, "method 'copy'");
    tvCopycontentView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one fast double tap runs copy
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same copy method. p0 is the tapped view, which is how copy can
        // tell tv_copycontent from tv_copykouling.
        target.copy(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copykouling, "method 'copy'");
    tvCopykoulingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareCircleFragment target = this.target;
    // A repeated unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_content = null;
    target.imgHead = null;
    target.tv_kouling = null;
    target.tv_name = null;
    target.tv_discountprice = null;
    target.tv_preincome = null;
    target.tv_sourceprice = null;

    // The anonymous listeners hold the fragment. Detaching them stops the button views from
    // keeping it alive after unbind.
    tvCopycontentView.setOnClickListener(null);
    tvCopycontentView = null;
    tvCopykoulingView.setOnClickListener(null);
    tvCopykoulingView = null;
  }
}
