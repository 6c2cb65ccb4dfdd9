/*
 * Hosts a row of tabs over a ViewPager of fragments that a subclass supplies. onCreate reads the
 * intent, sets the shared pager layout, binds the views, runs two layout hooks and then builds the
 * pager in setView. Subclasses fill titles in initTitle and return one fragment per title from
 * initFragment. The tabs are either the stock TabLayout ones or custom inflated items.
 * currentIndex tracks the selected page, and each selection is passed to an optional
 * PageScrollCallback.
 */
package com.pelrarel.qifei.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseFragmentAdapter;
import com.pelrarel.qifei.interf.PageScrollCallback;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.TabLayoutReflexUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerActivity<T> extends BaseActivity {
    public ViewPager pager;
    public TabLayout tabLayout;
    protected List<Fragment> fragments;
    protected String[] titles;
    /**
     * Package-private, so it is visible to subclasses in this package; it is null until setView
     * finds non-null titles.
     */
    BaseFragmentAdapter baseFragmentAdapter;
    /**
     * Page to open first, taken from the "SHOW_PAGEINDEX" intent extra; setView resets it to 0
     * when it is past the last title.
     */
    public int showPageIndex = 0;
    public int currentIndex = 0;
    public ViewGroup frameLayoutAdd;
    public ViewGroup view_bottom;

    /**
     * Null unless set; each tab listener checks for null before calling scrollTo.
     */
    private PageScrollCallback mPageScrollCallback;

    public void setPageScrollCallback (PageScrollCallback callback) {
        mPageScrollCallback = callback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout and header are built, so a subclass can read intent extras that
        // getHeadTitle, initTitle or initFragment need.
        handleIntent();
        setContentView(R.layout.activity_common_pager);
        showPageIndex = getShowPageIndexByIntent();
        // A null head title becomes an empty string. getHeadTitle is called twice here, so it
        // should return the same value both times.
        initHeader(getHeadTitle() == null ? "" : getHeadTitle());
        findView();
        // Both hooks run after findView, so overrides can add views into view_bottom or
        // frameLayoutAdd before the pager is built.
        addBottomView();
        addExtraView();
        setView();
    }

    public void addBottomView() {

    }

    public void addExtraView() {

    }


    private int getShowPageIndexByIntent() {
        return getIntent().getIntExtra("SHOW_PAGEINDEX", 0);
    }


    public void findView() {
        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.pager);
        view_bottom = findViewById(R.id.view_bottom);
        frameLayoutAdd = findViewById(R.id.frameLayout);
    }

    public void setView() {
        // initTitle must assign titles; if it leaves them null, no fragments or tabs are made and
        // getInitData is never called.
        initTitle();
        if (titles != null) {
            fragments = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                fragments.add(initFragment(i));
                // Custom tabs are added by hand because setupWithViewPager is not used on this
                // path, and that call would replace them with tabs built from the adapter titles.
                if (isCustemTab()) {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabItem(titles[i])));
                }
            }

            baseFragmentAdapter =
                    new BaseFragmentAdapter(getSupportFragmentManager(),
                            fragments, titles);
            pager.setAdapter(baseFragmentAdapter);
            //设置TabLayout的模式
            if (isFixedTab()) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            if (isCustemTab()) {
                //自定义TAB
                int count = tabLayout.getTabCount();
                for (int i = 0; i < count; i++) {
                    // Clears each tab's own padding so the inflated custom item fills the tab.
                    ViewCompat.setPaddingRelative(tabLayout.getTabAt(i).view, 0, 0, 0, 0);
                }
                tabLayout.setSelectedTabIndicatorHeight(0);
                //关联ViewPager
                pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Keeps currentIndex, the bold or normal styling and the scroll callback
                        // in step with the tab the user picks.
                        int p = tab.getPosition();
                        currentIndex = p;
                        setTabSelected(p);
                        if (mPageScrollCallback != null){
                            mPageScrollCallback.scrollTo(currentIndex);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                TabLayoutReflexUtil.reflexHometab(tabLayout, DisplayUtil.dp2px(-15.0f));

            } else {
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // On the stock-tab path no restyling is needed; only currentIndex and the
                        // callback are updated.
                        currentIndex = tab.getPosition();
                        if (mPageScrollCallback != null){
                            mPageScrollCallback.scrollTo(currentIndex);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                tabLayout.setupWithViewPager(pager);
                tabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dp2px(3));
                tabLayout.setSelectedTabIndicator(DrawableUtil.
                        getGradientDrawable(mContext, 3, mContext.getResources().getColor(R.color.color_FB6202), 0, 0));

                if (isFixedTab()) {
                    // Passes the screen width divided by the number of titles, so 1080 px with 4
                    // titles gives 270.
                    TabLayoutReflexUtil.reflex(tabLayout, DisplayUtil.getScreenWidth(mContext) / titles.length);
                } else {
                    // Scrollable tabs get a sixth of the screen width when there are more than six
                    // titles and a fifth otherwise; with 1080 px that is 180 or 216.
                    if (titles.length > 6) {
                        TabLayoutReflexUtil.reflex(tabLayout, DisplayUtil.getScreenWidth(mContext) / 6);
                    } else {
                        TabLayoutReflexUtil.reflex(tabLayout, DisplayUtil.getScreenWidth(mContext) / 5);
                    }
                }
            }

            // An out-of-range extra falls back to the first page; for example, index 5 with 3
            // titles opens page 0.
            if (showPageIndex >= titles.length) {
                showPageIndex = 0;
            }

            currentIndex = showPageIndex;
            // The pager already starts at page 0, so it is only moved for a later page.
            if (showPageIndex > 0) {
                pager.setCurrentItem(showPageIndex);
            }
            if (isCustemTab()) {
                // Styles the starting tab directly, because the first tab was already selected
                // when it was added, before the selection listener existed.
                setTabSelected(showPageIndex);
            }
            getInitData();

        }

    }

    private View createTabItem(String s) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_tabitem, tabLayout, false);
        TextView tv = view.findViewById(R.id.tab_content_text);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        return view;
    }

    /**
     * Exactly one tab, the one at position, gets the selected style; all other tabs get the normal
     * style.
     */
    private void setTabSelected(int position) {
        int parentSize = tabLayout.getTabCount();
        for (int i = 0; i < parentSize; i++) {
            if (i != position) {
                setTabTextColor(i, false);
            } else {
                setTabTextColor(i, true);
            }
        }
    }

    public void setTabTextColor(int position, boolean showLine) {
        // Requires the custom view's root to be a LinearLayout. Stock tabs have no custom view, so
        // for them the null check makes this a no-op.
        LinearLayout mTabStrip = (LinearLayout) tabLayout.getTabAt(position).getCustomView();

        if (mTabStrip != null) {
            for (int J = 0; J < mTabStrip.getChildCount(); J++) {

                View tabView = mTabStrip.getChildAt(J);

                if (tabView.getId() == R.id.tab_content_text) {
                    TextView mTextView = (TextView) tabView;
                    // setTextAppearance can reset size and color, so the size and color below are
                    // set after it.
                    mTextView.setTextAppearance(mContext, showLine ? R.style.BoldTextStyle : R.style.NormalTextStyle);
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, showLine ? 14.67f : 13.33f);
                    mTextView.setTextColor(showLine ? mContext.getResources().getColor(R.color.color_FB6202) : mContext.getResources().getColor(R.color.black0));
                } else if (tabView.getId() == R.id.tab_content_image) {

                    // INVISIBLE rather than GONE keeps the image's space, so a tab's size does not
                    // change when it is selected.
                    tabView.setVisibility(showLine ? View.VISIBLE : View.INVISIBLE);
                }
                tabView.invalidate();
            }
        }
    }

    public void updateTabs() {
        if (isCustemTab()) {
            // Rewrites each custom tab's text from titles in place. This expects titles to have no
            // more entries than there are tabs.
            for (int i = 0; i < titles.length; i++) {
                LinearLayout mTabStrip = (LinearLayout) tabLayout.getTabAt(i).getCustomView();

                if (mTabStrip != null) {
                    for (int J = 0; J < mTabStrip.getChildCount(); J++) {

                        View tabView = mTabStrip.getChildAt(J);

                        if (tabView.getId() == R.id.tab_content_text) {
                            TextView mTextView = (TextView) tabView;
                            mTextView.setText(titles[i]);

                        }
                        tabView.invalidate();
                    }
                }
            }
        } else {
            // Stock tabs take their text from the adapter, so the adapter is told its data changed
            // instead.
            baseFragmentAdapter.notifyDataSetChanged();
        }

    }

    public abstract void initTitle();

    public abstract Fragment initFragment(int position);

    public abstract String getHeadTitle();

    /**
     * Chooses custom inflated tabs over the stock ones; the choice is read several times in
     * setView and updateTabs, so it should not change.
     */
    public boolean isCustemTab() {
        return false;
    }

    /**
     * Fixed mode sizes tabs from the title count; when this returns false the tabs scroll.
     */
    public boolean isFixedTab() {
        return true;
    }

    public void handleIntent() {

    }

    public void getInitData() {

    }

}
