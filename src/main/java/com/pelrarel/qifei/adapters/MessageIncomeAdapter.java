/*
 * Lists income messages, each with a date, time, pay and return amounts, order id and source name.
 * Source names come from a JSON array stored in SPConfigManager under "searchSrcs", which the
 * constructor parses into searchTypeItems. Each message's type is then matched against those
 * entries' id fields. A copy button passes the order id to Tool.copyText.
 */
package com.pelrarel.qifei.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerHolder;
import com.pelrarel.qifei.beans.MessageIncomeBean;
import com.pelrarel.qifei.beans.SearchTypeItem;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DateUtil;
import com.pelrarel.qifei.util.DecimalFormatUtil;
import com.pelrarel.qifei.util.NumberParseUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageIncomeAdapter extends BaseRecyclerAdapter<MessageIncomeBean> {

    /**
     * Source lookup table filled only in the constructor, so a later change to the stored
     * "searchSrcs" is not seen by an adapter that already exists.
     */
    List<SearchTypeItem> searchTypeItems=new ArrayList<>();
    public MessageIncomeAdapter(Context context, List<MessageIncomeBean> datas) {
        super(context, R.layout.item_message_income, datas);
        getSearchTypeItems();
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final MessageIncomeBean item, int position) {
        TextView tvMessageData=holder.getView(R.id.tvMessageDate);
        View vMessageData=holder.getView(R.id.vMessageDate);
        ImageView ivMessageTitle=holder.getView(R.id.ivMessageTitle);
        TextView tvMessageTitle=holder.getView(R.id.tvMessageTitle);
        TextView tvMessageTime=holder.getView(R.id.tvMessageTime);
        TextView tvPayMoney=holder.getView(R.id.tvPayMoney);
        TextView tvOrderNumber=holder.getView(R.id.tvOrderNumber);
        TextView tvCopyOrderNumber=holder.getView(R.id.tvCopyOrderNumber);
        TextView tvFromType=holder.getView(R.id.tvFromType);

        tvMessageData.setText(DateUtil.getDateFormatYMD(item.getCreateTime()));
        tvMessageTime.setText(DateUtil.getDateWithHourMinuteSeconds(item.getCreateTime()));
        // Both amounts pass through getMostTwoDecimal and are wrapped in fixed label text.
        tvPayMoney.setText("付款金额："+DecimalFormatUtil.getInstanse().getMostTwoDecimal(item.getPayPoint())+"元，返"+DecimalFormatUtil.getInstanse().getMostTwoDecimal(item.getBackPoint())+"元");
        tvOrderNumber.setText("订单编号："+item.getOrderId());
        tvFromType.setText("来源类型："+getMessageSource(item.getType()));

        // Date header only shows when the day differs from the previous item
        if (position == 0) {
            vMessageData.setVisibility(View.VISIBLE);
        } else {
            // Compares the formatted day strings of this item and the item at position - 1.
            // Same-day messages therefore share a header only when they sit next to each other in
            // the list order.
            if (DateUtil.getDateFormatYMD(item.getCreateTime()).equals(DateUtil.getDateFormatYMD(getDatas().get(position - 1).getCreateTime()))) {
                vMessageData.setVisibility(View.GONE);
            } else {
                vMessageData.setVisibility(View.VISIBLE);
            }
        }

        tvCopyOrderNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order id and a fixed confirmation text to Tool.copyText.
                Tool.copyText(mContext,item.getOrderId(),"订单编号复制成功");
            }
        });
    }

    private void getSearchTypeItems() {
        searchTypeItems.clear();

        String searchSrcs= SPConfigManager.getInstance().getString("searchSrcs");
        JSONArray jsonArray=null;
        try {
            // If the stored text is missing or not a JSON array, jsonArray stays null. The table
            // then stays empty and every source shows as an empty string.
            jsonArray=new JSONArray(searchSrcs);
        }catch (Exception e){

        }
        if (jsonArray!=null&&jsonArray.length()>0){
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // An entry that is not an object is skipped with its stack trace printed.
                    // Missing keys fall back to optString's empty string and optInt's 0.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    searchTypeItems.add(new SearchTypeItem(jsonObject.optString("name"),jsonObject.optInt("type"),jsonObject.optString("src"),jsonObject.optString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear search where the first entry whose id parses, via NumberParseUtil.parseInt, to the
     * given type wins. For example, type 3 matches an entry with id "3", and no match returns "".
     */
    private String getMessageSource(int type) {
        String source= "";
        for (int i = 0; i <searchTypeItems.size(); i++) {
           if (type==NumberParseUtil.parseInt(searchTypeItems.get(i).id)){
               source=searchTypeItems.get(i).name;
               break;
           }
        }
        return source;
    }
}
