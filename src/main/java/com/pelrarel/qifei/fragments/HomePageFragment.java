/*
 * Shows a two-column product grid loaded from the coupon index endpoint, converting each JSON item
 * to NewGoods and opening the goods detail screen on tap. If setChildList supplied a non-empty
 * category list before addRecyclerHead runs, a header is inflated holding a four-column category
 * grid and a sort bar. A scroll listener moves that sort bar between its slot in the header and
 * the pinned rl_header container once the scroll passes the slot's top. Tapping a sort option
 * stores the new order in mOrder and reloads, and getApiParams reads mOrder when building each
 * request. The price option flips between ascending and descending on every tap.
 */
package com.pelrarel.qifei.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.activitys.SearchCategoryActivity;
import com.pelrarel.qifei.adapters.HomePage2GridAdapter;
import com.pelrarel.qifei.adapters.NewGoodsAdapter2;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseDataLoadFragment;
import com.pelrarel.qifei.beans.Category;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.interf.RecyclerScrollListener;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.views.SpacesItemDecoration;
import com.pelrarel.qifei.views.scrollable.ScrollableHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HomePageFragment extends BaseDataLoadFragment implements ScrollableHelper.ScrollableContainer , View.OnClickListener {
    /**
     * Read from the "type" argument in getExtraArgument and sent as the "type" request parameter;
     * stays 0 when no arguments are set.
     */
    int mType = 0;
    int statusBarViewHeight = 0;
    int spacingInPixels;
    SpacesItemDecoration itemDecoration;
    private LinearLayout ll_header;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private LinearLayout rl4;
    private ImageView iv4Top;
    private ImageView iv4Bottom;
    private RecyclerView gridViewKind;
    private HomePage2GridAdapter gridViewKindAdapter;
    private RelativeLayout rl_order0;
    private View llOrder;
    private View viewLine;
    private List<Category> mCategoryList;
    /**
     * Sent as the "order" request parameter; changed only through getDataByOrder.
     */
    private String mOrder="0";//全部排序状态0:综合;1:销量;2:最新;3:价格从低到高; -3:价格从高到低
    /**
     * Last price direction requested, starting at "3", so the first price tap takes the else
     * branch and switches to "-3".
     */
    private String tv4Order="3";


    public static HomePageFragment newInstance(int type) {
        // Passes false, so fragments made here start with pull-to-refresh disabled.
        return newInstance(type,false);
    }

    /**
     * canRefresh is applied to refreshLayout in getExtraArgument; a bundle passed to the Bundle
     * overload without this key enables refresh there, because the default is true.
     */
    public static HomePageFragment newInstance(int type,boolean canRefresh) {
        HomePageFragment homePageFragment = new HomePageFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        bundle.putBoolean("canRefresh",canRefresh);
        homePageFragment.setArguments(bundle);
        return homePageFragment;
    }



    public static HomePageFragment newInstance(Bundle bundle) {
        HomePageFragment homePageFragment = new HomePageFragment();
        homePageFragment.setArguments(bundle);
        return homePageFragment;
    }

    /**
     * Must be called before addRecyclerHead; a null or empty list means no header, no sort bar and
     * no category grid.
     */
    public void setChildList(List<Category> categoryList) {
        this.mCategoryList=categoryList;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.setFocusableInTouchMode(false);
        spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        // Vertical scrolling follows the inherited canScrollVertically field, which
        // setCanScrollVertically changes.
        mLayoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return canScrollVertically;
            }
        };
        ((GridLayoutManager)mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 (the header) and items of view type 2 span both columns, and every
                // other item takes one. For example, position 0 gives 2, a type-2 item at position
                // 5 gives 2, and an ordinary item gives 1. Before the adapter exists every
                // position gets 1.
                if(adapter!=null){
                    if(position==0){
                        return 2;
                    }
                    if(adapter.getItemViewType(position)==2){
                        return 2;
                    }
                }
                return 1;
            }
        });
        // Spacing comes from R.dimen.spacing and is applied to the two-column grid.
        itemDecoration = new SpacesItemDecoration(2, spacingInPixels, 0, false, true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // removeRule exists only from API 17 (JELLY_BEAN_MR1), so older devices keep the BELOW
        // rule on the refresh layout.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            ((RelativeLayout.LayoutParams)refreshLayout.getLayoutParams()).removeRule(RelativeLayout.BELOW);
        }
    }

    /**
     * 分离addRecyclerHead代码，需要时调用
     */
    @Override
    public void addRecyclerHead() {
        // Without categories the header views stay null, so onClick and the scroll listener are
        // never wired.
        if(mCategoryList!=null&&mCategoryList.size()>0) {
            View header = LayoutInflater.from(mContext).inflate(R.layout.fragment_homepage2_header, null);
            rl_recycler_header.addView(header);
            setHeader(header);
            setRecyclerScrollListener(new RecyclerScrollListener() {
                @Override
                public void onScrolled(int scrollY) {
                    // The child-count checks make each move happen once per crossing. llOrder is
                    // removed from one container before it is added to the other, because a View
                    // may have only one parent. For example, with rl_order0 at top 600 px, scrollY
                    // 650 pins the bar to rl_header with a white background, and scrollY 599
                    // returns it to the header slot with a transparent background.
                    if (scrollY >= rl_order0.getTop()) {
                        if (rl_order0.getChildCount() > 0) {
                            rl_order0.removeAllViews();
                        }
                        if (rl_header.getChildCount() == 0) {
                            rl_header.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            rl_header.addView(llOrder);
                        }
                    } else {
                        if (rl_header.getChildCount() > 0 ) {
                            rl_header.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                            rl_header.removeAllViews();
                        }
                        if (rl_order0.getChildCount() == 0) {
                            rl_order0.addView(llOrder);
                        }
                    }
                }
            });
        }
    }

    private void setHeader(View inflate) {
        //头部获取焦点
        LinearLayout ll_root=inflate.findViewById(R.id.header_root);
        // The header root takes focus, while initView made the recycler view non-focusable in
        // touch mode.
        ll_root.setFocusableInTouchMode(true);
        ll_root.setFocusable(true);
        ll_root.requestFocus();
        rl_order0=inflate.findViewById(R.id.rl_order0);
        llOrder=inflate.findViewById(R.id.llOrder);
        gridViewKind=inflate.findViewById(R.id.gridView0);
        // Both scroll directions are disabled, so the category grid never scrolls on its own
        // inside the outer list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridViewKind.setLayoutManager(gridLayoutManager);
        tv1=inflate.findViewById(R.id.tv1);
        tv2=inflate.findViewById(R.id.tv2);
        tv3=inflate.findViewById(R.id.tv3);
        tv4=inflate.findViewById(R.id.tv4);
        rl4=inflate.findViewById(R.id.rl4);
        iv4Top=inflate.findViewById(R.id.iv4_top);
        iv4Bottom=inflate.findViewById(R.id.iv4_bottom);
        iv4Top.setSelected(false);
        iv4Bottom.setSelected(false);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        rl4.setOnClickListener(this);
        // A disabled tab marks the current sort; "综合" starts disabled to match mOrder "0".
        tv1.setEnabled(false);

        gridViewKindAdapter=new HomePage2GridAdapter(getContext(),mCategoryList,2);
        gridViewKind.setAdapter(gridViewKindAdapter);
        gridViewKindAdapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<Category>() {
            @Override
            public void onClick(View view, RecyclerView.ViewHolder viewHolder, Category category, int position) {
                // The position is appended to the event id, so a tap at position 3 logs
                // "home_top_classify_item3".
                MobclickAgent.onEvent(getContext(),"home_top_classify_item"+position);
                Intent intent = new Intent(getActivity(), SearchCategoryActivity.class);
                intent.putExtra("type", 0);
                // The category name becomes the search key, with type 0.
                intent.putExtra("searchKey", category.getName());
                forward(intent);
            }
        });
    }


    @Override
    public boolean getcanScrollVertically() {
        // Returns false whatever the canScrollVertically field holds.
        return false;
    }
    public void setCanScrollVertically(boolean canScrollVertically) {
        this.canScrollVertically = canScrollVertically;
    }

    @Override
    public void getExtraArgument() {
        Bundle bundle=getArguments();
        // With no arguments, mType stays 0 and refreshLayout is left untouched.
        if(bundle!=null) {
            mType = bundle.getInt("type");
            refreshLayout.setEnabled(bundle.getBoolean("canRefresh",true));
        }
    }

    public void setRecyclerViewScrollToTop() {
        // A detached fragment has no context, so the scroll is skipped.
        if(getContext()==null){
            return;
        }
        recyclerView.scrollToPosition(0);

    }


    @Override
    public String getApi() {
        return "v1/public/shop/coupon/index";
    }

    @Override
    public HashMap getApiParams() {
        // A fresh map is built on each call. filter, src and cid are fixed, order comes from
        // mOrder, and utdid and sex are read from SPConfigManager.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("filter", "0");
        hashMap.put("src", "home");
        hashMap.put("order",mOrder);
        hashMap.put("cid", "0");
        hashMap.put("utdid", SPConfigManager.getInstance().getDefaultSpString("SP_UTDID"));
        hashMap.put("type", String.valueOf(mType));
        hashMap.put("sex", SPConfigManager.getInstance().getString("sex"));
        return hashMap;
    }

    @Override
    public Object getItemData(JSONObject json) {
        NewGoods newGoods = new NewGoods();
        newGoods.fromJson(json);
        return newGoods;
    }

    @Override
    public BaseRecyclerAdapter getAdapter() {
        return new NewGoodsAdapter2(mContext, datas);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }


    @Override
    public void setAdapterClick() {
        adapter.setOnItemClickListener(new DefaultAdapter.OnItemClickListener<NewGoods>() {

            @Override
            public void onClick(View v, RecyclerView.ViewHolder holder, NewGoods goods, int pos) {
                forward(GoodsDetailActivity.getGoodsDetailActivityIntent(mContext,goods));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each of the first three tabs disables itself and enables the others, clears both price
        // arrows and the price tab's highlight, then reloads with order "0", "1" or "2".
        switch (v.getId()){
            case R.id.tv1:
                //综合
                MobclickAgent.onEvent(getContext(),"home_sort_zonghe");
                tv1.setEnabled(false);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                tv4.setEnabled(true);
                tv4.setSelected(false);
                iv4Top.setSelected(false);
                iv4Bottom.setSelected(false);
                getDataByOrder("0");
                tv4.setTextColor(getResources().getColor(R.color.black_tab));
                break;
            case R.id.tv2:
                //销量
                MobclickAgent.onEvent(getContext(),"home_sort_xiaoliang");
                tv1.setEnabled(true);
                tv2.setEnabled(false);
                tv3.setEnabled(true);
                tv4.setEnabled(true);
                tv4.setSelected(false);
                iv4Top.setSelected(false);
                iv4Bottom.setSelected(false);
                tv4.setTextColor(getResources().getColor(R.color.black_tab));
                getDataByOrder("1");
                break;
            case R.id.tv3:
                //最新
                MobclickAgent.onEvent(getContext(),"home_sort_zuixin");
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(false);
                tv4.setEnabled(true);
                tv4.setSelected(false);
                iv4Top.setSelected(false);
                iv4Bottom.setSelected(false);
                tv4.setTextColor(getResources().getColor(R.color.black_tab));
                getDataByOrder("2");
                break;
            case R.id.tv4:
            // rl4 wraps the price label and arrows, so tapping anywhere in it behaves like tapping
            // tv4.
            case R.id.rl4:
                //价格
                tv1.setEnabled(true);
                tv2.setEnabled(true);
                tv3.setEnabled(true);
                // The direction toggles on each tap. "-3" becomes "3" with the top arrow selected,
                // and anything else becomes "-3" with the bottom arrow and tv4 selected.
                if(tv4Order.equals("-3")){
                    MobclickAgent.onEvent(getContext(),"home_sort_jiage_up");
                    tv4.setSelected(false);
                    iv4Top.setSelected(true);
                    iv4Bottom.setSelected(false);
                    tv4Order="3";
                }else{
                    MobclickAgent.onEvent(getContext(),"home_sort_jiage_down");
                    tv4.setSelected(true);
                    iv4Top.setSelected(false);
                    iv4Bottom.setSelected(true);
                    tv4Order="-3";
                }
                // tv4 is never disabled, so it stays tappable to flip direction, and the main
                // colour marks it as active instead.
                tv4.setTextColor(getResources().getColor(R.color.main_color));
                getDataByOrder(tv4Order);
                break;
        }

    }

    //更新排序数据
    private void getDataByOrder(String order) {
        // Storing mOrder is what makes the next request use the new order; refreshDatas then
        // reloads the list.
        mOrder=order;
        getApiParams().put("order",order);
        refreshDatas();
    }

}
