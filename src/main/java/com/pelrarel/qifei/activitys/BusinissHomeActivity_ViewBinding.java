/*
 * Connects the activity's view fields and click handling to its inflated layout. The constructor
 * looks up each required view by id, stores it in the matching activity field and, for five ids,
 * installs a DebouncingOnClickListener that forwards to click. unbind nulls those fields and
 * removes the listeners; it may run only once, since target doubles as the bound/unbound marker.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;
import com.pelrarel.qifei.views.scrollable.ScrollableSwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.mayi.qifei.R;

public class BusinissHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private BusinissHomeActivity target;

  /**
   * These five views are kept only so unbind can remove their click listeners.
   */
  private View tvSearchView;

  private View tvKeyView;

  private View imgBackView;

  private View linearSearchView;

  private View llSearchView;

  @UiThread
  public BusinissHomeActivity_ViewBinding(final BusinissHomeActivity target, View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout has no such id, so a renamed id breaks binding at
    // startup rather than later.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'click'");
    // Also checks the view's type, so a layout that changes img_back to another widget fails here.
    this.target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    this.imgBackView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks before forwarding to the
    // activity's click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter, not the field, so it does not depend on
        // this.target.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_search, "field 'linear_search' and method 'click'");
    this.target.linear_search = view;
    this.linearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    this.target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", ScrollableSwipeRefreshLayout.class);
    this.target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    this.target.rl_stub = Utils.findRequiredViewAsType(source, R.id.rl_stub, "field 'rl_stub'", ViewGroup.class);
    this.target.rl_tab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'rl_tab'", ViewGroup.class);
    this.target.rl_tab2 = Utils.findRequiredViewAsType(source, R.id.rl_tab2, "field 'rl_tab2'", ViewGroup.class);
    this.target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    this.target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    this.target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    this.target.header_search = Utils.findRequiredView(source, R.id.header_search, "field 'header_search'");
    this.target.ll_top = Utils.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search' and method 'click'");
    this.target.ll_search = view;
    this.llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    this.target.txt_gosearch = Utils.findRequiredViewAsType(source, R.id.txt_gosearch, "field 'txt_gosearch'", SuperTextView.class);
    // tv_srarch and tv_key get only a click listener; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.tv_srarch, "method 'click'");
    this.tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_key, "method 'click'");
    this.tvKeyView = view;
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
    BusinissHomeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a later call hits the check above.
    this.target = null;

    target.img_back = null;
    target.linear_search = null;
    target.refreshLayout = null;
    target.scrollableLayout = null;
    target.rl_stub = null;
    target.rl_tab = null;
    target.rl_tab2 = null;
    target.tabLayout = null;
    target.pager = null;
    target.statusBarView = null;
    target.header_search = null;
    target.ll_top = null;
    target.ll_search = null;
    target.txt_gosearch = null;

    // Removing the listeners stops these views from forwarding clicks to the activity once
    // unbound.
    this.tvSearchView.setOnClickListener(null);
    this.tvSearchView = null;
    this.tvKeyView.setOnClickListener(null);
    this.tvKeyView = null;
    this.imgBackView.setOnClickListener(null);
    this.imgBackView = null;
    this.linearSearchView.setOnClickListener(null);
    this.linearSearchView = null;
    this.llSearchView.setOnClickListener(null);
    this.llSearchView = null;
  }
}
