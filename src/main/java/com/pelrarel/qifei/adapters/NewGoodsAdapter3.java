/*
 * Binds NewGoods items into the item_goodsdetail_tj layout as small cards with a sized image, a
 * title, the pay price, a price-unit label and a coupon or discount badge, through
 * BaseRecyclerAdapter's convert callback.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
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
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DoublePointParseUtil;
import com.pelrarel.qifei.views.CouponView;

import java.util.List;

public class NewGoodsAdapter3 extends BaseRecyclerAdapter<NewGoods> {

    public NewGoodsAdapter3(Context context, List<NewGoods> datas) {
        super(context, R.layout.item_goodsdetail_tj, datas);

    }

    @Override
    public void convert(BaseRecyclerHolder holder, NewGoods good, final int position) {

        ImageView img_goods = holder.getView(R.id.img_goods);
        // A third of the width left after two 12dp margins and two 6dp gaps; at 3x density on
        // 1080px that is (1080-72-36)/3 = 324.
        int width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dp2px(12) * 2 - DisplayUtil.dp2px(6) * 2) / 3F);
        img_goods.getLayoutParams().height = width;

        TextView title = holder.getView(R.id.txt_goods_title);
        TextView price = holder.getView(R.id.txt_goods_price);
        TextView tv_unit = holder.getView(R.id.tv_unit);

        CouponView yuihuiquan = holder.getView(R.id.tv_youhuiquan);
        // With a coupon, the unit reads "券后¥" and the badge shows the amount; otherwise the unit
        // reads "折后¥" and the badge shows a discount label.
        if (good.getCouponPoint() > 0) {//有券
            yuihuiquan.setVisibility(View.VISIBLE);
            tv_unit.setText("券后¥");
            yuihuiquan.setCoupon(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getCouponPoint()));
        } else {//无券
            tv_unit.setText("折后¥");
            yuihuiquan.setVisibility(View.VISIBLE);
            // "特卖¥" when there is no discount or the source price is not positive, which also
            // keeps the division away from zero; otherwise the ratio is shown as 折.
            if (good.getPayPoint() >= good.getSrcPoint()) {
                yuihuiquan.setNoCoupon("特卖¥");
            } else if (good.getSrcPoint() > 0) {
                yuihuiquan.setNoCoupon(DecimalFormatUtil.getInstanse().getOneDecimal(good.getPayPoint() * 10 / good.getSrcPoint()) + "折");
            } else {
                yuihuiquan.setNoCoupon("特卖¥");
            }
        }

        title.setText(good.getTitle());
        DoublePointParseUtil.getDoublePoint(price, good.getPayPoint());

        // Only the top corners are rounded, with the same placeholder for loading and for errors.
        GlideApp.with(mContext)
                .load(good.getIcon())
                .placeholder(R.mipmap.icon_default_goods_twocolumn)
                .error(R.mipmap.icon_default_goods_twocolumn)
                .transform(new GlideRoundedCornersTransform(8, GlideRoundedCornersTransform.CornerType.TOP))
                .into(img_goods);

    }

}
