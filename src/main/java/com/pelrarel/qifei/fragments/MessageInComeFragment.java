/*
 * Lists shop-order profit messages from the profit endpoint, converting each JSON item to a
 * MessageIncomeBean shown by MessageIncomeAdapter. When there are none, a "no messages" tip and
 * image are shown. The request sends no parameters.
 */
package com.pelrarel.qifei.fragments;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.MessageIncomeAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.MessageIncomeBean;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageInComeFragment extends BaseDataLoadFragment{
    int status=0;

    /**
     * The status is stored in the arguments and read back in getExtraArgument.
     */
    public static  MessageInComeFragment newInstance(int status) {
        MessageInComeFragment fragment=new MessageInComeFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("status",status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getNodataTip() {
        return "暂无消息~";
    }
    @Override
    public int getNodataImageResId() {
        return R.mipmap.no_message;
    }
    @Override
    public void initView() {
        super.initView();
        // Runs after the base initView, so the recycler view's height is switched to wrap its
        // items.
        recyclerView.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void getExtraArgument() {
        Bundle bundle=getArguments();
        // Without arguments, status stays 0.
        if(bundle!=null){
            status= bundle.getInt("status");
        }
    }
    @Override
    public HashMap getApiParams() {
        // A new empty map, so the request carries no query parameters.
        return new HashMap<String, String>();
    }

    @Override
    public String getApi() {
        return "v1/users/msg/shopOrder/profit";
    }

    @Override
    public Object getItemData(JSONObject json) {
        MessageIncomeBean messageIncomeBean=new MessageIncomeBean();
        messageIncomeBean.fromJson(json);
        return messageIncomeBean;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MessageIncomeAdapter(mContext,datas);
    }
}
