/*
 * Binds each JtyFHBean to a row showing the avatar from getHeadPic, the nickname, and a fixed
 * label followed by the creation time formatted by DateUtil.getDateFormatYMD. It also shows the
 * profit reformatted with at most three decimals.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.JtyFHBean;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DateUtil;
import com.pelrarel.qifei.util.DecimalFormatUtil;

import java.util.List;

public class JtyFHAdapter extends BaseRecyclerAdapter<JtyFHBean> {
    public JtyFHAdapter(Context context, List<JtyFHBean> datas) {
        super(context, R.layout.item_jtyfl, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, JtyFHBean item, int position) {
        ImageView img_head=holder.getView(R.id.img_head);
        TextView tv_nick=holder.getView(R.id.tv_nick);
        TextView tv_date=holder.getView(R.id.tv_date);
        TextView tv_point=holder.getView(R.id.tv_point);

        GlideApp.with(mContext).load(item.getHeadPic()).into(img_head);
        tv_nick.setText(item.getNickname());
        tv_date.setText("获得时间："+ DateUtil.getDateFormatYMD(item.getCreateTime()));
        // The profit arrives as a string and goes through Double.parseDouble before formatting. A
        // non-numeric string throws NumberFormatException, and a null string throws
        // NullPointerException.
        tv_point.setText(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals(Double.parseDouble(item.getProfit())));
    }
}
