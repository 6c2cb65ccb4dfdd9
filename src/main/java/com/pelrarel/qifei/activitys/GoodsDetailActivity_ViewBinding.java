/*
 * Binds the goods detail activity's view fields to views in its layout, using Butter Knife's
 * Unbinder contract. A constructor finds each view by resource ID under a root view and assigns it
 * straight to a field of the activity, so those fields must be reachable from this package.
 * unbind() later sets the same fields to null and detaches the activity. It must be called at most
 * once, after binding.
 */
package com.pelrarel.qifei.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ciyun.appfanlishop.views.CustomFontSizeDefineText;
import com.ciyun.appfanlishop.views.MyScrollView;
import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.youth.banner.Banner;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity. It becomes null once unbind() runs, which is how a second unbind
     * call is detected.
     */
    private GoodsDetailActivity target;

    @UiThread
    public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
        // Uses the window's decor view as the search root. This only finds the views if the
        // activity's layout is already set, otherwise the first required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
        // Stores the target before any lookup, so a later unbind() can reach the activity whose
        // fields were filled here.
        this.target = target;

        // Each lookup searches the source subtree for the ID and casts the result to the given
        // class. A missing view or a wrong type throws, and the quoted field description is used
        // in that error message, so the whole constructor fails at the first bad ID.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", MyScrollView.class);
        target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.img_back0 = Utils.findRequiredViewAsType(source, R.id.img_back0, "field 'img_back0'", ImageView.class);
        target.llGood = Utils.findRequiredViewAsType(source, R.id.llGood, "field 'llGood'", LinearLayout.class);
        target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // Untyped lookup: the view is assigned as a plain View with no cast, so any widget type at
        // this ID is accepted.
        target.ll_wufuka = Utils.findRequiredView(source, R.id.ll_wufuka, "field 'll_wufuka'");
        target.tv_toknowwfk = Utils.findRequiredViewAsType(source, R.id.tv_toknowwfk, "field 'tv_toknowwfk'", TextView.class);
        // Field names do not always match IDs. Here txt_price takes the discounted-price view,
        // while txt_src below takes txt_goods_price. Check the ID, not the field name, when
        // changing either.
        target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_goods_priceAfterDiscount, "field 'txt_price'", TextView.class);
        target.tvGoodPriceTag = Utils.findRequiredViewAsType(source, R.id.txt_goods_price_tag, "field 'tvGoodPriceTag'", TextView.class);
        target.tvForecast = Utils.findRequiredViewAsType(source, R.id.tv_forecast, "field 'tvForecast'", TextView.class);
        target.txt_src = Utils.findRequiredViewAsType(source, R.id.txt_goods_price, "field 'txt_src'", TextView.class);
        target.txt_goods_month = Utils.findRequiredViewAsType(source, R.id.txt_goods_month, "field 'txt_goods_month'", TextView.class);
        target.txt_shop_location = Utils.findRequiredViewAsType(source, R.id.txt_shop_location, "field 'txt_shop_location'", TextView.class);
        target.txt_goods_title = Utils.findRequiredViewAsType(source, R.id.txt_goods_title, "field 'txt_goods_title'", TextView.class);
        target.llLingquan = Utils.findRequiredView(source, R.id.llLingquan, "field 'llLingquan'");
        target.txt_goods_youhuiqian = Utils.findRequiredViewAsType(source, R.id.txt_goods_youhuiqian, "field 'txt_goods_youhuiqian'", CustomFontSizeDefineText.class);
        target.txt_goods_youhuiqian_datelimit = Utils.findRequiredViewAsType(source, R.id.txt_goods_youhuiqian_datelimit, "field 'txt_goods_youhuiqian_datelimit'", TextView.class);
        target.txt_getcoupon = Utils.findRequiredViewAsType(source, R.id.txt_getcoupon, "field 'txt_getcoupon'", TextView.class);
        target.imgShop = Utils.findRequiredViewAsType(source, R.id.imgShop, "field 'imgShop'", ImageView.class);
        target.text_shopName = Utils.findRequiredViewAsType(source, R.id.text_shopName, "field 'text_shopName'", TextView.class);
        target.textLookShopDetail = Utils.findRequiredViewAsType(source, R.id.textLookShopDetail, "field 'textLookShopDetail'", TextView.class);
        target.textGoodDescription = Utils.findRequiredViewAsType(source, R.id.textGoodDescription, "field 'textGoodDescription'", TextView.class);
        target.textMaijiaFuwu = Utils.findRequiredViewAsType(source, R.id.textMaijiaFuwu, "field 'textMaijiaFuwu'", TextView.class);
        target.textWuliuFuwu = Utils.findRequiredViewAsType(source, R.id.textWuliuFuwu, "field 'textWuliuFuwu'", TextView.class);
        target.llGoodDetail = Utils.findRequiredViewAsType(source, R.id.llGoodDetail, "field 'llGoodDetail'", LinearLayout.class);
        // Despite its name, listView is bound as a RecyclerView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview_detail, "field 'listView'", RecyclerView.class);
        target.linear_quan = Utils.findRequiredViewAsType(source, R.id.linear_quan, "field 'linear_quan'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
        target.tv_buy_dontUsequan = Utils.findRequiredViewAsType(source, R.id.tvDontUseQuan, "field 'tv_buy_dontUsequan'", TextView.class);
        // The buy-now view must be a SuperTextView; a plain TextView at this ID would fail the
        // cast.
        target.tv_buy = Utils.findRequiredViewAsType(source, R.id.txt_buy_now, "field 'tv_buy'", SuperTextView.class);
        target.textShoucang = Utils.findRequiredViewAsType(source, R.id.textShoucang, "field 'textShoucang'", TextView.class);
        // Also untyped, like ll_wufuka and view_bottom, so only its presence is required.
        target.btn_top = Utils.findRequiredView(source, R.id.btn_to_top, "field 'btn_top'");
    }

    /**
     * Releases the bindings. Every field assigned in the constructor has a matching null
     * assignment below.
     */
    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailActivity target = this.target;
        // A second call finds target already null and throws, rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the binder's own reference first, so it no longer holds the activity even though
        // the fields are cleared afterwards.
        this.target = null;

        // Nulling each field drops the activity's references to its views. After this, any code in
        // the activity that reads these fields gets null.
        target.scrollView = null;
        target.relative = null;
        target.tvDetail = null;
        target.img_back0 = null;
        target.llGood = null;
        target.mRlTop = null;
        target.mBanner = null;
        target.ll_wufuka = null;
        target.tv_toknowwfk = null;
        target.txt_price = null;
        target.tvGoodPriceTag = null;
        target.tvForecast = null;
        target.txt_src = null;
        target.txt_goods_month = null;
        target.txt_shop_location = null;
        target.txt_goods_title = null;
        target.llLingquan = null;
        target.txt_goods_youhuiqian = null;
        target.txt_goods_youhuiqian_datelimit = null;
        target.txt_getcoupon = null;
        target.imgShop = null;
        target.text_shopName = null;
        target.textLookShopDetail = null;
        target.textGoodDescription = null;
        target.textMaijiaFuwu = null;
        target.textWuliuFuwu = null;
        target.llGoodDetail = null;
        target.listView = null;
        target.linear_quan = null;
        target.recyclerView = null;
        target.view_bottom = null;
        target.tv_buy_dontUsequan = null;
        target.tv_buy = null;
        target.textShoucang = null;
        // Last field cleared. A field added to the constructor must also be added here, or it
        // keeps its view after unbinding.
        target.btn_top = null;
    }
}
