/*
 * Adds a search bar to the top-right area of a list screen and loads orders matching the submitted
 * text from "v1/shopOrder/list". The query lives in key, which only the search button updates.
 * getApiParams sends that key as "search", and each returned JSON row becomes an Order shown by
 * OrdersAdapter. getLoadDataOnCreate returns false, leaving refreshData from the button press as
 * the load path in this class.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.OrdersAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.Order;
import com.pelrarel.qifei.interf.MyTextWatcher;
import com.pelrarel.qifei.interf.OnTextChangeListener;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 根据订单编号或商品标题搜索订单
 */
public class SearchOrderActivity extends BaseLoadDataActivity {

    EditText et_key;
    ImageView imgClearKeyWord;
    /**
     * Last submitted query; starts empty and changes only when the search button accepts non-empty
     * input.
     */
    private String key = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = 5;
        View view = LayoutInflater.from(this).inflate(R.layout.view_order_righttop_search, frameLayoutTopRightAdd, true);
        View linear_search = view.findViewById(R.id.linear_search);
        // Screen width minus 60dp, leaving room beside the search bar inside the header.
        linear_search.getLayoutParams().width = DisplayUtil.getScreenWidth(SearchOrderActivity.this) - DisplayUtil.dp2px(60);
        linear_search.setBackground(DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.white), 1, getResources().getColor(R.color.main_color)));
        et_key = view.findViewById(R.id.et_key);
        imgClearKeyWord = view.findViewById(R.id.imgClearKeyWord);

        // Hidden at start because the field starts empty; the watcher below shows it once text is
        // typed.
        imgClearKeyWord.setVisibility(View.GONE);
        View btn_search = view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty and shows the toast instead of
                // searching.
                key = et_key.getText().toString().trim();
                if (!Tool.isEmptyNull(key)) {
                    refreshData();
                } else {
                    showToast("请输入相关订单编号或者商品标题");
                }
            }
        });

        et_key.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String cs) {
                // Toggles on every text change, so the clear icon shows only while the field has
                // content.
                imgClearKeyWord.setVisibility(Tool.isEmptyNull(cs) ? View.GONE : View.VISIBLE);
            }
        }));

        imgClearKeyWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgClearKeyWord.setVisibility(View.GONE);
                // Clears the field only; key keeps the last submitted query until the next search.
                et_key.setText("");
            }
        });
    }

    @Override
    public HashMap getApiParams() {
        HashMap hashMap = new HashMap<>();
        // key is never null here, so the value is the submitted text or the initial empty string.
        hashMap.put("search", String.valueOf(key));
        return hashMap;
    }

    @Override
    public boolean getLoadDataOnCreate() {
        return false;
    }

    @Override
    public String getApi() {
        return "v1/shopOrder/list";
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new OrdersAdapter(mContext, datas);
    }

    @Override
    public Object getItem(JSONObject jsonObject) {
        Order order = new Order();
        order.fromJson(jsonObject);
        return order;
    }

    @Override
    public String getHeadTitle() {
        // Empty because the search bar takes the header's place.
        return "";
    }


}
