/*
 * Shows store goods found for a keyword, with a search box inflated into the top-right area and a
 * sort bar inflated into the header. The keyword and a type code arrive through the intent built
 * by startStoreSearchResultActivity and are read in handlerIntent; addExtraView wires the box, and
 * setAddView wires the sort bar and fills the box with that keyword. Searching by button or Enter,
 * or choosing a sort option, updates the key or order field and calls refreshData; getApiParams
 * supplies the request parameters. getItem turns each JSON object into a NewGoods, and a tap on a
 * row either goes through storeGoodsClickHandlerUtil or opens the goods detail page.
 */
package com.pelrarel.qifei.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.StoreGoodsAdapter;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.interf.MyTextWatcher;
import com.pelrarel.qifei.interf.OnTextChangeListener;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.SoftInputUtil;
import com.pelrarel.qifei.util.StoreGoodsClickHandlerUtil;
import com.pelrarel.qifei.util.Tool;

import java.util.HashMap;

import org.json.JSONObject;

public class StoreSearchResultActivity extends BaseLoadDataActivity implements View.OnClickListener {
    EditText et_key;
    ImageView imgClearKeyWord;
    TextView tv1, tv2, tv3, tv4;
    LinearLayout rl4;
    ImageView iv4_top, iv4_bottom;
    /**
     * The current search text. The search button, the Enter key and the second text watcher write
     * it, and getApiParams sends it, using an empty string when it is null.
     */
    String key;
    /**
     * Comes from the intent and defaults to 0. A nonzero value hides two sort options and is also
     * passed to the adapter and the request.
     */
    int type;
    private StoreGoodsClickHandlerUtil storeGoodsClickHandlerUtil;
    /**
     * Remembers the last direction of the rl4 option, "3" or "-3", so coming back to it from
     * another option keeps that direction.
     */
    private String tv4Order = "3";
    /**
     * Sort code sent in the request. The starting value "0" matches tv1, which setAddView shows as
     * disabled.
     */
    private String order = "0";

    /**
     * handlerIntent reads the same "key" and "type" extras back.
     */
    public static Intent startStoreSearchResultActivity(Context activity, String key, int type) {
        return new Intent(activity, StoreSearchResultActivity.class).putExtra("key", key).putExtra("type", type);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.storeGoodsClickHandlerUtil = new StoreGoodsClickHandlerUtil(this);
        // setAddView is reached from here and calls key.length(), so key must be non-null by this
        // point.
        addExtraView();
    }

    @Override
    public void handlerIntent() {
        key = getIntent().getStringExtra("key");
        type = getIntent().getIntExtra("type", 0);
    }

    public void addExtraView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_order_righttop_search, frameLayoutTopRightAdd, true);
        View linear_search = view.findViewById(R.id.linear_search);
        // The search box spans the screen width minus 60dp.
        linear_search.getLayoutParams().width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dp2px(60);
        linear_search.setBackground(DrawableUtil.getGradientDrawable(mContext, 40, getResources().getColor(R.color.white), 1, getResources().getColor(R.color.main_color)));
        et_key = view.findViewById(R.id.et_key);
        imgClearKeyWord = view.findViewById(R.id.imgClearKeyWord);
        imgClearKeyWord.setVisibility(View.GONE);
        view.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is stored in key before the refresh, so the request sends it.
                // An empty box only shows a toast.
                key = et_key.getText().toString().trim();
                if (Tool.isEmptyNull(key)) {
                    showToast("请输入相关订单编号或者商品标题");
                } else {
                    refreshData();
                }
            }
        });
        // This watcher only toggles the clear icon. The watcher added in setAddView also fires on
        // every change and keeps key in sync.
        et_key.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String afterTextChanged) {
                imgClearKeyWord.setVisibility(Tool.isEmptyNull(afterTextChanged) ? View.GONE : View.VISIBLE);

            }
        }));

        // setAddView later registers the activity as this view's click listener, which replaces
        // this one. Both hide the icon and clear the text.
        imgClearKeyWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgClearKeyWord.setVisibility(View.GONE);
                et_key.setText("");
            }
        });

        View viewSort = LayoutInflater.from(this).inflate(R.layout.view_sortby, rl_header, true);
        tv1 = viewSort.findViewById(R.id.tv1);
        tv2 = viewSort.findViewById(R.id.tv2);
        tv3 = viewSort.findViewById(R.id.tv3);
        tv4 = viewSort.findViewById(R.id.tv4);
        rl4 = viewSort.findViewById(R.id.rl4);
        iv4_top = viewSort.findViewById(R.id.iv4_top);
        iv4_bottom = viewSort.findViewById(R.id.iv4_bottom);
        setAddView();
    }

    private void setAddView() {
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        imgClearKeyWord.setOnClickListener(this);
        // Setting the text fires both watchers, so key is reassigned to the same text and the
        // clear icon becomes visible.
        et_key.setText(key);
        et_key.setSelection(key.length());
        imgClearKeyWord.setVisibility(View.VISIBLE);
        et_key.addTextChangedListener(new MyTextWatcher(new OnTextChangeListener() {
            @Override
            public void text(String afterTextChanged) {
                LogUtil.e("afterTextChanged" + afterTextChanged);
                // key follows the raw, untrimmed text, so a refresh started by a sort option uses
                // whatever is in the box.
                key = afterTextChanged;
                if (!TextUtils.isEmpty(key)) {
                    imgClearKeyWord.setVisibility(View.VISIBLE);
                } else {
                    imgClearKeyWord.setVisibility(View.INVISIBLE);
                }
            }
        }));

        et_key.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts to any Enter key event and returns false, so the event is not consumed. A
                // blank box does nothing.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String k = et_key.getText().toString().trim();
                    if (!TextUtils.isEmpty(k)) {
                        key = k;
                        getGoodsByKey(key);
                        SoftInputUtil.getInstanse().hideSoftInput(StoreSearchResultActivity.this);
                    }
                    return false;
                }
                return false;
            }
        });

        // Only type 0 offers the tv3 and rl4 sort options.
        if (this.type != 0) {
            tv3.setVisibility(View.GONE);
            rl4.setVisibility(View.GONE);
        } else {
            iv4_top.setSelected(false);
            iv4_bottom.setSelected(false);
        }
        tv1.setEnabled(false);
    }

    /**
     * The argument is not read. The request takes the key field, which the caller has already set
     * to the same value.
     */
    private void getGoodsByKey(String key) {
        refreshData();
    }

    @Override
    public String getApi() {
        return "v1/public/shop/coupon/index";
    }

    @Override
    public HashMap getApiParams() {
        // The request carries fixed filter, src and cid values, the chosen order, the keyword and
        // the intent's type.
        HashMap<String, String> map = new HashMap<>();
        map.put("filter", "0");
        map.put("src", "home");
        map.put("order", order);
        map.put("key", key == null ? "" : key);
        map.put("cid", "0");
        // utdid and sex are read from stored preferences rather than from this screen.
        map.put("utdid", SPConfigManager.getInstance().getDefaultSpString("SP_UTDID"));

        map.put("type", String.valueOf(type));//类型
        map.put("sex", SPConfigManager.getInstance().getString("sex"));
        return map;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new StoreGoodsAdapter(mContext, datas, type);
    }

    @Override
    public Object getItem(JSONObject jsonObject) {
        NewGoods goods = new NewGoods();
        goods.fromJson(jsonObject);
        return goods;
    }

    @Override
    public String getHeadTitle() {
        return "";
    }

    @Override
    public void setAdapterClick() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NewGoods>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder holder, NewGoods newGoods, int position) {
                // Goods with a nonzero type go through the click handler; type 0 opens
                // GoodsDetailActivity.
                if (newGoods.getType() != 0) {
                    storeGoodsClickHandlerUtil.getShowPageUrl(newGoods);
                } else {
                    farwordIntent(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext, newGoods));
                }
            }
        });
    }

    /**
     * A sort option orders the list as its label says: 综合 as listed, 券后价 and 价格 by price (价格
     * turns between up and down), 销量 by sales. The chosen option is shown disabled. The clear icon
     * empties the keyword.
     */
    @Override
    public void onClick(View v) {
        if (v == tv1) order = "0";
        else if (v == tv2) order = "3";
        else if (v == tv3) order = "1";
        else if (v == rl4) order = tv4Order = rl4.isSelected() ? ("3".equals(tv4Order) ? "-3" : "3") : tv4Order;
        else {
            imgClearKeyWord.setVisibility(View.GONE);
            et_key.setText("");
            return;
        }
        // The chosen text option is disabled and the others are enabled. rl4 shows its choice
        // through its selected state, with only the arrow matching "3" or "-3" lit.
        tv1.setEnabled(v != tv1);
        tv2.setEnabled(v != tv2);
        tv3.setEnabled(v != tv3);
        rl4.setSelected(v == rl4);
        iv4_top.setSelected(v == rl4 && "3".equals(order));
        iv4_bottom.setSelected(v == rl4 && "-3".equals(order));
        refreshData();
    }
}
