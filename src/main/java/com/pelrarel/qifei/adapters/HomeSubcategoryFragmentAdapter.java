/*
 * Supplies list rows for a list of subcategory entries. It inflates one layout per new row and
 * reuses it through a ViewHolder kept as the view's tag. Each row shows the entry's title and
 * picture, with a placeholder until the picture loads. A tap on the row's coupons_root area opens
 * SearchCategoryActivity with type 0 and the title as searchKey, then applies a fade transition.
 * The click handler casts the context to Activity, so the adapter must be given an Activity
 * context.
 */
package com.pelrarel.qifei.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.SearchCategoryActivity;
import com.pelrarel.qifei.beans.ShopTypeListBean;
import com.pelrarel.qifei.glide.GlideApp;

import java.util.List;

public class HomeSubcategoryFragmentAdapter extends BaseAdapter {

    private Context context;

    private List<ShopTypeListBean.MsgBean.ChildrenBean> childrenBeans;

    public HomeSubcategoryFragmentAdapter(Context context,
                                          List<ShopTypeListBean.MsgBean.ChildrenBean> childrenBeans) {
        this.context = context;
        this.childrenBeans = childrenBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView for a position.
        return childrenBeans == null ? 0 : childrenBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return childrenBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot rather than to an entry if
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row. A new row is inflated with the
        // parent's layout params but not attached, and its child views are cached in the tag.
        // Otherwise the cached holder is reused and only the data is rebound.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.subcategory_item, parent, false);

            holder.ivImg = convertView
                    .findViewById(R.id.iv_fragment_category_item_img);
            holder.tvName = convertView
                    .findViewById(R.id.tv_fragment_category_item_name);
            holder.couponsRoot=convertView.findViewById(R.id.coupons_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopTypeListBean.MsgBean.ChildrenBean subcategory = childrenBeans.get(position);
        holder.tvName.setText(subcategory.getTitle());
        GlideApp.with(context).load(subcategory.getPic()).placeholder(R.mipmap.default_img).into(holder.ivImg);

        // A new listener is set on every bind so that it captures this position's entry, replacing
        // the one a recycled row still held.
        holder.couponsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchCategoryActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("searchKey",subcategory.getTitle());
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });

        return convertView;
    }

    /**
     * Caches the three child views looked up once per inflated row, so getView avoids repeated
     * findViewById calls.
     */
    public static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        LinearLayout couponsRoot;
    }

}
