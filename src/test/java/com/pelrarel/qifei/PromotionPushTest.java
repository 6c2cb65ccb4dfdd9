package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrarel.qifei.activitys.BusinissHomeActivity;
import com.pelrarel.qifei.activitys.GoodsDetailActivity;
import com.pelrarel.qifei.activitys.JDDescActivity;
import com.pelrarel.qifei.activitys.MessageCenterActivity;
import com.pelrarel.qifei.activitys.SplashActivity;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.beans.Bannel;
import com.pelrarel.qifei.beans.NewGoods;
import com.pelrarel.qifei.dialog.CommonPopup;
import com.pelrarel.qifei.receivers.NotificationClickReceiver;
import com.pelrarel.qifei.util.ParseBannerJumpUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Promotions routed by their banner type, from the home screen and from push messages. */
@RunWith(RobolectricTestRunner.class)
public class PromotionPushTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** The user swipes the banner to a page and taps it. */
    static void tapBanner(View banner, int position) {
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        pager.setCurrentItem(position, false);
        AppHarness.settle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no banner page " + position);
    }

    /** Taps the store-grid item with the given title. */
    static void tapStore(View home, String title) {
        RecyclerView grid = home.findViewById(R.id.recyclerHomeTop);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (AppHarness.visibleTexts(item).contains(title)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no store item " + title);
    }

    static Intent started(Activity from) {
        final Intent[] out = new Intent[1];
        AppHarness.waitFor("a started activity", () -> (out[0] = shadowOf(from).getNextStartedActivity()) != null);
        return out[0];
    }

    static String logged(String tag) {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) b.append(item.msg).append('\n');
        return b.toString();
    }

    @Test
    public void promotionsOnTheHomeScreenOpenTheirTargets() throws Exception {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, "夏季碎花连衣裙女法式小众"));
        View home = HomeSearchTest.home(main).getView();
        String userId;
        Store store = AppHarness.server().state();
        synchronized (store) {
            userId = store.userByUnionId("wx-union-alice").id;
        }

        // a screen by class name: the Taobao category home with its tabs from the server
        tapBanner(home.findViewById(R.id.banner), 3);
        BusinissHomeActivity business = AppHarness.next(main, BusinissHomeActivity.class);
        AppHarness.waitFor("category tabs", () -> AppHarness.shows(business, "女装") && AppHarness.shows(business, "美妆"));

        // goods details
        tapBanner(home.findViewById(R.id.banner), 0);
        Intent detail = started(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("600001", ((NewGoods) detail.getSerializableExtra("good")).getItemid());

        // the message centre on its profit page
        tapStore(home, "收益消息");
        Intent msg = started(main);
        assertEquals(MessageCenterActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals(0, msg.getIntExtra("SHOW_PAGEINDEX", -1));

        // a web page
        tapStore(home, "新手教程");
        Intent web = started(main);
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("h5/page?t=guide"));

        // the Taobao, JD and Pinduoduo channel pages
        String[][] channels = {{"淘宝", "0"}, {"京东", "10"}, {"拼多多", "11"}};
        for (String[] channel : channels) {
            tapStore(home, channel[0]);
            Intent page = started(main);
            assertEquals(JDDescActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(channel[0], page.getStringExtra("title"));
            assertEquals(Integer.parseInt(channel[1]), page.getIntExtra("type", -1));
        }

        // a mini program: with no WeChat on the phone its SDK refuses the request and nothing opens
        View bottom = home.findViewById(R.id.banner2);
        tapBanner(bottom, 1);
        AppHarness.settle(100);
        assertNull(shadowOf(main).getNextStartedActivity());
        String wx = logged("MicroMsg.SDK.WXApiImplV10");
        assertTrue(wx.contains("sendReq, req type = 19") && wx.contains("not installed"));

        // another app installed on the phone is launched
        ComponentName partner = new ComponentName("com.example.partner", "com.example.partner.Home");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.addActivityIfNotPresent(partner);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(partner, launcher);
        tapBanner(bottom, 2);
        assertEquals(partner, started(main).getComponent());

        // a Taobao coupon: the jump popup, then the page the server converted for this user and banner, opened in Taobao
        tapBanner(bottom, 3);
        AppHarness.waitFor("the jump popup", () -> ShadowDialog.getLatestDialog() instanceof CommonPopup);
        assertTrue(AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在跳转淘宝"));
        AppHarness.waitFor("Taobao opened", () -> logged("AlibcTrade").contains("https://s.tb.example/coupon?uid=" + userId + "&aid=b9"));

        // the JD channel page, converted by the server for this user and banner, opened in JD
        tapStore(home, "京东秒杀");
        AppHarness.waitFor("JD opened", () -> logged("KeplerApiManager").contains("uid=" + userId + "&aid=s8"));

        // a banner of no type: the server converts its link, and an app link opens that app with the converted link
        AppHarness.settle(700);
        Bannel link = new Bannel();
        link.fromJson(new JSONObject("{\"id\":\"b11\",\"ad_name\":\"\",\"url\":\"tbopen://m.tb.example/open\"}"));
        ParseBannerJumpUtil.jumpByBannerType(main, link);
        assertEquals("tbopen://m.tb.example/open?uid=" + userId + "&aid=b11", started(main).getDataString());
    }

    /** The user taps a notification with this payload; returns the activities the app then started. */
    static List<Intent> push(String payload) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotificationClickReceiver.class).putExtra("extra", payload);
        new NotificationClickReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        AppHarness.settle(700);
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) out.add(i);
        return out;
    }

    static Intent find(List<Intent> intents, String action, String cls) {
        for (Intent i : intents) {
            if (action != null ? action.equals(i.getAction()) : i.getComponent() != null && i.getComponent().getClassName().equals(cls)) return i;
        }
        throw new AssertionError("not started: " + (action != null ? action : cls) + " in " + intents);
    }

    @Test
    public void pushMessagesRouteTheirPayloadAndExpiredOnesAreRefused() {
        MainActivity before = AppHarness.mainScreenAs("wx-union-alice");
        AppHarness.waitFor("home goods", () -> AppHarness.shows(before, "夏季碎花连衣裙女法式小众"));
        String userId;
        Store store = AppHarness.server().state();
        synchronized (store) {
            userId = store.userByUnionId("wx-union-alice").id;
        }

        // goods details with the app closed: the launcher screen starts with the payload and the main screen opens the goods
        AppHarness.closeApp();
        Intent front = find(push("{\"type\":1,\"data\":{\"id\":\"p1\",\"ad_name\":\"shop_detail\",\"url\":\"600013\"}}"), Intent.ACTION_MAIN, null);
        assertEquals(SplashActivity.class.getName(), front.getComponent().getClassName());
        MainActivity main = AppHarness.next(AppHarness.launch(SplashActivity.class, front), MainActivity.class);
        GoodsDetailActivity detail = AppHarness.next(main, GoodsDetailActivity.class);
        assertEquals("600013", ((NewGoods) detail.getIntent().getSerializableExtra("good")).getItemid());
        AppHarness.waitFor("the goods", () -> AppHarness.shows(detail, "西湖龙井绿茶2024新茶"));

        // with the app open, the main screen routes the payload: a withdrawal notice to share
        push("{\"type\":1,\"data\":{\"id\":\"p2\",\"ad_name\":\"CASHOUT\",\"url\":\"12.5\"}}");
        Dialog cashout = ShadowDialog.getLatestDialog();
        assertNotNull(cashout);
        assertTrue(AppHarness.visibleTexts(cashout.getWindow().getDecorView()).contains("您提现的12.5元已成功到账"));

        // a Taobao activity: signs in to Taobao, then opens the page the server converted
        push("{\"type\":1,\"data\":{\"id\":\"p3\",\"ad_name\":\"taobao\",\"url\":\"https://s.tb.example/act\"}}");
        AppHarness.waitFor("Taobao opened", () -> logged("AlibcTrade").contains("https://s.tb.example/act?uid=" + userId + "&aid=p3"));

        // an outer link opens in the browser
        Intent view = find(push("{\"type\":1,\"data\":{\"id\":\"p4\",\"ad_name\":\"out\",\"url\":\"https://www.example.com/out\"}}"),
                Intent.ACTION_VIEW, null);
        assertEquals("https://www.example.com/out", view.getDataString());

        // an expired promotion only says so; a payload of another type only brings the app forward
        assertEquals(1, push("{\"type\":1,\"data\":{\"id\":\"p5\",\"ad_name\":\"URL_INTER\",\"url\":\"https://www.example.com/old\",\"endDate\":"
                + (System.currentTimeMillis() - 60000) + "}}").size());
        assertEquals("活动已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(1, push("{\"type\":2,\"data\":{\"url\":\"https://www.example.com/x\"}}").size());
    }
}
