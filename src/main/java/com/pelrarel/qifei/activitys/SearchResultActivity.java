/*
 * Shows keyword search results for goods in a two-column grid, with a sort bar added to the
 * header. The keyword and type come from the intent and are sent to "v1/public/shop/search". The
 * request also carries fixed filter, order and category values plus device identifiers. Each JSON
 * row becomes a NewGoods, and tapping one opens its detail screen.
 */
package com.pelrarel.qifei.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.NewGoodsAdapter2;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DevicesUtils;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.SpacesItemDecoration;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchResultActivity extends BaseLoadDataActivity {
    /**
     * Search type taken from the "id" extra; defaults to 0.
     */
    int type = 0;
    /**
     * Search keyword; used both as the header title and as the "key" request parameter.
     */
    String title = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without attaching, then added explicitly, so rl_header holds exactly one copy.
        View view = LayoutInflater.from(this).inflate(R.layout.view_sortby, rl_header, false);
        rl_header.addView(view);
        rl_header.setBackgroundColor(getResources().getColor(R.color.white));
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        mLayoutManager = new GridLayoutManager(this, spanCount);
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    if (position == 0) {
                        return spanCount;
                    } else if (adapter.getItemViewType(position) == 2) {
                        return spanCount;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }
        });
        // Uses the same spanCount as the layout manager so spacing matches the two columns.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(spanCount, spacing, 0, false, true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public HashMap getApiParams() {
        String deviceimei = DevicesUtils.getImei(mContext);
        // Falls back to the stored "device_oaid" when no IMEI is available, so the imei parameter
        // is still filled.
        if (Tool.isEmptyNull(deviceimei)) {
            deviceimei = SPConfigManager.getInstance().getString("device_oaid");
        }
        HashMap hashMap = new HashMap<>();
        hashMap.put("filter", "0");
        hashMap.put("src", "home");
        hashMap.put("order", "0");
        hashMap.put("cid", "0");
        hashMap.put("imei", deviceimei);
        hashMap.put("utdid", SPConfigManager.getInstance().getDefaultSpString("SP_UTDID"));
        hashMap.put("type", String.valueOf(type));
        hashMap.put("key", title);
        hashMap.put("sex", SPConfigManager.getInstance().getString("sex"));
        return hashMap;
    }

    @Override
    public String getApi() {
        return "v1/public/shop/search";
    }

    @Override
    public void handlerIntent() {
        // May be null when the extra is missing; it then reaches both the title and the request.
        title=getIntent().getStringExtra("key");
        type=getIntent().getIntExtra("id",0);
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        NewGoodsAdapter2 adapter2 = new NewGoodsAdapter2(mContext, datas, 1);
        // Column count matches the grid's spanCount of 2.
        adapter2.setColumnCount(2);
        return adapter2;
    }

    @Override
    public Object getItem(JSONObject jsonObject) {
        NewGoods goods = new NewGoods();
        goods.fromJson(jsonObject);
        return goods;
    }

    @Override
    public String getHeadTitle() {
        return title;
    }


    @Override
    public void setAdapterClick() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                // Null items and items that are not NewGoods are ignored, so only goods rows open
                // a detail screen.
                if (o == null) {
                    return;
                }
                if (o instanceof NewGoods) {
                    farwordIntent(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext, (NewGoods) o));
                }
            }
        });
    }

}
