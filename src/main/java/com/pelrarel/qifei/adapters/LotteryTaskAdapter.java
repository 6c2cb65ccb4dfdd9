/*
 * Binds each CookieTask to a card showing its description, its title with progress over limit, and
 * its biscuit reward. Each bind builds a new white rounded background for the card. The tv_sure
 * button hands clicks to the adapter's mOnItemClickListener along with the holder, item and
 * position.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.CookieTask;
import com.pelrarel.qifei.util.DrawableUtil;

import java.util.List;

public class LotteryTaskAdapter extends BaseRecyclerAdapter<CookieTask> {
    public LotteryTaskAdapter(Context context, List<CookieTask> datas) {
        super(context, R.layout.item_lottery_ways, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, CookieTask item, int position) {
        View root=holder.getView(R.id.root);
        ImageView img_icon=holder.getView(R.id.img_icon);
        root.setBackground(DrawableUtil.getGradientDrawable(mContext, 8, mContext.getResources().getColor(R.color.white),0,0));
        TextView tv_subtitle=holder.getView(R.id.tv_subtitle);
        TextView tv_reward=holder.getView(R.id.tv_reward);
        TextView tv_title=holder.getView(R.id.tv_title);


        tv_subtitle.setText(item.getDesc());
        // Joins the title with progress and limit in brackets. For example, title "Sign in" with
        // progress 2 and limit 5 shows "Sign in(2/5)".
        tv_title.setText(item.getTitle()+"("+item.getProgress()+"/"+item.getLimitTime()+")");
        // A biscuit count of 3 shows as "x3".
        tv_reward.setText("x"+item.getBiscuit());
        holder. getView(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on tv_sure do nothing until a listener has been set on the adapter.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder, item, position);
                }
            }
        });
    }
}
