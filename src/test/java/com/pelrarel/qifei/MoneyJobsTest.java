/*
 * Robolectric tests of the money screens reached from the Mine tab, run against one stub server
 * started for the class. They cover orders, finding a missing order, income, withdrawal,
 * withdrawal records and the binding of Alipay, WeChat and QQ. Each test signs in as a seeded user
 * and walks the screens by clicking views and list rows. It then checks what shows against the
 * server's Store, read under its lock, or against JSON fetched from the server over HTTP. Rows are
 * found by the texts they show, and order tabs by their fragments' status argument. Balances,
 * bindings and orders that tests change in the Store are not restored here.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelrarel.qifei.activitys.ExcRecordsActivity;
import com.pelrarel.qifei.activitys.FindbackOrderActivity;
import com.pelrarel.qifei.activitys.IncomeCenterActivity;
import com.pelrarel.qifei.activitys.MustgetFhyActivity;
import com.pelrarel.qifei.activitys.MyOrdersActivity;
import com.pelrarel.qifei.activitys.SearchOrderActivity;
import com.pelrarel.qifei.activitys.SetAlipayOrWxActivity;
import com.pelrarel.qifei.activitys.SetinfoActivity;
import com.pelrarel.qifei.activitys.WithdrawalActivity;
import com.pelrarel.qifei.activitys.WithdrawalSucActivity;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.util.DecimalFormatUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import stubserver.Store;

/** Money: orders, finding an order, income, withdrawal, records, Alipay and social binding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // tall enough that every row of a list is laid out
public class MoneyJobsTest {

    /**
     * All tests share this server's Store, so order-dependent balances are read from it rather
     * than hard-coded, with few exceptions.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    private static Store.User user(String unionId) {
        // The lock covers only the lookup and the live User object is returned, so a caller that
        // reads several fields wraps the call in its own synchronized block on the state.
        Store store = AppHarness.server().state();
        synchronized (store) {
            return store.userByUnionId(unionId);
        }
    }

    /** The main screen of the user, on the Mine tab. */
    private static MainActivity mine(String unionId) {
        // Unlike MineTest.mineTabAs, this settles only briefly and waits for no user data, so each
        // later step waits for what it needs.
        MainActivity main = AppHarness.mainScreenAs(unionId);
        main.findViewById(R.id.brb_main_me).performClick();
        AppHarness.settle(100);
        return main;
    }

    /** Clicks the row of the list that shows the text. */
    private static void clickRow(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        // The message is built once, before waiting, so on failure it lists the texts that showed
        // at the start.
        AppHarness.waitFor("a row " + text + " in " + AppHarness.visibleTexts(list), () -> row(list, text) != null);
        row(list, text).performClick();
    }

    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, which is why the class asks for a tall screen. The
        // match is on a substring, so "10" also matches a row showing "100", and the first child
        // in layout order wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (AppHarness.visibleTexts(child).stream().anyMatch(t -> t.contains(text))) return child;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The texts the orders tab of the given state group shows. */
    private static List<String> tab(FragmentActivity a, int stateGroup) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Bundle.getInt gives 0 for a missing key, so a fragment with arguments but no status
            // counts as group 0; a tab without a view is skipped.
            if (f.getArguments() != null && f.getArguments().getInt("status") == stateGroup && f.getView() != null) {
                return AppHarness.visibleTexts(f.getView());
            }
        }
        // An empty list means no matching tab has a view yet; the callers' waits retry until one
        // does.
        return java.util.Collections.emptyList();
    }

    private static boolean has(List<String> texts, String text) {
        return texts.stream().anyMatch(t -> t.contains(text));
    }

    /** What the server answers the user on that path, as the app would be answered. */
    private static JSONObject api(String unionId, String path) throws Exception {
        // Calls the stub server directly with the user's id and token as query parameters, and
        // returns only the "msg" object of the reply.
        String url = AppHarness.server().baseUrl() + path + "?userId=" + user(unionId).id + "&token=" + user(unionId).token;
        return new JSONObject(get(url)).getJSONObject("msg");
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; it throws on an empty body.
            return s.useDelimiter("\\A").next();
        }
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The newest dialog is taken as the confirmation; a null means the screen asked nothing.
        assertNotNull("a confirmation is asked", dialog);
        dialog.findViewById(R.id.btnNoTitleDialogOk).performClick();
    }

    private static void waitForToast(String text) {
        // toast() is null until some toast has shown, hence the null check before startsWith.
        AppHarness.waitFor("toast " + text, () -> AppHarness.toast() != null && AppHarness.toast().startsWith(text)); // a debug build adds a suffix
    }

    @Test
    public void ordersByStateAndSourceAndSearch() {
        MainActivity main = mine("wx-union-alice");
        clickRow(main, R.id.recyclerView_order, "订单中心");
        MyOrdersActivity orders = AppHarness.next(main, MyOrdersActivity.class);
        // The "all" tab is status group 0; waiting for one order makes sure the list has loaded
        // before the rest are read.
        AppHarness.waitFor("all orders", () -> has(tab(orders, 0), "TB2024000101"));
        List<String> all = tab(orders, 0);
        assertTrue(has(all, "淘宝 订单编号：TB2024000102"));
        assertTrue(has(all, "京东 订单编号：JD2024000106"));
        assertTrue(has(all, "拼多多 订单编号：PD2024000107"));
        assertTrue(has(all, "已确认收货")); // state text from the server's config
        assertTrue(has(all, "预计到账时间："));

        ((TabLayout) orders.findViewById(R.id.tabLayout)).getTabAt(2).select();
        AppHarness.waitFor("credited orders", () -> has(tab(orders, 2), "TB2024000103"));
        assertTrue(has(tab(orders, 2), "TB2024000104"));
        assertFalse(has(tab(orders, 2), "TB2024000101"));

        // This opens the source filter, picks the other-source option and confirms; the settle
        // lets the filter panel lay out before its options are clicked.
        orders.findViewById(R.id.img_xiala).performClick();
        AppHarness.settle(500);
        orders.findViewById(R.id.tv_other).performClick();
        orders.findViewById(R.id.tv_sure).performClick();
        // The filter must apply to the credited tab and to the all tab alike.
        AppHarness.waitFor("shared orders", () -> !has(tab(orders, 2), "TB2024000104") && has(tab(orders, 2), "TB2024000103"));
        AppHarness.waitFor("shared orders of every state", () -> !has(tab(orders, 0), "TB2024000101") && has(tab(orders, 0), "JD2024000106"));
        synchronized (AppHarness.server().state()) {
            // Every order of the user must show in the filtered all tab exactly when its
            // relationSource is 2, so the chosen filter maps to source 2.
            for (JsonObject o : user("wx-union-alice").orders) {
                String id = o.get("orderId").getAsString();
                assertEquals(id, o.get("relationSource").getAsInt() == 2, has(tab(orders, 0), id));
            }
        }

        orders.findViewById(R.id.img_search).performClick();
        SearchOrderActivity search = AppHarness.next(orders, SearchOrderActivity.class);
        type(search, R.id.et_key, "蓝牙耳机");
        search.findViewById(R.id.btn_search).performClick();
        // The search is by a product title word, so only the order with that item may appear.
        AppHarness.waitFor("the found order", () -> AppHarness.shows(search, "TB2024000102"));
        assertFalse(AppHarness.shows(search, "TB2024000101"));
    }

    @Test
    public void findMissingOrderByPageAndByNumber() throws Exception {
        MainActivity main = mine("wx-union-carol");
        clickRow(main, R.id.recyclerView_tool, "找回订单");
        X5WebViewActivity page = AppHarness.next(main, X5WebViewActivity.class);
        // The find page must load from the stub server, and fetching it directly shows it is the
        // order-finding page.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppHarness.server().baseUrl()));
        assertTrue(get(url).contains("找回订单"));

        clickRow(main, R.id.recyclerView_tool, "订单号找回");
        FindbackOrderActivity find = AppHarness.next(main, FindbackOrderActivity.class);
        type(find, R.id.et_ordernum, "TB2024000901");
        find.findViewById(R.id.tv_sure).performClick();
        MyOrdersActivity orders = AppHarness.next(find, MyOrdersActivity.class);
        AppHarness.waitFor("the found order in the list", () -> has(tab(orders, 0), "TB2024000901"));
        synchronized (AppHarness.server().state()) {
            // Claiming moves the order out of the server's unclaimed map and puts it second in the
            // user's orders.
            assertEquals("TB2024000901", user("wx-union-carol").orders.get(1).get("orderId").getAsString());
            assertNull(AppHarness.server().state().unclaimedOrders.get("TB2024000901"));
        }
    }

    @Test
    public void incomeCenterAndBullionProgress() throws Exception {
        MainActivity main = mine("wx-union-alice");
        clickRow(main, R.id.recyclerView_order, "收益中心");
        IncomeCenterActivity income = AppHarness.next(main, IncomeCenterActivity.class);
        // The expected values come from the same endpoint, formatted with the app's own formatter,
        // so rounding matches the screen.
        JSONObject info = api("wx-union-alice", "v1/users/profit/info");
        AppHarness.waitFor("the profits", () -> text(income, R.id.tvPendingProfit).startsWith("待结算收益：" + fmt(info.getDouble("pendingProfit"))));
        assertEquals(fmt(info.getDouble("accProfit")), text(income, R.id.tvAccProfit));
        assertEquals("已结算收益：" + fmt(info.getDouble("settledProfit")) + "元", text(income, R.id.tvSettledProfit));
        View today = income.findViewById(R.id.layout_today);
        String shop = fmt(info.getJSONObject("dayProfit").getDouble("shopProfit"));
        // Today's profit sits in a grid row labelled "我的业绩" inside the today layout, and that row
        // must include the shop profit.
        AppHarness.waitFor("today's grid", () -> has(AppHarness.visibleTexts(row(today.findViewById(R.id.recyclerView), "我的业绩")), shop));
        AppHarness.waitFor("the progress", () -> text(income, R.id.tvBullionProgress).equals(fmt(info.getDouble("bullionProgress")) + "%"));

        income.findViewById(R.id.ll_hhrjd).performClick();
        MustgetFhyActivity bullion = AppHarness.next(income, MustgetFhyActivity.class);
        JSONObject p = api("wx-union-alice", "v1/game/ant/bullion/progress");
        // This screen casts the progress to float and formats it with at most three decimals,
        // unlike the income page's two.
        AppHarness.waitFor("the bullion progress", () -> text(bullion, R.id.tv_progress).equals(DecimalFormatUtil.getInstanse().formatMaxThreeDecimals((float) p.getDouble("bullionProgress")) + "%"));
        assertEquals(p.getString("myProgress1") + "%", text(bullion, R.id.tv_myhardwork));
        assertEquals(p.getString("pupilProgress1") + "%", text(bullion, R.id.tv_tudihelp));
    }

    /**
     * Formats expectations with the app's own helper, so the expected strings round the same way
     * the screens do.
     */
    private static String fmt(double v) {
        return DecimalFormatUtil.getInstanse().getMostTwoDecimal(v);
    }

    @Test
    public void withdrawToWeChatThenBindAlipayAndWithdrawThere() {
        MainActivity main = mine("wx-union-alice");
        main.findViewById(R.id.exc_now).performClick();
        WithdrawalActivity w = AppHarness.next(main, WithdrawalActivity.class);
        assertEquals("阿丽", text(w, R.id.tv_wxname));
        // The balance is read from the Store rather than a constant, because other tests in the
        // class also change it.
        double before = user("wx-union-alice").balance;
        assertEquals(fmt(before), text(w, R.id.tv_available));
        // The tier row is matched by substring; "10" picks the first row whose text contains it.
        clickRow(w, R.id.recyclerView_type, "10");
        w.findViewById(R.id.tv_exchange).performClick();
        WithdrawalSucActivity done = AppHarness.next(w, WithdrawalSucActivity.class);
        assertTrue(AppHarness.shows(done, "10元"));
        assertTrue(AppHarness.shows(done, "微信"));
        synchronized (AppHarness.server().state()) {
            Store.User alice = user("wx-union-alice");
            assertEquals(before - 10, alice.balance, 1e-9);
            // A WeChat withdrawal is recorded with type -30 and an Alipay one with type -40, as
            // the later check shows.
            assertEquals(-30, alice.records.get(alice.records.size() - 1).get("type").getAsInt());
        }

        main.findViewById(R.id.exc_now).performClick();
        WithdrawalActivity again = AppHarness.next(main, WithdrawalActivity.class);
        assertEquals(fmt(before - 10), text(again, R.id.tv_available));
        // With no Alipay bound, tapping the Alipay option opens the binding screen first.
        again.findViewById(R.id.ll_alipay).performClick();
        SetAlipayOrWxActivity bind = AppHarness.next(again, SetAlipayOrWxActivity.class);
        type(bind, R.id.et_name, "王丽");
        type(bind, R.id.et_account, "alice@pay.test");
        bind.findViewById(R.id.tv_suresave).performClick();
        confirm();
        AppHarness.waitFor("the binding screen closes", bind::isFinishing);
        // After binding, the open withdrawal screen shows the account without being reopened.
        assertEquals("alice@pay.test", text(again, R.id.tv_alipayname));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_alipayinfo).getVisibility());

        // A second tap, now that an account is bound, selects Alipay as the method.
        again.findViewById(R.id.ll_alipay).performClick();
        clickRow(again, R.id.recyclerView_type, "20");
        again.findViewById(R.id.tv_exchange).performClick();
        WithdrawalSucActivity done2 = AppHarness.next(again, WithdrawalSucActivity.class);
        assertTrue(AppHarness.shows(done2, "支付宝"));
        assertTrue(AppHarness.shows(done2, "0.2元")); // the fee of the 20 tier
        synchronized (AppHarness.server().state()) {
            Store.User alice = user("wx-union-alice");
            // The total is 30, the 10 sent to WeChat plus the 20 sent to Alipay.
            assertEquals(before - 30, alice.balance, 1e-9);
            assertEquals("alice@pay.test", alice.aliPay);
            assertEquals(-40, alice.records.get(alice.records.size() - 1).get("type").getAsInt());
        }
    }

    @Test
    public void withdrawalRecordsWithStatusAndReason() {
        MainActivity main = mine("wx-union-alice");
        main.findViewById(R.id.exc_now).performClick();
        WithdrawalActivity w = AppHarness.next(main, WithdrawalActivity.class);
        w.findViewById(R.id.text_other).performClick();
        ExcRecordsActivity records = AppHarness.next(w, ExcRecordsActivity.class);
        AppHarness.waitFor("the records", () -> AppHarness.shows(records, "支付失败：收款账户姓名不符"));
        assertTrue(AppHarness.shows(records, "已到账"));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        int rows = 0;
        // Only children with a status view count as record rows, and the count must equal the
        // Store's records; the tall screen keeps every row laid out.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.tv_status) != null) rows++;
        synchronized (AppHarness.server().state()) {
            assertEquals(user("wx-union-alice").records.size(), rows);
        }
    }

    @Test
    public void bindAlipayFromSettings() {
        MainActivity main = mine("wx-union-bob");
        main.findViewById(R.id.img_set).performClick();
        SetinfoActivity settings = AppHarness.next(main, SetinfoActivity.class);
        // The row shows the unbound text until the settings data loads, so its presence marks the
        // screen as ready.
        AppHarness.waitFor("the Alipay row", () -> AppHarness.shows(settings, "未绑定"));
        clickRow(settings, R.id.recyclerView, "支付宝绑定");
        SetAlipayOrWxActivity bind = AppHarness.next(settings, SetAlipayOrWxActivity.class);
        type(bind, R.id.et_name, "李博");
        type(bind, R.id.et_account, "13800000002");
        bind.findViewById(R.id.tv_suresave).performClick();
        confirm();
        AppHarness.waitFor("the binding screen closes", bind::isFinishing);
        // Once bound, the row's text changes to the edit label.
        AppHarness.waitFor("the row changes", () -> AppHarness.shows(settings, "修改"));
        synchronized (AppHarness.server().state()) {
            assertEquals("13800000002", user("wx-union-bob").aliPay);
            assertEquals("李博", user("wx-union-bob").aliPayName);
        }
    }

    @Test
    public void setWeChatAndQqFromMineAndFromTheMasterCard() {
        MainActivity main = mine("wx-union-carol");
        main.findViewById(R.id.tv_setwx).performClick();
        SetAlipayOrWxActivity set = AppHarness.next(main, SetAlipayOrWxActivity.class);
        // On this screen the name field takes the WeChat id and the account field takes QQ.
        type(set, R.id.et_name, "carol2024");
        type(set, R.id.et_account, "556677");
        set.findViewById(R.id.tv_suresave).performClick();
        confirm();
        AppHarness.waitFor("the screen closes", set::isFinishing);
        synchronized (AppHarness.server().state()) {
            assertEquals("carol2024", user("wx-union-carol").wx);
            assertEquals("556677", user("wx-union-carol").qq);
        }

        // The tap repeats until the master dialog shows the social-settings button.
        AppHarness.waitFor("the master's card", () -> {
            clickRow(main, R.id.recyclerView_tool, "我的师傅");
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_setsocial) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_setsocial).performClick();
        SetAlipayOrWxActivity social = AppHarness.next(main, SetAlipayOrWxActivity.class);
        // The screen opened from the card is prefilled with the WeChat id saved above.
        assertEquals("carol2024", ((EditText) social.findViewById(R.id.et_name)).getText().toString());
        type(social, R.id.et_account, "889900");
        social.findViewById(R.id.tv_suresave).performClick();
        confirm();
        AppHarness.waitFor("the screen closes", social::isFinishing);
        synchronized (AppHarness.server().state()) {
            assertEquals("889900", user("wx-union-carol").qq);
        }
    }

    @Test
    public void orderRules_emptySearchAndUnknownOrKnownOrderNumbers() {
        MainActivity main = mine("wx-union-dave");
        clickRow(main, R.id.recyclerView_tool, "订单号找回");
        FindbackOrderActivity find = AppHarness.next(main, FindbackOrderActivity.class);
        find.findViewById(R.id.tv_sure).performClick();
        // An empty number is refused at once, without a server call.
        assertEquals("请输入订单号", AppHarness.toast());
        type(find, R.id.et_ordernum, "TB0000000000");
        find.findViewById(R.id.tv_sure).performClick();
        waitForToast("未找到该订单，请核对订单号");
        // An order of another user is refused with the same text as an unknown number.
        type(find, R.id.et_ordernum, "TB2024000101"); // alice's order, not dave's to claim
        find.findViewById(R.id.tv_sure).performClick();
        // The refusal text is the same as the one already showing, so waitForToast would pass at
        // once; a settle before the check is used instead.
        AppHarness.settle(300);
        assertTrue(AppHarness.toast().startsWith("未找到该订单，请核对订单号"));
        synchronized (AppHarness.server().state()) {
            assertTrue(user("wx-union-dave").orders.isEmpty());
        }

        clickRow(main, R.id.recyclerView_order, "订单中心");
        MyOrdersActivity orders = AppHarness.next(main, MyOrdersActivity.class);
        orders.findViewById(R.id.img_search).performClick();
        SearchOrderActivity search = AppHarness.next(orders, SearchOrderActivity.class);
        // A field of only spaces is treated as empty.
        type(search, R.id.et_key, "   ");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入相关订单编号或者商品标题", AppHarness.toast());
    }

    @Test
    public void moneyRules_badAlipayAccountNothingChangedAndTooSmallABalance() {
        MainActivity main = mine("wx-union-carol");
        main.findViewById(R.id.exc_now).performClick();
        WithdrawalActivity w = AppHarness.next(main, WithdrawalActivity.class);
        w.findViewById(R.id.ll_alipay).performClick();
        SetAlipayOrWxActivity bind = AppHarness.next(w, SetAlipayOrWxActivity.class);
        // The save button stays disabled until both fields have text.
        assertFalse("save waits for both fields", bind.findViewById(R.id.tv_suresave).isEnabled());
        type(bind, R.id.et_name, "小卡");
        type(bind, R.id.et_account, "12345");
        bind.findViewById(R.id.tv_suresave).performClick();
        // The account is refused before any request is made, so the server's binding stays empty.
        assertEquals("支付宝账号不合法", AppHarness.toast());
        synchronized (AppHarness.server().state()) {
            assertEquals("", user("wx-union-carol").aliPay);
        }

        double balance = user("wx-union-carol").balance; // 3.2
        clickRow(w, R.id.recyclerView_type, "5");
        w.findViewById(R.id.tv_exchange).performClick();
        // The 5 tier is more than the balance, so the server refuses it.
        waitForToast("余额不足");
        // Then the 0.3 tier succeeds once, and a second attempt on a reopened screen is refused,
        // so the balance drops by 0.3 only once.
        clickRow(w, R.id.recyclerView_type, "0.3");
        w.findViewById(R.id.tv_exchange).performClick();
        WithdrawalSucActivity done = AppHarness.next(w, WithdrawalSucActivity.class);
        assertTrue(AppHarness.shows(done, "0.3元"));
        main.findViewById(R.id.exc_now).performClick();
        WithdrawalActivity again = AppHarness.next(main, WithdrawalActivity.class);
        clickRow(again, R.id.recyclerView_type, "0.3");
        again.findViewById(R.id.tv_exchange).performClick();
        waitForToast("新人专享仅可提现一次");
        synchronized (AppHarness.server().state()) {
            assertEquals(balance - 0.3, user("wx-union-carol").balance, 1e-9);
        }
    }
}
