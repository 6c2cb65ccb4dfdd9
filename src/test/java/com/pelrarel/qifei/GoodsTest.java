package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelrarel.qifei.activitys.CollectionActivity;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.activitys.GoodsShareActivity;
import com.pelrarel.qifei.activitys.JDDescActivity;
import com.pelrarel.qifei.activitys.StoreSearchResultActivity;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.manager.SPConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Goods jobs 10-16: details, buying on Taobao, the shop, favourites, sharing and the JD / Pinduoduo channels. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private static final String TEE = "纯棉短袖T恤女宽松百搭"; // 600002, a Taobao (not Tmall) goods

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void detailShowsPricesCouponShopScoresPicturesAndRecommendations() {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-alice"), TEE);
        RecyclerView pics = detail.findViewById(R.id.listview_detail);
        AppHarness.waitFor("detail pictures and shop scores", () -> pics.getAdapter() != null && AppHarness.shows(detail, "宝贝描述："));
        assertEquals(2, pics.getAdapter().getItemCount());
        assertTrue(AppHarness.shows(detail, "已售48211件"));
        assertTrue(AppHarness.shows(detail, "淘宝价"));
        assertTrue(AppHarness.shows(detail, "棉语小铺"));
        // scores the server derives from the sales: 48211 % 5, / 7 % 5, / 11 % 5
        assertTrue(AppHarness.shows(detail, "宝贝描述：4.6"));
        assertTrue(AppHarness.shows(detail, "卖家服务：4.7"));
        assertTrue(AppHarness.shows(detail, "物流服务：4.7"));
        assertTrue(((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);

    }

    @Test
    public void buyingOnTaobaoAuthorisesTheChannelAndReportsThePaidOrder() throws Exception {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-bob"), TEE);
        Store store = AppHarness.server().state();
        int seeded;
        synchronized (store) {
            seeded = store.userByUnionId("wx-union-bob").orders.size();
        }
        ShadowLog.reset();
        detail.findViewById(R.id.txt_buy_now).performClick();
        AppHarness.waitFor("the authorisation page", () -> opened("h5/tbauth") != null);
        // the user authorises in Taobao, then comes back
        try (InputStream in = new URL(opened("h5/tbauth")).openStream()) {
            while (in.read() >= 0) ;
        }
        AppHarness.settle(1500); // the app marks the authorisation page as open after 1.2 s
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);

        AppHarness.waitFor("the item opened in Taobao", () -> opened("h5/item?itemId=600002") != null);
        assertTrue("the jump popup came first", dialogShows("正在跳转淘宝"));
        AppHarness.waitFor("the paid order on the server", () -> {
            synchronized (store) {
                return store.userByUnionId("wx-union-bob").orders.size() > seeded;
            }
        });
        synchronized (store) {
            Store.User bob = store.userByUnionId("wx-union-bob");
            assertTrue(bob.tbAuth);
            assertEquals(seeded + 1, bob.orders.size());
            JsonObject order = bob.orders.get(seeded);
            assertEquals("600002", order.get("itemId").getAsString());
            assertTrue(order.get("orderId").getAsString().startsWith("order-"));
            assertEquals(1, order.get("state").getAsInt());
            assertNull(bob.lastClick);
        }
    }

    @Test
    public void shopLinkOpensTheShopInTaobao() {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-alice"), TEE);
        AppHarness.waitFor("the shop card", () -> AppHarness.shows(detail, "宝贝描述："));
        ShadowLog.reset();
        detail.findViewById(R.id.textLookShopDetail).performClick();
        AppHarness.waitFor("the shop page", () -> opened("h5/page?t=shop&nick=") != null);
        assertTrue(opened("h5/page?t=shop&nick=").startsWith(AppHarness.server().baseUrl()));
    }

    @Test
    public void favouriteIsAddedAndRemovedFromTheDetailScreen() {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-carol"), TEE);
        Store store = AppHarness.server().state();
        TextView fav = detail.findViewById(R.id.textShoucang);
        fav.performClick();
        AppHarness.waitFor("收藏成功", () -> "收藏成功".equals(toastText()));
        assertEquals("已收藏", fav.getText().toString());
        synchronized (store) {
            assertEquals("600002", store.userByUnionId("wx-union-carol").favourites.get(0).itemId);
        }
        fav.performClick();
        AppHarness.waitFor("取消收藏", () -> "取消收藏".equals(toastText()));
        assertEquals("收藏", fav.getText().toString());
        synchronized (store) {
            assertTrue(store.userByUnionId("wx-union-carol").favourites.isEmpty());
        }
    }

    @Test
    public void favouritesAreListedBySourceAndDeletedOneOrManyAtATime() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        main.findViewById(R.id.brb_main_me).performClick();
        AppHarness.waitFor("the tool grid", () -> AppHarness.shows(main, "我的收藏"));
        clickText(main, "我的收藏");
        CollectionActivity fav = AppHarness.next(main, CollectionActivity.class);
        AppHarness.waitFor("three favourites", () -> AppHarness.shows(fav, "京东自营 电热水壶1.7L") && goodsRows(fav) == 3);
        Store store = AppHarness.server().state();

        fav.findViewById(R.id.text_other).performClick(); // 管理
        fav.findViewById(R.id.tv_delete).performClick();
        assertEquals("未选中商品", toastText());

        clickText(fav, "京东自营 电热水壶1.7L");
        assertTrue(AppHarness.shows(fav, "已选择1件"));
        fav.findViewById(R.id.tv_delete).performClick();
        AppHarness.waitFor("one deleted", () -> goodsRows(fav) == 2);
        synchronized (store) {
            assertEquals(2, store.userByUnionId("wx-union-alice").favourites.size());
        }

        fav.findViewById(R.id.text_other).performClick();
        fav.findViewById(R.id.checkbox_all).performClick();
        assertTrue(AppHarness.shows(fav, "已选择2件"));
        fav.findViewById(R.id.tv_delete).performClick();
        AppHarness.waitFor("the empty state", () -> AppHarness.shows(fav, "您还没有收藏商品"));
        synchronized (store) {
            assertTrue(store.userByUnionId("wx-union-alice").favourites.isEmpty());
        }
    }

    @Test
    public void sharingShowsTheShareTextsAndCopiesTheCommandAndTheText() {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-alice"), TEE);
        AppHarness.waitFor("the detail", () -> AppHarness.shows(detail, "宝贝描述："));
        // Robolectric's ImageDecoder cannot read the cached head picture (ImageView.setImageURI), so the
        // Moments page loads the head from its URL instead
        new java.io.File(SPConfigManager.getInstance().getString("SP_USER_LOCALHEAD")).delete();
        detail.findViewById(R.id.tvDontUseQuan).performClick();
        GoodsShareActivity share = AppHarness.next(detail, GoodsShareActivity.class);
        AppHarness.waitFor("the share texts", () -> AppHarness.shows(share, "预估收益￥2.1"));

        share.findViewById(R.id.tv_copytkl).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String tkl;
        synchronized (AppHarness.server().state()) {
            tkl = Store.tkl(AppHarness.server().state().goods.get(1)); // 600002
        }
        assertEquals(tkl, cm.getPrimaryClip().getItemAt(0).getText().toString());

        share.findViewById(R.id.tv_saveallpic).performClick();
        String text = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text.contains(TEE) && text.contains("预估收益￥2.1") && text.contains(tkl));
    }

    @Test
    public void jdChannelFiltersByCategoryAndKeywordAndOpensTheGoodsInJd() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-dave");
        AppHarness.waitFor("the store grid", () -> AppHarness.shows(main, "京东"));
        clickText(main, "京东");
        JDDescActivity jd = AppHarness.next(main, JDDescActivity.class);
        AppHarness.waitFor("JD goods", () -> listed(jd).size() == 4);

        TabLayout tabs = jd.findViewById(R.id.tabLayout);
        tabs.getTabAt(7).select(); // 数码家电
        AppHarness.waitFor("the category's goods", () -> listed(jd).size() == 2);
        assertTrue(AppHarness.shows(jd, "京东自营 无线鼠标静音"));
        assertEquals("700004", ((NewGoods) listed(jd).get(1)).getItemid());

        ((EditText) jd.findViewById(R.id.et_srarch)).setText("鼠标");
        jd.findViewById(R.id.txt_gosearch).performClick();
        StoreSearchResultActivity result = AppHarness.next(jd, StoreSearchResultActivity.class);
        AppHarness.waitFor("the search result", () -> AppHarness.shows(result, "京东自营 无线鼠标静音") && listed(result).size() == 1);

        ((EditText) result.findViewById(R.id.et_key)).setText("  ");
        result.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入相关订单编号或者商品标题", toastText());

        ShadowLog.reset();
        clickText(result, "京东自营 无线鼠标静音");
        AppHarness.waitFor("the JD page", () -> logged("KeplerApiManager", "h5/item?itemId=700001"));
        synchronized (AppHarness.server().state()) {
            assertEquals("700001", AppHarness.server().state().userByUnionId("wx-union-dave").lastClick);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static GoodsDetailActivity openDetail(MainActivity main, String title) {
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, title));
        clickText(main, title);
        GoodsDetailActivity detail = AppHarness.next(main, GoodsDetailActivity.class);
        AppHarness.waitFor("the detail", () -> AppHarness.shows(detail, "棉语小铺") || AppHarness.shows(detail, "已售"));
        return detail;
    }

    /** Clicks the nearest clickable view around the visible text (the whole text of a view, or a title's end). */
    private static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String t = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (t != null && (t.equals(text) || text.length() > 4 && t.endsWith(text))) return v; // a goods title may carry a badge
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Goods rows shown: the texts naming a JD, Pinduoduo or Taobao title of the catalogue. */
    private static int goodsRows(Activity activity) {
        int n = 0;
        synchronized (AppHarness.server().state()) {
            for (JsonObject g : AppHarness.server().state().goods) {
                String t = g.get("title").getAsString();
                for (String s : AppHarness.visibleTexts(activity.getWindow().getDecorView())) {
                    if (s.endsWith(t)) {
                        n++;
                        break;
                    }
                }
            }
        }
        return n;
    }

    /** The goods a list screen holds. */
    private static List<?> listed(Activity activity) {
        try {
            Field f = BaseLoadDataActivity.class.getDeclaredField("datas");
            f.setAccessible(true);
            List<?> l = (List<?>) f.get(activity);
            return l == null ? new ArrayList<>() : l;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String opened(String part) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AlibcTrade")) {
            String[] w = l.msg.split(" ");
            if (w.length > 1 && w[1].contains(part)) return w[1];
        }
        return null;
    }

    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.contains(part)) return true;
        return false;
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        List<String> texts = AppHarness.visibleTexts(t.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    private static boolean dialogShows(String text) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && AppHarness.visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

}
