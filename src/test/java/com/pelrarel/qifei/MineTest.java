/*
 * Robolectric tests that drive the Mine tab against a stub server that is started once for the
 * class. The tests read and change the server's Store under its lock, both to set up each case and
 * to check what the app shows or sends. The helpers reach the Mine tab as a seeded user and find
 * views by their exact visible text, tapping the nearest ancestor that has a click listener. They
 * fake a pull-to-refresh by calling the layout's private listener, and they open tool dialogs by
 * tapping until a new dialog shows.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.pelrarel.qifei.activitys.ApplyCodeEntryActivity;
import com.pelrarel.qifei.activitys.ApplyMyspecialCodeActivity;
import com.pelrarel.qifei.fragments.MineFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.Store;

/** The Mine tab, the inviter and the exclusive invite code, with their rules. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Every test in the class shares the one server and its Store, and nothing here undoes what a
     * test changes in it.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /** The main screen of a seeded user, on the Mine tab once it shows the user. */
    static MainActivity mineTabAs(String unionId, String nickname) {
        // The wait needs both the expected nickname and the team label, so a test only starts once
        // the fragment has bound this user's data, not a blank or earlier profile.
        MainActivity main = AppHarness.mainScreenAs(unionId);
        main.findViewById(R.id.brb_main_me).performClick();
        AppHarness.waitFor("the Mine tab", () -> text(main, R.id.tv_nick).equals(nickname) && AppHarness.shows(main, "我的团队"));
        return main;
    }

    static MineFragment mine(MainActivity main) {
        // Takes the first MineFragment in the manager's list and fails the test when none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return (MineFragment) f;
        throw new AssertionError("no Mine tab");
    }

    /** The page of a tabbed screen that shows now. */
    @SuppressWarnings("deprecation")
    static View currentPage(androidx.fragment.app.FragmentActivity a) {
        // Relies on the deprecated user-visible hint to tell which pager page is current; the
        // first visible fragment that has a view wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        throw new AssertionError("no page shows");
    }

    static String text(MainActivity main, int id) {
        // Looks the id up inside the Mine fragment's view rather than the activity; the cast fails
        // if the id names something other than a TextView.
        return ((TextView) mine(main).getView().findViewById(id)).getText().toString();
    }

    /** Runs what the tapped screen posted, such as ButterKnife's re-enabling of clicks. */
    @After
    public void idle() {
        // Runs every task queued on the main looper so far; tests also call this directly after a
        // tap whose effect is posted rather than run at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String clipboard() {
        // ClipboardManager.getPrimaryClip returns null when nothing was copied, so this throws
        // instead of giving an empty string.
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps the row, cell or button that shows the text, as a finger on it would. */
    static void tap(View root, String text) {
        // The wait comes first because the label may appear only after an answer arrives; the
        // search then runs again to get the view itself.
        AppHarness.waitFor("something showing " + text, () -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        // Hidden and gone subtrees are skipped whole, so text on a collapsed panel never matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matching is on the full text, so "我的师傅" does not match a label that reads "我的师傅 >".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order wins when the text
            // repeats.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** A pull on the Mine tab's refresh layout. */
    static void pullToRefresh(MainActivity main) throws Exception {
        pullToRefresh((SwipeRefreshLayout) mine(main).getView().findViewById(R.id.refreshLayout));
    }

    /** A pull on a refresh layout: it shows its spinner and calls its listener. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // The spinner is turned on first, as a real pull would do; the listener then runs on the
        // calling thread.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** Taps a tool of the Mine grid until the answer it needs has arrived and it opens its dialog. */
    static Dialog openFromTool(MainActivity main, String tool) {
        // The dialog that was newest before the taps is remembered, so an old one that is still
        // showing does not count as the tool's dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        AppHarness.waitFor(tool + " dialog", () -> {
            // Each retry taps again, because taps made before the needed data arrives open
            // nothing.
            tap(main.getWindow().getDecorView(), tool);
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mineTabShowsTheServersMoneyAndCopiesOrHidesTheInviteCode() throws Exception {
        MainActivity main = mineTabAs("wx-union-alice", "阿丽");
        Store store = AppHarness.server().state();
        // The expected sums come from the Store: state 3 orders add their backPoint to settled,
        // state 4 orders are skipped, and any other state adds to pending.
        double settled = 0, pending = 0;
        String code;
        synchronized (store) {
            Store.User alice = store.userByUnionId("wx-union-alice");
            // The screen shows the exclusive code when one is set, and otherwise the plain invite
            // code.
            code = alice.exclusiveCode != null ? alice.exclusiveCode : alice.ivtCode;
            for (JsonObject o : store.userByUnionId("wx-union-alice").orders) {
                int state = o.get("state").getAsInt();
                if (state == 3) settled += o.get("backPoint").getAsDouble();
                else if (state != 4) pending += o.get("backPoint").getAsDouble();
            }
        }
        // This fixed value relies on the seeded balance, since this test changes the balance only
        // later.
        assertEquals("56.8", text(main, R.id.tv_canexchange));
        // For example, settled orders of 12.5 and 3 give "¥15.5" after fmt strips the trailing
        // zero.
        assertEquals("¥" + fmt(settled), text(main, R.id.tv_hasjiesuan));
        assertEquals("¥" + fmt(pending), text(main, R.id.tv_waitjiesuan));
        assertEquals("¥" + fmt(settled + pending), text(main, R.id.tv_total));
        assertEquals("邀请码：" + code, text(main, R.id.tv_invitecode));
        for (String tool : new String[]{"我的收藏", "找回订单", "我的师傅", "专属邀请码", "常见问题"}) {
            assertTrue(tool, AppHarness.shows(main, tool));
        }
        assertEquals(View.VISIBLE, mine(main).getView().findViewById(R.id.banner).getVisibility());

        mine(main).getView().findViewById(R.id.tv_copy).performClick();
        // The toast and the clip are posted, so the looper is drained before they are read.
        idle();
        assertEquals(code, clipboard());
        assertEquals("邀请码复制成功", AppHarness.toast());
        mine(main).getView().findViewById(R.id.tv_hidden).performClick();
        AppHarness.waitFor("the hidden code", () -> text(main, R.id.tv_invitecode).equals("邀请码：******"));

        // money that arrives on the server shows after a pull
        synchronized (store) {
            // Only the server changes here; the tab keeps the old balance until the pull makes it
            // fetch again.
            store.userByUnionId("wx-union-alice").balance = 80.25;
        }
        pullToRefresh(main);
        AppHarness.waitFor("the new balance", () -> text(main, R.id.tv_canexchange).equals("80.25"));

        // the code stays hidden when the app starts again
        MainActivity again = AppHarness.startAgain();
        again.findViewById(R.id.brb_main_me).performClick();
        // The wait is only for the label to be filled before the mask is checked, so a label that
        // is still loading does not fail the test; the masked state must persist beyond the
        // activity.
        AppHarness.waitFor("the Mine tab again", () -> text(again, R.id.tv_invitecode).startsWith("邀请码："));
        assertEquals("邀请码：******", text(again, R.id.tv_invitecode));
    }

    /**
     * new BigDecimal(double) takes the exact binary value, then rounds half-up to two places and
     * strips zeros: 3.0 gives "3", 0.126 gives "0.13".
     */
    private static String fmt(double v) {
        return new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Test
    public void inviterDialogShowsTheInviterAndCopiesTheirWeChat() throws Exception {
        MainActivity main = mineTabAs("wx-union-bob", "阿博");
        Dialog dialog = openFromTool(main, "我的师傅");
        View root = dialog.getWindow().getDecorView();
        // Bob's inviter is the alice user: the dialog must show her nickname, masked phone, WeChat
        // id and number.
        assertTrue(AppHarness.visibleTexts(root).containsAll(java.util.Arrays.asList("阿丽", "138****0001", "alice_wx", "10001001")));
        root.findViewById(R.id.tv_copyWX).performClick();
        assertEquals("alice_wx", clipboard());
        assertEquals("微信号已复制", AppHarness.toast());
        root.findViewById(R.id.tv_cancel).performClick();

        // the inviter changes their WeChat; after a pull the reopened dialog shows the new one
        Store store = AppHarness.server().state();
        synchronized (store) {
            store.userByUnionId("wx-union-alice").wx = "alice_new";
        }
        pullToRefresh(main);
        // The fixed settle gives the refreshed inviter data time to arrive before the single tap,
        // which has no retry.
        AppHarness.settle(500);
        tap(main.getWindow().getDecorView(), "我的师傅");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("alice_new"));
    }

    @Test
    public void exclusiveCodeIsAppliedOnTheServerAndShownOnMine() {
        MainActivity main = mineTabAs("wx-union-alice", "阿丽");
        tap(main.getWindow().getDecorView(), "专属邀请码");
        ApplyCodeEntryActivity entry = AppHarness.next(main, ApplyCodeEntryActivity.class);
        entry.findViewById(R.id.tv_apply).performClick();
        ApplyMyspecialCodeActivity apply = AppHarness.next(entry, ApplyMyspecialCodeActivity.class);
        ((EditText) apply.findViewById(R.id.et_code)).setText("alice99");
        apply.findViewById(R.id.tv_apply).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the typed code upper-cased, and the Store then holds the same
        // upper-cased value.
        assertTrue(AppHarness.visibleTexts(sure.getWindow().getDecorView()).toString().contains("确定使用ALICE99"));
        sure.findViewById(R.id.btnNoTitleDialogOk).performClick();

        // The apply screen closes only after the server accepts the code.
        AppHarness.waitFor("the applied code", apply::isFinishing);
        assertEquals("邀请码申请成功", AppHarness.toast());
        Store store = AppHarness.server().state();
        synchronized (store) {
            assertEquals("ALICE99", store.userByUnionId("wx-union-alice").exclusiveCode);
        }
        AppHarness.waitFor("Mine shows the exclusive code", () -> text(main, R.id.tv_invitecode).equals("邀请码：ALICE99"));
    }

    @Test
    public void exclusiveCodeNeedsThreeValidInviteesAFreeCodeAndSomeInput() throws Exception {
        Store store = AppHarness.server().state();
        String before;
        synchronized (store) {
            // With bob marked invalid, alice has two valid invitees, one short of three; before is
            // kept so the test can prove that a refused code changes nothing.
            store.userByUnionId("wx-union-bob").valid = false;
            before = store.userByUnionId("wx-union-alice").exclusiveCode;
        }
        MainActivity main = mineTabAs("wx-union-alice", "阿丽");
        // alice was invited by nobody
        AppHarness.settle(500);
        tap(main.getWindow().getDecorView(), "我的师傅");
        // A tap on the inviter tool by a user with no inviter gives only a toast and no dialog.
        assertEquals("您没有师傅哦", AppHarness.toast());

        // two valid invitees: the entry screen refuses
        tap(main.getWindow().getDecorView(), "专属邀请码");
        ApplyCodeEntryActivity entry = AppHarness.next(main, ApplyCodeEntryActivity.class);
        entry.findViewById(R.id.tv_apply).performClick();
        idle();
        assertEquals("徒弟数量不足3人，无法申请", AppHarness.toast());
        // A refusal must start no activity.
        assertNull(org.robolectric.Shadows.shadowOf(entry).getNextStartedActivity());

        // a third becomes valid: after a pull on Mine the apply screen opens; it asks for a code, and the server
        // refuses one in use
        synchronized (store) {
            store.userByUnionId("wx-union-bob").valid = true;
        }
        pullToRefresh(main);
        AppHarness.waitFor("three valid invitees", () -> {
            // The entry screen may still count two until the refreshed data arrives, so the tap
            // repeats; peek leaves the started intent for AppHarness.next.
            entry.findViewById(R.id.tv_apply).performClick();
            idle();
            return org.robolectric.Shadows.shadowOf(entry).peekNextStartedActivity() != null;
        });
        ApplyMyspecialCodeActivity apply = AppHarness.next(entry, ApplyMyspecialCodeActivity.class);
        apply.findViewById(R.id.tv_apply).performClick();
        // An empty field is refused before any confirm dialog is shown.
        assertEquals("请输入专属邀请码", AppHarness.toast());
        ((EditText) apply.findViewById(R.id.et_code)).setText("bob234");
        apply.findViewById(R.id.tv_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNoTitleDialogOk).performClick();
        // String.valueOf turns a missing toast into "null", so the check fails and retries rather
        // than throwing.
        AppHarness.waitFor("the refusal", () -> String.valueOf(AppHarness.toast()).startsWith("该邀请码已被使用"));
        assertFalse(apply.isFinishing());
        synchronized (store) {
            assertEquals(before, store.userByUnionId("wx-union-alice").exclusiveCode);
        }
    }
}
