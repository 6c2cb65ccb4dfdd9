/*
 * Binds the views of SearchCategoryActivity by resource id into its fields, and clears them again
 * on unbind. The constructor looks up every view in one pass; a missing view or a wrong type fails
 * right there rather than later. unbind nulls each of the 26 fields set in the constructor, in the
 * same order. It must be called only once per binding.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ciyun.appfanlishop.views.FlowLayout;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.views.ShadowLayout;
import com.google.android.material.tabs.TabLayout;

public class SearchCategoryActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a second unbind is detected.
   */
  private SearchCategoryActivity target;

  @UiThread
  public SearchCategoryActivity_ViewBinding(SearchCategoryActivity target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCategoryActivity_ViewBinding(SearchCategoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.shadow_search = Utils.findRequiredViewAsType(source, R.id.shadow_search, "field 'shadow_search'", ShadowLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'linearLayout'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_key, "field 'editText'", EditText.class);
    target.imgClearKeyWord = Utils.findRequiredViewAsType(source, R.id.imgClearKeyWord, "field 'imgClearKeyWord'", ImageView.class);
    // Bound as a plain View, so any view type with this id is accepted; the same holds for
    // view_top_stub, linear1, linear3 and ll_notice.
    target.btnSearch = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch'");
    target.llTopType = Utils.findRequiredViewAsType(source, R.id.ll_top_type, "field 'llTopType'", LinearLayout.class);
    // The field name and the id differ here (tv_top_change), yet the view must still be an
    // ImageView.
    target.ivTopType = Utils.findRequiredViewAsType(source, R.id.tv_top_change, "field 'ivTopType'", ImageView.class);
    target.view_top_stub = Utils.findRequiredView(source, R.id.view_top_stub, "field 'view_top_stub'");
    target.tabLayout_searchType = Utils.findRequiredViewAsType(source, R.id.tabLayout_searchType, "field 'tabLayout_searchType'", TabLayout.class);
    target.linear1 = Utils.findRequiredView(source, R.id.linear1, "field 'linear1'");
    target.linear_history = Utils.findRequiredViewAsType(source, R.id.linear_history, "field 'linear_history'", LinearLayout.class);
    // The flow_layout id feeds the history field and flow_layout2 the hot-search field; swapping
    // the ids in the layout would swap their contents.
    target.historySearchFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'historySearchFlowLayout'", FlowLayout.class);
    target.hotSearchflowLayout2 = Utils.findRequiredViewAsType(source, R.id.flow_layout2, "field 'hotSearchflowLayout2'", FlowLayout.class);
    target.imgClear = Utils.findRequiredViewAsType(source, R.id.imgClear, "field 'imgClear'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.linear3 = Utils.findRequiredView(source, R.id.linear3, "field 'linear3'");
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.rl4 = Utils.findRequiredViewAsType(source, R.id.rl4, "field 'rl4'", LinearLayout.class);
    target.tv_filter_coupon = Utils.findRequiredViewAsType(source, R.id.tv_filter_coupon, "field 'tv_filter_coupon'", TextView.class);
    target.iv4Top = Utils.findRequiredViewAsType(source, R.id.iv4_top, "field 'iv4Top'", ImageView.class);
    target.iv4Bottom = Utils.findRequiredViewAsType(source, R.id.iv4_bottom, "field 'iv4Bottom'", ImageView.class);
    target.ll_notice = Utils.findRequiredView(source, R.id.ll_notice, "field 'll_notice'");
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchCategoryActivity target = this.target;
    // Makes a repeated unbind an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity, even mid-way.
    this.target = null;

    // Drops every view reference so the activity keeps no views after unbinding.
    target.img_back = null;
    target.shadow_search = null;
    target.linearLayout = null;
    target.editText = null;
    target.imgClearKeyWord = null;
    target.btnSearch = null;
    target.llTopType = null;
    target.ivTopType = null;
    target.view_top_stub = null;
    target.tabLayout_searchType = null;
    target.linear1 = null;
    target.linear_history = null;
    target.historySearchFlowLayout = null;
    target.hotSearchflowLayout2 = null;
    target.imgClear = null;
    target.listView = null;
    target.linear3 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv4 = null;
    target.rl4 = null;
    target.tv_filter_coupon = null;
    target.iv4Top = null;
    target.iv4Bottom = null;
    target.ll_notice = null;
    target.tv_notice = null;
  }
}
