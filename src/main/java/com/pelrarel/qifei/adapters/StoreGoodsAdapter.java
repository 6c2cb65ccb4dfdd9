/*
 * Binds each NewGoods to a row of item_goods_store. The row shows a rounded product image, a
 * title, a formatted pay price, coupon and rebate values, a struck-through original price and a
 * monthly sales count. The item's type picks the mall logo and whether sales are shown. Spacer
 * views add a gap only above the first row and below the last.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.glide.GlideRoundedCornersTransform;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.DoublePointParseUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.CouponView;
import com.pelrarel.qifei.views.FanliView;

import java.util.List;

public class StoreGoodsAdapter extends BaseRecyclerAdapter<NewGoods> {
    int mType = 0;

    public StoreGoodsAdapter(Context context, List<NewGoods> datas, int type) {
        super(context, R.layout.item_goods_store, datas);
        mType = type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, NewGoods good, int position) {
        View space_top = holder.getView(R.id.space_top);
        View bottom = holder.getView(R.id.space_bottom);
        // Both spacers are hidden first because rows are recycled; a list with one item shows
        // both.
        space_top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        if (position == 0) {
            space_top.setVisibility(View.VISIBLE);
        }
        if (position == getDatas().size() -1) {
            bottom.setVisibility(View.VISIBLE);
        }
        ImageView imageView = holder.getView(R.id.img_goods);
        TextView title = holder.getView(R.id.txt_goods_title);
        TextView tvUnit = holder.getView(R.id.tvUnit);
        TextView price = holder.getView(R.id.txt_goods_price);
        View ll_sale =holder.getView(R.id.ll_sale);
        ll_sale.setVisibility(View.VISIBLE);
        TextView src = holder.getView(R.id.txt_goods_srcPrice);
        TextView saleCount = holder.getView(R.id.txt_goods_sailCount);
        FanliView tv_back = holder.getView(R.id.textShare);
        CouponView yuihuiquan = holder.getView(R.id.tv_youhuiquan);
        yuihuiquan.setVisibility(View.VISIBLE);
        ImageView tvMall = holder.getView(R.id.tv_mall);
        holder.getView(R.id.tv_unit);
        tvUnit.setVisibility(View.GONE);
        yuihuiquan.setVisibility(View.VISIBLE);
        // Coupon and rebate values go through formatMaxThreeDecimals, so each one is shown with at
        // most three decimals.
        yuihuiquan.setCoupon(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getCouponPoint()));
        tv_back.setBackPoint(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getBackPoint()));
        String goodTitle = good.getTitle();
        title.setText("　" + goodTitle);
        DoublePointParseUtil.getDoublePoint(price, good.getPayPoint());
        // The default logo is set on every bind and replaced only for types 11 and 12, so a
        // recycled row never keeps a previous item's logo.
        tvMall.setImageResource(R.mipmap.store_logojingdong);
        if (11 == good.getType()) {
            tvMall.setImageResource(R.mipmap.store_logopinduoduo);
        } else if (12 == good.getType()) {
            tvMall.setImageResource(R.mipmap.store_logoweipinhui);
        }
        String mallString="原价";
        src.setText(mallString);

        SpannableString ss_src = new SpannableString(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getSrcPoint()));
        // The strikethrough span covers only the appended number, not the "原价" label set just
        // before.
        ss_src.setSpan(new StrikethroughSpan(), 0, ss_src.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        src.append(ss_src);
        String xiaoliangStr = String.valueOf(good.getMonthSale());
        // Counts from 10000 up are shown in units of 万; for 12345 the value 1.2345 goes to
        // getOneDecimal, and "万" is appended to the result.
        if (good.getMonthSale() >= 10000) {
            xiaoliangStr = DecimalFormatUtil.getInstanse().getOneDecimal(good.getMonthSale() / 10000.0f) + "万";
        }
        saleCount.setText("销量 " + xiaoliangStr);
        saleCount.setVisibility(View.VISIBLE);
        // Visibility is reset to VISIBLE above, so only type 12 rows hide the count.
        if (12 == good.getType()) {
            saleCount.setVisibility(View.GONE);
        }
        // The icon URL takes priority; if it is empty, a positive resource id is used, and
        // otherwise the default image.
        if (!Tool.isEmptyNull(good.getIcon())) {
            GlideApp.with(mContext)
                    .load(good.getIcon())
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .transform(new GlideRoundedCornersTransform(8, GlideRoundedCornersTransform.CornerType.ALL))
                    .into(imageView);
        } else if (good.getIconResId() > 0) {
            imageView.setImageResource(good.getIconResId());
        } else {
            imageView.setImageResource(R.mipmap.default_img);
        }
    }
}
