/*
 * Builds the home screen: a pull-to-refresh header with a top carousel, a grid of up to ten
 * shortcut entries, a second carousel and a rotating hot-search hint, sitting above a tabbed pager
 * with one HomePageFragment per category. getDatas fetches the hot search keys and the index
 * payload. parseHomeData writes each section of the payload into SPConfigManager, and setBanner,
 * setBanner2 and setSore read those stored values back to fill the views, so the stored keys carry
 * data from parsing to display. When tabs are requested, createView tears down the old pages and
 * setupViewPager rebuilds the tabs, the pager and the link to ScrollableLayout, whose helper is
 * pointed at the page under mCurrentIndex. Scroll callbacks from the header and the pager update
 * shared fields such as mCurrentScroll, hasSetTab and the two indicator flags.
 */
package com.pelrarel.qifei.fragments;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.R;
import com.pelrarel.qifei.activitys.CategoryActivity;
import com.pelrarel.qifei.activitys.MessageCenterActivity;
import com.pelrarel.qifei.activitys.SearchCategoryActivity;
import com.pelrarel.qifei.adapters.HomeNavAdapter;
import com.pelrarel.qifei.adapters.base.BaseFragmentAdapter;
import com.pelrarel.qifei.adapters.base.DefaultAdapter;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.CategoryHome;
import com.pelrarel.qifei.beans.HomeNav;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.interf.OnVertivalScrollBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.BannerImageLoader;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.ParseBannerJumpUtil;
import com.pelrarel.qifei.util.TabLayoutReflexUtil;
import com.pelrarel.qifei.views.AutoVerticalScrollTextView;
import com.pelrarel.qifei.views.CustomBanner;
import com.pelrarel.qifei.views.CustomViewPager;
import com.pelrarel.qifei.views.scrollable.ScrollableHelper;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;
import com.pelrarel.qifei.views.scrollable.ScrollableSwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.tv_linebg)
    SuperTextView tv_linebg;
    @BindView(R.id.tv_search)
    SuperTextView tv_search;
    @BindView(R.id.rl_top_search)
    RelativeLayout rl_top_search;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.refreshLayout)
    ScrollableSwipeRefreshLayout refreshLayout;
    @BindView(R.id.banner)
    CustomBanner banner;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.rl_tabLayout)
    ViewGroup rl_tabLayout;
    @BindView(R.id.ll_tabLayout)
    ViewGroup ll_tabLayout;
    @BindView(R.id.pager)
    CustomViewPager viewPager;
    @BindView(R.id.ll_search)
    View ll_search;
    @BindView(R.id.img_flentry)
    View img_flentry;
    @BindView(R.id.iv_cart)
    TextView iv_cart;
    @BindView(R.id.rl_search_stub)
    RelativeLayout rl_search_stub;
    @BindView(R.id.et_search)
    AutoVerticalScrollTextView marqueeTextView;
    /**
     * These two flags record which half of a page swipe was last handled, so setIndiactorView
     * reacts once each time the offset crosses 0.5 rather than on every scroll callback. They
     * start as if the swipe is in its first half.
     */
    private boolean isSmallToBig = true;
    private boolean isBigToSmall = false;
    /**
     * Starts at 100dp converted to pixels and only ever rises, to the largest maxY reported by the
     * header scroll listener.
     */
    private int mTopViewHeight = DisplayUtil.dp2px(100);
    private int mTopBannerHeight = 0;
    private int mCurrentScroll = 0;
    /**
     * Holds the pixel offset from the previous onPageScrolled call and is used to tell swipe
     * direction. The starting value of -1 makes the first comparison treat any offset of 0 or more
     * as moving forward.
     */
    private int lastValue = -1;
    /**
     * Left-hand page index of the swipe in progress; it is updated only while the offset is
     * non-zero.
     */
    private int mCurrentPage = -1;
    /**
     * Stays 0 unless initView measures the status bar.
     */
    private int statusBarViewHeight = 0;
    /**
     * True while the header is fully scrolled away. It lets onScroll change the tab background and
     * the category entry only when that state changes.
     */
    private boolean hasSetTab = false;
    List<Fragment> mFragments;
    FragmentManager fm;
    private RecyclerView recyclerHomeTop;
    private View llRedPacket;
    /**
     * Parsed bottom carousel items. The value is null when the payload had no bottom section, and
     * the bottom click handler checks for that before indexing.
     */
    private List<Bannel> mNewPeopleBannels;
    /**
     * Text of the hot-search item currently shown in the rotating hint; gotoSearch forwards it.
     */
    private String marquee;
    private CustomBanner banner2;
    List<CategoryHome> categoryList;
    List<Bannel> bannels;
    /**
     * Maps a top carousel click to the item at the same index in bannels, logs an analytics event
     * tagged with the position, and hands the item to ParseBannerJumpUtil. Positions outside the
     * list are ignored.
     */
    private OnBannerListener mOnBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            if (position >= 0 && position < bannels.size()) {
                MobclickAgent.onEvent(mContext, "home_banner" + position);
                ParseBannerJumpUtil.jumpByBannerType(getContext(), bannels.get(position));
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void findView() {
    }

    @Override
    public void initView() {
        // The spacer under the top bar takes the status bar height only on KitKat and later, and
        // only when the has_statusbar preference is false. Otherwise it collapses to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !SPConfigManager.getInstance().getBoolean("has_statusbar")) {
            statusBarViewHeight = DisplayUtil.getStatusBarHeight(mContext);
        }
        statusBarView.getLayoutParams().height = statusBarViewHeight;
        // Height of a 1125:780 image scaled to the screen width. A 1080-pixel screen gives 780 *
        // 1080 / 1125 = 748.8, which is cast down to 748.
        mTopBannerHeight = (int) (780 * DisplayUtil.getScreenWidth(mContext) / 1125f);
        setupPullToRefresh();
        recyclerHomeTop = findViewById(R.id.recyclerHomeTop);
        llRedPacket = findViewById(R.id.ll_red_packet);
        banner2 = findViewById(R.id.banner2);
        // Five-column grid that reports it cannot scroll vertically, leaving vertical drags to the
        // enclosing refresh and scrollable layouts.
        recyclerHomeTop.setLayoutManager(new GridLayoutManager(mContext, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader(10));
        banner.setOnBannerListener(mOnBannerListener);


        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.setNestParent(refreshLayout);
        banner2.setImageLoader(new BannerImageLoader(10));
        banner2.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (mNewPeopleBannels == null) {
                    return;
                }
                if (position >= 0 && position < mNewPeopleBannels.size()) {
                    Bannel mNewPeopleBannel = mNewPeopleBannels.get(position);
                    if (mNewPeopleBannel != null) {
                        // Estimates server time as the local clock plus the stored time_diff
                        // offset. If that is earlier than the item's start date, the item's tips
                        // text is shown and no navigation happens. For example, a local time of
                        // 1000 plus a diff of 50 gives 1050; against a start date of 1100, only
                        // the toast appears.
                        long serviceTime = System.currentTimeMillis() + SPConfigManager.getInstance().getSpLong("time_diff");
                        if (serviceTime < mNewPeopleBannel.getStartDate()) {
                            showToast(mNewPeopleBannel.getTips());
                            return;
                        }
                        MobclickAgent.onEvent(getActivity(), "home_banner_bottom" + position);
                        ParseBannerJumpUtil.jumpByBannerType(getContext(), mNewPeopleBannel);
                    }
                }
            }
        });
        banner2.setNestParent(refreshLayout);
        marqueeTextView.setOnVertivalScrollBack(new OnVertivalScrollBack<String>() {
            @Override
            public void scrollBack(View view, String item, int index) {
                // Runs each time the vertical text rolls to a new item. The item becomes marquee
                // and is written into the text_scroll view when the rolled view contains one.
                marquee = item;
                TextView textpoint = view.findViewById(R.id.text_scroll);
                if (textpoint != null) {
                    textpoint.setText(marquee);

                }
            }
        });
    }


    private void setupPullToRefresh() {
        refreshLayout.setOnScrollablePtr(scrollableLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_FB6202));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the hot keys and the index payload with createTab false.
                // Banners, shortcuts and cached keys are updated, but the existing tabs and pages
                // are kept. The current page is then asked to reload its own data.
                getHotKeys();
                createTab(false);
                if (mFragments != null && mFragments.size() > mCurrentIndex) {
                    ((HomePageFragment) mFragments.get(mCurrentIndex)).refreshDatas();

                }
                // The spinner is stopped after a fixed 500 ms through the activity handler,
                // whenever the requests finish.
                getBaseActivity().mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(View currentView, int currentY, int maxY, int oldY) {
                // maxY is the header's full scroll range, so currentY reaching it means the header
                // is fully collapsed and the tab bar sits at the top.
                mCurrentScroll = currentY;
                if (mTopViewHeight < maxY) {
                    mTopViewHeight = maxY;
                }
                // Once the header is collapsed, the tab bar gets a white background and the
                // category entry appears. Scrolling back below maxY restores transparency and
                // hides the entry. hasSetTab limits each change to one call per transition.
                if (currentY >= maxY) {
                    if (!hasSetTab) {
                        hasSetTab = true;
                        ll_tabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        img_flentry.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (hasSetTab) {
                        hasSetTab = false;
                        ll_tabLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        img_flentry.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    private void setSearchStatus(boolean topViewIsTop) {
    }


    @Override
    public void getDatas() {
        // getDatas is the call shown here that passes true to createTab, so it is the one that
        // builds the category tabs from the index payload.
        getHotKeys();
        createTab(true);
    }

    public void getHotKeys() {
        HashMap<String, String> map = new HashMap<>();
        // Hot keys are requested for the stored sex preference, the same value the index request
        // sends.
        map.put("sex", SPConfigManager.getInstance().getDefaultSpString("sex"));
        NetRequestUtil.getInstance(mContext).get("v1/public/shop/search/hot", map, new HttpRequestCallBack<Object>(

        ) {

            @Override
            public void onSuccess(Object response) {
                LogUtil.e("getHotKeys", response.toString());
                List<Bannel> bannelListHot = new ArrayList<>();
                List<String> marqueeStrList = new ArrayList<>();
                JSONArray hotSearchObj = null;
                // The server may answer either with an object whose kyes field is a
                // comma-separated string, or with an array of banner objects. In the object case
                // each key becomes a synthetic entry with that title and ad_name normal_search,
                // and is added to the hint list at once. For example, "a,b" gives two entries
                // titled a and b.
                if (response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    hotSearchObj = new JSONArray();
                    String[] kyes = jsonObject.optString("kyes").split(",");
                    for (int i = 0;i<kyes.length;i++) {
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject1.put("title",kyes[i]);
                            jsonObject1.put("ad_name","normal_search");
                            hotSearchObj.put(i,jsonObject1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        marqueeStrList.add(kyes[i]);
                    }
                } else {
                    hotSearchObj = (JSONArray) response;
                }
                try {
                    int size = hotSearchObj.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject banJSON = hotSearchObj.getJSONObject(i);
                        Bannel bannel = new Bannel();
                        bannel.fromJson(banJSON);
                        bannelListHot.add(bannel);
                        // Titles go into the hint list here only in the array case, since the
                        // object branch has already added its keys.
                        if (!(response instanceof JSONObject)) {
                            marqueeStrList.add(bannel.getTitle());
                        }
                    }
                    // The parsed list is cached under hotsearch_list as a Serializable; the cast
                    // relies on ArrayList being serializable.
                    SPConfigManager.getInstance().setObject("hotsearch_list", (Serializable) bannelListHot);

                    // The rotating hint is restarted only when there is at least one key, so an
                    // empty result leaves the previous hints running.
                    if (marqueeStrList != null && marqueeStrList.size() > 0) {
                        marqueeTextView.setDatas(marqueeStrList);
                        marqueeTextView.startScroll();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errno, String strMsg) {
                LogUtil.e(strMsg);
            }

            @Override
            public void onNetError(String reason) {
            }
        });
    }

    public void createTab(final boolean createTab) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sex", SPConfigManager.getInstance().getDefaultSpString("sex"));
        // On success the full index response is cached under CategoriesData. On a network error
        // the cached copy is parsed instead, with the same createTab flag, and an unreadable or
        // absent cache is silently ignored. A server-reported failure only shows its message.
        NetRequestUtil.getInstance(mContext).get("v1/public/index", map, new HttpRequestCallBack<JSONObject>(

        ) {

            @Override
            public void onSuccess(JSONObject response) {
                SPConfigManager.getInstance().setSpString("CategoriesData", response.toString());
                parseHomeData(response, createTab);
            }

            @Override
            public void onFail(int errno, String strMsg) {
                showToast(strMsg);
            }

            @Override
            public void onNetError(String reason) {
                String data = SPConfigManager.getInstance().getDefaultSpString("CategoriesData");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (Exception e) {
                }
                if (jsonObject != null) {
                    parseHomeData(jsonObject, createTab);
                }
            }
        });
    }

    private void parseHomeData(JSONObject response, boolean createTab) {
        // Responses can arrive after the fragment is detached. isAdded stops parsing in that case,
        // because later steps use the context's resources and the bound views.
        if (!isAdded()) return;
        if (response != null) {
            // Each section of the payload is stored in SPConfigManager first, and the set methods
            // read it back from there. ta_top feeds task_activity for the top carousel, ta_bottom
            // the bottom carousel, and ta_store the shortcut grid. Missing fields come back from
            // optString as empty strings.
            String ta_pc_tool = response.optString("ta_pc_tool");
            SPConfigManager.getInstance().setSpString("mine_tool", ta_pc_tool);
            String searchSrcs = response.optString("searchSrcs");
            SPConfigManager.getInstance().setSpString("searchSrcs", searchSrcs);
            String ta_top = response.optString("ta_top");
            String ta_bottom = response.optString("ta_bottom");
            String ta_store = response.optString("ta_store");
            // The bottom section key is cleared before the check. A payload without ta_bottom
            // therefore removes any earlier value, sets the bottom banner list to null and hides
            // its container.
            SPConfigManager.getInstance().setSpString("BANNEL_HOME_NEW_COUPONS", null);
            if (!TextUtils.isEmpty(ta_bottom)) {
                SPConfigManager.getInstance().setSpString("BANNEL_HOME_NEW_COUPONS", ta_bottom);
                setBanner2();
            } else {
                mNewPeopleBannels = null;
                llRedPacket.setVisibility(View.GONE);
            }
            String ta_pc_ad = response.optString("ta_pc_ad");
            SPConfigManager.getInstance().setSpString("mine_banner", ta_pc_ad);
            SPConfigManager.getInstance().setSpString("task_activity", ta_top);
            setBanner();
            SPConfigManager.getInstance().setSpString("SP_STORE", ta_store);
            setSore();
            // With createTab set, shop_type becomes the tab list and is cached under
            // HOME_CATEGORY. Entries whose fromJson returns false are dropped. A missing, empty or
            // fully rejected array leaves the current tabs untouched.
            if (createTab) {
                JSONArray jsonArray = response.optJSONArray("shop_type");
                if (jsonArray != null && jsonArray.length() > 0) {
                    SPConfigManager.getInstance().setSpString("HOME_CATEGORY", jsonArray.toString());
                    // This local list shadows the categoryList field; createView stores it in the
                    // field.
                    List<CategoryHome> categoryList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        CategoryHome category = new CategoryHome();
                        if (category.fromJson(jsonObject)) {
                            categoryList.add(category);
                        }
                    }
                    if (!categoryList.isEmpty()) {
                        createView(categoryList);
                    }
                }
            }
        }
    }

    private void setSore() {
        JSONArray jsonArray = null;
        try {
            // Reads SP_STORE back. Text that doesn't parse as an array, or an empty array, hides
            // the grid.
            jsonArray = new JSONArray(SPConfigManager.getInstance().getDefaultSpString("SP_STORE"));
        } catch (Exception e) {

        }
        if (jsonArray == null || jsonArray.length() == 0) {
            recyclerHomeTop.setVisibility(View.GONE);
        } else {
            recyclerHomeTop.setVisibility(View.VISIBLE);
            List<HomeNav> listNavs = new ArrayList<>();
            // Each entry becomes a HomeNav. Entries that fail getJSONObject are skipped, and
            // building stops at 10 items, which is two full rows of the five-column grid.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = (jsonArray.getJSONObject(i));
                    listNavs.add(new HomeNav(
                            jsonObject.optString("id"),
                            jsonObject.optString("ad_name"),
                            jsonObject.optString("ad_type"),
                            jsonObject.optString("desc"),
                            jsonObject.optString("picture"),
                            jsonObject.optString("title"),
                            jsonObject.optString("url"),
                            false
                    ));
                    if (listNavs.size() >= 10) break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            HomeNavAdapter adapter = new HomeNavAdapter(mContext, listNavs, 5);
            // A shortcut click is turned into a Bannel whose type is the ad_name, so it goes
            // through the same ParseBannerJumpUtil routing as carousel clicks.
            adapter.setOnItemClickListener((view, holder, data, position) -> {
                String adName = data.getAdName();
                Bannel bannel = new Bannel();
                bannel.setType(adName);
                bannel.setUrl(data.getUrl());
                bannel.setTitle(data.getTitle());
                bannel.setPic(data.getPicture());
                bannel.setAdType(data.getAdType());
                bannel.setId(data.getId());
                ParseBannerJumpUtil.jumpByBannerType(mContext, bannel);
            });
            recyclerHomeTop.setAdapter(adapter);
        }
    }


    private BaseFragmentAdapter adapter;
    /**
     * Index of the selected page. The refresh handler, the scroll container hookup and the
     * can-scroll callback all read it.
     */
    int mCurrentIndex = 0;
    /**
     * Running total of pages created by earlier tab builds; it is passed to each new
     * BaseFragmentAdapter.
     */
    long baseId = 0;
    String[] mTitles = null;

    /**
     * Replaces all tabs and pages. The old fragment list is cleared and the old adapter notified
     * before the pager's adapter is detached. baseId first grows by the old page count, so after a
     * first build of 6 pages the next adapter receives 6 instead of 0.
     */
    private void createView(List<CategoryHome> categoryHomes) {
        this.categoryList = categoryHomes;
        if (mFragments != null) {
            baseId += mFragments.size();
            mFragments.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            // TabLayout's first child holds the tab views, so its children are removed as well as
            // the tabs.
            LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            if (mTabStrip != null) {
                mTabStrip.removeAllViews();
            }
        }

        if (viewPager != null) {
            viewPager.removeAllViewsInLayout();
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }
        setupViewPager();
    }

    /**
     * Builds one HomePageFragment per category, each given its child categories and the shared
     * scrollableLayout, plus a custom tab view per category. Selection resets to page 0.
     */
    private void setupViewPager() {
        viewPager.setNestParent(refreshLayout);
        mCurrentIndex = 0;
        mTitles = new String[categoryList.size()];
        mFragments = new ArrayList<>();
        for (int i = 0; i < categoryList.size(); i++) {
            CategoryHome categoryHome = categoryList.get(i);
            HomePageFragment listFragment = HomePageFragment.newInstance(categoryHome.getId());
            listFragment.setChildList(categoryHome.getCateChildList());
            listFragment.setScrollableLayout(scrollableLayout);
            mFragments.add(listFragment);
            String tabName = categoryHome.getName();
            // The category named 今日精选 is labelled with the shorter 精选 in its tab; all other names
            // are used as given.
            if ("今日精选".equals(tabName)) {
                tabName = "精选";
            }
            mTitles[i] = tabName;
            tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon(tabName, categoryHome.getDesc())));
        }
        viewPager.removeAllViews();
        fm = getChildFragmentManager();
        adapter = new BaseFragmentAdapter(fm, mFragments, mTitles, baseId);
        viewPager.setAdapter(adapter);
        // These two listeners keep tab selection and pager position in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Direction is judged from the pixel offset. A rising offset means moving toward
                // position + 1 (isLeft true); an equal or falling offset means moving back toward
                // position. For example, lastValue 120 and a new offset of 200 give isLeft true.
                // Callbacks with a zero offset only record lastValue.
                if (positionOffset != 0.0F) {
                    mCurrentPage = position;
                    boolean isLeft = true;
                    if (lastValue >= positionOffsetPixels) {
                        isLeft = false;
                    } else if (lastValue < positionOffsetPixels) {
                        isLeft = true;
                    }
                    setIndiactorView(positionOffset, isLeft);
                }
                lastValue = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
                // On a settled page change, the scrollable helper is pointed at the new page and
                // the tab styles are redrawn.
                mCurrentIndex = position;
                scrollableLayout.getHelper().setCurrentScrollableContainer(((HomePageFragment) mFragments.get(mCurrentIndex)));
                setTabSelected(mCurrentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 gets the selected style and becomes the scrollable container before any swipe
        // happens. TabLayoutReflexUtil receives a -15dp value for the tab row.
        setTabSelected(mCurrentIndex);
        TabLayoutReflexUtil.reflexHometab(tabLayout, DisplayUtil.dp2px(-15));
        scrollableLayout.getHelper().setCurrentScrollableContainer(((HomePageFragment) mFragments.get(mCurrentIndex)));
        // The can-scroll flag goes to whichever page mCurrentIndex points to when the call happens.
        scrollableLayout.getHelper().setScrollableContainerCanScroll(new ScrollableHelper.ScrollableContainerCanScroll() {
            @Override
            public void setCanScroll(boolean defaultCanScroll) {
                ((HomePageFragment) mFragments.get(mCurrentIndex)).setCanScrollVertically(defaultCanScroll);
            }
        });
    }

    /**
     * Acts once per half crossing. When the offset drops back to 0.5 or below, the left-hand page
     * mCurrentPage is handled; when it passes 0.5, the neighbour in the swipe direction is
     * handled. For example, swiping forward from page 2, an offset of 0.6 handles page 3, and
     * dragging back to 0.4 handles page 2 again.
     */
    private void setIndiactorView(float positionOffset, boolean isLeft) {
        //靠近前
        if (positionOffset <= 0.5f && !isSmallToBig) {
            initIndicatorView(mCurrentPage);
            isSmallToBig = true;
            isBigToSmall = false;
        } else if (positionOffset > 0.5f && !isBigToSmall) {//靠近后
            int index;
            if (isLeft) {
                index = mCurrentPage + 1;
            } else {
                index = mCurrentPage - 1;
            }
            initIndicatorView(index);
            isBigToSmall = true;
            isSmallToBig = false;
        }
    }

    /**
     * Resets the given page's list to its top only while scrollableLayout is not sticked.
     * Out-of-range indexes are ignored, such as -1 from a backward half crossing on page 0.
     */
    private void initIndicatorView(int mCurrentPage) {
        LogUtil.e("mCurrentPage:" + mCurrentPage);
        if (scrollableLayout.isSticked()) {
        } else {
            if (mCurrentPage >= 0 && mCurrentPage < mFragments.size()) {
                ((HomePageFragment) mFragments.get(mCurrentPage)).setRecyclerViewScrollToTop();
            }
        }
    }

    /**
     * Inflates the tab view without attaching it; setCustomView attaches it later. Both title and
     * description are set, though setTabTextColor later hides the description.
     */
    private View tab_icon(String title_name, String desc) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_tabitem_home, tabLayout, false);
        TextView tv = tabView.findViewById(R.id.tab_content_text);
        tv.setText(title_name);
        final TextView tv_sub = tabView.findViewById(R.id.tab_sub_text);
        tv_sub.setText(desc);
        return tabView;
    }

    /**
     * Gives tab i the selected style and every other tab the normal style. If i is out of range,
     * every tab gets the normal style.
     */
    private void setTabSelected(int i) {
        int parentSize = tabLayout.getTabCount();
        for (int j = 0; j < parentSize; j++) {
            if (j != i) {
                setTabTextColor(j, R.style.tabHomeNormal, View.INVISIBLE);
            } else {
                setTabTextColor(j, R.style.tabHomeSelected, View.VISIBLE);
            }
        }
    }

    /**
     * Walks only the direct children of the custom view, which is cast to a LinearLayout. The
     * title text gets the style, the image gets the given visibility, and the sub text is always
     * hidden.
     */
    private void setTabTextColor(int i, int textAppearanceStyleId, int visibleStatus) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        LinearLayout tabStrip = (LinearLayout) tab.getCustomView();
        if (tabStrip != null) {
            for (int j = 0; j < tabStrip.getChildCount(); j++) {
                View tabView = tabStrip.getChildAt(j);
                if (tabView.getId() == R.id.tab_content_text) {
                    TextView mTextView = (TextView) tabView;
                    mTextView.setTextAppearance(getActivity(), textAppearanceStyleId);
                } else if (tabView.getId() == R.id.tab_content_image || tabView.getId() == R.id.tab_sub_text) {
                    if (tabView.getId() == R.id.tab_content_image) {
                        tabView.setVisibility(visibleStatus);
                    } else {
                        tabView.setVisibility(View.GONE);
                    }
                }
                tabView.invalidate();
            }
            tabStrip.invalidate();
        }
    }


    /**
     * Builds the top carousel from task_activity. A non-empty array replaces bannels, dropping
     * entries whose fromJson fails, and starts the carousel. An empty value or empty array leaves
     * bannels as it was, hides the carousel and sets mTopBannerHeight to 0. A parse error does the
     * same.
     */
    private void setBanner() {
        String activity = SPConfigManager.getInstance().getDefaultSpString("task_activity");
        if (!TextUtils.isEmpty(activity)) {
            LogUtil.e("BANNEL_HOME_TOP:" + activity);
            try {
                JSONArray jsonArray = new JSONArray(activity);
                if (jsonArray.length() > 0) {
                    //轮播图
                    bannels = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        Bannel bannel = new Bannel();
                        if (bannel.fromJson(jsonObject)) {
                            bannels.add(bannel);
                        }
                    }
                    //设置图片集合
                    initialize();
                    banner.setVisibility(View.VISIBLE);
                    return;
                }
            } catch (Exception ex) {
                LogUtil.e(ex.getMessage());
            }
        }
        mTopBannerHeight = 0;
        banner.setVisibility(View.GONE);
        setSearchStatus(true);
    }

    private void initialize() {
        // Image URLs are taken from bannels in order, so carousel position i matches bannels index
        // i, which the click listener relies on.
        List<String> bannerImageUrls = new ArrayList<>();
        for (int i = 0; i < bannels.size(); i++) {
            bannerImageUrls.add(bannels.get(i).getPic());
        }
        banner.setImages(bannerImageUrls);
        //设置轮播间隔时间
        banner.setDelayTime(5000);
        //开始轮播
        banner.start();
    }

    private void setBanner2() {
        // The bottom list is rebuilt on each call, and any parse error hides its container. The
        // carousel is as wide as its parent (-1) and 16/75 of the screen width tall. For example,
        // a 1080-pixel screen gives 17280 / 75 = 230.4, which is cast to 230.
        String ta_home_banner = SPConfigManager.getInstance().getDefaultSpString("BANNEL_HOME_NEW_COUPONS");
        try {
            LogUtil.e("BANNEL_HOME_BOTTOM:" + ta_home_banner);
            mNewPeopleBannels = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(ta_home_banner);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jBanner = jsonArray.getJSONObject(i);
                Bannel bannel = new Bannel();
                if (bannel.fromJson(jBanner)) {
                    mNewPeopleBannels.add(bannel);
                }
            }
            if (mNewPeopleBannels == null || mNewPeopleBannels.size() <= 0) {
                llRedPacket.setVisibility(View.GONE);
            } else {
                llRedPacket.setVisibility(View.VISIBLE);
                int height = (int) (16 * getContext().getResources().getDisplayMetrics().widthPixels / 75f);
                banner2.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
                List<String> bannerImageUrls = new ArrayList<>();
                for (int i = 0; i < mNewPeopleBannels.size(); i++) {
                    bannerImageUrls.add(mNewPeopleBannels.get(i).getPic());
                }
                banner2.setImages(bannerImageUrls);
                banner2.setDelayTime(5000);
                banner2.start();
            }
        } catch (Exception ex) {
            llRedPacket.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_search)
    public void gotoSearch() {
        // Opens search with type 0, passing the currently shown hint as hintKey when there is one,
        // with fade transitions.
        Intent intent = new Intent(getActivity(), SearchCategoryActivity.class);
        intent.putExtra("type", 0);
        if(!TextUtils.isEmpty(marquee)){
            intent.putExtra("hintKey", marquee);
        }

        forward(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @OnClick(R.id.img_flentry)
    public void gotoCategory() {
        // The entry this handles is only visible while the header is collapsed.
        forward(CategoryActivity.class);
    }

    @OnClick(R.id.iv_cart)
    public void openMessageCenter() {
        // The iv_cart view opens the message center.
        forward(MessageCenterActivity.class);
    }
}
