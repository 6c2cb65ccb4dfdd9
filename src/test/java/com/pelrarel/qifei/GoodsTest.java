/*
 * Drives the app under Robolectric against a local stub server. Each test opens the main screen as
 * a given user, reaches a goods screen by clicking visible texts, and checks both what the screens
 * show and what the server's Store recorded. The Store is shared with the server thread, so every
 * read or change of it happens inside synchronized (store). Jumps to other apps are observed
 * indirectly: through ShadowLog lines under fixed tags, started intents, the clipboard, saved
 * files and QR codes decoded from them. ShadowLog.reset() runs before a click whose log line is
 * awaited, so older lines cannot match.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pelrarel.qifei.activitys.CollectionActivity;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.activitys.GoodsShareActivity;
import com.pelrarel.qifei.activitys.JDDescActivity;
import com.pelrarel.qifei.activitys.ScanPicActivity;
import com.pelrarel.qifei.activitys.StoreSearchResultActivity;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.base.BaseLoadDataActivity;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.util.MD52;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Goods: details, buying on Taobao, the shop, favourites, sharing and the JD / Pinduoduo channels. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    private static final String TEE = "纯棉短袖T恤女宽松百搭"; // 600002, a Taobao (not Tmall) goods

    /**
     * Runs once before any test in the class; every test reads AppHarness.server(), which needs
     * the server started.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void detailShowsPricesCouponShopScoresPicturesAndRecommendations() {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-alice"), TEE);
        RecyclerView pics = detail.findViewById(R.id.listview_detail);
        // Both conditions are polled together, so neither the picture count nor the score texts
        // are read before they are set.
        AppHarness.waitFor("detail pictures and shop scores", () -> pics.getAdapter() != null && AppHarness.shows(detail, "宝贝描述："));
        assertEquals(2, pics.getAdapter().getItemCount());
        assertTrue(AppHarness.shows(detail, "已售48211件"));
        assertTrue(AppHarness.shows(detail, "淘宝价"));
        assertTrue(AppHarness.shows(detail, "棉语小铺"));
        // scores the server derives from the sales: 48211 % 5, / 7 % 5, / 11 % 5
        assertTrue(AppHarness.shows(detail, "宝贝描述：4.6"));
        assertTrue(AppHarness.shows(detail, "卖家服务：4.7"));
        assertTrue(AppHarness.shows(detail, "物流服务：4.7"));
        // The recommendations list only has to be non-empty; its exact size is not pinned.
        assertTrue(((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);

    }

    @Test
    public void buyingOnTaobaoAuthorisesTheChannelAndReportsThePaidOrder() throws Exception {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-bob"), TEE);
        // The server thread changes this Store, so the order count is read under its lock. That
        // count is the baseline for the single new order expected after the purchase.
        Store store = AppHarness.server().state();
        int seeded;
        synchronized (store) {
            seeded = store.userByUnionId("wx-union-bob").orders.size();
        }
        // Clears earlier log lines so opened() can only match URLs logged after this tap.
        ShadowLog.reset();
        detail.findViewById(R.id.txt_buy_now).performClick();
        AppHarness.waitFor("the authorisation page", () -> opened("h5/tbauth") != null);
        // the user authorises in Taobao, then comes back
        try (InputStream in = new URL(opened("h5/tbauth")).openStream()) {
            while (in.read() >= 0) ;
        }
        AppHarness.settle(1500); // the app marks the authorisation page as open after 1.2 s
        // Pausing and resuming the detail screen stands in for coming back from the other app; the
        // item page is only awaited after this resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);

        AppHarness.waitFor("the item opened in Taobao", () -> opened("h5/item?itemId=600002") != null);
        // dialogShows looks at the newest dialog only, so the jump popup must still be the latest
        // dialog once the item URL has been logged.
        assertTrue("the jump popup came first", dialogShows("正在跳转淘宝"));
        // Polls under the lock until the server holds more orders than the baseline.
        AppHarness.waitFor("the paid order on the server", () -> {
            synchronized (store) {
                return store.userByUnionId("wx-union-bob").orders.size() > seeded;
            }
        });
        synchronized (store) {
            Store.User bob = store.userByUnionId("wx-union-bob");
            assertTrue(bob.tbAuth);
            assertEquals(seeded + 1, bob.orders.size());
            // The new order sits right after the seeded ones, at the baseline index.
            JsonObject order = bob.orders.get(seeded);
            assertEquals("600002", order.get("itemId").getAsString());
            assertTrue(order.get("orderId").getAsString().startsWith("order-"));
            assertEquals(1, order.get("state").getAsInt());
            // After the paid order, the server is expected to have cleared the user's lastClick.
            assertNull(bob.lastClick);
        }
    }

    @Test
    public void shopLinkOpensTheShopInTaobao() {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-alice"), TEE);
        AppHarness.waitFor("the shop card", () -> AppHarness.shows(detail, "宝贝描述："));
        ShadowLog.reset();
        detail.findViewById(R.id.textLookShopDetail).performClick();
        // Only the part of the shop URL before the nick value is matched; the full URL must also
        // point at the stub server.
        AppHarness.waitFor("the shop page", () -> opened("h5/page?t=shop&nick=") != null);
        assertTrue(opened("h5/page?t=shop&nick=").startsWith(AppHarness.server().baseUrl()));
    }

    @Test
    public void favouriteIsAddedAndRemovedFromTheDetailScreen() {
        GoodsDetailActivity detail = openDetail(AppHarness.mainScreenAs("wx-union-carol"), TEE);
        Store store = AppHarness.server().state();
        TextView fav = detail.findViewById(R.id.textShoucang);
        // The first tap adds the favourite. The toast, the button label and the server's list all
        // change.
        fav.performClick();
        AppHarness.waitFor("收藏成功", () -> "收藏成功".equals(toastText()));
        assertEquals("已收藏", fav.getText().toString());
        synchronized (store) {
            assertEquals("600002", store.userByUnionId("wx-union-carol").favourites.get(0).itemId);
        }
        // A second tap on the same label removes it, and the server's list is expected to be empty
        // afterwards.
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
        // goodsRows counts visible catalogue titles, so this wait ends only when exactly three
        // catalogue goods are on screen.
        AppHarness.waitFor("three favourites", () -> AppHarness.shows(fav, "京东自营 电热水壶1.7L") && goodsRows(fav) == 3);
        Store store = AppHarness.server().state();

        fav.findViewById(R.id.text_other).performClick(); // 管理
        // With nothing selected, delete only shows a toast and leaves the list untouched.
        fav.findViewById(R.id.tv_delete).performClick();
        assertEquals("未选中商品", toastText());

        // In management mode a row click selects the row, and the counter text shows one.
        clickText(fav, "京东自营 电热水壶1.7L");
        assertTrue(AppHarness.shows(fav, "已选择1件"));
        fav.findViewById(R.id.tv_delete).performClick();
        // The screen and the server must both drop to two favourites.
        AppHarness.waitFor("one deleted", () -> goodsRows(fav) == 2);
        synchronized (store) {
            assertEquals(2, store.userByUnionId("wx-union-alice").favourites.size());
        }

        fav.findViewById(R.id.text_other).performClick();
        // Select-all ticks the two remaining rows, as the counter text confirms.
        fav.findViewById(R.id.checkbox_all).performClick();
        assertTrue(AppHarness.shows(fav, "已选择2件"));
        fav.findViewById(R.id.tv_delete).performClick();
        // Once the last rows are deleted, the empty-state text appears and the server list is
        // empty.
        AppHarness.waitFor("the empty state", () -> AppHarness.shows(fav, "您还没有收藏商品"));
        synchronized (store) {
            assertTrue(store.userByUnionId("wx-union-alice").favourites.isEmpty());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharingCopiesTheTextsSavesThePosterWithTheShareLinkAndThePictures() throws Exception {
        MediaStoreHost.install();
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        GoodsDetailActivity detail = openDetail(main, TEE);
        AppHarness.waitFor("the detail", () -> AppHarness.shows(detail, "宝贝描述："));
        // Robolectric's ImageDecoder cannot read the cached head picture (ImageView.setImageURI), so the
        // Moments page loads the head from its URL instead
        new File(SPConfigManager.getInstance().getString("SP_USER_LOCALHEAD")).delete();
        // The expected code and share link are read under the store lock. The share link is the
        // base URL, the item path and the user's ivtCode.
        String tkl, shareUrl, base = AppHarness.server().baseUrl();
        List<String> pics = new ArrayList<>();
        synchronized (AppHarness.server().state()) {
            Store store = AppHarness.server().state();
            tkl = Store.tkl(store.goods.get(1)); // 600002
            shareUrl = base + "h5/item?itemId=600002&ivt=" + store.userByUnionId("wx-union-alice").ivtCode;
        }
        // Worked: for i = 1 the URL is base + "img/goods/600002_1.png?c=" + the item's colour +
        // "&w=750&h=750". The saved files are named after the MD52 of these three URLs.
        for (int i = 1; i <= 3; i++) pics.add(base + "img/goods/600002_" + i + ".png?c=" + Store.color("600002") + "&w=750&h=750");

        // This button opens the share screen; the wait below is for its estimated-earnings text.
        detail.findViewById(R.id.tvDontUseQuan).performClick();
        GoodsShareActivity share = AppHarness.next(detail, GoodsShareActivity.class);
        AppHarness.waitFor("the share texts", () -> AppHarness.shows(share, "预估收益￥2.1"));
        RecyclerView items = share.findViewById(R.id.recyclerView);
        assertEquals(4, items.getAdapter().getItemCount()); // the text, the poster and pictures 2 and 3

        // The code button puts only the code on the clipboard.
        share.findViewById(R.id.tv_copytkl).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(tkl, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Save-all first replaces the clipboard with the full text, which must carry the title,
        // the earnings line and the code.
        share.findViewById(R.id.tv_saveallpic).performClick();
        String text = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text.contains(TEE) && text.contains("预估收益￥2.1") && text.contains(tkl));
        // first use: AndPermission asks for the storage permission (a rationale check, then the request) and it is allowed
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first started PermissionActivity is set up and dropped. The second one holds the
        // actual request and is kept so it can be answered.
        Robolectric.buildActivity(PermissionActivity.class, app.getNextStartedActivity()).setup();
        Activity ask = Robolectric.buildActivity(PermissionActivity.class, app.getNextStartedActivity()).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(storage[0], shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        app.grantPermissions(storage);
        // Robolectric does not answer permission requests by itself. The grant is therefore
        // recorded on the application and delivered to the activity by hand, with request code 1.
        ask.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHarness.waitFor("the saved dialog", () -> showing("分享文案已复制到粘贴板") != null);
        // the poster is saved under the first picture's name, pictures 2 and 3 under theirs
        File dir = new File(Environment.getExternalStorageDirectory(), "mayi");
        // The poster is named after the MD5 of the first picture's URL, and the QR code decoded
        // from it must be the user's share link.
        assertEquals(shareUrl, qrCode(new File(dir, MD52.GetMD5Code(pics.get(0)) + ".jpg")));
        // Pictures 2 and 3 are saved as plain images; a width of 750 matches the w=750 asked for
        // in their URLs.
        for (String pic : pics.subList(1, 3)) assertEquals(750, BitmapFactory.decodeFile(dir + "/" + MD52.GetMD5Code(pic) + ".jpg").getWidth());
        // Closing the dialog lets the following clicks reach the share screen.
        showing("分享文案已复制到粘贴板").findViewById(R.id.img_close).performClick();

        // the poster and picture 2 ticked: WeChat gets a media store address for each, which opens to its picture
        items.scrollToPosition(2);
        AppHarness.settle(50);
        items.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkbox).performClick();
        share.findViewById(R.id.tv_sharewx).performClick();
        // Intents without a component are skipped, so the first named intent after the tap is the
        // share to the messaging app.
        Intent several = startedWithComponent(main);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", several.getComponent().getClassName());
        List<Uri> streams = several.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        for (int i = 0; i < 2; i++) {
            // Stream 0 must match the poster file and stream 1 the second picture, byte for byte.
            // This proves each media store address opens the file it was made for.
            assertArrayEquals(Files.readAllBytes(new File(dir, MD52.GetMD5Code(pics.get(i)) + ".jpg").toPath()), AppHarness.read(streams.get(i)));
        }

        // tapping the poster opens it full screen
        AppHarness.settle(50);
        // Position 1 is the poster. Its full-screen copy must still decode to the share link.
        items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_pic).performClick();
        ScanPicActivity scan = AppHarness.next(share, ScanPicActivity.class);
        assertEquals(shareUrl, qrCode(((BitmapDrawable) ((ImageView) scan.findViewById(R.id.img)).getDrawable()).getBitmap()));

        // Moments: the text without the 口令, which is copied on its own; the poster goes to Moments
        ((TabLayout) share.findViewById(R.id.tabLayout)).getTabAt(1).select();
        String moments = TEE + "\n原价￥39.9\n券后价￥29.9";
        // On this tab the code is shown apart from the text, and both must be on screen.
        assertTrue(AppHarness.shows(share, moments) && AppHarness.shows(share, tkl));
        share.findViewById(R.id.tv_saveallpic).performClick();
        // Save-all on this tab copies only the text, without the code.
        assertEquals(moments, cm.getPrimaryClip().getItemAt(0).getText().toString());
        AppHarness.waitFor("the saved dialog", () -> showing("选中的图已保存到相册") != null);
        showing("选中的图已保存到相册").findViewById(R.id.tv_sharewx).performClick();
        Intent wx = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", wx.getComponent().getClassName());
        // A single stream is sent here, the poster, recognised by its MD5 file name; the text
        // travels in the "Kdescription" extra.
        assertTrue(((Uri) wx.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(MD52.GetMD5Code(pics.get(0)) + ".jpg"));
        assertEquals(moments, wx.getStringExtra("Kdescription"));

        // the share icon: the first picture with the QR code of the share link, sent to WeChat
        AppHarness.settle(50);
        detail.findViewById(R.id.iv_share).performClick();
        wx = startedWithComponent(main);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wx.getComponent().getClassName());
        // The file sent from the share icon is named after the MD5 of the share link itself, not
        // of a picture URL.
        File sent = new File(Environment.getExternalStorageDirectory(), "mayi/" + MD52.GetMD5Code(shareUrl) + ".jpg");
        assertTrue(sent.getName(), ((Uri) wx.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(sent.getName()));
        assertEquals(shareUrl, qrCode(sent));

        // when the first picture cannot be loaded, the share screen still shows the text and the other pictures
        Store store = AppHarness.server().state();
        synchronized (store) {
            JsonArray gone = new JsonArray();
            // Each entry is an object with a url property. The first address is swapped and
            // pictures 2 and 3 are kept as they were.
            for (String pic : Arrays.asList(base + "gone/600002.png", pics.get(1), pics.get(2))) {
                JsonObject url = new JsonObject();
                url.addProperty("url", pic);
                gone.add(url);
            }
            store.goods.get(1).add("pics", gone);
        }
        // The override is removed in finally, so a failed wait still leaves later tests without
        // the extra "pics" key.
        try {
            AppHarness.settle(50);
            detail.findViewById(R.id.tvDontUseQuan).performClick();
            GoodsShareActivity noPoster = AppHarness.next(detail, GoodsShareActivity.class);
            AppHarness.waitFor("the share items", () -> {
                RecyclerView list = noPoster.findViewById(R.id.recyclerView);
                // Three items means the text and pictures 2 and 3 with no poster, against four
                // when the poster was made. The list is null-checked because the first poll can
                // come before it exists.
                return list != null && list.getAdapter().getItemCount() == 3;
            });
        } finally {
            synchronized (store) {
                store.goods.get(1).remove("pics");
            }
        }
    }

    @Test
    public void jdChannelFiltersByCategoryAndKeywordAndOpensTheGoodsInJd() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-dave");
        AppHarness.waitFor("the store grid", () -> AppHarness.shows(main, "京东"));
        clickText(main, "京东");
        JDDescActivity jd = AppHarness.next(main, JDDescActivity.class);
        // listed reads the screen's loaded data, so this counts goods held, not rows drawn.
        AppHarness.waitFor("JD goods", () -> listed(jd).size() == 4);
        // Both buttons show on this channel; the Pinduoduo test expects the order button to be
        // absent there.
        assertTrue(AppHarness.shows(jd, "一键下单") && AppHarness.shows(jd, "去京东逛逛"));

        TabLayout tabs = jd.findViewById(R.id.tabLayout);
        tabs.getTabAt(7).select(); // 数码家电
        AppHarness.waitFor("the category's goods", () -> listed(jd).size() == 2);
        assertTrue(AppHarness.shows(jd, "京东自营 无线鼠标静音"));
        // Worked: the category keeps two goods, and the second one in load order is 700004.
        assertEquals("700004", ((NewGoods) listed(jd).get(1)).getItemid());

        EditText box = jd.findViewById(R.id.et_srarch);
        ListView suggestions = jd.findViewById(R.id.listView);
        // The first key has a matching suggestion; the longer key has none, which hides the list
        // again.
        box.setText("鼠标");
        AppHarness.waitFor("a suggestion", () -> suggestions.getVisibility() == View.VISIBLE);
        box.setText("鼠标垫子");
        AppHarness.waitFor("no suggestion left", () -> suggestions.getVisibility() == View.GONE);
        // The matching key is set back so the search runs on it.
        box.setText("鼠标");
        jd.findViewById(R.id.txt_gosearch).performClick();
        StoreSearchResultActivity result = AppHarness.next(jd, StoreSearchResultActivity.class);
        // The result list must hold exactly one goods, the mouse.
        AppHarness.waitFor("the search result", () -> AppHarness.shows(result, "京东自营 无线鼠标静音") && listed(result).size() == 1);

        ((EditText) result.findViewById(R.id.et_key)).setText("  ");
        result.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入相关订单编号或者商品标题", toastText());

        // Clears the log so logged() only sees the open triggered by the next click.
        ShadowLog.reset();
        clickText(result, "京东自营 无线鼠标静音");
        // The open shows up as a KeplerApiManager log line naming the item page for 700001, and
        // the server records that item as the user's last click.
        AppHarness.waitFor("the JD page", () -> logged("KeplerApiManager", "h5/item?itemId=700001"));
        synchronized (AppHarness.server().state()) {
            assertEquals("700001", AppHarness.server().state().userByUnionId("wx-union-dave").lastClick);
        }
    }

    @Test
    public void pinduoduoAndVipshopChannelsListTheirGoodsAndOpenTheirApps() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-dave");
        // Registers a package of that name with the shadow package manager, so the app's lookup of
        // that package succeeds.
        PackageInfo pdd = new PackageInfo();
        pdd.packageName = "com.xunmeng.pinduoduo";
        shadowOf(main.getPackageManager()).installPackage(pdd);
        AppHarness.waitFor("the store grid", () -> AppHarness.shows(main, "拼多多"));
        clickText(main, "拼多多");
        JDDescActivity pin = AppHarness.next(main, JDDescActivity.class);
        AppHarness.waitFor("Pinduoduo goods", () -> listed(pin).size() == 4);
        // This channel has no order button; the JD test above expects one there.
        assertFalse(AppHarness.shows(pin, "一键下单"));
        clickText(pin, "去拼多多逛逛");
        // opened after the jump popup
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html", PromotionPushTest.started(pin).getDataString());

        // the Vipshop page from its home banner: its goods, its search, and a goods opened where its link leads
        PromotionPushTest.tapBanner(main.findViewById(R.id.banner2), 4);
        JDDescActivity vip = AppHarness.next(main, JDDescActivity.class);
        // The banner opens the same list screen, with type 12 in its intent.
        assertEquals(12, vip.getIntent().getIntExtra("type", 0));
        AppHarness.waitFor("Vipshop goods", () -> listed(vip).size() == 3 && AppHarness.shows(vip, "唯品会 纯棉四件套床品"));
        // Neither the Pinduoduo shop button nor the order button shows on this page.
        assertFalse(AppHarness.shows(vip, "去拼多多逛逛") || AppHarness.shows(vip, "一键下单"));
        ((EditText) vip.findViewById(R.id.et_srarch)).setText("香水");
        vip.findViewById(R.id.txt_gosearch).performClick();
        StoreSearchResultActivity result = AppHarness.next(vip, StoreSearchResultActivity.class);
        AppHarness.waitFor("the search result", () -> listed(result).size() == 1 && AppHarness.shows(result, "唯品会 轻奢香水礼盒50ml"));
        clickText(vip, "唯品会 品牌羊毛针织开衫");
        // The goods open in the app's own web screen rather than in another app.
        Intent web = startedWithComponent(vip);
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        String userId;
        synchronized (AppHarness.server().state()) {
            Store.User dave = AppHarness.server().state().userByUnionId("wx-union-dave");
            assertEquals("900001", dave.lastClick);
            userId = dave.id;
        }
        // The web screen's url is the server's item page plus the user's id, which was read from
        // the server's record under the lock.
        assertEquals(AppHarness.server().baseUrl() + "h5/item?itemId=900001&uid=" + userId, web.getStringExtra("url"));
    }

    // ---------------------------------------------------------------- helpers

    private static GoodsDetailActivity openDetail(MainActivity main, String title) {
        // The home title must be on screen before it can be clicked. The detail counts as loaded
        // once the shop name or the sold count shows.
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, title));
        clickText(main, title);
        GoodsDetailActivity detail = AppHarness.next(main, GoodsDetailActivity.class);
        AppHarness.waitFor("the detail", () -> AppHarness.shows(detail, "棉语小铺") || AppHarness.shows(detail, "已售"));
        return detail;
    }

    /** Clicks the nearest clickable view around the visible text (the whole text of a view, or a title's end). */
    private static void clickText(Activity activity, String text) {
        // Only views in the activity's own window are searched; dialogs have windows of their own.
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // A view that is not visible hides its whole subtree, because its children are never
        // visited.
        if (v.getVisibility() != View.VISIBLE) return null;
        String t = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        // Worked: a view reading a badge followed by "京东自营 电热水壶1.7L" matches by its end. A key of
        // four characters or fewer must equal the whole text, so short labels do not hit longer
        // titles.
        if (t != null && (t.equals(text) || text.length() > 4 && t.endsWith(text))) return v; // a goods title may carry a badge
        if (v instanceof ViewGroup) {
            // Depth first in child order; the first match wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Goods rows shown: the texts naming a JD, Pinduoduo or Taobao title of the catalogue. */
    private static int goodsRows(Activity activity) {
        // Each catalogue goods counts at most once, however many visible texts end with its title.
        // The visible texts are collected again for every goods.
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
            // The field is declared on BaseLoadDataActivity, so it is looked up on that class
            // rather than on the activity's own class.
            Field f = BaseLoadDataActivity.class.getDeclaredField("datas");
            f.setAccessible(true);
            List<?> l = (List<?>) f.get(activity);
            // A null list comes back empty, so waits on size() can poll before the first load.
            return l == null ? new ArrayList<>() : l;
        } catch (ReflectiveOperationException e) {
            // Reflection failures surface as a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The next activity that the screen starts by name; skips the main screen's own intents that name no component. */
    private static Intent startedWithComponent(Activity from) {
        // A one-element array holds the result, because the lambda can only write through an
        // effectively final reference.
        Intent[] started = new Intent[1];
        AppHarness.waitFor("an app opened", () -> {
            // Each poll consumes one started intent; intents without a component are dropped for
            // good.
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    private static String opened(String part) {
        // Each AlibcTrade message is split on spaces and its second word is taken as the URL. The
        // first URL that contains part wins.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("AlibcTrade")) {
            String[] w = l.msg.split(" ");
            if (w.length > 1 && w[1].contains(part)) return w[1];
        }
        return null;
    }

    private static boolean logged(String tag, String part) {
        // Plain substring match on any message under the tag.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.contains(part)) return true;
        return false;
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom view carries its text in that view, so the view's first visible
        // text is used. A toast without a view, or no toast at all, falls back to ShadowToast's
        // text.
        if (t == null || t.getView() == null) return ShadowToast.getTextOfLatestToast();
        List<String> texts = AppHarness.visibleTexts(t.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** The text of the QR code in a picture. */
    private static String qrCode(File file) throws Exception {
        // Checked first, so a missing file fails with its path instead of decoding to null.
        assertTrue(file + " saved", file.exists());
        return qrCode(BitmapFactory.decodeFile(file.getPath()));
    }

    private static String qrCode(Bitmap bitmap) throws Exception {
        // Copies the bitmap's ARGB pixels with a row stride of one width, then binarises them for
        // ZXing. decode throws when no code is found, which fails the test.
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), px);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static boolean dialogShows(String text) {
        // Only the newest dialog is examined, so an older dialog with the text does not count.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && AppHarness.visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** The dialog on screen that shows the text (the newest may be another, e.g. the clipboard search), or null. */
    private static android.app.Dialog showing(String text) {
        // Searches every dialog shown so far and keeps only those still showing; the first match
        // in shown order is returned.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && AppHarness.visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text))).findFirst().orElse(null);
    }

}
