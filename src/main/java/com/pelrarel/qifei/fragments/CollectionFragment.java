/*
 * Shows the user's favorite goods as a one-column list loaded from "v1/shop/favorites/list",
 * filtered by the source given as the "type" argument, and lets the host CollectionActivity run an
 * edit mode that selects and cancels favorites. The base data-load fragment asks this class for
 * the API, its parameters, the per-item parsing and the adapter, and fills the shared datas list.
 * Selection lives in the adapter's deleteList, which maps list positions to goods. Count,
 * select-all and delete all read that map. Page loads, selection taps and deletions report back to
 * the host activity so its counter and buttons stay in step.
 */
package com.pelrarel.qifei.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.MainActivity;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.CollectionActivity;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.adapters.NewGoodsAdapter2;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.GoodsCollectionBean;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.eventarch.TDDEventBus;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.GoodsRequestCallback;
import com.pelrarel.qifei.interf.SelectItemCallback;
import com.pelrarel.qifei.util.Tool;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：我的收藏
 */

public class CollectionFragment extends BaseDataLoadFragment {

    /**
     * Built in getAdapter and null before that, so each public method checks it first; its
     * deleteList, keyed by list position, is the selection shared by counting, select-all and
     * deletion.
     */
    private NewGoodsAdapter2 adapter2;
    public boolean isEdit = false;
    /**
     * Stored even while there is no adapter, so onPageLoadOver can also select the items of pages
     * loaded after select-all was switched on.
     */
    public boolean selectAll = false;

    /**
     * getExtraArgument reads this bundle back, so the fragment needs to be created here or given
     * the same "type" argument another way.
     */
    public static CollectionFragment getInstance(int type) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bun = new Bundle();
        bun.putInt("type", type);
        fragment.setArguments(bun);
        return fragment;
    }

    /**
     * Sent as itemSrc on list and single-cancel requests; it holds the "type" argument as a
     * decimal string, e.g. type 2 becomes "2".
     */
    private String itemSrc = "0";

    @Override
    public boolean isLoadOnce() {
        return false;
    }

    @Override
    public int getNodataImageResId() {
        return R.mipmap.no_collection;
    }

    @Override
    public String getNodataTip() {
        return "您还没有收藏商品";
    }

    @Override
    public String getNodataFuncName() {
        return "去首页逛逛";
    }

    @Override
    public void initView() {
        super.initView();
        // The host has to be a CollectionActivity, since the callbacks here and in getAdapter cast
        // mContext to it.
        setGoodsRequestCallback(new GoodsRequestCallback<NewGoods>() {
            @Override
            public void onPageLoadOver(List<NewGoods> datas, int state) {
                // With select-all on, newly loaded items join the selection before the host's
                // counter is refreshed; otherwise only the counter is refreshed.
                if (selectAll) {
                    if (adapter2 != null)
                        adapter2.putAll();
                    ((CollectionActivity) mContext).setSelectCount();
                } else {
                    ((CollectionActivity) mContext).setSelectCount();
                }
            }

            @Override
            public void onNodataFuncClick(View v) {
                // Closes the favorites screen and asks, over the event bus, for the home tab to be
                // shown.
                if (getBaseActivity() != null) {
                    getBaseActivity().finish();
                    TDDEventBus.getDefault().post("CHNAGE_TAB", MainActivity.POS_HOME);
                }
            }
        });
    }

    /**
     * Selection keys are list positions, so after a reload they would point at different goods and
     * must be dropped.
     */
    @Override
    public void refreshOther() {
        //清空已选择的
        if (adapter2 != null) adapter2.clearMap();
    }

    @Override
    public void getExtraArgument() {
        // getArguments() is null unless a bundle was set, and this line would then throw.
        this.itemSrc = String.valueOf(getArguments().getInt("type"));
        mType = 5;
    }

    @Override
    public String getApi() {
        return "v1/shop/favorites/list";
    }

    @Override
    public HashMap getApiParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("itemSrc", itemSrc);
        return map;
    }

    @Override
    public Object getItemData(JSONObject jsonObject) {
        // Each entry is parsed whole, but only its goods info becomes a list item; deletion code
        // later casts items to NewGoods.
        GoodsCollectionBean.ListEntity newGoods = new GoodsCollectionBean.ListEntity();
        newGoods.fromJson(jsonObject);
        return newGoods.getGoodsInfo();
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        // A fresh adapter replaces any earlier one, along with its selection, and works on the
        // shared datas list.
        adapter2 = new NewGoodsAdapter2(mContext, datas, 3);
        adapter2.setColumnCount(1);
        // Taps that change the selection are forwarded to the host activity.
        adapter2.setSelectItemCallback(new SelectItemCallback() {
            @Override
            public void selectItem(boolean isAdd) {
                ((CollectionActivity) mContext).selectItem(isAdd);
            }
        });
        return adapter2;
    }

    public void setSelectAll(boolean b) {
        this.selectAll = b;
        if (adapter2 != null) {
            adapter2.setSelectAll(b);
        }
    }

    public void justSetSelectAll(boolean b) {
        this.selectAll = b;
        if (adapter2 != null) {
            adapter2.justSetSelectAll(selectAll);
        }
    }

    public void setEdit(boolean b) {
        this.isEdit = b;
        if (adapter2 != null) {
            adapter2.setEdit(b);
        }
    }

    //获取选中个数
    public int getSelectCount() {
        if (adapter2 != null) {
            return adapter2.deleteList != null ? adapter2.deleteList.size() : 0;
        }
        return 0;
    }

    //是否全选
    public boolean isSelectALL() {
        if (adapter2 != null) {
            // Compares against every loaded item: with 3 of 3 selected this is true, but after
            // another page adds 10 items it is false unless onPageLoadOver selected them too.
            return adapter2.deleteList != null && adapter2.deleteList.size() == datas.size();
        }
        return false;
    }

    public void deleteCollection() {

        if (getSelectCount() > 0) {
            String api = "v1/shop/favorites/cancel";
            IdentityHashMap<String, String> hashMap = new IdentityHashMap<>();
            // Two or more selections use the batch endpoint, with one "ids[]" entry per collection
            // ID; a single selection uses the plain cancel endpoint, sending the source and that
            // item's ID instead.
            if (adapter2.deleteList.size() > 1) {
                api = "v1/shop/favorites/cancel/batch";
                for (Integer i : adapter2.deleteList.keySet()) {
                    NewGoods goods = (NewGoods) datas.get(i);
                    // distinct key instances so the identity map keeps every repeated "ids[]" entry
                    hashMap.put(new String("ids[]"), goods.getCollectionId());
                }
            } else {
                String itemId = "";
                // deleteList holds exactly one entry on this branch, so the loop just takes its
                // item ID.
                for (NewGoods goods : adapter2.deleteList.values()) {
                    itemId = goods.getItemid();
                }
                hashMap.put("itemSrc", itemSrc);
                hashMap.put("itemId", itemId);
            }
            NetRequestUtil.getInstance(mContext).post(api, hashMap, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // Walks backwards so removals don't shift positions still to be checked: with
                    // 1 and 3 selected among 5 items, 3 then 1 go; walking forwards, removing 1
                    // would slide the old item 4 into slot 3 and delete it by mistake.
                    for (int i = datas.size() - 1; i >= 0; i--) {
                        if (adapter2.deleteList.containsKey(i)) {
                            datas.remove(i);
                        }
                    }
                    adapter2.deleteList.clear();
                    adapter2.notifyDataSetChanged();
                    // Runs the host's own click handler for its text_other view, so the activity
                    // reacts as it would to a tap there.
                    getActivity().findViewById(R.id.text_other).performClick();
                    // An emptied list switches to the empty-state header.
                    if (datas.size() == 0)
                        showOrHiddenEmptyHeader(true);
                }

                @Override
                public void onFail(int state, String msg) {
                    showToast(msg);
                }

                @Override
                public void onNetError(String msg) {
                }
            });
        } else {
            showToast("未选中商品");
        }
    }

    /**
     * Removes the last item whose collection ID equals s, skipping items that aren't NewGoods; it
     * does nothing when the fragment has no context, s is empty or null, or no item matches.
     */
    public void remove(String s) {
        if (getContext() == null) return;
        if (!Tool.isEmptyNull(s)) {
            int position = -1;
            int i = datas.size() - 1;
            for (; i >= 0; i--) {
                Object o = datas.get(i);
                if (o instanceof NewGoods) {
                    NewGoods goods = (NewGoods) datas.get(i);
                    if (s.equals(goods.getCollectionId())) {
                        position = i;
                        break;
                    }
                }
            }
            if (position >= 0) {
                datas.remove(position);
                adapter2.notifyDataSetChanged();
                if (datas.size() == 0) {
                    showOrHiddenEmptyHeader(true);
                }

            }
        }
    }

    @Override
    public void setAdapterClick() {
        // Tapping an item opens its goods detail screen.
        adapter2.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NewGoods>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder viewHolder, NewGoods newGoods, int i) {
                forward(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext, newGoods));
            }
        });
    }
}
