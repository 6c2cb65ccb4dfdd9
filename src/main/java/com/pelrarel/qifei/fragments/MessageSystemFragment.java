/*
 * Lists system messages from the system message endpoint, converting each JSON item to a
 * MessageSystemBean shown by MessageSystemAdapter. The status argument is sent as the ivtType
 * parameter. When there are none, a "no messages" tip and image are shown.
 */
package com.pelrarel.qifei.fragments;

import android.os.Bundle;
import android.view.ViewGroup;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.MessageSystemAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.MessageSystemBean;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageSystemFragment extends BaseDataLoadFragment{
    int status=0;

    /**
     * The status travels through the arguments and ends up as the ivtType request parameter.
     */
    public static MessageSystemFragment newInstance(int status) {
        MessageSystemFragment fragment=new MessageSystemFragment();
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
    public void getDatas() {
        super.getDatas();
    }

    @Override
    public void getExtraArgument() {
        Bundle bundle=getArguments();
        // Without arguments, status stays 0, so ivtType is sent as "0".
        if(bundle!=null){
            status= bundle.getInt("status");
        }
    }
    @Override
    public HashMap getApiParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The status is sent as text, so status 1 becomes ivtType "1".
        hashMap.put("ivtType",String.valueOf(status));
        return hashMap;
    }

    @Override
    public String getApi() {
        return "v1/users/msg/sys";
    }

    @Override
    public Object getItemData(JSONObject json) {
        MessageSystemBean messageSystemBean=new MessageSystemBean();
        messageSystemBean.fromJson(json);
        return messageSystemBean;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new MessageSystemAdapter(mContext,datas);
    }
}
