/*
 * Exercises the ant game tab under Robolectric: adopting and feeding the ant, biscuit bubbles and
 * the gift box, each kind of biscuit task, the daily share and fragment exchange. Every test signs
 * in a seeded user and acts only through the screen. It then compares the shown figures with the
 * stub server's stored State, which it reads under the Store's lock. The server starts once for
 * the class, so state a test changes stays for any later test with the same user. clickRow and
 * leaveAndReturn are package-visible so that GameRulesTest can use them too.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.pelrarel.qifei.activitys.ScanSelectedActivity;
import com.pelrarel.qifei.activitys.WithdrawalPieceActivity;
import com.pelrarel.qifei.activitys.WithdrawalSucActivity;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.util.Tool;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.Game;
import stubserver.Store;

/** The ant game tab: raising the ant, biscuit bubbles and the box, biscuit tasks, the daily share, fragments. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Runs once, before any test creates its Application, so the app reaches a fresh server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** Signs in and opens the game tab the way a user does, then waits for the server's game state. */
    private static MainActivity gameTab(String unionId) {
        MainActivity main = AppHarness.mainScreenAs(unionId);
        main.findViewById(R.id.brb_main_message).performClick();
        // A user without an ant sees the adopt button, and one with an ant sees the feed button,
        // so either text means the game has loaded.
        AppHarness.waitFor("the game", () -> AppHarness.shows(main, "喂食升级") || AppHarness.shows(main, "领养蚂蚁"));
        // Lets the remaining answers and the first click throttle pass before the test clicks.
        AppHarness.settle(300);
        return main;
    }

    /**
     * Returns the server's live State object, so later assertions see the server's latest values.
     */
    private static Game.State game(String unionId) {
        Store store = AppHarness.server().state();
        synchronized (store) {
            return store.userByUnionId(unionId).game;
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Waits for a new dialog that shows the text. */
    private static Dialog dialogShowing(String what) {
        // Accepts only a dialog that is still showing, so a dismissed dialog holding the same text
        // does not match.
        AppHarness.waitFor("a dialog with " + what, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppHarness.visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(what));
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The game's clicks share a one-second throttle. */
    private static void pause(long ms) {
        AppHarness.settle(ms);
    }

    /**
     * Measures the list at 1080 wide exactly and at most 1920 high, then lays it out, so rows get
     * view holders. A position outside the laid-out rows has no holder, and the click then throws.
     */
    static void clickRow(Dialog d, int position) {
        RecyclerView list = d.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Pauses the activity through the instrumentation and waits awayMs of real time, not of the
     * app's clock, before resuming. callActivityOnResume does not reach onPostResume, so it is
     * called by reflection. The final settle lets the resume's work finish.
     */
    static void leaveAndReturn(MainActivity main, long awayMs) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        try {
            Thread.sleep(awayMs);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "onPostResume");
        AppHarness.settle(200);
    }

    @Test
    public void adoptFeedAndLevelUpTheAnt() {
        MainActivity main = gameTab("wx-union-dave");
        // A new user has no ant yet, so the main button offers adoption.
        assertTrue(text(main, R.id.btnNow).contains("领养蚂蚁"));
        main.findViewById(R.id.btnNow).performClick();
        dialogShowing("小蚂蚁").findViewById(R.id.tv_sure).performClick();
        assertEquals(1, game("wx-union-dave").lv);
        assertEquals("Lv.1", text(main, R.id.tvLevel));
        assertTrue(text(main, R.id.btnNow).contains("每次消耗220饲料"));

        // Three feeds at 220 each take biscuits from 5000 to 4780, 4560 and 4340. The third one
        // completes level 1.
        for (int fed = 1; fed <= 3; fed++) {
            pause(300);
            main.findViewById(R.id.btnNow).performClick();
            int biscuit = 5000 - 220 * fed;
            AppHarness.waitFor("biscuits " + biscuit, () -> text(main, R.id.tvBinggan).equals(String.valueOf(biscuit)));
        }
        // After level 2 the dialog counts the levels left until level 40 (40 - 2 = 38).
        Dialog up = dialogShowing("再升38级可转生金条蚁");
        assertTrue(AppHarness.visibleTexts(up.getWindow().getDecorView()).contains("小蚂蚁"));
        assertEquals("Lv.2", text(main, R.id.tvLevel));
        // The progress restarts at zero of three feeds for the new level.
        assertEquals("0/3", text(main, R.id.tvLevelProgress));
        Game.State s = game("wx-union-dave");
        assertEquals(2, s.lv);
        assertEquals(0, s.feedingNum);
        assertEquals(5000 - 660, s.biscuit);
        // Reaching level 2 makes the app cache that level's animation file, which the wait below
        // expects to appear.
        File anim = new File(Tool.getInnerExternalCacheDir(main), "level_2_2.json");
        AppHarness.waitFor("the level 2 animation", anim::exists);

        // Starting the app again shows the newcomer red packet on the game tab: 100 fragments,
        // shown as 1 yuan.
        MainActivity again = AppHarness.startAgain();
        again.findViewById(R.id.brb_main_message).performClick();
        Dialog packet = dialogShowing("新手红包");
        assertTrue(AppHarness.visibleTexts(packet.getWindow().getDecorView()).contains("x100"));
        assertEquals("1元", text(again, R.id.tvHongbao));
        // Opening the red packet leads to the exchange dialog. The server now holds 100 fragments
        // and stage 1.
        packet.findViewById(R.id.img_btn).performClick();
        dialogShowing("消耗100");
        s = game("wx-union-dave");
        assertEquals(100, s.fragment);
        assertEquals(1, s.stage);
    }

    @Test
    public void collectBiscuitBubblesAndTheGiftBoxAlsoAfterAVideo() {
        MainActivity main = gameTab("wx-union-alice");
        // The left bubble pays 300 biscuits, so the balance goes from 8800 to 9100.
        main.findViewById(R.id.ivSuspensionLeft).performClick();
        dialogShowing("300饼干").findViewById(R.id.tv_sure).performClick();
        assertEquals("9100", text(main, R.id.tvBinggan));
        // bubble1 holds the time the bubble becomes available again, which is later than now, so
        // the bubble stays disabled.
        assertTrue(game("wx-union-alice").bubble1 > System.currentTimeMillis());
        assertFalse(main.findViewById(R.id.ivSuspensionLeft).isEnabled());

        // Waits more than the one-second click throttle before the next click.
        pause(1100);
        main.findViewById(R.id.vHongbao).performClick();
        dialogShowing("1000饼干").findViewById(R.id.tv_sure).performClick();
        assertEquals("10100", text(main, R.id.tvBinggan));
        assertFalse("the box counts down again", main.findViewById(R.id.tvBaohe).isEnabled());

        pause(1100);
        // The second box click offers the reward for watching a video. After it, the balance
        // reaches 11100, boxCount is 2 and adViews is back to 0.
        main.findViewById(R.id.vHongbao).performClick();
        dialogShowing("看视频获得").findViewById(R.id.tv_sure).performClick();
        AppHarness.waitFor("the box after the video", () -> text(main, R.id.tvBinggan).equals("11100"));
        Game.State s = game("wx-union-alice");
        assertEquals(11100, s.biscuit);
        assertEquals(2, s.boxCount);
        assertEquals(0, s.adViews);
    }

    @Test
    public void doBiscuitTasksOfEachType() {
        MainActivity main = gameTab("wx-union-eve");
        main.findViewById(R.id.img_getck).performClick();
        Dialog tasks = dialogShowing("完成今日所有任务可获得5400饼干");

        // Row 0 pays at once: 5000 + 800 = 5800.
        clickRow(tasks, 0);
        dialogShowing("800饼干").findViewById(R.id.tv_sure).performClick();
        assertEquals(5800, game("wx-union-eve").biscuit);

        pause(1300);
        clickRow(tasks, 1);
        ScanSelectedActivity scan = AppHarness.next(main, ScanSelectedActivity.class);
        // Seventeen seconds of app time on the browse screen mark the task ready on the server.
        // Closing that screen then turns the row into a claim button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        AppHarness.waitFor("the browse task ready", () -> game("wx-union-eve").tasks.get("t203").readyNum == 1);
        scan.finish();
        AppHarness.waitFor("立即领取", () -> AppHarness.visibleTexts(tasks.getWindow().getDecorView()).contains("立即领取"));
        clickRow(tasks, 1);
        dialogShowing("600饼干").findViewById(R.id.tv_sure).performClick();
        // Claiming the browse task adds 600: 5800 + 600 = 6400.
        assertEquals(6400, game("wx-union-eve").biscuit);

        pause(1300);
        clickRow(tasks, 2);
        X5WebViewActivity web = AppHarness.next(main, X5WebViewActivity.class);
        // Eleven seconds of app time are enough for the web page to show its completion text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("浏览完成", text(web, R.id.text_other));
        AppHarness.waitFor("the web task ready", () -> game("wx-union-eve").tasks.get("t204").readyNum == 1);
        web.finish();
        AppHarness.waitFor("立即领取", () -> AppHarness.visibleTexts(tasks.getWindow().getDecorView()).contains("立即领取"));
        clickRow(tasks, 2);
        dialogShowing("500饼干");
        // The web task pays 500 (6400 + 500 = 6900) and its userNum becomes 1.
        AppHarness.waitFor("the balance", () -> text(main, R.id.tvBinggan).equals("6900"));
        assertEquals(1, game("wx-union-eve").tasks.get("t204").userNum);

        pause(1300);
        // The share task needs storage permission, which is granted before the click.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickRow(tasks, 3);
        // The share opens the WeChat Moments screen as an explicit component, and only that
        // component is checked.
        Intent moments = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        // Coming back after 2.1 s away makes the share row claimable. It pays 1000: 6900 + 1000 =
        // 7900.
        leaveAndReturn(main, 2100);
        AppHarness.waitFor("立即领取", () -> AppHarness.visibleTexts(tasks.getWindow().getDecorView()).contains("立即领取"));
        clickRow(tasks, 3);
        dialogShowing("1000饼干");
        AppHarness.waitFor("the balance", () -> text(main, R.id.tvBinggan).equals("7900"));

        pause(1300);
        // Row 4 closes the dialog and switches to the home tab. Returning to the game finds the
        // row claimable, and it pays 300: 7900 + 300 = 8200.
        clickRow(tasks, 4);
        AppHarness.waitFor("the home tab", () -> !tasks.isShowing() && ((RadioButton) main.findViewById(R.id.brb_main_home)).isChecked());
        main.findViewById(R.id.brb_main_message).performClick();
        AppHarness.settle(100);
        main.findViewById(R.id.img_getck).performClick();
        Dialog again = dialogShowing("立即领取");
        clickRow(again, 4);
        dialogShowing("300饼干");
        AppHarness.waitFor("the balance", () -> text(main, R.id.tvBinggan).equals("8200"));
        Game.State s = game("wx-union-eve");
        assertEquals(8200, s.biscuit);
        assertEquals(1, s.tasks.get("t102").userNum);
        assertEquals(1, s.tasks.get("t101").userNum);
    }

    @Test
    public void shareDailyForBiscuits() {
        MainActivity main = gameTab("wx-union-frank");
        main.findViewById(R.id.tv_sharetogetck).performClick();
        // The share dialog starts at zero of six shares for the day.
        dialogShowing("每日分享(0/6)").findViewById(R.id.tv_sure).performClick();
        leaveAndReturn(main, 2100);
        // The first return after the share brings the share-failed dialog and pays nothing.
        dialogShowing("分享失败").findViewById(R.id.btnNoTitleDialogOk).performClick();
        leaveAndReturn(main, 2100);
        // The second return pays 2000: 5000 + 2000 = 7000, and shareNum becomes 1.
        dialogShowing("2000饼干");
        assertEquals("7000", text(main, R.id.tvBinggan));
        Game.State s = game("wx-union-frank");
        assertEquals(1, s.shareNum);
        assertEquals(7000, s.biscuit);

        main.findViewById(R.id.tv_sharetogetck).performClick();
        // A second share attempt shows one of six shares used and a countdown to the next.
        assertTrue(AppHarness.visibleTexts(dialogShowing("每日分享(1/6)").getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("距离下次邀请还有")));
    }

    @Test
    public void collectAFragmentBubbleAndExchangeFragments() {
        MainActivity main = gameTab("wx-union-alice");
        pause(1100);
        // The middle bubble pays 80 fragments, shown as 0.8 yuan at 100 fragments per yuan.
        main.findViewById(R.id.vSuspensionMiddle).performClick();
        Dialog reward = dialogShowing("x80");
        assertTrue(AppHarness.visibleTexts(reward.getWindow().getDecorView()).contains("可兑换0.8元"));
        reward.findViewById(R.id.img_btn).performClick();
        // 230 + 80 = 310 fragments, shown as 3.1 yuan.
        assertEquals("3.1元", text(main, R.id.tvHongbao));

        main.findViewById(R.id.tvExchange).performClick();
        Dialog exchange = dialogShowing("消耗100");
        // Row 1 costs 100 fragments. After confirming, the balance is 310 - 100 = 210, shown as
        // 2.1 yuan on the game tab and as 210 in the dialog.
        clickRow(exchange, 1);
        dialogShowing("100个").findViewById(R.id.tv_sure).performClick();
        dialogShowing("微信查收！");
        AppHarness.waitFor("the game's fragments", () -> text(main, R.id.tvHongbao).equals("2.1元"));
        assertEquals("210", text(exchange, R.id.txt_fragmentcount));
        assertEquals(210, game("wx-union-alice").fragment);

        // Opens the fragment-withdrawal screen through a view intent, as another app's link would.
        WithdrawalPieceActivity piece = AppHarness.launch(WithdrawalPieceActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qifei://piece")));
        AppHarness.waitFor("the server's tiers", () -> AppHarness.shows(piece, "消耗100") && !AppHarness.shows(piece, "消耗10000"));
        RecyclerView tiers = piece.findViewById(R.id.recyclerView_type);
        tiers.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHarness.next(piece, WithdrawalSucActivity.class);
        // Tier 0 costs 30 fragments: 210 - 30 = 180.
        assertEquals("180", text(piece, R.id.tv_piece_count));
        Store store = AppHarness.server().state();
        synchronized (store) {
            Store.User alice = store.userByUnionId("wx-union-alice");
            assertEquals(180, alice.game.fragment);
            // One exchange record comes from the dialog exchange and one from the withdrawal
            // screen, so there are two.
            assertEquals(2, alice.records.stream().filter(r -> r.get("type").getAsInt() == Game.EXCHANGE).count());
        }
    }
}
