/*
 * Renders withdrawal records: the name, the time formatted as "MM-dd HH:mm", the amount with at
 * most three decimals plus "元", a channel icon and a colored status line. Every row starts from
 * the pending "正在审核" text in green and the exc_wx icon, and the channel and status checks then
 * overwrite these, so recycled rows do not keep an earlier record's text or color.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.ExcRecord;
import com.pelrarel.qifei.util.DateUtil;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.List;

public class ExcRecordAdapter extends BaseRecyclerAdapter<ExcRecord> {

    public ExcRecordAdapter(Context context, List<ExcRecord> datas) {
        super(context, R.layout.item_excrecord, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, ExcRecord item, int position) {
        ImageView img_icon = holder.getView(R.id.img_icon);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_point = holder.getView(R.id.tv_point);
        TextView tv_status = holder.getView(R.id.tv_status);

        tv_name.setText(item.getExcName());
        tv_date.setText(DateUtil.formatDuring(item.getExcDate(), "MM-dd HH:mm"));
        tv_point.setText(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(item.getPoint()) + "元");

        tv_status.setText("正在审核");
        tv_status.setTextColor(0xFF27B600);

        img_icon.setImageResource(R.mipmap.exc_wx);
        // Only TYPE_ALIPAY switches the icon; every other type keeps exc_wx.
        if (item.getExcType()==ExcRecord.TYPE_ALIPAY){
            img_icon.setImageResource(R.mipmap.exc_alipay);
        }

        if (item.getStatus() == ExcRecord.STATUS_PASS) {//成功
            tv_status.setText("已到账");
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        } else if (item.getStatus() < 0) {//失败，-1,-2,-3,-4
            String errorStr = "提现失败";
            if (item.getStatus() == ExcRecord.STATUS_NOPASS) {
                errorStr = "审核不通过";
            } else if (item.getStatus() == ExcRecord.STATUS_REFUSE) {
                errorStr = "拒绝支付";
            } else if(item.getStatus() == ExcRecord.STATUS_CANCEL){
                errorStr = "订单取消";
            }else if(item.getStatus() == ExcRecord.STATUS_FAIL){
                errorStr = "支付失败";
            }

            // A non-empty error message is appended after a full-width colon, e.g. STATUS_REFUSE
            // with error "余额不足" becomes "拒绝支付：余额不足".
            if(!Tool.isEmptyNull(item.getError())){
                errorStr +="："+item.getError();
            }
            tv_status.setText(errorStr);
            tv_status.setTextColor(mContext.getResources().getColor(R.color.color_FB6202));
        }
    }

}
