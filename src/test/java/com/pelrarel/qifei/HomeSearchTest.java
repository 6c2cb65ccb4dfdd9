/*
 * Checks the home feed, keyword and category search, and the clipboard dialog against the stub
 * server. Expected goods lists are computed from the server's Store by serverTitles, so the
 * assertions follow the seeded catalogue. Screens are read through their fragments' RecyclerView
 * adapters, and search history through the stored "historySearch" string. Clipboard tests copy
 * text, use comeBack to simulate leaving and returning, and find the clipboard dialog by its
 * search button. The test that swaps the hot words puts the old value back in a finally block.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.pelrarel.qifei.activitys.CategoryActivity;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.activitys.SearchCategoryActivity;
import com.pelrarel.qifei.adapters.base.BaseRecyclerAdapter;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.fragments.HomeFragment;
import com.pelrarel.qifei.fragments.HomePageFragment;
import com.pelrarel.qifei.fragments.SearchResultFragment;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.views.scrollable.ScrollableLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** The home feed, search by keyword, browse by category and the clipboard search. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class so AppHarness.server() is available.
        AppHarness.startServer();
    }

    /**
     * Returns the first HomeFragment among the main screen's fragments; the test fails at once if
     * the home tab has not been created.
     */
    static HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The titles of the goods a list holds, in order. */
    static List<String> goods(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The adapter must be a BaseRecyclerAdapter holding NewGoods. Titles come from its data,
        // not from drawn rows, so goods off screen count too.
        for (Object o : ((BaseRecyclerAdapter<?>) list.getAdapter()).getDatas()) out.add(((NewGoods) o).getTitle());
        return out;
    }

    static List<String> results(SearchCategoryActivity search) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            // Only a result fragment whose list already has an adapter is used. Until then an
            // empty list is returned, which keeps equality waits polling.
            if (f instanceof SearchResultFragment && ((SearchResultFragment) f).recyclerView.getAdapter() != null) {
                return goods(((SearchResultFragment) f).recyclerView);
            }
        }
        return new ArrayList<>();
    }

    /** The titles of the server's goods of one source (and category, or any with cid 0), in the server's price order. */
    static List<String> serverTitles(int type, int cid, boolean byPriceDown) {
        Store store = AppHarness.server().state();
        List<com.google.gson.JsonObject> list = new ArrayList<>();
        // The matching goods are copied out under the store lock, and the sort then works on that
        // copy.
        synchronized (store) {
            for (com.google.gson.JsonObject g : store.goods) {
                // Worked: with cid 0 the filter keeps every goods of the type; with cid 2 it keeps
                // only those whose cid is 2.
                if (g.get("type").getAsInt() == type && (cid == 0 || g.get("cid").getAsInt() == cid)) list.add(g);
            }
        }
        // List.sort is stable, so goods with equal payPoint keep the store's order. Without
        // byPriceDown, the store order itself is the expected order.
        if (byPriceDown) list.sort((a, b) -> Double.compare(b.get("payPoint").getAsDouble(), a.get("payPoint").getAsDouble()));
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonObject g : list) out.add(g.get("title").getAsString());
        return out;
    }

    @Test
    public void homeFeedShowsBannersStoresTabsAndPagesAndSortsGoods() throws Exception {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, "夏季碎花连衣裙女法式小众"));
        HomeFragment home = home(main);
        View root = home.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.banner).getVisibility());
        assertTrue("store grid", AppHarness.shows(main, "拼多多专区") && AppHarness.shows(main, "收益中心"));
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        // The tab bar must hold six tabs.
        assertEquals(6, tabs.getTabCount());

        // the featured tab pages: 20 goods, then the rest when the list is scrolled to its end
        HomePageFragment featured = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment && f.getArguments().getInt("type") == 1) featured = (HomePageFragment) f;
        }
        ((ScrollableLayout) root.findViewById(R.id.scrollableLayout)).scrollTo(0, Integer.MAX_VALUE);
        RecyclerView list = featured.recyclerView;
        AppHarness.waitFor("the first page", () -> list.getAdapter().getItemCount() > 20);
        int first = list.getAdapter().getItemCount();
        int all = serverTitles(0, 0, false).size();
        // Worked: the adapter counts first rows after the first page of 20 goods. Once the
        // remaining type-0 goods load it counts first + all - 20; for example, first 21 and all 30
        // give 31.
        AppHarness.waitFor("the second page", () -> {
            // A smooth scroll is started only while the list is idle, so one poll does not cut
            // short the scroll begun by an earlier one.
            if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) list.smoothScrollToPosition(first - 1);
            return list.getAdapter().getItemCount() == first + all - 20;
        });

        // the 女装 tab, sorted by price (first tap: high to low)
        tabs.getTabAt(1).select();
        // Gives the second tab's page time to be created before its fragments are searched.
        AppHarness.settle(300);
        HomePageFragment women = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // The page is recognised by its sub-category chip among its visible texts.
            if (f instanceof HomePageFragment && f.getView() != null && AppHarness.visibleTexts(f.getView()).contains("连衣裙")) {
                women = (HomePageFragment) f;
            }
        }
        assertNotNull("the 女装 page with its sub-categories", women);
        View page = women.getView();
        RecyclerView womenList = women.recyclerView;
        // The default order is the store's order for source 0, category 2.
        AppHarness.waitFor("女装 goods", () -> goods(womenList).equals(serverTitles(0, 2, false)));
        // The first tap on the price header sorts high to low, so the expected list is the server
        // list sorted by payPoint, highest first.
        page.findViewById(R.id.tv4).performClick();
        List<String> byPrice = serverTitles(0, 2, true);
        AppHarness.waitFor("goods by price", () -> goods(womenList).equals(byPrice));
        assertEquals("雪纺连衣裙长款显瘦", byPrice.get(0));

        // a pull restarts the hot words rolling in the search box; when the next pull brings a single word, the roll stops
        pullHome(root);
        Store store = AppHarness.server().state();
        JsonElement hotKeys;
        // The old hot-words element is kept and replaced by one word. It is put back in finally,
        // even if the pull's wait fails.
        synchronized (store) {
            hotKeys = store.catalog.get("hotKeys");
            store.catalog.addProperty("hotKeys", "连衣裙");
        }
        try {
            pullHome(root);
            // Six seconds of main-looper time let any pending roll timers fire with the single
            // word in place; no assertion follows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        } finally {
            synchronized (store) {
                store.catalog.add("hotKeys", hotKeys);
            }
        }
    }

    /** A pull on the home tab's refresh layout, until its hot words have come back. */
    static void pullHome(View root) throws Exception {
        // The cached hot words are cleared first, so the wait below ends only on this pull's
        // response and not on an earlier one.
        SPConfigManager.getInstance().setObject("hotsearch_list", null);
        MineTest.pullToRefresh((SwipeRefreshLayout) root.findViewById(R.id.refreshLayout));
        AppHarness.waitFor("hot words", () -> SPConfigManager.getInstance().getObject("hotsearch_list") != null);
    }

    @Test
    public void searchByKeywordWithSuggestionsHistoryTabsAndCouponFilter() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, "夏季碎花连衣裙女法式小众"));
        // The cache is awaited before the search screen opens, because its hot chips are checked
        // right afterwards.
        AppHarness.waitFor("hot words", () -> SPConfigManager.getInstance().getObject("hotsearch_list") != null);
        home(main).getView().findViewById(R.id.rl_search).performClick();
        SearchCategoryActivity search = AppHarness.next(main, SearchCategoryActivity.class);
        assertTrue("hot chips", AppHarness.shows(search, "蓝牙耳机"));

        // typing with the keyboard up asks for suggestions; the user picks one
        search.onKeyboardChange(true, 800);
        ((EditText) search.findViewById(R.id.et_key)).setText("连衣");
        ListView suggestions = search.findViewById(R.id.listView);
        // The suggestion list must hold exactly two entries, with "连衣裙" first.
        AppHarness.waitFor("suggestions", () -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 2);
        assertEquals("连衣裙", suggestions.getAdapter().getItem(0));
        // Clicking the first suggestion runs a search on it, and the results are compared in
        // order.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        AppHarness.waitFor("results", () -> results(search).equals(Arrays.asList("夏季碎花连衣裙女法式小众", "雪纺连衣裙长款显瘦")));
        assertTrue(AppHarness.shows(search, "雪纺连衣裙长款显瘦"));
        assertEquals("连衣裙", SPConfigManager.getInstance().getDefaultSpString("historySearch"));

        // coupon filter: only the goods with a coupon stay
        search.findViewById(R.id.tv_filter_coupon).performClick();
        // The coupon filter narrows the two results to one.
        AppHarness.waitFor("filtered results", () -> results(search).equals(Arrays.asList("夏季碎花连衣裙女法式小众")));

        // another keyword on the 拼多多 tab
        EditText key = search.findViewById(R.id.et_key);
        key.setText("夏季");
        // The Enter key on the box starts the search.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHarness.waitFor("淘宝 results", () -> results(search).equals(Arrays.asList("夏季碎花连衣裙女法式小众")));
        TabLayout platforms = search.findViewById(R.id.tabLayout_searchType);
        // Tab 3 runs the same key again on another source.
        platforms.getTabAt(3).select();
        AppHarness.waitFor("拼多多 results", () -> results(search).equals(Arrays.asList("拼多多 夏季凉拖鞋女")));
        // History is kept newest first and joined by commas.
        assertEquals("夏季,连衣裙", SPConfigManager.getInstance().getDefaultSpString("historySearch"));
        // a key that only stands inside an earlier one is still recorded
        key.setText("连衣");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Worked: after "夏季,连衣裙", searching "连衣" puts it in front even though "连衣裙" contains it,
        // giving "连衣,夏季,连衣裙".
        assertEquals("连衣,夏季,连衣裙", SPConfigManager.getInstance().getDefaultSpString("historySearch"));

        // back to the start panel: the history chips
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        assertTrue(AppHarness.shows(search, "夏季") && AppHarness.shows(search, "连衣裙"));
        search.findViewById(R.id.imgClear).performClick();
        // Clearing the history stores an empty string, not a missing value.
        assertEquals("", SPConfigManager.getInstance().getDefaultSpString("historySearch"));
    }

    @Test
    public void categoryScreenOpensTheSearchForASubCategory() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, "夏季碎花连衣裙女法式小众"));
        View root = home(main).getView();
        View entry = root.findViewById(R.id.img_flentry);
        assertEquals("hidden above the tabs", View.GONE, entry.getVisibility());
        ScrollableLayout scrollable = root.findViewById(R.id.scrollableLayout);
        // Scrolling the outer layout to its end is what makes the entry icon visible.
        scrollable.scrollTo(0, Integer.MAX_VALUE);
        assertEquals("the category entry shows once the tabs stick", View.VISIBLE, entry.getVisibility());
        entry.performClick();
        CategoryActivity category = AppHarness.next(main, CategoryActivity.class);
        AppHarness.waitFor("categories", () -> AppHarness.shows(category, "数码") && AppHarness.shows(category, "连衣裙"));

        // The tab widget's first child holds the tabs; child 3 is the fourth category.
        ViewGroup strip = (ViewGroup) ((ViewGroup) category.findViewById(R.id.vt_tab)).getChildAt(0);
        strip.getChildAt(3).performClick();
        AppHarness.settle(300);
        AppHarness.waitFor("数码 sub-categories", () -> AppHarness.shows(category, "耳机"));
        View earphones = null;
        // Every view with the card id is checked, and the last one whose texts include the
        // sub-category is clicked.
        for (View v : findAll(category.getWindow().getDecorView(), R.id.coupons_root)) {
            if (AppHarness.visibleTexts(v).contains("耳机")) earphones = v;
        }
        assertNotNull(earphones);
        earphones.performClick();
        SearchCategoryActivity search = AppHarness.next(category, SearchCategoryActivity.class);
        AppHarness.waitFor("search results", () -> AppHarness.shows(search, "蓝牙耳机真无线降噪"));
        // The key box is filled with the sub-category name.
        assertEquals("耳机", ((EditText) search.findViewById(R.id.et_key)).getText().toString());
    }

    /**
     * Pre-order walk that includes v itself and ignores visibility.
     */
    static List<View> findAll(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(findAll(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    /** The user leaves the app and comes back: the screen resumes and checks the clipboard after 1.7 s. */
    static void comeBack(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // Worked: 1800 ms of idle time covers the 1.7 s delay with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
    }

    static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("copied", text));
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData d = cm.getPrimaryClip();
        // Returns "" when there is no clip, no item or no text, so it can be compared with ""
        // after the app clears the clipboard.
        return d == null || d.getItemCount() == 0 || d.getItemAt(0).getText() == null ? "" : d.getItemAt(0).getText().toString();
    }

    static Dialog clipboardDialog() {
        // The clipboard dialog is the newest showing dialog that contains the search button; any
        // other dialog fails that view check and keeps the wait polling.
        AppHarness.waitFor("the clipboard dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_clip_search) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void copiedGoodsOpenTheirDetailsAndTheirCodeCanBeCopied() {
        // Copied before the main screen opens, so the first resume finds it.
        copy("【淘宝】夏季碎花连衣裙女法式小众 https://m.tb.example/600001 打开手淘");
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        Dialog dialog = clipboardDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_one_goods).getVisibility());
        assertTrue(AppHarness.visibleTexts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith("夏季碎花连衣裙女法式小众")));
        assertEquals("the clipboard is cleared after the call", "", clip());

        dialog.findViewById(R.id.tv_clip_copytkl).performClick();
        // The code button replaces the clipboard with the server's code, capitals and digits
        // between two ￥ signs, and closes the dialog.
        assertTrue("the server's code for the goods: " + clip(), clip().matches("￥[0-9A-Z]+￥"));
        assertFalse(dialog.isShowing());

        // the same goods again, then "search" opens the goods
        copy("夏季碎花连衣裙女法式小众 再看看");
        comeBack(main);
        Dialog again = clipboardDialog();
        again.findViewById(R.id.tv_clip_search).performClick();
        GoodsDetailActivity detail = AppHarness.next(main, GoodsDetailActivity.class);
        assertEquals("600001", ((NewGoods) detail.getIntent().getSerializableExtra("good")).getItemid());
    }

    @Test
    public void copiedTextSearchesItAndTextWithoutChineseIsIgnored() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, "夏季碎花连衣裙女法式小众"));
        // The newest dialog before the copy; a dialog raised for the URL would take its place.
        Dialog before = ShadowDialog.getLatestDialog();

        copy("https://m.tb.example/abc");
        comeBack(main);
        AppHarness.settle(500);
        assertTrue("no Chinese: no dialog", ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());

        copy("好看的 坚果");
        comeBack(main);
        Dialog dialog = clipboardDialog();
        // For plain text, the goods card and the copy-code button stay hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.view_one_goods).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_clip_copytkl).getVisibility());
        assertTrue(AppHarness.visibleTexts(dialog.getWindow().getDecorView()).contains("好看的 坚果"));
        dialog.findViewById(R.id.tv_clip_search).performClick();
        SearchCategoryActivity search = AppHarness.next(main, SearchCategoryActivity.class);
        AppHarness.waitFor("search results", () -> AppHarness.shows(search, "每日坚果混合果仁30袋"));

        // the same text copied again is not offered twice
        copy("好看的 坚果");
        comeBack(main);
        AppHarness.settle(500);
        assertEquals("好看的 坚果", clip());
    }
}
