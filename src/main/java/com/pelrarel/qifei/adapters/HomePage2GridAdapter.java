/*
 * Binds each Category to a grid cell that shows its name and an icon. The position equal to select
 * gets the pressed icon and the main colour, and every other position gets the normal icon and a
 * second colour. When the adapter is built with type 2, the cell wraps its height, gets a fixed
 * square icon with margins, and loads the category's pic into the same view.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.Category;
import com.pelrarel.qifei.glide.GlideApp;
import com.pelrarel.qifei.util.DisplayUtil;

import java.util.List;

public class HomePage2GridAdapter extends BaseRecyclerAdapter<Category> {
    /**
     * Position drawn as selected; the starting value -1 matches no position, so nothing is
     * highlighted until this is changed.
     */
    int select = -1;
    private int mType;

    public HomePage2GridAdapter( Context context, List<Category> datas , int type) {
        super(context, R.layout.listview_item_category_goods, datas);
        mType=type;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, Category category, final int position) {
        View root = holder.getView(R.id.root);
        ImageView imageView = holder.getView(R.id.img_goods);
        TextView title = holder.getView(R.id.tv_name);
        title.setText(category.getName());
        // Clears any background resource a recycled ImageView still carries before the new image
        // is loaded into it.
        imageView.setBackgroundResource(0);
        if (position == select) {
            GlideApp.with(mContext).load(category.getIconPress()).into(imageView);
            title.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            title.setTextColor(mContext.getResources().getColor(R.color.black_tab2));
            GlideApp.with(mContext).load(category.getIcon()).into(imageView);
        }

        if (mType==2){
            root.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams params_icon=new LinearLayout.LayoutParams(DisplayUtil.dp2px(50),DisplayUtil.dp2px(50));
            params_icon.bottomMargin=DisplayUtil.dp2px(8);
            // Positions 0 to 3 get no top margin and every later position gets 8 dp. For example,
            // position 4 starts with a gap above its icon and position 3 does not.
            if (position<4){
                params_icon.topMargin=0;
            }else {
                params_icon.topMargin=DisplayUtil.dp2px(8);
            }
            imageView.setLayoutParams(params_icon);
            // This request runs after the select branch and targets the same ImageView, so for
            // type 2 Glide replaces the earlier icon request and the cell ends up showing pic.
            GlideApp.with(mContext).load(category.getPic()).into(imageView);
        }
    }
}
