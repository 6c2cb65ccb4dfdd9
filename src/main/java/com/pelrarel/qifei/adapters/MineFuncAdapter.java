/*
 * Binds each MineItem to a function tile with an icon, a title and an optional number badge. The
 * icon is loaded from a URL when it starts with "http" and otherwise comes from a resource id.
 * Badges are attached as QBadgeView children of the icon's parent, so each bind first removes a
 * leftover badge before deciding whether to add a new one.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.MineItem;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class MineFuncAdapter extends BaseRecyclerAdapter<MineItem> {
    public MineFuncAdapter(Context context, List<MineItem> datas) {
        super(context, R.layout.item_order_out, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, MineItem item, int position) {
        ImageView img_icon=holder.getView(R.id.img_icon);
        TextView title=holder.getView(R.id.txt_title);
        // A null or empty icon, or one not starting with "http", falls back to the resource from
        // getIconId.
        if (!Tool.isEmptyNull(item.getIcon())&&item.getIcon().startsWith("http")){
            GlideApp.with(mContext).load(item.getIcon()).into(img_icon);
        }else {
            img_icon.setImageResource(item.getIconId());
        }

        // Remove a badge left over from a recycled view
        ViewGroup img_iconParent= (ViewGroup) img_icon.getParent();
        if (img_iconParent!=null){
            int count=img_iconParent.getChildCount();
            for (int i = 0; i < count; i++) {
                if (img_iconParent.getChildAt(i) instanceof QBadgeView){
                    // Stops after the first removal, because removing a child shifts the later
                    // indices and leaves count out of date.
                    img_iconParent.removeViewAt(i);
                    break;
                }
            }
        }

        // A count of zero or less leaves the tile without a badge. A count of 3 shows a badge
        // reading "3" in the main colour, on a drawable built by DrawableUtil.getGradientDrawable.
        if (item.getCount()>0){
            QBadgeView qBadgeView =new QBadgeView(mContext);
            qBadgeView.bindTarget(img_icon)
                    .setBadgeBackground(DrawableUtil.getGradientDrawable(mContext,20,mContext.getResources().getColor(R.color.white),1,mContext.getResources().getColor(R.color.main_color)))
                    .setBadgePadding(5, true)
                    .setBadgeTextColor(mContext.getResources().getColor(R.color.main_color))
                    .setGravityOffset(0, 0, true)
                    .setShowShadow(false)
                    .setBadgeNumber(item.getCount());
        }
        title.setText(item.getTitle());
        // Makes the title visible on every bind, whatever state a recycled view was left in.
        title.setVisibility(View.VISIBLE);
    }
}
