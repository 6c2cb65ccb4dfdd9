/*
 * Shows goods returned by an endpoint named in the argument bundle, in one column or in two. The
 * arguments supply the endpoint, search key, type, whether pull-to-refresh is enabled, and whether
 * to load on creation. getApiParams builds the query from the filter, src, order, searchKey and
 * mType fields plus device ids. The setters only change those fields, while loadDataByKey and
 * loadDataFristTime also trigger a reload. The first page of a search response can report
 * suggested keys, a no-result URL or a highlight id. Tapping a suggested word or a goods item is
 * routed through the click listener.
 */
package com.pelrarel.qifei.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.adapters.NewGoodsAdapter2;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.interf.GoodsRequestCallback;
import com.pelrarel.qifei.interf.OnSearchWordItemClickCallback;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DevicesUtils;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.SpacesItemDecoration;
import com.pelrarel.qifei.views.scrollable.ScrollableHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchResultFragment extends BaseDataLoadFragment implements ScrollableHelper.ScrollableContainer {
    /**
     * Sent as the type parameter. It comes from the bundle's "type" key or from setSearchType.
     */
    int mType = 0;
    /**
     * getApi returns this value. Bundle.getString gives null when the "api" key is absent.
     */
    String argApi = "";
    String src = "home";//首页
    String filter = "0";
    String searchKey = "";

    int spacingInPixels;
    /**
     * Only created in two-column mode. setRecyclerViewType removes it before switching layouts, so
     * spacing is never added twice.
     */
    SpacesItemDecoration itemDecoration;


    /**
     * Sent as the order parameter. loadDataFristTime replaces it.
     */
    String order = "0";


    public static SearchResultFragment newInstance(Bundle args) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Optional. Every use checks it for null first.
     */
    private OnSearchWordItemClickCallback mOnSearchWordItemClickCallback;

    public void setOnSearchWordItemClickCallback(OnSearchWordItemClickCallback mOnSearchWordItemClickCallback) {
        this.mOnSearchWordItemClickCallback = mOnSearchWordItemClickCallback;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.setFocusableInTouchMode(false);
        // Vertical mode uses one column. Otherwise two columns, where position 0 and items of view
        // type 2 take the full row.
        // Read in both modes, since a later switch to two columns in setRecyclerViewType
        // reuses it.
        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        if (isViewTypeV) {
            mLayoutManager = new GridLayoutManager(getContext(), 1);
        } else {
            mLayoutManager = new GridLayoutManager(getContext(), 2);
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Before an adapter exists, every position takes one column. After that,
                    // position 0 and view type 2 fill both columns and everything else takes half.
                    // For example, a header at 0 is full width, and goods at 1 and 2 share a row.
                    if (adapter!=null) {
                        if (position == 0) {
                            return 2;
                        }
                        if (adapter.getItemViewType(position) == 2) {
                            return 2;
                        }
                    }
                    return 1;
                }
            });
            itemDecoration = new SpacesItemDecoration(2, spacingInPixels, 0, false, true);
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Handles the first page of a search response. "keys" goes to searchKeys. A non-empty
        // "findUrl" goes to searchNoResult. "high" sets the id the adapter highlights.
        setGoodsRequestCallback(new GoodsRequestCallback() {
            @Override
            public void onSucInPageoneInSearchMode(JSONObject object) {

                if(object.has("keys")){
                    if(mOnSearchWordItemClickCallback!=null) {
                        mOnSearchWordItemClickCallback.searchKeys(object.optString("keys"));
                    }
                }
                if (object.has("findUrl")) {
                    String url = object.optString("findUrl");
                    // If the key is present but its value is empty, no callback is made.
                    if (!TextUtils.isEmpty(url)) {
                        if(mOnSearchWordItemClickCallback!=null) {
                            mOnSearchWordItemClickCallback.searchNoResult(object.optString("findUrl"));
                        }
                    }
                }
                //查到的商品高亮
                if (object.has("high")){
                    String highlighId = object.optString("high");
                    // The cast relies on getAdapter always building a NewGoodsAdapter2.
                    if(adapter!=null){
                        ((NewGoodsAdapter2)adapter).setHighLightId(highlighId);
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoadDataWhenCreateView() {

        // A missing "dontLoadData" reads as false, so loading happens. Without any arguments,
        // nothing is loaded on creation.
        if (getArguments() != null) {
            return !getArguments().getBoolean("dontLoadData");//默认为false
        }
        return false;
    }

    @Override
    public void getExtraArgument() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mType = bundle.getInt("type");
            // Pull-to-refresh stays enabled unless "canRefresh" is explicitly false.
            refreshLayout.setEnabled(bundle.getBoolean("canRefresh", true));
            argApi = bundle.getString("api");
            searchKey = bundle.getString("key");

            // Requests switch to HTTP GET only when arguments were supplied.
            setGetDataByHttpGet(true);
        }

    }

    @Override
    public String getApi() {
        return argApi;
    }

    @Override
    public HashMap getApiParams() {
        // If the IMEI is empty or null, the stored "device_oaid" value is sent in the imei
        // parameter instead.
        String imei = DevicesUtils.getImei(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("filter", filter);
        map.put("src", src);
        map.put("order", order);
        // The category parameter is always sent as "0".
        map.put("cid", "0");
        map.put("imei", Tool.isEmptyNull(imei)?SPConfigManager.getInstance().getString("device_oaid"):imei);
        map.put("utdid", SPConfigManager.getInstance().getDefaultSpString("SP_UTDID"));
        map.put("type", String.valueOf(mType));
        map.put("key", searchKey);
        map.put("sex", SPConfigManager.getInstance().getString("sex"));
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
        NewGoodsAdapter2 adapter2 = new NewGoodsAdapter2(mContext, datas, 1);
        // The adapter's column count has to match the layout manager chosen in initView: 2 unless
        // the view is in vertical mode.
        adapter2.setColumnCount(!isViewTypeV? 2:1);
        return adapter2;
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    /**
     * The field is what the request reads. The loading dialog is shown before refreshing.
     */
    public void loadDataFristTime(String order) {
        this.order = order;
        getApiParams().put("order", order);
        showLoadingDialog();//还是得显示弹窗
        refreshDatas();
    }
    /**
     * Swaps the layout at runtime. The old decoration is dropped, a new layout manager is
     * installed, the adapter is told its column count, and notifyDataSetChanged rebinds every row.
     * This needs initView to have run and the adapter to exist. Vertical mode gets no spacing
     * decoration.
     */
    public void setRecyclerViewType(boolean isTypeV) {
        isViewTypeV = isTypeV;
        recyclerView.removeItemDecoration(itemDecoration);
        if (isTypeV) {
            mLayoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(mLayoutManager);
            ((NewGoodsAdapter2) adapter).setColumnCount(1);
            adapter.notifyDataSetChanged();
        } else {
            mLayoutManager = new GridLayoutManager(getContext(), 2);
            ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter!=null) {
                        if (position == 0) {
                            return 2;
                        }
                        // In this layout, position 0 and items of view type 2 span both columns.
                        if (adapter.getItemViewType(position) == 2) {
                            return 2;
                        }
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(mLayoutManager);
            // Reuses spacingInPixels, which initView read even when the view started in one-column
            // mode.
            itemDecoration = new SpacesItemDecoration(2, spacingInPixels, 0, false, true);

            recyclerView.addItemDecoration(itemDecoration);
            ((NewGoodsAdapter2) adapter).setColumnCount(2);
            adapter.notifyDataSetChanged();

        }

    }


    /**
     * Only the field changes. The new filter takes effect on the next request.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Same flow as loadDataFristTime, but for the search key: the field is set, a loading dialog
     * is shown, and the list reloads.
     */
    public void loadDataByKey(String key) {
        this.searchKey = key;
        getApiParams().put("key", key);
        showLoadingDialog();
        refreshDatas();
    }

    @Override
    public void setAdapterClick() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int position) {
                // String items are suggested search words and are passed to the callback. NewGoods
                // items open the goods detail screen. Any other type is ignored.
                if (o == null) return;
                if (o instanceof String) {//搜索项
                    if (mOnSearchWordItemClickCallback != null) {
                        mOnSearchWordItemClickCallback.searchWordItemClick(o.toString());
                    }
                } else if (o instanceof NewGoods) {//数据
                    forward(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext, (NewGoods) o));
                }
            }
        });
    }

    /**
     * Like setFilter and setSrc, this has no effect until the next request.
     */
    public void setSearchType(int searchType) {
        mType = searchType;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
