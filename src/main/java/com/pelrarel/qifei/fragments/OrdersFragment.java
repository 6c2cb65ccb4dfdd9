/*
 * Lists the user's orders for one state group. newInstance stores the group in the argument
 * bundle, getExtraArgument reads it back, and getApiParams sends it with relationSource to the
 * order list endpoint. Each JSON item becomes an Order and is shown by OrdersAdapter.
 * getDatasBySrc switches the source and reloads.
 */
package com.pelrarel.qifei.fragments;

import android.os.Bundle;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.OrdersAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.Order;

import java.util.HashMap;

import org.json.JSONObject;

public class OrdersFragment extends BaseDataLoadFragment {
    /**
     * Stays 0 when the fragment has no arguments.
     */
    int status = 0;
    int relationSource = 0;
    public static OrdersFragment newInstance(int status) {
        OrdersFragment ordersFragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        ordersFragment.setArguments(args);
        return ordersFragment;
    }

    @Override
    public String getNodataTip() {
        return "您还没有相关的订单";
    }

    @Override
    public int getNodataImageResId() {
        return R.mipmap.no_order;
    }

    @Override
    public void getExtraArgument() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            status = bundle.getInt("status");
        }
        this.mType = TYPE_ORDER;
    }

    @Override
    public HashMap getApiParams() {
        // A new map is built from the fields on every call, so a request uses status and
        // relationSource as they are at that moment.
        HashMap map = new HashMap();
        map.put("stateGroup", String.valueOf(status));
        map.put("relationSource", String.valueOf(relationSource));
        return map;
    }

    public void getDatasBySrc(int src) {
        // When the fragment is detached, relationSource is left unchanged and nothing is reloaded.
        if(getContext()==null) return;
        // This is set before refreshDatas so that the next getApiParams call sends the new source.
        relationSource = src;
        getApiParams().put("relationSource", String.valueOf(src));
        refreshDatas();
    }


    @Override
    public String getApi() {
        return "v1/shopOrder/list";
    }

    @Override
    public Object getItemData(JSONObject object) {
        Order order = new Order();
        order.fromJson(object);
        return order;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new OrdersAdapter(mContext,datas);
    }
}
