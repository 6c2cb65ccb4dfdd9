/*
 * Holds typed references to the views of the fragment_mine layout and to the User shown there, and
 * provides static factories that inflate that layout or attach to an existing view. Every factory
 * ends in ViewDataBinding.inflateInternal or bind, which supply the concrete subclass. That
 * subclass implements setUser, while getUser returns whatever mUser holds.
 */
package com.pelrarel.qifei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ciyun.appfanlishop.views.MyScrollView;
import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.beans.User;
import com.pelrarel.qifei.views.CustomBanner;
import com.pelrarel.qifei.views.RoundImageView;

public abstract class FragmentMineBinding extends ViewDataBinding {
  /**
   * Uses the app's own banner type, so code that reaches it through this field gets that class's
   * methods without a cast.
   */
  @NonNull
  public final CustomBanner banner;

  @NonNull
  public final SuperTextView excNow;

  @NonNull
  public final RoundImageView imgHead;

  @NonNull
  public final ImageView imgSet;

  @NonNull
  public final LinearLayout llMyinfo;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RecyclerView recyclerViewOrder;

  @NonNull
  public final RecyclerView recyclerViewTool;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Typed as the app's MyScrollView rather than a platform scroll view, so its own methods are
   * reachable from here.
   */
  @NonNull
  public final MyScrollView scrollView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvCanexchange;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvGuafenpoint;

  @NonNull
  public final TextView tvHasjiesuan;

  /**
   * Despite the tv prefix this field is a CheckBox, so it carries a checked state that callers can
   * read or set.
   */
  @NonNull
  public final CheckBox tvHidden;

  @NonNull
  public final TextView tvInvitecode;

  @NonNull
  public final TextView tvLookexc;

  @NonNull
  public final TextView tvNick;

  @NonNull
  public final SuperTextView tvSetwx;

  @NonNull
  public final TextView tvToptitle;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvWaitjiesuan;

  @NonNull
  public final View viewTop;

  /**
   * Nothing in this class assigns this field, so it stays null until the subclass's setUser stores
   * a User.
   */
  @Bindable
  protected User mUser;

  /**
   * Parameters follow the field order, so the subclass must pass the views in exactly this
   * sequence; _localFieldCount tells the base class how many observable objects it will track.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomBanner banner, SuperTextView excNow, RoundImageView imgHead, ImageView imgSet,
      LinearLayout llMyinfo, LinearLayout llTop, RecyclerView recyclerViewOrder,
      RecyclerView recyclerViewTool, SwipeRefreshLayout refreshLayout, MyScrollView scrollView,
      View statusBarView, TextView tvCanexchange, TextView tvCopy, TextView tvGuafenpoint,
      TextView tvHasjiesuan, CheckBox tvHidden, TextView tvInvitecode, TextView tvLookexc,
      TextView tvNick, SuperTextView tvSetwx, TextView tvToptitle, TextView tvTotal,
      TextView tvWaitjiesuan, View viewTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.excNow = excNow;
    this.imgHead = imgHead;
    this.imgSet = imgSet;
    this.llMyinfo = llMyinfo;
    this.llTop = llTop;
    this.recyclerViewOrder = recyclerViewOrder;
    this.recyclerViewTool = recyclerViewTool;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.statusBarView = statusBarView;
    this.tvCanexchange = tvCanexchange;
    this.tvCopy = tvCopy;
    this.tvGuafenpoint = tvGuafenpoint;
    this.tvHasjiesuan = tvHasjiesuan;
    this.tvHidden = tvHidden;
    this.tvInvitecode = tvInvitecode;
    this.tvLookexc = tvLookexc;
    this.tvNick = tvNick;
    this.tvSetwx = tvSetwx;
    this.tvToptitle = tvToptitle;
    this.tvTotal = tvTotal;
    this.tvWaitjiesuan = tvWaitjiesuan;
    this.viewTop = viewTop;
  }

  /**
   * Abstract, because registering the User for change notifications and scheduling a rebind belong
   * to the concrete binding.
   */
  public abstract void setUser(@Nullable User User);

  @Nullable
  public User getUser() {
    return mUser;
  }

  /**
   * Uses the default binding component; with attachToRoot true the inflated layout is added to
   * root.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container's layout parameters are applied to the new views.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  /**
   * Wraps a view hierarchy already inflated from fragment_mine instead of inflating a new one.
   */
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the fragment_mine layout id along with the view, and the result is cast to this
    // binding type.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
