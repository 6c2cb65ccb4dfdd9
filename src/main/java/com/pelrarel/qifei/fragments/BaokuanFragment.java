/*
 * Shows a two-column grid of NewGoods items loaded from the coupon index endpoint, filtered by the
 * type number the fragment is created with. BaseDataLoadFragment drives the loading, while this
 * class supplies the endpoint, the query parameters, the per-item JSON parsing, the adapter and
 * the click handling. newInstance stores the type in the arguments and getExtraArgument reads it
 * back, so the fragment needs those arguments set.
 */
package com.pelrarel.qifei.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.adapters.NewGoodsAdapter2;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.util.HashMap;

import org.json.JSONObject;

public class BaokuanFragment extends BaseDataLoadFragment<NewGoods> {
    public  static  BaokuanFragment newInstance(int id){
        BaokuanFragment fragment=new BaokuanFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stays 0 until getExtraArgument runs, and is sent as the type query parameter.
     */
    int mType=0;
    @Override
    public void getExtraArgument() {
        super.getExtraArgument();
        mType=getArguments().getInt("type");
    }

    @Override
    public NewGoods getItemData(JSONObject jsonObject) {
        NewGoods newGoods=new NewGoods();
        newGoods.fromJson(jsonObject);
        return newGoods;
    }


    @Override
    public void initView() {
        super.initView();
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        mLayoutManager=new GridLayoutManager(mContext,2);
        ((GridLayoutManager)mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Position 0 and any item of view type 2 span both columns, and every other item
                // takes one. Before the adapter exists, each item takes one column.
                if(adapter !=null){

                        if (position == 0) return 2;
                     int   viewtype =adapter.getItemViewType(position);
                        if (viewtype == 2) return 2;

                }
                return 1;
            }
        });


        SpacesItemDecoration itemDecoration=new SpacesItemDecoration(2, spacingInPixels ,0, false,true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);

    }
    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new NewGoodsAdapter2(mContext,datas);
    }
    @Override
    public String getApi() {
        return "v1/public/shop/coupon/index";
    }

    @Override
    public HashMap getApiParams() {
        // filter, order and cid are fixed at 0 and src at home. Only type and the two stored
        // values differ between instances.
        HashMap<String, String> map = new HashMap<>();
        map.put("filter", "0");
        map.put("src", "home");
        map.put("order", "0");
        map.put("cid", "0");
        map.put("utdid", SPConfigManager.getInstance().getDefaultSpString("SP_UTDID"));
        map.put("type", String.valueOf(mType));
        map.put("sex", SPConfigManager.getInstance().getString("sex"));
        return map;
    }
    @Override
    public void setAdapterClick() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NewGoods>() {
            @Override
            public void onClick( View view, RecyclerView.ViewHolder holder, NewGoods o, int position) {
                forward(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext, o));

            }

        });

    }



}
