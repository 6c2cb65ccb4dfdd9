/*
 * Binds AntBookBean items into list rows: each row shows the item's name and icon resource, gets a
 * rounded background whose colors depend on whether the item is unlocked, and shows an extra top
 * view only on the first three positions. Both constructors pass the layout id, and optionally the
 * starting data, straight to the base adapter.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.AntBookBean;
import com.pelrarel.qifei.util.DrawableUtil;

import java.util.List;

public class AntBookAdapter extends BaseRecyclerAdapter<AntBookBean> {

    public AntBookAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public AntBookAdapter(Context context, int itemLayoutId, List<AntBookBean> datas) {
        super(context, itemLayoutId, datas);
    }

    @Override
    public void convert(BaseRecyclerHolder holder, AntBookBean item, int position) {
        View root = holder.getView(R.id.root);
        View view_top = holder.getView(R.id.view_top);
        ImageView img_icon = holder.getView(R.id.img_icon);
        TextView tv_nick = holder.getView(R.id.tv_nick);

        tv_nick.setText(item.getName());
        img_icon.setImageResource(item.getResId());

        // Unlocked and locked items get different pairs of colors, with the same radius and width
        // arguments of 6 and 1.
        if (item.isUnLock()) {
            root.setBackground(DrawableUtil.getGradientDrawable(mContext, 6,
                    mContext.getResources().getColor(R.color.white), 1,
                    mContext.getResources().getColor(R.color.color_FFE9CB)));
        } else {
            root.setBackground(DrawableUtil.getGradientDrawable(mContext, 6,
                    mContext.getResources().getColor(R.color.color_F4F4F4), 1,
                    mContext.getResources().getColor(R.color.color_E1E1E1)));
        }

        // Hidden first because row views are recycled; positions 0, 1 and 2 then turn it back on,
        // and position 3 onward keeps it hidden.
        view_top.setVisibility(View.GONE);
        if (position < 3) {
            view_top.setVisibility(View.VISIBLE);
        }
    }

}
