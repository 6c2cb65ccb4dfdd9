/*
 * Binds a HomeFragment to its layout's views and clears that binding on unbind. The constructor
 * fills the fragment's fields by id and attaches debounced click listeners to three views. Those
 * listeners call separate no-argument fragment methods, so the clicked view is not passed on. The
 * three clickable views are kept here so unbind can detach their listeners, and unbind throws if
 * it is called a second time.
 */
package com.pelrarel.qifei.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.views.AutoVerticalScrollTextView;
import com.pelrarel.qifei.views.CustomBanner;
import com.pelrarel.qifei.views.CustomViewPager;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;
import com.pelrarel.qifei.views.scrollable.ScrollableSwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The target stays non-null until unbind and marks whether this binding is still active.
   */
  private HomeFragment target;

  /**
   * These fields hold only the views that got click listeners, so unbind can remove them.
   */
  private View imgFlentryView;

  private View ivCartView;

  private View rlSearchView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Every lookup throws IllegalStateException when the id is missing from source or has the
    // wrong widget class, so a layout change can break construction.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", ScrollableSwipeRefreshLayout.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.rl_search_stub = Utils.findRequiredViewAsType(source, R.id.rl_search_stub, "field 'rl_search_stub'", RelativeLayout.class);
    target.ll_tabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tabLayout, "field 'll_tabLayout'", ViewGroup.class);
    target.rl_tabLayout = Utils.findRequiredViewAsType(source, R.id.rl_tabLayout, "field 'rl_tabLayout'", ViewGroup.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The handler gotoCategory takes no view, so this listener ignores the clicked view.
    View view = Utils.findRequiredView(source, R.id.img_flentry, "field 'img_flentry' and method 'gotoCategory'");
    target.img_flentry = view;
    imgFlentryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCategory();
      }
    });
    // The layout id pager is bound to the field viewPager, and et_search below is bound to
    // marqueeTextView; the ids and field names differ.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", CustomViewPager.class);
    target.rl_top_search = Utils.findRequiredViewAsType(source, R.id.rl_top_search, "field 'rl_top_search'", RelativeLayout.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.ll_search = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.tv_linebg = Utils.findRequiredViewAsType(source, R.id.tv_linebg, "field 'tv_linebg'", SuperTextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", SuperTextView.class);
    target.marqueeTextView = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'marqueeTextView'", AutoVerticalScrollTextView.class);
    // iv_cart is cast to TextView, so the layout must declare a TextView or a subclass of it for
    // this id.
    view = Utils.findRequiredView(source, R.id.iv_cart, "field 'iv_cart' and method 'openMessageCenter'");
    target.iv_cart = Utils.castView(view, R.id.iv_cart, "field 'iv_cart'", TextView.class);
    ivCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMessageCenter();
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", CustomBanner.class);
    // rl_search has no fragment field; rlSearchView is the only reference this binding keeps to
    // it.
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'gotoSearch'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A repeated unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.scrollableLayout = null;
    target.rl_search_stub = null;
    target.ll_tabLayout = null;
    target.rl_tabLayout = null;
    target.tabLayout = null;
    target.img_flentry = null;
    target.viewPager = null;
    target.rl_top_search = null;
    target.statusBarView = null;
    target.ll_search = null;
    target.tv_linebg = null;
    target.tv_search = null;
    target.marqueeTextView = null;
    target.iv_cart = null;
    target.banner = null;

    // Detaching each listener removes the captured fragment reference from the view, which
    // outlives this binding only if something else holds it.
    imgFlentryView.setOnClickListener(null);
    imgFlentryView = null;
    ivCartView.setOnClickListener(null);
    ivCartView = null;
    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
