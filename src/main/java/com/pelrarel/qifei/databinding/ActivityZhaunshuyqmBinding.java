/*
 * Holds typed references to the views of the activity_zhaunshuyqm layout and to the User those
 * views show, and offers static factories that either inflate that layout or attach to a view
 * already inflated from it. Each factory ends in ViewDataBinding.inflateInternal or bind, which
 * return the concrete subclass that implements setUser, while getUser returns whatever mUser
 * currently holds.
 */
package com.pelrarel.qifei.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.beans.User;

public abstract class ActivityZhaunshuyqmBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout llHascode;

  @NonNull
  public final LinearLayout llNocode;

  @NonNull
  public final RelativeLayout rlInvite;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SuperTextView tvApply;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final SuperTextView tvCopycode;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final SuperTextView tvInvite;

  @NonNull
  public final TextView tvValidinvite;

  @NonNull
  public final View viewMiddle;

  /**
   * Nothing in this class assigns this field, so it stays null until the subclass's setUser stores
   * a User.
   */
  @Bindable
  protected User mUser;

  /**
   * Stores each view the subclass has already located, so the subclass must pass the views in
   * exactly this parameter order; _localFieldCount tells the base class how many observable
   * objects the subclass will track.
   */
  protected ActivityZhaunshuyqmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgIcon, LinearLayout llContent, RelativeLayout llHascode, LinearLayout llNocode,
      RelativeLayout rlInvite, LinearLayout root, SuperTextView tvApply, TextView tvCode,
      SuperTextView tvCopycode, TextView tvDate, SuperTextView tvInvite, TextView tvValidinvite,
      View viewMiddle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.llContent = llContent;
    this.llHascode = llHascode;
    this.llNocode = llNocode;
    this.rlInvite = rlInvite;
    this.root = root;
    this.tvApply = tvApply;
    this.tvCode = tvCode;
    this.tvCopycode = tvCopycode;
    this.tvDate = tvDate;
    this.tvInvite = tvInvite;
    this.tvValidinvite = tvValidinvite;
    this.viewMiddle = viewMiddle;
  }

  /**
   * Left abstract so the concrete binding can register the User for change notifications and
   * schedule a rebind.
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
  public static ActivityZhaunshuyqmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityZhaunshuyqmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityZhaunshuyqmBinding>inflateInternal(inflater, R.layout.activity_zhaunshuyqm, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container's layout parameters are applied to the new views.
   */
  @NonNull
  public static ActivityZhaunshuyqmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityZhaunshuyqmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityZhaunshuyqmBinding>inflateInternal(inflater, R.layout.activity_zhaunshuyqm, null, false, component);
  }

  /**
   * Wraps a view hierarchy already inflated from activity_zhaunshuyqm instead of inflating a new
   * one.
   */
  public static ActivityZhaunshuyqmBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityZhaunshuyqmBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityZhaunshuyqmBinding)bind(component, view, R.layout.activity_zhaunshuyqm);
  }
}
