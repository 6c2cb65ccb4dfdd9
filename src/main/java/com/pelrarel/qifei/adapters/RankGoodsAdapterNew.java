/*
 * Binds NewGoods into ranked-list rows showing a rounded-corner icon, the title, the pay price, a
 * struck-through original price, an optional label, a coupon or discount badge and a monthly-sales
 * line. The icon area size is computed once in the constructor from the screen width and reused
 * for every row. The last row gets extra height, bottom padding and a visible bottom view. The
 * rank text, group-size text and share view are hidden on every bind.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.views.FanliView;

import java.util.List;

public class RankGoodsAdapterNew extends BaseRecyclerAdapter<NewGoods> {


    /**
     * Side of the square icon area in px, computed as screen width * 140 / 375: 140 on a 375 px
     * wide screen, 403 on 1080 px.
     */
    int iconHeight = 0;

    public RankGoodsAdapterNew(Context context, List<NewGoods> data) {
        super(context, R.layout.listview_rank_item_goods, data);
        iconHeight = (int) (DisplayUtil.getScreenWidth(mContext) * 140 / 375.0f);
    }


    @Override
    public void convert(final BaseRecyclerHolder holder, final NewGoods good, int position) {

        ImageView imageView1 = holder.getView(R.id.img_goods);
        TextView title1 = holder.getView(R.id.txt_goods_title);
        TextView price1 = holder.getView(R.id.txt_goods_price);
        TextView src1 = holder.getView(R.id.txt_goods_srcPrice);
        TextView saleCount1 = (TextView) (holder.getView(R.id.tv_rank2_sale));
        TextView people = (TextView) (holder.getView(R.id.textGroupSize));
        people.setVisibility(View.GONE);
        TextView coupons1 = holder.getView(R.id.tv_youhuiquan);
        coupons1.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 20,
                0xffffeceb, 0, 0));
        FanliView textShare = holder.getView(R.id.textShare);
        textShare.setVisibility(View.GONE);
        textShare.setBackgroundDrawable(DrawableUtil.getGradientDrawable(mContext, 20,
                0xffffeceb, 0, 0));

        TextView tvGoodsTag1 = holder.getView(R.id.tv_goods_tags);
        tvGoodsTag1.setVisibility(View.GONE);

        TextView tvRank = holder.getView(R.id.tvRank);
        tvRank.setVisibility(View.GONE);
        View viewBottom = holder.getView(R.id.view_bottom);
        LinearLayout llTopBg = holder.getView(R.id.rank_top_ll);
        View rl_icon_left = holder.getView(R.id.rl_icon_left);

        //背景色
        llTopBg.setBackgroundColor(Color.WHITE);

        // The last row grows by 10dp and gets 10dp of bottom padding, so its content keeps
        // iconHeight above the gap. Every other row is reset to the plain height because holders
        // are reused.
        if (position == getDatas().size() - 1) {
            viewBottom.setVisibility(View.VISIBLE);
            llTopBg.getLayoutParams().height = iconHeight + DisplayUtil.dp2px(10);
            llTopBg.setPadding(0, 0, 0, DisplayUtil.dp2px(10));
        } else {
            viewBottom.setVisibility(View.GONE);
            llTopBg.getLayoutParams().height = iconHeight;
            llTopBg.setPadding(0, 0, 0, 0);
        }
        rl_icon_left.getLayoutParams().width = iconHeight;


        tvRank.setVisibility(View.GONE);
        tvRank.setBackgroundResource(0);
        GlideApp.with(mContext).load(good.getIcon())
                .transform(new GlideRoundedCornersTransform(5, GlideRoundedCornersTransform.CornerType.ALL))
                .into(imageView1);

        // The label view was hidden above and is shown again only for a non-empty label.
        if (!TextUtils.isEmpty(good.getLable())) {
            tvGoodsTag1.setVisibility(View.VISIBLE);
            tvGoodsTag1.setText(good.getLable());
        }

        // A positive coupon shows the coupon amount. Otherwise a pay price not below the original
        // shows the special-sale text, and a lower pay price shows pay/src in tenths as a
        // discount: pay 45 and src 60 give 7.5. The srcPoint > 0 check keeps a zero or negative
        // original price out of the division and falls back to special sale.
        if (good.getCouponPoint() > 0) {
            coupons1.setText(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getCouponPoint()) + "元券");
        } else {
            //判断下高价低价，显示折扣/特卖
            if (good.getPayPoint() >= good.getSrcPoint()) {
                coupons1.setText("特卖");
            } else {
                if (good.getSrcPoint() > 0) {
                    coupons1.setText(DecimalFormatUtil.getInstanse().getOneDecimal(good.getPayPoint() * 10f / good.getSrcPoint()) + "折");
                } else {
                    coupons1.setText("特卖");
                }
            }
        }

        src1.setText(String.format("¥%s", DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(good.getSrcPoint())));
        // setFlags replaces the paint's flags, so only strike-through and anti-alias remain set.
        src1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        String goodTitle = good.getTitle();
        title1.setText(goodTitle);
        DoublePointParseUtil.getDoublePoint(price1, good.getPayPoint());

        String xiaoliangStr1 = String.valueOf(good.getMonthSale());
        // Counts of 10000 or more are shown in units of ten thousand: 12345 passes 1.2345 to
        // getOneDecimal, followed by the ten-thousand character. Lower counts show as the plain
        // number.
        if (good.getMonthSale() >= 10000) {
            xiaoliangStr1 = DecimalFormatUtil.getInstanse().getOneDecimal(good.getMonthSale() / (float) 10000) + "万";
        }
        saleCount1.setText("爆卖" + xiaoliangStr1 + "件");

    }
}
