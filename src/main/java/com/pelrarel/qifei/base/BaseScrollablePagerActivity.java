/*
 * Builds a pull-to-refresh screen made of a header view from the subclass, a tab row and a
 * ViewPager. All three sit inside a ScrollableLayout, which scrolls the header away before the
 * page content scrolls. setView inflates the header into rl_stub and configures the refresh frame,
 * then builds fragments and tabs from titles the same way the plain pager base does. Every
 * fragment is cast to TestRankingFragment, so each must be one. That lets the code refresh the
 * current page, hand the visible page to the ScrollableLayout helper as its scroll container, and
 * scroll a page's list to the top during swipes. currentIndex is the shared record of which
 * fragment is visible.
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
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelrarel.qifei.R;
import com.pelrarel.qifei.adapters.base.BaseFragmentAdapter;
import com.pelrarel.qifei.fragments.TestRankingFragment;
import com.pelrarel.qifei.util.DisplayUtil;
import com.pelrarel.qifei.util.DrawableUtil;
import com.pelrarel.qifei.util.LogUtil;
import com.pelrarel.qifei.util.TabLayoutReflexUtil;
import com.pelrarel.qifei.views.scrollable.ScrollableHelper;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;
import com.google.android.material.tabs.TabLayout;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseScrollablePagerActivity<T> extends BaseActivity {
    public PtrClassicFrameLayout refreshLayout;
    public ScrollableLayout scrollableLayout;
    public ViewGroup rl_stub;
    public TabLayout tabLayout;
    public ViewPager pager;

    protected List<Fragment> fragments;
    protected String[] titles;
    BaseFragmentAdapter baseFragmentAdapter;
    public int showPageIndex = 0;//默认显示第几页
    public int currentIndex = 0;

    /**
     * The two flags let a swipe's offset trigger a scroll-to-top only once each time it crosses
     * the halfway mark in either direction.
     */
    private boolean isSmallToBig = true;
    private boolean isBigToSmall = false;
    /**
     * Pixel offset from the previous onPageScrolled call, used to tell the swipe direction. It
     * starts at -1, so the first non-zero offset counts as leftward.
     */
    private int lastValue = -1;
    /**
     * Page index last reported by onPageScrolled with a non-zero offset; it is -1 until a swipe
     * starts.
     */
    private int mCurrentPage = -1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any layout work, so subclasses can read intent extras that the title and
        // fragment hooks need.
        handleIntent();
        setContentView(R.layout.activity_common_scrollablepager);
        showPageIndex = getShowPageIndexByIntent();
        initHeader(getHeadTitle() == null ? "" : getHeadTitle());
        findView();
        setView();
    }


    private int getShowPageIndexByIntent() {
        return getIntent().getIntExtra("SHOW_PAGEINDEX", 0);
    }


    public void findView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        scrollableLayout = findViewById(R.id.scrollableLayout);
        rl_stub = findViewById(R.id.rl_stub);
        tabLayout = findViewById(R.id.tabLayout);
        pager = findViewById(R.id.pager);
    }

    public void setView() {
        // The subclass's head layout is inflated into rl_stub; attachToRoot is false, so it is
        // added explicitly on the next line.
        View view = LayoutInflater.from(mContext).inflate(getHeadStubViewId(), rl_stub, false);
        rl_stub.addView(view);

        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(mContext);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Pulling feels 1.7 times stiffer, and a refresh needs a pull of 1.2 header heights. The
        // close durations are in milliseconds.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(500);

        // Refresh starts when the user releases the pull, not while the pull is still in progress.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // When the content is the ScrollableLayout, that layout decides whether pulling is
                // allowed. Any other content uses the library's default check.
                if (content instanceof ScrollableLayout) {
                    return ((ScrollableLayout) content).isCanPullToRefresh();
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                //这里处理---刷新
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 500 ms delay the header is closed first. The data reload is
                        // skipped if the activity is finishing, and runs only for an index that
                        // exists in fragments.
                        refreshLayout.refreshComplete();
                        if (isFinishing()) {
                            return;
                        }
                        if (fragments != null && currentIndex < fragments.size())
                        {
                            TestRankingFragment.class.cast(fragments.get(currentIndex)).refreshDatas();//刷新当前tab对应的数据
                        }

                    }
                }, 500);
            }
        });

        initTitle();
        if (titles != null) {
            fragments = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                fragments.add(initFragment(i));
                if (isCustemTab()) {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabItem(titles[i])));
                }
            }

            baseFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments, titles);
            pager.setAdapter(baseFragmentAdapter);
            if (isFixedTab()) {//固定tab
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//可滚动的
            }

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    LogUtil.e("onPageScrolled：" + position + "==========" + positionOffset + "===========" + positionOffsetPixels);

                    // An offset of 0 means the page is at rest, so only mid-swipe calls update
                    // mCurrentPage and the halfway logic.
                    if(positionOffset != 0) {
                        mCurrentPage = position;

                        boolean isLeft;
                        // A growing pixel offset sets isLeft to true, which makes the next page
                        // (mCurrentPage + 1) the target; an equal or shrinking offset targets
                        // mCurrentPage - 1.
                        if (lastValue >= positionOffsetPixels) {
                            isLeft = false;
                        } else {
                            isLeft = true;
                        }

                        setIndiactorView(positionOffset, isLeft);//当前页面的偏移比例+滑动方向
                    }


                    // Updated on every call, including offset 0, so the next comparison uses the
                    // latest position.
                    lastValue = positionOffsetPixels;
                }

                @Override
                public void onPageSelected(int position) {//当一个新的页面被选中时会调用此方法，position表示新的页面的位置
                    currentIndex = position;
                    if (isCustemTab()) {
                        setTabSelected(position);
                    }
                    // Makes the newly selected fragment the ScrollableLayout's scroll container,
                    // so vertical scrolling follows the visible page.
                    scrollableLayout.getHelper().setCurrentScrollableContainer((TestRankingFragment) fragments.get(currentIndex));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });


            if (isCustemTab()) { //自定义 tab
                // Custom tabs draw their own selected state, so the stock indicator is hidden and
                // the pager and tabs are linked by hand.
                tabLayout.setSelectedTabIndicatorHeight(0);

                pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
            } else {
                tabLayout.setupWithViewPager(pager);
                //设置线指示器的线高
                tabLayout.setSelectedTabIndicatorHeight(DisplayUtil.dp2px(3));
                tabLayout.setSelectedTabIndicator(DrawableUtil.
                        getGradientDrawable(mContext, 3, mContext.getResources().getColor(R.color.color_1A89FA), 0, 0));

                if (isFixedTab()) {
                    // Fixed tabs get the screen width divided by the number of titles, for example
                    // 1080 px / 3 = 360. Scrollable tabs always get a sixth of the width.
                    TabLayoutReflexUtil.reflex(tabLayout, DisplayUtil.getScreenWidth(mContext) / titles.length);
                } else {
                    TabLayoutReflexUtil.reflex(tabLayout, DisplayUtil.getScreenWidth(mContext) / 6);
                }
            }

            // For example, an extra of 4 with 2 titles opens page 0.
            if (showPageIndex >= titles.length) {//当前索引  超过 title长度
                showPageIndex = 0;  //当前索引 置为 0  第一个
            }

            currentIndex = showPageIndex;
            if (showPageIndex > 0) {
                pager.setCurrentItem(showPageIndex);
            }
            if (isCustemTab()) {
                setTabSelected(showPageIndex);
            }

            // The helper needs a starting container before any page is selected, because
            // onPageSelected does not fire for the initial page.
            scrollableLayout.getHelper().setCurrentScrollableContainer((TestRankingFragment) fragments.get(currentIndex));
            // Whenever the helper reports a change, the can-scroll flag is written to the fragment
            // at currentIndex at that moment.
            scrollableLayout.getHelper().setScrollableContainerCanScroll(new ScrollableHelper.ScrollableContainerCanScroll() {
                @Override
                public void setCanScroll(boolean canScroll) {
                    ((TestRankingFragment) fragments.get(currentIndex)).canScrollVertically = canScroll;
                }
            });

            getInitData();
        }
        // Runs whether or not titles were set.
        showLoadingDialog();
    }

    private View createTabItem( String s) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_tabitem, tabLayout, false);
        TextView tv = view.findViewById(R.id.tab_content_text);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        return view;
    }

    /*设置tab选中时的字体颜色*/
    private void setTabSelected(int position) {
        // Only the tab at position gets the selected style; every other tab is reset to normal.
        int parentSize = tabLayout.getTabCount();
        for (int i = 0; i < parentSize; i++) {
            if (i != position) {
                setTabTextColor(i, false);//没选中的tab
            } else {
                setTabTextColor(i, true); //选中的tab
            }
        }
    }

    private void setTabTextColor(int position, boolean showLine) {
        // Requires a custom tab view whose root is a LinearLayout. Stock tabs have no custom view
        // and are left alone.
        LinearLayout mTabStrip = (LinearLayout) tabLayout.getTabAt(position).getCustomView();
        if (mTabStrip != null) {
            for (int J = 0; J < mTabStrip.getChildCount(); J++) {

                View tabView = mTabStrip.getChildAt(J);

                if (tabView.getId() == R.id.tab_content_text) {
                    TextView mTextView = (TextView) tabView;
                    // Size and color are set after setTextAppearance, which can override both.
                    mTextView.setTextAppearance(mContext, showLine ? R.style.BoldTextStyle : R.style.NormalTextStyle);
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, showLine ? 14.67f : 13.33f);
                    mTextView.setTextColor(showLine ? mContext.getResources().getColor(R.color.color_1A89FA) : mContext.getResources().getColor(R.color.black0));
                } else if (tabView.getId() == R.id.tab_content_image) {

                    // INVISIBLE keeps the image's space, so the tab does not change width.
                    tabView.setVisibility(showLine ? View.VISIBLE : View.INVISIBLE);
                }
                tabView.invalidate();
            }
        }
    }


    //滑动过半时让目标页的列表回到顶部，未过半时让当前页回到顶部
    private void setIndiactorView(float positionOffset, boolean isLeft) {

        // Example: as the offset rises from 0.3 to 0.6, the call goes to the target page and the
        // flags flip. Moving on to 0.8 does nothing. Dropping back to 0.4 calls it for
        // mCurrentPage and flips the flags back.
        if (positionOffset > 0.5 && !isBigToSmall) {
            int currnt;
            if (isLeft) {
                currnt = mCurrentPage + 1;
            } else {//否则减1
                currnt = mCurrentPage - 1;
            }
            initIndicatorView(currnt);
            isBigToSmall = true;
            isSmallToBig = false;

        } else if (positionOffset <= 0.5 && !isSmallToBig) {
            initIndicatorView(mCurrentPage);
            isSmallToBig = true;
            isBigToSmall = false;
        }
    }

    private void initIndicatorView(int mCurrentPage) {
        LogUtil.e("mCurrentPage:" + mCurrentPage);
        // Pages are only scrolled to the top while the ScrollableLayout is not stuck, and only for
        // an index within fragments, so the -1 and past-the-end targets at the edges are ignored.
        if (!scrollableLayout.isSticked()) {

            if (mCurrentPage >= 0 && mCurrentPage < fragments.size()) {
                ((TestRankingFragment) fragments.get(mCurrentPage)).setRecyclerViewScrollToTop();
            }
        }
    }


    public abstract String getHeadTitle();


    /**
     * 返回放入rl_stub的头部布局id
     *
     * @return
     */
    public abstract int getHeadStubViewId();

    /**
     * 在setView中调用，用于初始化titles
     */
    public abstract void initTitle();


    public abstract Fragment initFragment(int position);


    /**
     * Selects inflated custom tabs; setView reads it several times, so it should return the same
     * value each time.
     */
    public boolean isCustemTab() {
        return false;
    }


    /**
     * Returning false switches to scrollable tabs sized at a sixth of the screen.
     */
    public boolean isFixedTab() {
        return true;
    }

    public void handleIntent() {

    }

    public void getInitData() {

    }

}
