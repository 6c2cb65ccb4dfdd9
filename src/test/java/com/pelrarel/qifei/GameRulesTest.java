/*
 * Checks that the ant game refuses three actions and changes no server state for them: feeding
 * without enough biscuits, claiming a browse task left too early, and exchanging fragments the
 * user lacks. The test lowers a seeded user's biscuits on the server before signing in, then walks
 * through the game tab using GameTest's row-click and pause-resume helpers. It ends by reading the
 * user's stored game under the Store's lock.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.qifei.activitys.ScanSelectedActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/** What the game checks before it pays or spends: a browse task watched long enough, enough biscuits to feed, enough fragments to exchange. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    /**
     * Runs once, before any test creates its Application, so the app reaches a fresh server.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /**
     * Waits until the newest dialog is showing and contains the text. It then returns that dialog.
     */
    private static Dialog dialogShowing(String what) {
        AppHarness.waitFor("a dialog with " + what, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AppHarness.visibleTexts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(what));
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tooFewBiscuitsOpenTheTasksALeftBrowseTaskAndTooFewFragmentsPayNothing() {
        // Set before sign-in so the app's first load already sees 100 biscuits, below the 440 that
        // one feed costs. The lock is needed because the server's threads share the store.
        Store store = AppHarness.server().state();
        synchronized (store) {
            store.userByUnionId("wx-union-alice").game.biscuit = 100;
        }
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        main.findViewById(R.id.brb_main_message).performClick();
        AppHarness.waitFor("the game", () -> AppHarness.shows(main, "每次消耗440饲料"));

        // With too few biscuits, the main button opens the task list instead of feeding.
        main.findViewById(R.id.btnNow).performClick();
        Dialog tasks = dialogShowing("完成今日所有任务可获得");
        GameTest.clickRow(tasks, 1);
        ScanSelectedActivity scan = AppHarness.next(main, ScanSelectedActivity.class);
        // Five seconds of app time is far less than the seventeen that make this browse task ready
        // in GameTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A pause and resume with no time away, so the main screen's resume logic runs before the
        // browse screen is closed.
        GameTest.leaveAndReturn(main, 0);
        scan.finish();
        assertEquals("浏览时间不足，无法获得奖励", String.join("", AppHarness.visibleTexts(ShadowToast.getLatestToast().getView())));
        AppHarness.settle(300);
        tasks.findViewById(R.id.img_close).performClick();

        main.findViewById(R.id.tvExchange).performClick();
        Dialog exchange = dialogShowing("消耗1000");
        RecyclerView tiers = exchange.findViewById(R.id.recyclerView);
        // Measures and lays out the list so the dialog's rows get view holders, without which the
        // row lookup finds nothing.
        tiers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        tiers.layout(0, 0, 1080, 1920);
        tiers.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppHarness.settle(300);
        // The exchange dialog is still the latest, so the click opened no confirm dialog.
        assertEquals(exchange, ShadowDialog.getLatestDialog());
        synchronized (store) {
            Store.User alice = store.userByUnionId("wx-union-alice");
            // Biscuits, feedingNum, the browse task's readyNum and the 230 fragments all keep
            // their seeded values, and no exchange record exists.
            assertEquals(100, alice.game.biscuit);
            assertEquals(1, alice.game.feedingNum);
            assertEquals(0, alice.game.tasks.get("t203").readyNum);
            assertEquals(230, alice.game.fragment);
            assertEquals(0, alice.records.stream().filter(r -> r.get("type").getAsInt() == stubserver.Game.EXCHANGE).count());
        }
    }
}
