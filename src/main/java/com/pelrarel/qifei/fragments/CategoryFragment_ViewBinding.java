/*
 * Butter Knife view binding for CategoryFragment. The constructor finds the tab strip and pager in
 * the given root view and stores them in the fragment's fields, and unbind nulls them again. It
 * must be built once per view and unbound exactly once.
 */
package com.pelrarel.qifei.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.views.verticaltabpager.VerticalTabLayout;
import com.pelrarel.qifei.views.verticaltabpager.VerticalViewPager;

/**
 * Binds the vertical tab strip and the vertical pager of CategoryFragment.
 */
public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class, and
    // names the field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.vt_tab, "field 'tabLayout'", VerticalTabLayout.class);
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vv_pager, "field 'verticalViewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.verticalViewPager = null;
  }
}
