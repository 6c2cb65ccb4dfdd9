/*
 * Builds a category browser from a vertical tab list and a vertical pager of
 * HomeSubcategoryFragment pages, one page per top-level shop type. getDatas fetches the shop types
 * for the stored sex, parses each JSON entry into a CategoryHome, and passes a non-empty list to
 * createView. createView clears the old tabs and pager and converts the categories into
 * ShopTypeListBean.MsgBean items in shopTypes. It then builds both the tab adapter and the pager
 * from that one list, so tab i and page i show the same category. Tab selection and page swipes
 * drive each other, and both report an analytics event carrying the position.
 */
package com.pelrarel.qifei.fragments;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.DummyAdapter;
import com.pelrarel.qifei.adapters.MyTabAdapter;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.beans.Category;
import com.pelrarel.qifei.beans.CategoryHome;
import com.pelrarel.qifei.beans.ShopTypeListBean;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.views.verticaltabpager.TabView;
import com.pelrarel.qifei.views.verticaltabpager.VerticalTabLayout;
import com.pelrarel.qifei.views.verticaltabpager.VerticalViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends BaseFragment implements View.OnClickListener{
    @BindView(R.id.vt_tab)
    VerticalTabLayout tabLayout;
    @BindView(R.id.vv_pager)
    VerticalViewPager verticalViewPager;
    /**
     * Holds the last list passed to createView. initAdapterData reads it, so it must be set before
     * that call.
     */
    private List<CategoryHome> categoryList;
    DummyAdapter pagerAdapter;
    /**
     * Source for both the tab and the pager adapters. It is cleared and rebuilt on each
     * createView.
     */
    private List<ShopTypeListBean.MsgBean> shopTypes=new ArrayList<>();
    private int appId = 0;
    /**
     * Remembers the tab layout that already has the selection listener, so repeated createView
     * calls don't stack listeners on the same layout.
     */
    private VerticalTabLayout listenedTabLayout;
    /**
     * Passed to DummyAdapter, then advanced by the page count. With 5 categories, the first build
     * passes 0 and leaves 5, and a second build passes 5 and leaves 10.
     */
    int mBaseId=0;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_findquan_new;
    }

    @Override
    public void findView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void getDatas() {
        createTab();
    }

    /**
     * Runs asynchronously: createView runs later in the success callback, not before createTab
     * returns.
     */
    public void createTab() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sex", SPConfigManager.getInstance().getDefaultSpString("sex"));
        // Failure and network-error callbacks do nothing, so the current tabs stay as they are.
        NetRequestUtil.getInstance(mContext).get("v1/public/index/shopTypes", map, new HttpRequestCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray jsonArray=result.optJSONArray("shop_type");
                // A missing or empty shop_type array, or one where no entry parses, leaves the
                // view unchanged.
                if(jsonArray!=null && jsonArray.length()>0){
                    LogUtil.e("MainActivity","jsonArray ="+jsonArray.toString());
                    List<CategoryHome> categoryTypeList=new ArrayList<>();
                    CategoryHome category;
                    JSONObject jsonObject;
                    for (int i=0;i<jsonArray.length();i++){
                        jsonObject=jsonArray.optJSONObject(i);
                        category=new CategoryHome();
                        // Keeps only the entries whose fromJson returns true.
                        if(category.fromJson(jsonObject)){
                            categoryTypeList.add(category);
                        }
                    }
                    if(categoryTypeList.size()>0){
                        createView(categoryTypeList);
                    }
                }

            }

            @Override
            public void onFail(int code, String msg) {

            }

            @Override
            public void onNetError(String ex) {

            }
        });
    }


    public void createView(List<CategoryHome> categoryList) {
        this.categoryList = categoryList;
        shopTypes.clear();
        // Removes the tabs and also empties the layout's first child, cast to LinearLayout, so no
        // old tab views remain.
        if(tabLayout!=null){
            tabLayout.removeAllTabs();
            LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            if (mTabStrip != null) {
                mTabStrip.removeAllViews();
            }
        }

        // The pager's views and adapter are cleared so that initViewPager can attach a fresh
        // DummyAdapter.
        if (null!=verticalViewPager) {
            verticalViewPager.removeAllViewsInLayout();
            verticalViewPager.removeAllViews();
            verticalViewPager.setAdapter(null);
        }
        // Order matters: shopTypes must be filled before the tab and pager adapters read it.
        initAdapterData();
        initTabLayout();
        initViewPager();
    }
    public void initAdapterData(){
        int cateSize=categoryList.size();
        for (int i=0;i<cateSize;i++){
            ShopTypeListBean.MsgBean msgBean=new ShopTypeListBean.MsgBean();
            msgBean.setElementId(categoryList.get(i).getId());
            msgBean.setPic(categoryList.get(i).getPic());
            msgBean.setPic2(categoryList.get(i).getPic2());
            msgBean.setTitle(categoryList.get(i).getName());
            List<ShopTypeListBean.MsgBean.ChildrenBean> childrenBeanList=new ArrayList<>();

            // A null child list gives an empty children list, not null.
            if(categoryList.get(i).getCateChildList()!=null) {
                int childSize=categoryList.get(i).getCateChildList().size();
                for (int j=0;j<childSize;j++) {

                    // A null child is skipped below.
                    Category category = categoryList.get(i).getCateChildList().get(j);
                    ShopTypeListBean.MsgBean.ChildrenBean childrenBean = new ShopTypeListBean.MsgBean.ChildrenBean();

                    if (category != null) {
                        // For an empty child id, setElementId is not called on that child.
                        if(!TextUtils.isEmpty(category.getId())){
                            childrenBean.setElementId(category.getId());
                        }

                        childrenBean.setPic(categoryList.get(i).getCateChildList().get(j).getPic());
                        childrenBean.setTitle(categoryList.get(i).getCateChildList().get(j).getName());
                        childrenBeanList.add(childrenBean);
                    }
                }
            }
            msgBean.setChildren(childrenBeanList);
            shopTypes.add(msgBean);
        }
    }
    private void initTabLayout() {
        MyTabAdapter categoryAdapter = new MyTabAdapter(mContext,shopTypes);
        tabLayout.setTabAdapter(categoryAdapter);
        // The adapter is replaced on every build, but the listener is added only the first time a
        // given tabLayout is seen.
        if (listenedTabLayout == tabLayout) {
            return;
        }
        listenedTabLayout = tabLayout;
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabView tab, int position) {
                verticalViewPager.setCurrentItem(position);
                // The event name appends the position, so position 3 reports goods_classify3.
                MobclickAgent.onEvent(getContext(), "goods_classify" + position);

            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
    }
    private void initViewPager() {
        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes pages.
                tabLayout.setTabSelected(position);
                MobclickAgent.onEvent(getContext(), "goods_classify" + position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // One page per shopTypes entry, in the same order as the tabs.
        List<HomeSubcategoryFragment> fragments = new ArrayList<>();
        for (int i=0;i<shopTypes.size();i++) {
            HomeSubcategoryFragment homeSubcategoryFragment = HomeSubcategoryFragment.newInstance();
            homeSubcategoryFragment.setMsgBean(shopTypes.get(i));
            fragments.add(homeSubcategoryFragment);
        }
        pagerAdapter = new DummyAdapter(getChildFragmentManager(), fragments,mBaseId);
        verticalViewPager.setAdapter(pagerAdapter);
        verticalViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_0));
        verticalViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        mBaseId+=fragments.size();
        if(tabLayout!=null){
            tabLayout.getChildCount();
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

        }

    }


}
