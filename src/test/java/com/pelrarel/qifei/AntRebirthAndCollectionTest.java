/*
 * Drives the ant game's rebirth wheel, ant combining, encyclopedia, dividend screen and card
 * lottery under Robolectric, against the stub server that AppHarness starts once for the class.
 * Each test signs in a seeded user and reaches a screen by clicking, as a user would. It then
 * turns the main looper so that animations, delayed dialogs and network answers finish. It checks
 * both the visible texts and the server's stored game state, which game and count read from the
 * Store while holding its lock. The assertions depend on each seeded user's starting level and
 * owned ants.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelrarel.qifei.activitys.AntBookActivity;
import com.pelrarel.qifei.activitys.JtyFHActivity;
import com.pelrarel.qifei.activitys.MineAntActivity;
import com.pelrarel.qifei.activitys.MineAntGoldActivity;
import com.pelrarel.qifei.activitys.MineLotteryActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubserver.Game;
import stubserver.Store;

/** The ant game's rebirth wheel, break down, combining five ants, the encyclopedia, dividends, card lottery. */
@RunWith(RobolectricTestRunner.class)
public class AntRebirthAndCollectionTest {
    /**
     * Runs once, before any test creates its Application, so the app's host property already
     * points at this fresh server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** ButterKnife's clicks are turned off until the main looper has run once after a click. */
    @After
    public void idleLooper() {
        // idle() runs only the tasks that are already due, without moving the clock, so a click's
        // pending work is flushed before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the bottom tab that opens the game. It then waits until the given button text
     * appears, which also confirms that the seeded user is in the expected game state.
     */
    private static MainActivity gameTab(String unionId, String button) {
        // Signing in returns only after the home data has arrived, so the tab switch below finds a
        // loaded main screen.
        MainActivity main = AppHarness.mainScreenAs(unionId);
        main.findViewById(R.id.brb_main_message).performClick();
        AppHarness.waitFor("the game tab", () -> AppHarness.shows(main, button));
        return main;
    }

    /**
     * Returns the server's own State object, not a snapshot, so assertions on it see whatever the
     * server last stored.
     */
    private static Game.State game(String unionId) {
        Store store = AppHarness.server().state();
        synchronized (store) {
            return store.userByUnionId(unionId).game;
        }
    }

    /**
     * An absent map entry for the config id counts as zero owned. The nested lock in game is
     * harmless because Java monitors are reentrant.
     */
    private static int count(String unionId, int configId) {
        Store store = AppHarness.server().state();
        synchronized (store) {
            Game.Ant a = game(unionId).ants.get(configId);
            return a == null ? 0 : a.num;
        }
    }

    /**
     * Advances Robolectric's clock and runs every task that falls due, so timed animations finish
     * without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Turns the wheel and lets it run out; returns the name of the cell it stopped on. */
    private static String spin(Dialog wheel) {
        // Waiting for the close button to go disabled proves the spin has started, so the
        // fast-forward below cannot run before it.
        wheel.findViewById(R.id.tv_sure).performClick();
        AppHarness.waitFor("the wheel turning", () -> !wheel.findViewById(R.id.img_close).isEnabled());
        // Twenty seconds of app time is what the test allows the spin animation; if it is too
        // short, the assertion below fails.
        idle(20);
        assertTrue("the wheel stopped", wheel.findViewById(R.id.img_close).isEnabled());
        ViewGroup cells = wheel.findViewById(R.id.rl_content);
        String stop = null;
        // Only the cell the wheel stops on shows its star, so scanning the children for a visible
        // star finds the result.
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            if (cell.findViewById(R.id.img_star).getVisibility() == View.VISIBLE) {
                // Fails if a second starred cell turns up, which would make the result ambiguous.
                assertEquals("one cell stopped", null, stop);
                stop = ((TextView) cell.findViewById(R.id.tv_name)).getText().toString();
            }
        }
        // Stays null if no cell shows a star, and the caller's equality assertion then fails.
        return stop;
    }

    @Test
    public void rebirthWheelThenCombineFiveAntsThenBullionDividends() {
        // This user starts able to rebirth, so the game tab shows the rebirth button.
        MainActivity main = gameTab("wx-union-bob", "立即转生");
        main.findViewById(R.id.btnNow).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertEquals("娱乐蚁", spin(wheel));
        assertEquals("the first of the five not owned", 1, count("wx-union-bob", 1205));
        // Rebirth resets the ant to level 1 and raises rcntLv to 2.
        assertEquals(1, game("wx-union-bob").lv);
        assertEquals(2, game("wx-union-bob").rcntLv);
        assertTrue(AppHarness.shows(main, "Lv.1"));

        // Closing the wheel opens a follow-up dialog naming the won ant. Its confirm button leads
        // to the owned-ants screen.
        wheel.findViewById(R.id.img_close).performClick();
        Dialog follow = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.visibleTexts(follow.getWindow().getDecorView()).contains("娱乐蚁"));
        follow.findViewById(R.id.tv_sure).performClick();
        MineAntActivity ants = AppHarness.next(main, MineAntActivity.class);
        // Gives the owned-ants screen time to load its list before the combine button is used.
        AppHarness.settle(300);
        ants.findViewById(R.id.ivSynthetic).performClick();
        // Combining consumes one each of configs 1201 through 1205 and adds one bullion ant, as
        // the loop below checks.
        AppHarness.waitFor("the bullion ant", () -> count("wx-union-bob", Game.BULLION) == 1);
        for (int id : new int[]{1201, 1202, 1203, 1204, 1205}) assertEquals(0, count("wx-union-bob", id));
        AppHarness.settle(300);
        // The reward dialog appears on a delay, so six seconds of app time pass before the latest
        // dialog is read.
        idle(6);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.visibleTexts(reward.getWindow().getDecorView()).contains("每天瓜分30%平台收益"));
        assertTrue("the game tab shows the bullion ant", AppHarness.shows(main, "等级已满"));

        // The income label opens the dividend screen.
        main.findViewById(R.id.tvIncome).performClick();
        JtyFHActivity fh = AppHarness.next(main, JtyFHActivity.class);
        // Carol's and Bob's bullion ants share 30% of 1000: 150 each
        AppHarness.waitFor("yesterday's totals", () -> fh.findViewById(R.id.tv_yestoday_jty).getVisibility() == View.VISIBLE);
        // The yesterday figure stays hidden until the data arrives, which is why the wait above
        // checks visibility before the text is read.
        assertEquals("150", ((TextView) fh.findViewById(R.id.tv_yestoday_jty)).getText().toString());
        assertEquals("1", ((TextView) fh.findViewById(R.id.tv_jty_count)).getText().toString());
        assertEquals(View.GONE, fh.findViewById(R.id.tv_jty_counting).getVisibility());
        // The dividend log is filled by a later answer, so it gets its own wait.
        AppHarness.waitFor("the dividend log", () -> AppHarness.shows(fh, "阿博"));
    }

    @Test
    public void wheelGivesTheRedPacketAntOnceAllFiveAreOwnedAndItBreaksDown() {
        // This user already owns all five ants, so the wheel's result is expected to be the red
        // packet ant.
        MainActivity main = gameTab("wx-union-gus", "立即转生");
        main.findViewById(R.id.btnNow).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertEquals("红包蚁", spin(wheel));
        assertEquals(1, count("wx-union-gus", Game.RED_PACKET));
        // Owning the red packet ant turns the main button into break-down.
        assertTrue(AppHarness.shows(main, "立即分解"));
        wheel.findViewById(R.id.img_close).performClick();
        Dialog follow = ShadowDialog.getLatestDialog();
        // Dismisses both dialogs by hand. The latest dialog staying the follow-up shows that
        // dismissing the wheel itself opens nothing new.
        follow.dismiss();
        wheel.dismiss();
        assertTrue("a second dismiss opens nothing more", ShadowDialog.getLatestDialog() == follow);

        // The same button now breaks the ant down into fragments.
        main.findViewById(R.id.btnNow).performClick();
        // 620 fragments are shown as 6.2 yuan, at 100 fragments per yuan (620 / 100 = 6.2).
        AppHarness.waitFor("the fragments", () -> AppHarness.shows(main, "6.2元"));
        assertEquals(0, count("wx-union-gus", Game.RED_PACKET));
        assertEquals(620, game("wx-union-gus").fragment);
        assertTrue(AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("红包蚁分解红包"));
        assertTrue(AppHarness.shows(main, "Lv.1"));
    }

    @Test
    public void encyclopediaShowsReachedLevelsAndOwnedAnts() {
        // Launched directly, before any sign-in, the encyclopedia has no stored game and finishes
        // itself at once.
        assertTrue("no game stored yet", AppHarness.launch(AntBookActivity.class, new Intent()).isFinishing());
        MainActivity main = gameTab("wx-union-alice", "喂食升级");
        main.findViewById(R.id.ivTujian).performClick();
        AntBookActivity book = AppHarness.next(main, AntBookActivity.class);
        Set<String> seen = new HashSet<>();
        // The RecyclerView binds only the rows it lays out, so the loop scrolls three rows at a
        // time. After each step it settles and gathers the texts, until every row has been seen
        // once.
        for (int p = 0; p < book.recyclerView.getAdapter().getItemCount(); p += 3) {
            book.recyclerView.scrollToPosition(p);
            AppHarness.settle(40);
            seen.addAll(AppHarness.visibleTexts(book.recyclerView));
        }
        // Level 12 has been reached and shows its ant, while level 13 shows as locked.
        assertTrue(seen.toString(), seen.contains("12级  工蚁") && seen.contains("13级  未解锁") && !seen.contains("13级  工蚁"));
        // Level 40 entries show an ant only for the configs the user owns.
        assertTrue("owned: 1201 and 1202", seen.contains("40级  购物蚁") && seen.contains("40级  充值蚁"));
        assertFalse(seen.contains("40级  加油蚁"));
    }

    @Test
    public void combiningNeedsAllFiveAnts() {
        MainActivity main = gameTab("wx-union-alice", "喂食升级");
        // Opens the owned-ants screen from the game tab's own icon rather than through the wheel.
        main.findViewById(R.id.ivZsy).performClick();
        MineAntActivity ants = AppHarness.next(main, MineAntActivity.class);
        AppHarness.settle(300);
        ants.findViewById(R.id.ivSynthetic).performClick();
        assertEquals("尚未集齐五蚁，无法合成", AppHarness.toast());
        AppHarness.settle(300);
        // The refused combine must leave the ants and the level exactly as seeded.
        assertEquals(0, count("wx-union-alice", Game.BULLION));
        assertEquals(1, count("wx-union-alice", 1201));
        assertEquals(12, game("wx-union-alice").lv);
    }

    @Test
    public void cardLotteryFromTheHomeBanner() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        // The banner widget's first child is its ViewPager. The wait lasts until the server's five
        // banners fill the adapter.
        AppHarness.waitFor("home banners", () -> {
            ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 5;
        });
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Jumps to the fifth banner without animation, so the scroll position settles at once.
        pager.setCurrentItem(4, false);
        AppHarness.settle(100);
        // A ViewPager keeps neighbouring pages as children too. Only the child whose left edge
        // equals the scroll position is the page on screen, and only that one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        MineAntGoldActivity gold = AppHarness.next(main, MineAntGoldActivity.class);
        // The gold screen shows the user's card-draw count of 14.
        assertTrue(AppHarness.shows(gold, "抽卡x14"));
        gold.findViewById(R.id.tvGoLottery).performClick();
        MineLotteryActivity lottery = AppHarness.next(gold, MineLotteryActivity.class);
        assertTrue(AppHarness.shows(lottery, "剩余次数:20"));
        // Makes 20 draws. Each waits five seconds of app time for the draw to finish, and the
        // remaining count falls from 19 to 0.
        for (int n = 19; n >= 0; n--) {
            lottery.findViewById(R.id.btnLottery).performClick();
            idle(5);
            assertTrue(AppHarness.shows(lottery, "剩余次数:" + n));
        }
        // A 21st draw with no draws left is refused with a toast.
        lottery.findViewById(R.id.btnLottery).performClick();
        assertEquals("抽奖次数不足", AppHarness.toast());
    }
}
