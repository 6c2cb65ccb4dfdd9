package com.pelrarel.qifei.adapters;

import android.content.Context;

import com.pelrarel.qifei.beans.ShopTypeListBean;
import com.pelrarel.qifei.views.verticaltabpager.VerticalTabLayout;

import java.util.List;

/**
 * Category tabs for the vertical tab column: one tab per category, titled with its name.
 */
public class MyTabAdapter implements VerticalTabLayout.TabAdapter {
    private List<ShopTypeListBean.MsgBean> mList;

    public MyTabAdapter(Context context, List<ShopTypeListBean.MsgBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getTitle(int position) {
        return mList.get(position).getTitle();
    }
}
