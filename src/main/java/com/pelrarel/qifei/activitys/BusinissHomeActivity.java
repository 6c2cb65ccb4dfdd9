/*
 * Shows a category browser whose header art and button colour depend on the "type" extra, over a
 * tab strip and ViewPager with one CategoryFragment per category. onCreate reads the type, picks a
 * source string from the cached "searchSrcs" JSON, then setupHeader sizes the header, wires the
 * scroll and refresh listeners and requests the shop types. ShopTypesCallback parses the reply and
 * hands it to updateCategories, which tears down the old tabs and pages before setupTabs rebuilds
 * them. currentPage is shared by the pager listener, the refresh listener and the scrollable
 * container, so all three act on the same page.
 */
package com.pelrarel.qifei.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.pelrarel.qifei.adapters.base.BaseFragmentAdapter;
import com.pelrarel.qifei.base.BaseActivity;
import com.pelrarel.qifei.base.BaseFragment;
import com.pelrarel.qifei.beans.CategoryHome;
import com.pelrarel.qifei.fragments.CategoryFragment;
import com.pelrarel.qifei.http.NetRequestUtil;
import com.pelrarel.qifei.http.callback.HttpRequestCallBack;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.TabLayoutReflexUtil;
import com.pelrarel.qifei.views.scrollable.ScrollableHelper;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;
import com.pelrarel.qifei.views.scrollable.ScrollableSwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.mayi.qifei.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 淘宝 京东 拼多多 一级分类
 */
public class BusinissHomeActivity extends BaseActivity {

    /**
     * Null until the first setupTabs; emptied, not nulled, by each later rebuild.
     */
    List<Fragment> mFragments;
    View statusBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businisshome);
        // Must follow setContentView and precede setupHeader: the binding fills every view field
        // used below, and an id missing from the layout fails here.
        ButterKnife.bind(this);
        // Read before loadSearchSources, which matches entries by this value, and before
        // setupHeader, which picks colours by it.
        tabType = getIntent().getIntExtra("type", 0);
        // Runs before setupHeader because setupHeader ends by sending source with the shop-types
        // request.
        loadSearchSources();
        setupHeader();
    }

    /**
     * Registered by the binding for img_back, linear_search, ll_search, tv_srarch and tv_key;
     * tv_key and tv_srarch are bound by id only, with no field.
     */
    public void click(View view){
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.linear_search:
            case R.id.ll_search:
            case R.id.tv_key:
            case R.id.tv_srarch:
                //跳到关键词搜索界面
                Intent intent = new Intent(this,
                        SearchCategoryActivity.class);
                intent.putExtra("type", 0);
                // Passes the platform type on so the search screen stays on the same one; "type"
                // itself is always 0 here.
                intent.putExtra("tabType", tabType);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }
    //==================头部View===============
    ImageView img_back;
    View linear_search;
    ScrollableSwipeRefreshLayout refreshLayout;
    ScrollableLayout scrollableLayout;
    ViewGroup rl_stub;
    ViewGroup rl_tab;
    ViewGroup rl_tab2;
    TabLayout tabLayout;
    ViewPager pager;
    View ll_search;
    View ll_top;
    View header_search;
    SuperTextView txt_gosearch;
    private BaseFragmentAdapter pagerAdapter;
    boolean loaded = false;
    int lastPage = -1;
    int anchorPage = -1;

    private void setupHeader() {
        refreshLayout.setOnScrollablePtr(scrollableLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_FB6202));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Guards the window before the first load and after updateCategories empties the
                // list.
                if (mFragments == null || currentPage >= mFragments.size())
                    return;
                ((BaseFragment) mFragments.get(currentPage)).getDatas();
                // The spinner is cleared right after the getDatas call returns, not when new data
                // arrives.
                refreshLayout.setRefreshing(false);
            }
        });
        img_back.setImageResource(R.mipmap.back_white);
        linear_search.setBackground(DrawableUtil.getGradientDrawable(mContext, 40f, getResources().getColor(R.color.white),
                1.5f, getResources().getColor(R.color.color_FB6202)));
        // Starts invisible with a transparent header background; the scroll listener fades both
        // in.
        linear_search.setVisibility(View.INVISIBLE);
        header_search.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Header height keeps a 579:1125 ratio to screen width, e.g. 1080 px wide gives 555.84, so
        // ll_top becomes 555 px tall and ll_search's top margin 112 * 555.84 / 193 = 322 px.
        float headHeight = DisplayUtil.getScreenWidth(mContext) * 579f / 1125f;
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_search
                .getLayoutParams();
        layoutParams1.topMargin = (int) (112f * headHeight / 193f);
        ViewGroup.LayoutParams layoutParams = ll_top.getLayoutParams();
        layoutParams.height = (int) headHeight;
        ll_top.setBackgroundResource(R.mipmap.taob_header_bg);
        // Default background and button colour; tabType 2 and 3 replace both, any other value
        // keeps them.
        txt_gosearch.setSolid(0xFFFE3A00);
        if (tabType == 2) {
            ll_top.setBackgroundResource(R.mipmap.jd_header_bg);
            txt_gosearch.setSolid(0xFFFA3029);
        } else if (tabType == 3) {
            ll_top.setBackgroundResource(R.mipmap.pdd_header_bg);
            txt_gosearch.setSolid(0xFFFE2A30);
        }
        // statusBarViewHeight keeps its inherited value unless the device is on API 19+ and
        // has_statusbar is unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!SPConfigManager.getInstance().getBoolean("has_statusbar"))
                statusBarViewHeight = DisplayUtil.getStatusBarHeight(mContext);
        }
        // statusBarView's height follows statusBarViewHeight, whichever way it was set above.
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = statusBarViewHeight;

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(View currentView, int currentY, int maxY, int oldY) {
                // The content moves up while currentY grows (the header leaving), down while it shrinks.
                if (currentY > oldY) onScrollUpState();
                else if (currentY < oldY) onScrollDownState();
                // Integer division happens before widening, so currentY 301 gives 150. Header
                // alpha reaches 1 at currentY 510; the search box's alpha is below 0 until scale
                // passes 150, e.g. currentY 400 gives header 0.78 and search 0.48.
                double scale = currentY / 2;
                if (scale > 255)
                    scale = 255;
                header_search.setAlpha((float) scale / 255.0f);
                linear_search.setAlpha(((float) scale - 150) / 105.0f);
            }

            public void onScrollUpState() {

                // A growing currentY reports up=false, so a crossing in this direction selects
                // anchorPage - 1.
                onScrolled(Math.abs(scrollableLayout.getTop()), false);

            }

            public void onScrollDownState() {

                onScrolled(Math.abs(scrollableLayout.getTop()), true);
            }
        });
        requestShopTypes();
    }

    // 以0.5为界，越过时只触发一次相应页面的选中
    private void onScrolled(float trans, boolean up) {
        // trans is the absolute top offset of scrollableLayout. The two flags alternate so each
        // branch fires once per crossing; scrollUpDone starts true, so the first call can only
        // take the second branch. With anchorPage at -1, the first branch selects -1, which
        // selectPage ignores.
        if (trans <= 0.5f && !scrollUpDone) {
            selectPage(anchorPage);
            scrollUpDone = true;
            scrollDownDone = false;
        } else if (trans > 0.5f && !scrollDownDone) {
            selectPage(up ? (anchorPage + 1) : (anchorPage - 1));
            scrollDownDone = true;
            scrollUpDone = false;
        }
    }

    int currentPage = 0;

    private void selectPage(int select) {
        // Logs the requested index even when it is out of range and nothing loads.
        LogUtil.e("mCurrentPage:" + select);
        // The cast relies on setupTabs filling mFragments only with CategoryFragment.
        if (select >= 0 && select < mFragments.size()) {
            CategoryFragment focus = (CategoryFragment) mFragments.get(select);
            focus.getDatas();
        }
    }

    private void requestShopTypes() {
        HashMap<String, String> args = new HashMap<>();
        // The response goes to ShopTypesCallback, which keeps this activity as its owner.
        args.put("sex", SPConfigManager.getInstance().getString("sex"));
        args.put("src", source);

        NetRequestUtil.getInstance(mContext).get(
                "v1/public/index/shopTypes", args, new ShopTypesCallback(this));
    }

    /**
     * source keeps "taobao" when the preference is absent or fails to parse (the exception is
     * swallowed) or no entry matches; if several entries match, the last one wins.
     */
    private void loadSearchSources() {
        String json = SPConfigManager.getInstance().getString("searchSrcs");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (Exception e) {
        }
        if (jsonArray != null
                && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (String.valueOf(tabType).equals(
                            jsonObject.optString("id"))) {
                        source = jsonObject.optString("src");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    private String source = "taobao";
    private boolean scrollUpDone = true;
    private boolean scrollDownDone = false;

    private int tabType;

    String[] tabTitles = null;

    /**
     * Grows by the old page count on each rebuild before it is passed to the adapter, e.g. 5 pages
     * then 7 gives 5 on the first rebuild and 12 on the next; an empty old list leaves it
     * unchanged.
     */
    long dataVersion = 0;
    FragmentManager fragmentManager;
    List<CategoryHome> categories = null;

    /**
     * Needs categories non-null and, on a rebuild, tabs already cleared by updateCategories,
     * because tabs are appended. Each page gets its category id, canRefresh false, one column and
     * the current source.
     */
    private void setupTabs() {
        currentPage = 0;

        tabTitles = new String[categories.size()];

        mFragments = new ArrayList<>();
        String title;
        CategoryHome catagory;
        for (int i = 0; i < categories.size(); i++) {
            catagory = categories
                    .get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("type", catagory.getId());
            bundle.putBoolean("canRefresh", false);
            bundle.putInt("column", 1);
            bundle.putString("src", source);
            BaseFragment focus = new CategoryFragment();
            focus.setArguments(bundle);
            mFragments.add(focus);
            title = catagory.getName();
            // The shortened title is what onPageSelected checks to hide pull-to-refresh.
            if ("今日精选".equals(title)) title = "精选";
            tabTitles[i] = title;
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = createTabView(title, catagory.getDesc());
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        //设置适配器
        pager.removeAllViews();
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new BaseFragmentAdapter(fragmentManager, mFragments, tabTitles, dataVersion);
        pager.setAdapter(pagerAdapter);
        // This listener and the one below keep the pager and tab strip in step in both directions.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int tabIndex) {
                currentPage = tabIndex;
                // Disabled first and re-enabled only when the tab strip is untranslated and the
                // page is not "精选"; that page hides the refresh layout entirely.
                refreshLayout.setEnabled(false);
                if (tabLayout.getTranslationY() == 0) {
                    //精选不刷新
                    if ("精选".equals(tabTitles[currentPage])) {
                        refreshLayout.setEnabled(false);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setEnabled(true);
                    }
                }
                updateTabStyles(currentPage);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Styles page 0 up front so the strip is styled before any page change reaches
        // onPageSelected.
        updateTabStyles(currentPage);
        TabLayoutReflexUtil.reflexHometab(tabLayout, DisplayUtil.dp2px(-15.0f));
        // Gives ScrollableLayout the current page's inner scrolling view: tab_content_body, else
        // viewPager, else null when the page is out of range or its view is not created yet.
        scrollableLayout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {

            @Override
            public View getScrollableView() {
                View contentView = null; // none: the helper then counts the page as at its top
                if (mFragments.size() > currentPage) {
                    Fragment fragment = mFragments.get(currentPage);
                    View view;
                    if (fragment == null) view = contentView;
                    else {
                        if (fragment.getView() == null) {
                            view = contentView;
                        } else {
                            view = fragment.getView().findViewById(R.id.tab_content_body);
                            if (view == null) view = fragment.getView().findViewById(R.id.viewPager);
                        }
                    }
                    if (view == null) view = contentView;
                    return view;
                }
                return contentView;
            }
        });
    }

    /**
     * The selected tab gets tabHomeSelected with its image visible; the others get
     * tabBusinissNormal with the image INVISIBLE, so it still takes space.
     */
    final void updateTabStyles(int index) {
        int len = tabLayout.getTabCount();
        for (int i = 0; i < len; i++) {
            if (i != index) {
                setTabStyle(i, R.style.tabBusinissNormal, View.INVISIBLE);
            } else {
                setTabStyle(i, R.style.tabHomeSelected, View.VISIBLE);
            }
        }
    }

    private void setTabStyle(int index, int appearanceStyleId, int visible) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        // Assumes the root of view_tabitem_home is a LinearLayout; other roots fail this cast.
        LinearLayout tabNomal = (LinearLayout) tab.getCustomView();
        if (tabNomal != null) {
            int count = tabNomal.getChildCount();
            View child;
            for (int j = 0; j < count; j++) {
                child = tabNomal.getChildAt(j);
                if (child.getId() == R.id.tab_content_text) {
                    ((TextView) child).setTextAppearance(mContext, appearanceStyleId);
                } else if (child.getId() == R.id.tab_content_image || child.getId
                        () == R.id.tab_sub_text) {
                    if (child.getId() == R.id.tab_content_image) {
                        child.setVisibility(visible);
                    } else {
                        // tab_sub_text is GONE whether or not the tab is selected, so the desc set
                        // in createTabView never shows.
                        child.setVisibility(View.GONE);
                    }
                }
                child.invalidate();
            }
            tabNomal.invalidate();
        }
    }


    private View createTabView(String tabName, String sub) {
        // Inflated against tabLayout for its layout params but not attached; tab.setCustomView
        // adds it.
        View tabCus = LayoutInflater.from(mContext).inflate(
                R.layout.view_tabitem_home, tabLayout, false);
        TextView textView = tabCus.findViewById(R.id.tab_content_text);
        textView.setText(tabName);
        textView = tabCus.findViewById(R.id.tab_sub_text);
        textView.setText(sub);
        return tabCus;
    }

    /**
     * Order matters: dataVersion is bumped from the old size before clear, the adapter sees the
     * empty list, then tabs, the tab strip's child views and the pager adapter are dropped before
     * setupTabs rebuilds them all.
     */
    private void updateCategories(List<CategoryHome> data) {
        categories = data;
        if (mFragments != null) {
            dataVersion += mFragments.size();
            mFragments.clear();
            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
        }
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            // The TabLayout's first child is treated as the LinearLayout strip that holds the tab
            // views.
            LinearLayout viewParent = (LinearLayout) tabLayout.getChildAt(0);
            if (viewParent != null)
                viewParent.removeAllViews();
        }
        if (pager != null) {
            pager.removeAllViewsInLayout();
            pager.removeAllViews();
            pager.setAdapter(null);
        }
        setupTabs();
    }


    /**
     * Static, so it holds no implicit reference to the activity; the owner is passed to the
     * constructor instead.
     */
    public static class ShopTypesCallback implements HttpRequestCallBack<JSONObject> {
        private final BusinissHomeActivity owner;

        public ShopTypesCallback(BusinissHomeActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(JSONObject result) {
            List<CategoryHome> categories = new ArrayList<>();
            JSONArray jsonArray = result.optJSONArray("shop_type");
            // A missing "shop_type" array yields an empty list, and entries whose fromJson returns
            // false are skipped.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                CategoryHome category = new CategoryHome();
                if (category.fromJson(jsonArray.optJSONObject(i))) categories.add(category);
            }
            // Called even for an empty list, which leaves no tabs or pages.
            owner.updateCategories(categories);
        }

        /**
         * On failure or network error nothing changes; tabs from a previous success stay.
         */
        @Override
        public void onFail(int resultCode, String msg) {
        }

        @Override
        public void onNetError(String errorMsg) {
        }
    }
}
