/*
 * Binds each Order into an order-list row: Glide loads the icon, the amounts, order number and
 * dates become text, and two badges show the purchase kind and the order state. Both the state
 * badge and the line under the creation date are looked up in the application-wide OrderStateBean
 * list, matching entry id against the order's state. Each has fixed fallback text for a null list
 * or no usable match. setHasNoMore is only read while binding, so it must be set before the last
 * row is bound, or the row rebound, for the end-of-list footer to appear.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.beans.Order;
import com.pelrarel.qifei.beans.OrderStateBean;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DateUtil;

import java.util.List;

public class OrdersAdapter extends BaseRecyclerAdapter<Order> {

    /**
     * When true, the last row swaps its bottom spacer for the no-more-data footer.
     */
    private boolean hasNoMore = false;

    public OrdersAdapter(Context context, List<Order> datas) {
        super(context, R.layout.item_orders, datas);
    }

    public void setHasNoMore(boolean bool) {
        this.hasNoMore = bool;
    }

    @Override
    public void convert(final BaseRecyclerHolder holder, final Order item, int position) {

        ImageView img_icon = holder.getView(R.id.img_icon);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_order_pay = holder.getView(R.id.tv_order_pay);
        TextView tv_order_back = holder.getView(R.id.tv_order_back);


        SuperTextView tv_orderstatus = holder.getView(R.id.tv_orderstatus);
        SuperTextView tv_ordertype = holder.getView(R.id.tv_ordertype);
        TextView tv_ordernum = holder.getView(R.id.tv_ordernum);

        TextView tv_order_createdate = holder.getView(R.id.tv_order_createdate);
        TextView tv_order_otherdate = holder.getView(R.id.tv_order_otherdate);

        TextView tv_order_preincome = holder.getView(R.id.tv_order_preincome);

        tv_order_back.setVisibility(View.GONE);

        View view_bottom_jiange = holder.getView(R.id.view_bottom_jiange);
        View txt_nomore = holder.getView(R.id.txt_nomore);

        // Holders are recycled, so both views are reset before the last-row check; with 10 items
        // and hasNoMore set, only position 9 shows the footer.
        view_bottom_jiange.setVisibility(View.VISIBLE);
        txt_nomore.setVisibility(View.GONE);
        if (position == getDatas().size() - 1 && hasNoMore) {
            view_bottom_jiange.setVisibility(View.GONE);
            txt_nomore.setVisibility(View.VISIBLE);
        }

        GlideApp.with(mContext).load(item.getIcon()).into(img_icon);


        tv_title.setText(item.getTitle());
        tv_order_pay.setText("付款金额￥" + item.getPayPoint());
        // The badge defaults to the self-purchase text and color and switches to the share text
        // and color only when relationSource is 2. Both are set on every bind so a recycled row
        // never keeps the other label.
        tv_ordertype.setText("自购");
        tv_ordertype.setSolid(mContext.getResources().getColor(R.color.color_FB6202));
        if (item.getRelationSource() == 2) {
            tv_ordertype.setText("分享");
            tv_ordertype.setSolid(mContext.getResources().getColor(R.color.color_FFA000));
        }
        // The type constants pick the platform label; a type matching none of the three falls
        // through to the last label.
        tv_ordernum.setText((item.getType() == Order.JD_PAY_TYPE ? "京东" : item.getType() == Order.PIN_PAY_TYPE ? "拼多多" : item.getType() == Order.VPH_PAY_TYPE ? "唯品会" : "淘宝") + " 订单编号：" + item.getTaobaoOrderId());

        tv_order_createdate.setText(DateUtil.getDateFormatAll(item.getCreateDate()) + "创建");
        tv_order_preincome.setText("￥" + item.getBackPoint());
        tv_orderstatus.setSolid(mContext.getResources().getColor(R.color.color_5AADE5));
        tv_orderstatus.setText(getPayStateStringByState(item.getState()));



        tv_order_otherdate.setText(getPaySubStateStringByState(item));
    }



    /**
     * Scans the application's list in order and returns the desc of the first entry whose id
     * equals state; a null list or no matching id yields the paid-state text.
     */
    private String getPayStateStringByState(int state) {
        if (((TaoddApplication) (mContext.getApplicationContext())).getOrderStateBeans() != null) {
            for (OrderStateBean orderStateBean : ((TaoddApplication) (mContext.getApplicationContext())).getOrderStateBeans()) {
                if (orderStateBean.getId() == state) {
                    return orderStateBean.getDesc();
                }
            }
        }
        return "已付款";
    }

    /**
     * Only an entry with the order's state id and a desc of confirmed receipt, credited or invalid
     * produces a dated line: the first two use settlementTime, the invalid state uses
     * sysUpdateTime. Any other desc keeps scanning, so a null list, no match or an undated state
     * ends in the fixed next-month crediting text.
     */
    private String getPaySubStateStringByState(Order item) {

        if (((TaoddApplication) (mContext.getApplicationContext())).getOrderStateBeans() != null) {
            for (OrderStateBean orderStateBean : ((TaoddApplication) (mContext.getApplicationContext())).getOrderStateBeans()) {
                // only the state entry belonging to this order decides the text
                if (orderStateBean.getId() != item.getState()) {
                    continue;
                }
                if ("已确认收货".equals(orderStateBean.getDesc())) {
                    return "预计到账时间：" + DateUtil.getDateFormatAll(item.getSettlementTime());
                } else if ("已到账".equals(orderStateBean.getDesc())) {
                    return "到账时间：" + DateUtil.getDateFormatAll(item.getSettlementTime());
                } else if ("已失效".equals(orderStateBean.getDesc())) {
                    return "同步时间：" + DateUtil.getDateFormatAll(item.getSysUpdateTime());
                }
            }
        }
        return "确认收货后次月25号到账";
    }
}
