/*
 * Connects a MineFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the fragment, then gives six clickable views
 * listeners that forward to onViewClick. A lookup fails with an exception naming the field or
 * method when an id is missing or has the wrong type. unbind undoes the constructor: it clears the
 * fragment's view fields and detaches every listener added here, and it may run only once per
 * binding.
 */
package com.pelrarel.qifei.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ciyun.appfanlishop.views.MyScrollView;
import com.pelrarel.qifei.R;
import com.youth.banner.Banner;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener; tv_lookexc, exc_now and img_set
   * have no field on the fragment, so these are the only references to them.
   */
  private View imgHeadView;

  private View tvCopyView;

  private View tvSetwxView;

  private View tvLookexcView;

  private View excNowView;

  private View imgSetView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is fetched once, cast into the fragment field
    // where one exists, stored, then given a listener.
    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ll_top = Utils.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
    target.tv_toptitle = Utils.findRequiredView(source, R.id.tv_toptitle, "field 'tv_toptitle'");
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    // The description names both the field and the click method, so an error message points at
    // both uses of the id.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'onViewClick'");
    target.img_head = Utils.castView(view, R.id.img_head, "field 'img_head'", ImageView.class);
    imgHeadView = view;
    // DebouncingOnClickListener swallows rapid repeat clicks before forwarding to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_invitecode = Utils.findRequiredViewAsType(source, R.id.tv_invitecode, "field 'tv_invitecode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "field 'tv_copy' and method 'onViewClick'");
    target.tv_copy = Utils.castView(view, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    tvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_hidden = Utils.findRequiredViewAsType(source, R.id.tv_hidden, "field 'tv_hidden'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_setwx, "field 'tv_setwx' and method 'onViewClick'");
    target.tv_setwx = Utils.castView(view, R.id.tv_setwx, "field 'tv_setwx'", TextView.class);
    tvSetwxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_guafenpoint = Utils.findRequiredViewAsType(source, R.id.tv_guafenpoint, "field 'tv_guafenpoint'", TextView.class);
    target.tv_canexchange = Utils.findRequiredViewAsType(source, R.id.tv_canexchange, "field 'tv_canexchange'", TextView.class);
    target.tv_waitjiesuan = Utils.findRequiredViewAsType(source, R.id.tv_waitjiesuan, "field 'tv_waitjiesuan'", TextView.class);
    target.tv_hasjiesuan = Utils.findRequiredViewAsType(source, R.id.tv_hasjiesuan, "field 'tv_hasjiesuan'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.recyclerView_order = Utils.findRequiredViewAsType(source, R.id.recyclerView_order, "field 'recyclerView_order'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.recyclerView_tool = Utils.findRequiredViewAsType(source, R.id.recyclerView_tool, "field 'recyclerView_tool'", RecyclerView.class);
    // These three ids are bound for clicks only, so no cast or fragment field is involved.
    view = Utils.findRequiredView(source, R.id.tv_lookexc, "method 'onViewClick'");
    tvLookexcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exc_now, "method 'onViewClick'");
    excNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_set, "method 'onViewClick'");
    imgSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.ll_top = null;
    target.statusBarView = null;
    target.tv_toptitle = null;
    target.view_top = null;
    target.scrollView = null;
    target.img_head = null;
    target.tv_nick = null;
    target.tv_invitecode = null;
    target.tv_copy = null;
    target.tv_hidden = null;
    target.tv_setwx = null;
    target.tv_guafenpoint = null;
    target.tv_canexchange = null;
    target.tv_waitjiesuan = null;
    target.tv_hasjiesuan = null;
    target.tv_total = null;
    target.recyclerView_order = null;
    target.banner = null;
    target.recyclerView_tool = null;

    // Listeners are detached before the stored references are dropped, since the views would be
    // unreachable from here afterwards.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvSetwxView.setOnClickListener(null);
    tvSetwxView = null;
    tvLookexcView.setOnClickListener(null);
    tvLookexcView = null;
    excNowView.setOnClickListener(null);
    excNowView = null;
    imgSetView.setOnClickListener(null);
    imgSetView = null;
  }
}
