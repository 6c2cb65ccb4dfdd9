/*
 * Binds each TeamBean to a row of item_myteam, showing the member's head picture, nickname and
 * registration time. The hasNoMore and showRelation flags are only stored through their setters.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.TeamBean;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DateUtil;

import java.util.List;

public class TeamAdapter extends BaseRecyclerAdapter<TeamBean> {

    private boolean hasNoMore = false;

    private boolean showRelation = true;

    public TeamAdapter(Context context, List<TeamBean> datas) {
        super(context, R.layout.item_myteam, datas);
    }

    public void setHasNoMore(boolean hasNoMore) {
        this.hasNoMore = hasNoMore;
    }

    public void setShowRelation(boolean showRelation) {
        this.showRelation = showRelation;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, TeamBean item, int position) {
        ImageView img_icon = holder.getView(R.id.img_icon);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_reg_date = holder.getView(R.id.tv_reg_date);
        // The circular default image is used both while loading and when the load fails.
        GlideApp.with(mContext)
                .load(item.getHeadPic())
                .placeholder(R.mipmap.default_img_circle)
                .error(R.mipmap.default_img_circle)
                .into(img_icon);
        tv_title.setText(item.getNickname());
        // The registration time is passed through DateUtil.formatDuring with the pattern
        // "yyyy-MM-dd HH:mm".
        tv_reg_date.setText("注册时间：" + DateUtil.formatDuring(item.getRegDate(),"yyyy-MM-dd HH:mm"));
    }
}
