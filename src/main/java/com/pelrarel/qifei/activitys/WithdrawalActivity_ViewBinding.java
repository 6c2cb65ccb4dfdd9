/*
 * Looks up each view that WithdrawalActivity needs by resource id inside a root view and stores it
 * in the activity's fields. Clicks on four of those views (tv_exchange, ll_wx, ll_alipay,
 * text_other) all go to the activity's single click(View) method. The constructor does all the
 * binding at once. unbind reverses it by nulling the fields and detaching the listeners, and may
 * run only once per instance, because a second call finds target already null and throws.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared.
   */
  private WithdrawalActivity target;

  /**
   * The four click views are kept here, apart from the activity's fields, so that unbind can
   * detach their listeners even for views the activity never stores.
   */
  private View tvExchangeView;

  private View llWxView;

  private View llAlipayView;

  private View textOtherView;

  @UiThread
  public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
    // Binds against the window's decor view, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source; the quoted text names the field
    // or method in that error.
    target.ll_available = Utils.findRequiredView(source, R.id.ll_available, "field 'll_available'");
    target.tv_available = Utils.findRequiredViewAsType(source, R.id.tv_available, "field 'tv_available'", TextView.class);
    target.recyclerView_type = Utils.findRequiredViewAsType(source, R.id.recyclerView_type, "field 'recyclerView_type'", RecyclerView.class);
    target.img_wxhead = Utils.findRequiredViewAsType(source, R.id.img_wxhead, "field 'img_wxhead'", ImageView.class);
    target.tv_wxname = Utils.findRequiredViewAsType(source, R.id.tv_wxname, "field 'tv_wxname'", TextView.class);
    target.cb_wxselected = Utils.findRequiredViewAsType(source, R.id.cb_wxselected, "field 'cb_wxselected'", ImageButton.class);
    target.tv_alipay_bindtag = Utils.findRequiredViewAsType(source, R.id.tv_alipay_bindtag, "field 'tv_alipay_bindtag'", TextView.class);
    target.tv_gobindalipay = Utils.findRequiredViewAsType(source, R.id.tv_gobindalipay, "field 'tv_gobindalipay'", TextView.class);
    target.ll_alipayinfo = Utils.findRequiredView(source, R.id.ll_alipayinfo, "field 'll_alipayinfo'");
    target.tv_alipayname = Utils.findRequiredViewAsType(source, R.id.tv_alipayname, "field 'tv_alipayname'", TextView.class);
    target.cb_alipayselected = Utils.findRequiredViewAsType(source, R.id.cb_alipayselected, "field 'cb_alipayselected'", ImageButton.class);
    View view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tv_exchange' and method 'click'");
    target.tv_exchange = view;
    tvExchangeView = view;
    // The debouncing listener ignores repeated clicks until the main thread re-enables it, so a
    // fast double tap on exchange reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // ll_wx, ll_alipay and text_other are bound only for clicks and get no activity field, so
    // click must tell them apart by v.getId().
    view = Utils.findRequiredView(source, R.id.ll_wx, "method 'click'");
    llWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_alipay, "method 'click'");
    llAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_other, "method 'click'");
    textOtherView = view;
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
    WithdrawalActivity target = this.target;
    // A second unbind fails here instead of dereferencing a null target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding no longer holds the activity, while the rest of the method
    // works on the local copy.
    this.target = null;

    target.ll_available = null;
    target.tv_available = null;
    target.recyclerView_type = null;
    target.img_wxhead = null;
    target.tv_wxname = null;
    target.cb_wxselected = null;
    target.tv_alipay_bindtag = null;
    target.tv_gobindalipay = null;
    target.ll_alipayinfo = null;
    target.tv_alipayname = null;
    target.cb_alipayselected = null;
    target.tv_exchange = null;
    target.tv_tips = null;

    // Removing the listeners drops the views' references to the anonymous classes, which capture
    // the activity.
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
    llWxView.setOnClickListener(null);
    llWxView = null;
    llAlipayView.setOnClickListener(null);
    llAlipayView = null;
    textOtherView.setOnClickListener(null);
    textOtherView = null;
  }
}
