/*
 * Loads a goods list from the coupon activity endpoint. Only the type from the argument bundle
 * varies; the other parameters are fixed. The list is rendered with RankGoodsAdapterNew. The
 * fragment implements ScrollableContainer, exposing its RecyclerView as the scrollable view, and
 * offers a jump back to the top. The one-argument newInstance leaves pull-to-refresh enabled.
 */
package com.pelrarel.qifei.fragments;

import android.os.Bundle;
import android.view.View;

import com.pelrarel.qifei.adapters.RankGoodsAdapterNew;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.views.scrollable.ScrollableHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class TestRankingFragment extends BaseDataLoadFragment implements ScrollableHelper.ScrollableContainer {
    int mType = 0;

    public static TestRankingFragment newInstance(int type) {
        return newInstance(type, true);
    }

    public static TestRankingFragment newInstance(int type, boolean isCanRefresh) {
        TestRankingFragment fragment = new TestRankingFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("canRefresh", isCanRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getApi() {
        return "v1/public/shop/coupon/activity/index/new";
    }

    /**
     * Jumps without animation. This requires the view to have been created.
     */
    public void setRecyclerViewScrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void getExtraArgument() {
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
            // Pull-to-refresh stays enabled when "canRefresh" is absent.
            refreshLayout.setEnabled(getArguments().getBoolean("canRefresh", true));
        }
    }

    @Override
    public HashMap getApiParams() {
        HashMap map = new HashMap();
        // Only type changes between instances. filter, src and childType are always sent with
        // these values.
        map.put("filter", "0");
        map.put("src", "home");
        map.put("type", String.valueOf(mType));
        map.put("childType", "20");
        return map;
    }

    @Override
    public Object getItemData(JSONObject object) {
        NewGoods goods = new NewGoods();
        goods.fromJson(object);
        return goods;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new RankGoodsAdapterNew(getContext(), datas);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
