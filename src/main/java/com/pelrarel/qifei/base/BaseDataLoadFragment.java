/*
 * Pages a list of items from a server endpoint into a RecyclerView, with pull-to-refresh, loading
 * of the next page when scrolling reaches the end, and an in-list empty or no-network header.
 * initView wires up the layout manager, the scroll and refresh listeners, the adapter, the header
 * and the footer. After that, refreshDatas resets the paging state and getDatasInner sends a GET
 * or POST with page parameters added to getApiParams. A single shared callback parses each
 * response through getItemData, appends the items to datas, advances pageIndex, and uses itemCount
 * and pageSize to decide whether paging continues. Subclasses supply the adapter, item parsing,
 * endpoint and optional hooks, and mType selects one of two paging schemes.
 */
package com.pelrarel.qifei.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrarel.qifei.BuildConfig;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.GoodsRequestCallback;
import com.pelrarel.qifei.interf.RecyclerScrollListener;
import com.pelrarel.qifei.util.JSONUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.Tool;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动加载数据
 * 包含加载更多
 */

public abstract class BaseDataLoadFragment<T> extends BaseFragment {

    /**
     * Obtained from getAdapter after datas is created and stub items are added, so a subclass can
     * hand datas to it. Responses only change datas and then call notifyDataSetChanged.
     */
    protected BaseRecyclerAdapter<T> adapter;
    /**
     * Cleared by refreshDatas and by any first-page response, and appended to with each later
     * page.
     */
    protected List<T> datas;

    public ViewGroup rl_header;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ImageView iv_go_top;
    public LinearLayoutManager mLayoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void findView() {
        rl_header = findViewById(R.id.rl_header);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        iv_go_top = findViewById(R.id.iv_go_top);
    }

    /**
     * Gates scroll-triggered loading. It is set false on an empty page, when the running total
     * stays below pageSize, under loadOnce, or after a network error. Only refreshDatas sets it
     * true again.
     */
    public boolean canloadMore = true;
    public boolean pulltoRefresf = false;
    /**
     * Running count of items accepted since the last refresh, with nulls and repeats excluded. It
     * drives the empty state and the end-of-list decisions.
     */
    public int itemCount = 0;
    /**
     * Starts at 1, or at 0 for TYPE_ORDER. It is incremented only after a response that adds at
     * least one item.
     */
    public int pageIndex = 1;//下一个请求的page
    /**
     * Sent as the page size and also compared with itemCount. For example, if the first page
     * returns 12 items with pageSize 20, then 12 < 20, so paging stops and the "no more" footer
     * appears.
     */
    public int pageSize = 20;
    /**
     * TYPE_ORDER sends pageIndex/pageSize/pagePosition and counts pages from zero. Every other
     * value sends page/size and counts from one.
     */
    public int mType = TYPE_NOEMAL;

    public boolean isViewTypeV = false;
    public boolean canScrollVertically = true;
    /**
     * Key of the item array when the response is a JSONObject. initView replaces it with
     * getNextKey().
     */
    public String parseListKey = "list";
    /**
     * Chooses GET or POST in getDatasInner, and can be changed through setGetDataByHttpGet.
     */
    private boolean getDataByHttpGet = true;

    @Override
    public void initView() {
        getExtraArgument();
        loadOnce = isLoadOnce();
        api = getApi();
        canScrollVertically = getcanScrollVertically();
        parseListKey = getNextKey();

        addHeaderBottomView();

        // The override reads the canScrollVertically field on each call, so changing the field
        // later locks or unlocks vertical scrolling without replacing the manager.
        mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertically;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                // The next page is requested when scrolling comes to rest with the last adapter
                // position visible and paging is allowed. For example, with 21 adapter items and
                // last visible position 20, getDatas runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (mLayoutManager.getItemCount() - 1) <= lastVisibleItemPosition && canloadMore) {
                    getDatas();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mScrollY adds up dy as an approximate vertical offset. It is forced to 0
                // whenever the list cannot scroll further up, which clears accumulated drift at
                // the top.
                mScrollY += dy;
                if (!recyclerView.canScrollVertically(-1)) {
                    mScrollY = 0;
                }
                if (mRecyclerScrollListener != null) {
                    mRecyclerScrollListener.onScrolled(mScrollY);
                }
                iv_go_top.setVisibility(View.VISIBLE);
                // The back-to-top button stays hidden while the first visible position is 6 or
                // lower, and shows once the list is scrolled past that.
                if (mLayoutManager.findFirstVisibleItemPosition() <= 6/*位置*/) {
                    iv_go_top.setVisibility(View.GONE);
                } else {
                    iv_go_top.setVisibility(View.VISIBLE);
                }
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_FB6202));
        // Pull-to-refresh runs the refreshOther hook before reloading from the first page.
        refreshLayout.setOnRefreshListener(() -> {
            refreshOther();
            refreshDatas();
        });
        datas = new ArrayList<>();
        addStubDatas();
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);

        // The header hosts both the empty or no-network view and rl_recycler_header, the container
        // for subclass headers. It is attached as the adapter header.
        View view_empty_header = LayoutInflater.from(mContext).inflate(R.layout.view_empty_header, recyclerView, false);
        ll_empty_header = view_empty_header.findViewById(R.id.ll_empty_header);
        ll_empty_header2 = view_empty_header.findViewById(R.id.ll_empty_header2);
        rl_recycler_header = view_empty_header.findViewById(R.id.rl_recycler_header);

        addRecyclerHead();

        adapter.setHeaderView(view_empty_header);
        showOrHiddenEmptyHeader(false);

        // The load-more footer is added only when the adapter has none. ll_loadmore and tv_nomore
        // are assigned only here, and their uses check ll_loadmore first.
        if (adapter.getFooterView() == null) {
            View loadMore = LayoutInflater.from(mContext).inflate(R.layout.view_recycler_loadmore, recyclerView, false);
            ll_loadmore = loadMore.findViewById(R.id.ll_loadmore);
            tv_nomore = loadMore.findViewById(R.id.tv_nomore);
            ll_loadmore.setVisibility(View.GONE);
            tv_nomore.setVisibility(View.GONE);
            adapter.setFooterView(loadMore);
        }

        setAdapterClick();

        iv_go_top.setVisibility(View.GONE);
        iv_go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls both the list and any outer ScrollableLayout to the top and resets
                // mScrollY to match.
                recyclerView.scrollToPosition(0);
                mScrollY = 0;
                iv_go_top.setVisibility(View.GONE);
                if (mScrollableLayout != null) {
                    mScrollableLayout.scrollTo(0, 0);
                }
            }
        });
        // mType must already be set, for instance in getExtraArgument, for order lists to start at
        // page 0.
        if (mType == TYPE_ORDER) {
            pageIndex = 0;
        }
    }

    /**
     * Optional outer layout that the back-to-top button also scrolls to 0,0.
     */
    public ScrollableLayout mScrollableLayout;

    public void setScrollableLayout(ScrollableLayout mScrollableLayout) {
        this.mScrollableLayout = mScrollableLayout;
    }


    /**
     * Null until initView assigns them, which is why the methods below check ll_empty_header or
     * ll_loadmore before use.
     */
    private View ll_empty_header, ll_empty_header2, ll_loadmore, tv_nomore;
    public ViewGroup rl_recycler_header;

    /**
     * When hiding, only the message part is hidden. The outer header stays at wrap height if
     * subclass headers exist, and otherwise collapses to 1 pixel and GONE. When showing, the text
     * and image come from the getNodata* hooks, and the action button appears only for a non-empty
     * getNodataFuncName, forwarding clicks to the GoodsRequestCallback. The header then fills the
     * list if there are no subclass headers, or wraps them if there are.
     */
    public void showOrHiddenEmptyHeader(boolean show) {
        if (ll_empty_header != null) {
            if (!show) {
                ll_empty_header2.setVisibility(View.GONE);
                if (rl_recycler_header.getChildCount() > 0) {
                    ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ll_empty_header.setVisibility(View.VISIBLE);
                } else {
                    ll_empty_header.getLayoutParams().height = 1;
                    ll_empty_header.setVisibility(View.GONE);
                }
            } else {
                ll_empty_header2.setVisibility(View.VISIBLE);
                TextView tv_nodata = ll_empty_header.findViewById(R.id.tv_nodata);
                tv_nodata.setText(getNodataTip());
                TextView tv_function = ll_empty_header.findViewById(R.id.tv_function);
                ImageView img_nodata = ll_empty_header.findViewById(R.id.img_nodata);
                img_nodata.setImageResource(getNodataImageResId());
                tv_function.setVisibility(View.INVISIBLE);
                if (!Tool.isEmptyNull(getNodataFuncName())) {
                    tv_function.setVisibility(View.VISIBLE);
                    tv_function.setText(getNodataFuncName());
                    tv_function.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mGoodsRequestCallback != null) {
                                mGoodsRequestCallback.onNodataFuncClick(v);
                            }
                        }
                    });
                }
                if (rl_recycler_header.getChildCount() > 0) {
                    ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                ll_empty_header.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same views as the empty state, but with a no-network image and text and a retry
     * button that calls refreshDatas. Because the button is shared, its listener replaces any
     * listener set by showOrHiddenEmptyHeader.
     */
    private void handlerNoNet() {
        if (ll_empty_header != null) {
            ll_empty_header2.setVisibility(View.VISIBLE);
            ((ImageView) ll_empty_header.findViewById(R.id.img_nodata)).setImageResource(R.mipmap.no_net);
            ((TextView) ll_empty_header.findViewById(R.id.tv_nodata)).setText("网络奔溃了…");
            TextView tv_function = ((TextView) ll_empty_header.findViewById(R.id.tv_function));
            tv_function.setText("点击重试");
            tv_function.setVisibility(View.VISIBLE);
            tv_function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshDatas();
                }
            });
            if (rl_recycler_header.getChildCount() > 0) {
                ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            ll_empty_header.setVisibility(View.VISIBLE);
        }
    }

    public void refreshOther() {

    }

    /**
     * Returns early when the fragment has no context. Otherwise it resets every piece of paging
     * state (footer, itemCount, empty header, datas, cursor, first page, canloadMore) before
     * requesting again.
     */
    public void refreshDatas() {
        if (getContext() == null) {
            return;
        }
        pulltoRefresf = true;
        if (ll_loadmore != null) {
            ll_loadmore.setVisibility(View.GONE);
            tv_nomore.setVisibility(View.GONE);
        }
        itemCount = 0;
        showOrHiddenEmptyHeader(false);
        datas.clear();
        adapter.notifyDataSetChanged();
        pagePosition = "";
        pageIndex = 1;//重置一次page
        if (mType == TYPE_ORDER) {
            pageIndex = 0;
        }
        canloadMore = true;
        getDatas();//刷新
    }

    @Override
    public void getDatas() {
        getDatasInner();
    }

    protected void getDatasInner() {
        // The default returns a new map on each call, and the paging keys are added to it.
        HashMap<String, String> map = getApiParams();

        if (mType == TYPE_ORDER) {
            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", String.valueOf(pageSize));
            // The cursor from the previous response is sent only when non-empty, so after a
            // refresh the first order page goes out without it.
            if (!Tool.isEmptyNull(pagePosition)) {
                map.put("pagePosition", pagePosition);
            }
        } else {
            map.put("page", String.valueOf(pageIndex));
            map.put("size", String.valueOf(pageSize));
        }

        // Debug builds log the request as api followed by "?key=value", then "&key=value" for each
        // further key, in HashMap iteration order, for example "...?size=20&page=2". Values are
        // not encoded.
        if (BuildConfig.DEBUG) {
            int index = 0;
            String url = api;
            Set<String> set = map.keySet();
            for (String key : set) {
                if (index == 0) {
                    url += "?" + key + "=" + map.get(key);
                } else {
                    url += "&" + key + "=" + map.get(key);
                }
                index++;
            }
            LogUtil.e("request get:" + url);
        }

        if (getDataByHttpGet) {
            NetRequestUtil.getInstance(mContext).get(api, map, mHttpRequestCallBack);
        } else {
            NetRequestUtil.getInstance(mContext).post(api, map, mHttpRequestCallBack);
        }
    }

    /**
     * Cursor copied from a response's "pagePosition" field. refreshDatas clears it.
     */
    public String pagePosition = "";
    /**
     * One callback instance is shared by every request, so all responses update the same paging
     * fields.
     */
    private HttpRequestCallBack mHttpRequestCallBack = new HttpRequestCallBack<Object>() {
        @Override
        public void onSuccess(Object object) {
            LogUtil.e("DATAS>>", object.toString());
            JSONArray jsonArray;
            // For an object response, the list is read from parseListKey. An array response is
            // used as the list directly.
            if (object instanceof JSONObject) {
                JSONObject jSONObjectRresponse = (JSONObject) object;
                jsonArray = JSONUtil.GetJSONArrayFromJSONObject(object.toString(), parseListKey);

                //搜索无结果时改用 "r4u" 列表
                if ("v1/public/shop/search".equals(api)) {
                    if (jsonArray == null || jsonArray.length() == 0) {
                        jsonArray = JSONUtil.GetJSONArrayFromJSONObject(object.toString(), "r4u");
                    }
                }

                // Updated only when the key is present, so a response without it keeps the
                // previous cursor.
                if (jSONObjectRresponse.has("pagePosition")) {
                    pagePosition = jSONObjectRresponse.optString("pagePosition");
                }
            } else {
                jsonArray = (JSONArray) object;
            }
            List<T> templist = new ArrayList<>();
            if (null != jsonArray) {
                // Each element is parsed by getItemData, and null results and repeats are dropped.
                // An element that is not an object throws JSONException and is skipped. itemCount
                // counts only the items accepted.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    try {
                        JSONObject jSONObjectRresponse = jsonArray.getJSONObject(i);
                        T mT = getItemData(jSONObjectRresponse);
                        if (null != mT) {
                            if (!isRepeat(mT)) {
                                templist.add(mT);
                                itemCount++;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The first-page search response is passed whole to the callback, alongside the parsed
            // items.
            if (pageIndex == 1 && "v1/public/shop/search".equals(api)) {
                if (mGoodsRequestCallback != null) {
                    mGoodsRequestCallback.onSucInPageoneInSearchMode((JSONObject) object);
                }
            }

            // An empty page ends paging and shows "no more". The toast appears only if more than a
            // page was loaded: with pageSize 20, an empty page after 45 items shows it, but an
            // empty page after 15 items does not.
            if (templist.size() <= 0) {
                canloadMore = false;
                if (ll_loadmore != null) {
                    ll_loadmore.setVisibility(View.GONE);
                    tv_nomore.setVisibility(View.VISIBLE);
                }
                if (itemCount > pageSize) {
                    showToast("没有更多数据了");
                }
            } else {
                // A first-page response (0 for orders, 1 otherwise) clears datas before appending,
                // so loading page one twice does not stack the items.
                if (mType == TYPE_ORDER) {
                    if (pageIndex == 0 && datas.size() > 0) {
                        datas.clear();
                    }
                } else {
                    if (pageIndex == 1 && datas.size() > 0) {//防重复加载
                        datas.clear();
                    }
                }
                datas.addAll(templist);
                adapter.notifyDataSetChanged();

                if (mGoodsRequestCallback != null) {
                    mGoodsRequestCallback.onPageLoadOver(datas, pageIndex);
                }

                if (ll_loadmore != null) {
                    ll_loadmore.setVisibility(View.VISIBLE);
                    tv_nomore.setVisibility(View.GONE);
                }
                pageIndex++;//下一次请求
            }
            // With nothing loaded at all, the empty state is shown. Otherwise a total below
            // pageSize ends paging. For example, page 1 returns 20 items (total 20, continue),
            // page 2 returns 5 (total 25, continue), and paging only stops when a later page comes
            // back empty.
            if (itemCount == 0) {
                showOrHiddenEmptyHeader(true);
            } else {
                if (itemCount < pageSize) {
                    canloadMore = false;
                    if (ll_loadmore != null) {
                        ll_loadmore.setVisibility(View.GONE);
                        tv_nomore.setVisibility(View.VISIBLE);
                    }
                }
            }
            refreshLayout.setRefreshing(false);
            closeLoadingDialog();
            // loadOnce disables further paging after any success, and shows "no more" only when
            // items exist.
            if (loadOnce) {
                canloadMore = false;
                if (ll_loadmore != null) {
                    if (itemCount > 0) {
                        ll_loadmore.setVisibility(View.GONE);
                        tv_nomore.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onFail(int responseCode, String errorMessage) {
            LogUtil.e("PUBLISH_DATAS>>", errorMessage);
            showToast(errorMessage);
            refreshLayout.setRefreshing(false);
            closeLoadingDialog();
            if (datas.size() == 0) {
                showOrHiddenEmptyHeader(true);
            }
        }

        @Override
        public void onNetError(String errorMessage) {
            showToast(errorMessage);
            refreshLayout.setRefreshing(false);
            closeLoadingDialog();
            // Stops paging after a network error. The retry view appears only while pageIndex is
            // the first page (0 for order lists, 1 otherwise).
            canloadMore = false;

            if (pageIndex == (mType == TYPE_ORDER ? 0 : 1)) {
                handlerNoNet();
            }
        }
    };

    /**
     * 是否只加载一次
     * 默认false
     */
    public boolean loadOnce = false;
    /**
     * Approximate scroll offset reported to the RecyclerScrollListener.
     */
    public int mScrollY = 0;

    /**
     * Only NewGoods items are checked. Their getItemid values are compared with equals against
     * every item already in datas, a linear scan. Items of any other type never count as repeats.
     */
    private boolean isRepeat(T obj) {
        if (obj instanceof NewGoods) {
            for (T t : datas) {
                if (((NewGoods) t).getItemid().equals(((NewGoods) obj).getItemid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isLoadOnce() {
        return false;
    }

    public void getExtraArgument() {

    }

    /**
     * Returning null skips that element.
     */
    public abstract T getItemData(JSONObject jSONObjectRresponse);

    /**
     * Called once in initView, after datas is created.
     */
    public abstract BaseRecyclerAdapter getAdapter();

    public void addStubDatas() {

    }

    /**
     * Read once in initView into api. The search-specific branches compare api with the search
     * endpoint path.
     */
    public String getApi() {
        return "";
    }

    public void setGetDataByHttpGet(boolean getDataByHttpGet) {
        this.getDataByHttpGet = getDataByHttpGet;
    }

    /**
     * Read once in initView into canScrollVertically.
     */
    public boolean getcanScrollVertically() {
        return true;
    }

    /**
     * Read once in initView into parseListKey.
     */
    public String getNextKey() {
        return "list";
    }

    public String getNodataTip() {
        return "暂无记录";
    }

    /**
     * Null or empty keeps the empty-state action button hidden.
     */
    public String getNodataFuncName() {
        return null;
    }

    public int getNodataImageResId() {
        return R.mipmap.no_order;
    }

    /**
     * Only TYPE_ORDER changes behaviour within this class.
     */
    public static final int TYPE_NOEMAL = 0;
    public static final int TYPE_SERACH = 1;//搜索模块商品
    public static final int TYPE_STORE_HOME = 2;//店铺页面商品
    public static final int TYPE_COLLECION = 3;//我的收藏

    public static final int TYPE_GUESSYOULIKE = 4;//产品推荐
    public static final int TYPE_ORDER = 5;

    public static final int TYPE_OTHER = 100;//其它类型接口

    public String api;

    public void addHeaderBottomView() {

    }

    public void setAdapterClick() {

    }

    public void addRecyclerHead() {

    }

    /**
     * Called for every request. Paging keys are written into the returned map afterwards.
     */
    public HashMap getApiParams() {
        return new HashMap();
    }

    //--------点击回调 ----------

    public void setGoodsRequestCallback(GoodsRequestCallback mGoodsRequestCallback) {
        this.mGoodsRequestCallback = mGoodsRequestCallback;
    }

    private GoodsRequestCallback mGoodsRequestCallback;

    public void setRecyclerScrollListener(RecyclerScrollListener recyclerScrollListener) {
        mRecyclerScrollListener = recyclerScrollListener;
    }

    private RecyclerScrollListener mRecyclerScrollListener;

}
