/*
 * Fills task rows from CookieTask items: a white rounded card, the description, a title with
 * progress such as "Invite(2/5)" built from userNum and num, the biscuit reward as "x" plus its
 * count, and an action button whose icon and text come from the item's params map. The button text
 * is decided in order, each later rule overriding the earlier one: params text, then state 2, then
 * finished progress.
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
import com.pelrarel.qifei.beans.CookieTask;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DrawableUtil;

import java.util.List;

public class CookieTaskAdapter extends BaseRecyclerAdapter<CookieTask> {

    public CookieTaskAdapter(Context context, List<CookieTask> datas) {
        super(context, R.layout.item_cookietask, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, CookieTask item, int position) {
        View root = holder.getView(R.id.root);
        SuperTextView tv_sure = holder.getView(R.id.tv_sure);
        ImageView img_icon = holder.getView(R.id.img_icon);
        root.setBackground(DrawableUtil.getGradientDrawable(mContext, 8,
                mContext.getResources().getColor(R.color.white), 0, 0));
        //助力标题和介绍
        TextView tv_subtitle = holder.getView(R.id.tv_subtitle);
        TextView tv_reward = holder.getView(R.id.tv_reward);//奖励信息
        TextView tv_title = holder.getView(R.id.tv_title);//名称

        tv_subtitle.setText(item.getDesc());
        tv_title.setText(item.getTitle() + "(" + item.getUserNum() + "/" + item.getNum() + ")");
        tv_reward.setText("x" + item.getBiscuit());
        tv_sure.setShaderEnable(true);
        // Without params the icon and the button text are cleared so nothing carries over from
        // the recycled view.
        if (item.getParams() != null) {
            // The "icon" value is cast to String and loaded with Glide; "btnTitle" has to be
            // present, since toString is called on it.
            String icon = (String) item.getParams().get("icon");
            GlideApp.with(mContext).load(icon).into(img_icon);
            tv_sure.setText(item.getParams().get("btnTitle").toString());
        } else {
            GlideApp.with(mContext).clear(img_icon);
            tv_sure.setText("");
        }

        if (item.getState() == 2) {
            tv_sure.setText("立即领取");
        }
        //完成就置灰
        if (item.getUserNum() == item.getNum()) {
            // This check runs last, so a finished task wins even over state 2; e.g. userNum 3 and
            // num 3 gives "明天再来" with the shader turned off.
            tv_sure.setShaderEnable(false);
            tv_sure.setText("明天再来");
        }
    }

}
