/*
 * Activity base for paged lists: onCreate sets a shared list layout, wires a RecyclerView with
 * swipe refresh, scroll-to-bottom paging and a back-to-top button, adds an adapter header that
 * doubles as the empty or no-network panel, and loads the first page unless getLoadDataOnCreate
 * says otherwise. getDatas sends pageIndex and pageSize to api, turns the returned JSON array into
 * items through getItem, appends them to datas and advances pageIndex. The canloadMore and loading
 * flags and a request sequence number gate paging, and refreshData resets all paging state before
 * reloading. An mType of 5 switches to zero-based pages with different parameter names.
 */
package com.pelrarel.qifei.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.RecyclerScrollListener;
import com.pelrarel.qifei.util.JSONUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoadDataActivity<T> extends BaseActivity {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ViewGroup rl_root;
    public ListView listView;
    /**
     * Items loaded so far; cleared by refreshData and when a first page arrives while items are
     * present, appended to on every later non-empty page.
     */
    protected List<T> datas;
    public LinearLayoutManager mLayoutManager = null;
    /**
     * Turned off when a page comes back empty, when the running total falls short of pageSize, or
     * on a network error; only refreshData turns it back on.
     */
    public boolean canloadMore = true;
    protected BaseRecyclerAdapter<T> adapter;
    /**
     * Next page to request; advanced only after a non-empty page, and reset by refreshData to 1,
     * or to 0 when mType is 5.
     */
    public int pageIndex = 1;
    public String api;
    /**
     * Key under which a JSONObject response holds the item array; replaced in onCreate by
     * getNextKey.
     */
    public String nextKey = "list";
    public int pageSize = 20;
    /**
     * Counts every array element received since the last refresh, including ones getItem rejected
     * or that failed to parse, and drives the empty-panel and end-of-list checks.
     */
    public int itemCount = 0;
    /**
     * 5 selects zero-based paging with pageIndex, pageSize and pagePosition parameters; any other
     * value sends page and size.
     */
    public int mType = 0;
    public String userId;
    public int status = -1;
    public ViewGroup rl_header, rl_bottom;
    public ImageView iv_go_top;

    private ImageView img_nodata;
    private View tv_nomore;
    /**
     * Running total of vertical scroll, passed to the scroll listener and reset to 0 at the top of
     * the list or when go-top is tapped.
     */
    public int mScrollY = 0;
    public int marginTop;
    private View ll_loadmore;
    private boolean loadDataOnCreate = true;
    public View ll_empty_header, ll_empty_header2;
    public ViewGroup rl_recycler_header;
    private RecyclerScrollListener mRecyclerScrollListener;
    public ScrollableLayout mScrollableLayout;
    /**
     * True while a request is outstanding, so scroll-triggered paging cannot fire a second request
     * for the same page.
     */
    private boolean loading;
    /**
     * Incremented on each getDatas; a callback whose captured number differs returns at once, so
     * only the newest request is applied. For example, a refresh sent (seq 4) while page 3 is
     * loading (seq 3) makes the page-3 reply be ignored.
     */
    private int requestSeq;



    public void setScrollableLayout(ScrollableLayout layout) {

        this.mScrollableLayout = layout;
    }

    public void setRecyclerScrollListener(RecyclerScrollListener recyclerScrollListener) {

        this.mRecyclerScrollListener = recyclerScrollListener;
    }


    /*
    设置数据adapter
     */
    public abstract BaseRecyclerAdapter getAdapter();

    /*
   获取列表数据相应的标题
    */
    public abstract String getHeadTitle();

    /*
    获取单条数据对象
     */
    public abstract T getItem(JSONObject jsonObject);


    /*
    请求资料列表的api参数
     */
    public HashMap getApiParams() {

        return new HashMap<String, String>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs before the title, api and nextKey are read, so a subclass can take intent extras
        // that those getters then use.
        handlerIntent();

        setContentView(R.layout.activity_common_list);
        initHeader(getHeadTitle() == null ? "" : getHeadTitle());
        // findView must precede setView, which configures the recyclerView and refreshLayout it
        // finds and creates the adapter used just below.
        findView();
        setView();

        // Inflated against recyclerView for layout params only; it is attached as the adapter
        // header, which stays in place and is expanded or collapsed rather than removed.
        View view_empty_header = LayoutInflater.from(mContext).inflate(R.layout.view_empty_header, recyclerView, false);
        ll_empty_header = view_empty_header.findViewById(R.id.ll_empty_header);
        ll_empty_header2 = view_empty_header.findViewById(R.id.ll_empty_header2);
        rl_recycler_header = view_empty_header.findViewById(R.id.rl_recycler_header);
        setRecyclerHeader();
        adapter.setHeaderView(view_empty_header);
        // Starts collapsed so the list shows nothing until the first reply decides between items
        // and the empty panel.
        showOrHiddenEmptyHeader(false);

        // api and nextKey are fixed here, after the views exist and before the first getDatas.
        api = getApi();
        nextKey = getNextKey();
        loadDataOnCreate = getLoadDataOnCreate();
        if (loadDataOnCreate) {
            showLoadingDialog();
            getDatas();
        }


    }

    /*
   设置RecyclerView Header 空布局背景，可为空
    */
    public void setRecyclerHeader() {

    }

    /*
    请求资料列表的api
     */
    public String getApi() {

        return "";
    }

    /*
   处理传入的intent
    */
    public void handlerIntent() {

    }

    /*
  emptylayout在loaddata的时候开始显示,在得到数据的时候根据itemcount的大小，大于0或者刷新延迟时做隐藏， 等于0做显示处理
   */
    public void showOrHiddenEmptyHeader(boolean show) {

        // Null until onCreate has built the header, and then the call does nothing. With show
        // false the no-data panel hides, and the header stays at wrap-content height only when
        // setRecyclerHeader put views into rl_recycler_header; otherwise it shrinks to height 1
        // and is gone.
        if (ll_empty_header != null) {
            if (!show) {
                ll_empty_header2.setVisibility(View.GONE);
                if(rl_recycler_header.getChildCount()>0){

                    ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ll_empty_header.setVisibility(View.VISIBLE);
                }else {

                    ll_empty_header.getLayoutParams().height = 1;
                    ll_empty_header.setVisibility(View.GONE);
                }
            } else {
                // Showing fills the text and image from the overridable getters and hides
                // tv_function, the retry button that handlerNoNet reveals.
                ll_empty_header2.setVisibility(View.VISIBLE);
                TextView tv_nodata = ll_empty_header.findViewById(R.id.tv_nodata);
                ImageView img_nodata = ll_empty_header.findViewById(R.id.img_nodata);
                tv_nodata.setText(getNodataString());
                img_nodata.setImageResource(getNodataImageResId());
                TextView tv_function = ll_empty_header.findViewById(R.id.tv_function);
                tv_function.setVisibility(View.INVISIBLE);
                if(rl_recycler_header.getChildCount()>0){

                    ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }else {

                    // With no custom header content, the panel fills the list area; with content,
                    // it only wraps beneath it.
                    ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                ll_empty_header.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
    没有数据时候的文字
     */
    public String getNodataString() {
        return "暂无记录";
    }

    public int getNodataImageResId() {
        return R.mipmap.no_order;
    }

    /*
是否自动加载数据,不是的话默认交给刷新控件刷新
 */
    public boolean getLoadDataOnCreate() {
        return true;
    }

    /*
    初始化控件
     */
    public void findView() {

        rl_header = findViewById(R.id.rl_header);
        rl_bottom = findViewById(R.id.rl_bottom);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        iv_go_top = findViewById(R.id.iv_go_top);
        rl_root = findViewById(R.id.rl_root);
    }

    /*
   设置列表数据布局
    */
    public void setView() {

        mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);//这里用线性显示 类似于listview

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                // Any listView overlay is hidden once the user starts dragging.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (listView != null)
                        listView.setVisibility(View.GONE);
                }
                // Paging fires when scrolling stops with the last adapter position visible; with
                // 22 positions, a last visible position of 21 gives 21 <= 21 and loads the next
                // page.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // 滑到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.getItemCount() - 1 <= lastVisibleItem) {

                    if (canloadMore && !loading) {
                        getDatas();
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                mScrollY += dy;
                // Snapping to 0 at the top keeps accumulated deltas from leaving a non-zero offset
                // there.
                if (!recyclerView.canScrollVertically(-1)) {
                    mScrollY = 0;
                }

                marginTop -= dy;
                if (mRecyclerScrollListener != null)
                    mRecyclerScrollListener.onScrolled(mScrollY);


                iv_go_top.setVisibility(View.VISIBLE);
                // The button stays visible only while the first visible position is past 6.
                if (mLayoutManager.findFirstVisibleItemPosition() > 6) {
                    iv_go_top.setVisibility(View.VISIBLE);
                } else {
                    iv_go_top.setVisibility(View.GONE);

                }
            }

        });

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_ds));

        // A pull resets and reloads through refreshData, then runs the subclass hook
        // extendRefresh.
        refreshLayout.setOnRefreshListener(() -> {

            refreshData();
            extendRefresh();
        });


        // datas exists before getAdapter and initDatasForStub run, so both can use it.
        datas = new ArrayList<>();
        initDatasForStub();
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);

        setAdapterClick();
        iv_go_top.setVisibility(View.GONE);
        iv_go_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                recyclerView.scrollToPosition(0);
                mScrollY = 0;
                iv_go_top.setVisibility(View.GONE);
                // An outer ScrollableLayout, if one was set, is scrolled back as well so the whole
                // page returns to the top.
                if (mScrollableLayout != null)
                    mScrollableLayout.scrollTo(0, 0);

            }
        });
    }

    public void refreshData() {

        // The footer is dropped so that the next non-empty page inflates a fresh one with the
        // load-more view showing.
        if (adapter.getFooterView() != null) {
            adapter.removeFooterView();
        }
        showOrHiddenEmptyHeader(false);

        itemCount = 0;
        datas.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        // Together with the reset counters and canloadMore, this returns paging to its first page
        // before getDatas runs; no loading dialog is shown, as the refresh spinner serves instead.
        if (mType == 5) pageIndex = 0;
        canloadMore = true;
        getDatas();
    }

    /*
    刷新结束
     */
    public void refreshDataEnd() {

    }

    /*
    创建adapter之前的数据填补
     */
    public void initDatasForStub() {
    }

    /*
    下拉刷新时的额外操作
     */
    public void extendRefresh() {
    }

    /*
    侧重于处理数据为空的情况
     */
    public void handlerNoData() {
    }

    /*
   请求资料列表的nextKey
    */
    public String getNextKey() {
        return "list";
    }

    /*
    设置RecyclerView适配对象的点击事件监听
     */
    public void setAdapterClick() {

    }

    /**
     * 显示无网络提示，点击重试
     */
    private void handlerNoNet() {

        // Expands the header to fill the list and shows tv_function as a retry button that reloads
        // from the first page.
        if (ll_empty_header != null) {
            ll_empty_header.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_empty_header.setVisibility(View.VISIBLE);
            TextView tv_nodata = ll_empty_header.findViewById(R.id.tv_nodata);
            tv_nodata.setText("当前无网络");
            TextView tv_function = ll_empty_header.findViewById(R.id.tv_function);
            tv_function.setText("点击重试");
            tv_function.setVisibility(View.VISIBLE);
            tv_function.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        }
    }


    /**
     * 请求列表数据
     */
    public void getDatas() {

        // Paging keys are put into the returned map, so an override of getApiParams must return a
        // mutable map.
        HashMap<String, String> map = getApiParams();
        final int seq = ++requestSeq;
        loading = true;
        if (mType == 5) {

            map.put("pageIndex", String.valueOf(pageIndex));
            map.put("pageSize", String.valueOf(pageSize));
            map.put("pagePosition", "");
        } else {

            map.put("page", String.valueOf(pageIndex));
            map.put("size", String.valueOf(pageSize));
        }
        LogUtil.e(new Gson().toJson(map));
        NetRequestUtil.getInstance(BaseLoadDataActivity.this)
                .get(api, map, new HttpRequestCallBack<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                        if (seq != requestSeq) return;
                        loading = false;
                        LogUtil.e("PUBLISH_DATAS>>", o.toString());
                        JSONArray jsonArray;
                        // A JSONObject reply has its array taken from nextKey; anything else is
                        // cast to JSONArray and fails if it is another type.
                        if (o instanceof JSONObject) {
                            jsonArray = JSONUtil.GetJSONArrayFromJSONObject(o.toString(), nextKey);
                        } else {
                            jsonArray = (JSONArray) o;
                        }
                        List<T> templist = new ArrayList<>();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    T data = getItem(jsonObject);
                                    if (data != null)
                                        templist.add(data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Counted even when parsing failed or getItem returned null, so
                                // itemCount tracks the server's row count, not the list size.
                                itemCount++;
                            }
                        }

                        // An empty page ends paging and switches any footer to the no-more view;
                        // the no-data hook runs only for the first page.
                        if (templist.size() <= 0) {
                            canloadMore = false;

                            if (adapter.getFooterView() != null) {
                                ll_loadmore.setVisibility(View.GONE);
                                tv_nomore.setVisibility(View.VISIBLE);

                            }
                            if (mType == 5 ? pageIndex == 0 : pageIndex == 1) {
                                handlerNoData();
                            }
                            // The toast appears only after more than one page's worth has arrived;
                            // with pageSize 20, two full pages give 40 > 20 and an empty third
                            // page toasts, while one full page then an empty one gives 20 and
                            // stays silent.
                            if (itemCount > pageSize) {

                                showToast("没有更多数据了");
                            }
                        } else {

                            if (mType == 5) {
                                // A first page replaces any items already present, such as ones
                                // added by initDatasForStub.
                                if (pageIndex == 0 && datas.size() > 0) {
                                    datas.clear();
                                }
                            } else if (pageIndex == 1 && datas.size() > 0) {
                                datas.clear();
                            }

                            // The footer is added on the first non-empty page, and only here are
                            // ll_loadmore and tv_nomore assigned; the other uses of them are
                            // guarded by the footer being present.
                            if (adapter.getFooterView() == null) {

                                View axery_loadmore = LayoutInflater.from(mContext).inflate(R.layout.view_recycler_loadmore, recyclerView, false);
                                ll_loadmore = axery_loadmore.findViewById(R.id.ll_loadmore);
                                tv_nomore = axery_loadmore.findViewById(R.id.tv_nomore);
                                ll_loadmore.setVisibility(View.VISIBLE);
                                tv_nomore.setVisibility(View.GONE);
                                adapter.setFooterView(axery_loadmore);
                            }
                            datas.addAll(templist);
                            adapter.notifyDataSetChanged();
                            // Advanced only after items arrive, so the next scroll asks for the
                            // following page.
                            pageIndex++;
                        }
                        // The check uses the running total: with pageSize 20, a first page of 7
                        // gives 7 < 20 and paging stops, but a full page followed by 5 gives 25,
                        // so paging continues until an empty page arrives.
                        if (itemCount == 0) {
                            showOrHiddenEmptyHeader(true);
                        } else if (itemCount < pageSize) {

                            canloadMore = false;
                            if (adapter.getFooterView() != null) {
                                ll_loadmore.setVisibility(View.GONE);
                                tv_nomore.setVisibility(View.VISIBLE);
                            }
                        }
                        // Ends the pull spinner, runs the refreshDataEnd hook and closes the
                        // loading dialog on every applied success.
                        refreshLayout.setRefreshing(false);
                        refreshDataEnd();
                        closeLoadingDialog();
                    }

                    @Override
                    public void onFail(int code, String message) {

                        if (seq != requestSeq) return;
                        loading = false;
                        LogUtil.e("PUBLISH_DATAS>>", message);
                        showToast(message);
                        refreshLayout.setRefreshing(false);
                        closeLoadingDialog();
                        // canloadMore is left unchanged and pageIndex is not advanced, so reaching
                        // the bottom again retries the same page; the empty panel appears only
                        // when the first page failed.
                        if (mType == 5 ? pageIndex == 0 : pageIndex == 1) {
                            showOrHiddenEmptyHeader(true);
                        }
                    }

                    @Override
                    public void onNetError(String message) {
                        if (seq != requestSeq) return;
                        loading = false;

                        showToast(message);
                        refreshLayout.setRefreshing(false);
                        closeLoadingDialog();
                        // Paging stays off after a network error until refreshData; a failed first
                        // page shows the retry panel instead of the plain empty one.
                        canloadMore = false;
                        if (mType == 5 ? pageIndex == 0 : pageIndex == 1) {
                            handlerNoNet();
                        }
                    }
                });

    }
}
