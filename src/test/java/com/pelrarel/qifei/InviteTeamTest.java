/*
 * Checks the invite posters and the team screen against the local server. The server is started
 * once for the class. Each test signs in a seeded user through the MineTest and AppHarness helpers
 * and taps through to SharePosterActivity or MyTeamActivity. It then builds the expected values
 * from the server's Store while holding the Store's monitor, and compares them with what the
 * screens and the TaoddApplication object show. After each test the main looper is drained so the
 * tasks that test queued have run.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.pelrarel.qifei.activitys.MyTeamActivity;
import com.pelrarel.qifei.activitys.SharePosterActivity;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.beans.GlobalShareBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Share posters and the team. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTeamTest {
    /**
     * Runs once before any test, so every test in the class talks to the same server and reads the
     * same Store.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    /**
     * Runs the main looper's pending tasks after each test, so work queued by taps, such as toasts
     * or activity starts, is done before the next test begins.
     */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invitePostersCarryTheServersShareTextAndInviteLink() throws Exception {
        // Granted before sign-in, so the app may write the poster files that the test reads back
        // further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = MineTest.mineTabAs("wx-union-alice", "阿丽");
        TaoddApplication app = (TaoddApplication) RuntimeEnvironment.getApplication();
        // The application's poster list is filled in the background; the test polls until it is
        // non-null and non-empty before opening the poster screen.
        AppHarness.waitFor("the posters", () -> app.getSharePosters() != null && !app.getSharePosters().isEmpty());
        MineTest.tap(MineTest.mine(main).getView(), "邀请好友");
        SharePosterActivity share = AppHarness.next(main, SharePosterActivity.class);

        // Expected contents and file names come from the Store itself, read under its lock, so
        // they match what the server hands out.
        Store store = AppHarness.server().state();
        List<String> contents = new ArrayList<>(), names = new ArrayList<>();
        synchronized (store) {
            Store.User alice = store.userByUnionId("wx-union-alice");
            // The code in the link is exclusiveCode when it is set and ivtCode otherwise; with
            // code ABC the link is the base URL followed by h5/invite?code=ABC.
            String link = AppHarness.server().baseUrl() + "h5/invite?code=" + (alice.exclusiveCode != null ? alice.exclusiveCode : alice.ivtCode);
            for (JsonElement e : store.config.getAsJsonArray("sharePosters")) {
                contents.add(e.getAsJsonObject().get("content").getAsString());
                // The configured image address holds a {base} placeholder, which is replaced with
                // the server's base URL before hashing.
                String bg = e.getAsJsonObject().get("shareImg").getAsString().replace("{base}", AppHarness.server().baseUrl());
                // The expected name is the MD5 of background address plus invite link, written by
                // %032x as 32 hex digits with leading zeros kept, then ".png". BigInteger(1, ...)
                // makes the digest a positive number, so no minus sign can appear.
                byte[] md5 = MessageDigest.getInstance("MD5").digest((bg + link).getBytes(StandardCharsets.UTF_8));
                names.add(String.format("%032x", new BigInteger(1, md5)) + ".png");
            }
        }
        ViewPager pager = share.findViewById(R.id.viewPager);
        // One pager page per configured poster, and the pager opens on the second page, index 1,
        // which the share checks below rely on.
        assertEquals(contents.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < contents.size(); i++) {
            GlobalShareBean poster = app.getSharePosters().get(i);
            assertEquals(contents.get(i), poster.getContent());
            // each poster is drawn once for its background and the QR code of alice's invite link
            assertEquals(names.get(i), poster.getFile().getName());
            // A non-empty file shows the poster was actually rendered and written, not just named.
            assertTrue(poster.getFile().length() > 0);
        }

        // The first share button copies the share text of the page now shown, index 1, to the
        // clipboard and answers with a toast.
        share.findViewById(R.id.ll_qq).performClick();
        assertEquals(contents.get(1), MineTest.clipboard());
        assertEquals("分享语已复制到剪贴板", AppHarness.toast());
        // The second share button may start several activities; the loop skips started intents
        // until one targets the package com.tencent.mm, stopping early on a null intent or one
        // without a component.
        share.findViewById(R.id.ll_sharewx).performClick();
        Intent wx = shadowOf(main).getNextStartedActivity();
        while (wx != null && wx.getComponent() != null && !"com.tencent.mm".equals(wx.getComponent().getPackageName())) {
            wx = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wx.getComponent().getClassName());
        File poster = app.getSharePosters().get(pager.getCurrentItem()).getFile();
        // The shared stream must hold exactly the bytes of the current page's poster file.
        assertArrayEquals(Files.readAllBytes(poster.toPath()), AppHarness.read(wx.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void invitePosterBannerOnTheHomeTabOpensThePosters() {
        MainActivity main = AppHarness.mainScreenAs("wx-union-bob");
        TaoddApplication app = (TaoddApplication) RuntimeEnvironment.getApplication();
        AppHarness.waitFor("the posters", () -> app.getSharePosters() != null && !app.getSharePosters().isEmpty());
        // Tapping the first item of banner2 on the home tab must open the poster screen with one
        // page per loaded poster.
        PromotionPushTest.tapBanner(main.findViewById(R.id.banner2), 0);
        SharePosterActivity share = AppHarness.next(main, SharePosterActivity.class);
        assertEquals(app.getSharePosters().size(), ((ViewPager) share.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /**
     * Recomputed on every call, so polling waits always see the current page's texts.
     */
    private static List<String> page(MyTeamActivity team) {
        return AppHarness.visibleTexts(MineTest.currentPage(team));
    }

    @Test
    public void teamListsInviteesByKind() {
        MainActivity main = MineTest.mineTabAs("wx-union-alice", "阿丽");
        MineTest.tap(MineTest.mine(main).getView(), "我的团队");
        MyTeamActivity team = AppHarness.next(main, MyTeamActivity.class);
        Store store = AppHarness.server().state();
        List<String> direct = new ArrayList<>(), second = new ArrayList<>();
        synchronized (store) {
            String alice = store.userByUnionId("wx-union-alice").id;
            // Direct invitees are users whose referer is alice's id. Second-level invitees are
            // users whose referer's own referer is alice's. For example, if B.referer is A's id
            // and C.referer is B's id, B is direct to A and C is second level.
            for (Store.User u : store.users.values()) if (alice.equals(u.referer)) direct.add(u.nickname);
            for (Store.User u : store.users.values()) {
                // The map lookup yields null for a referer that is not a key, and that user is
                // skipped.
                Store.User up = store.users.get(u.referer);
                if (up != null && alice.equals(up.referer)) second.add(u.nickname);
            }
        }
        // The first tab must eventually show every direct and second-level nickname; page() is
        // re-read on each poll.
        AppHarness.waitFor("the whole team", () -> page(team).containsAll(direct) && page(team).containsAll(second));
        // The summary counts are fixed by the seeded data, not computed from the two lists above.
        assertTrue(page(team).toString(), page(team).contains("徒弟3人，徒孙1人，潜在徒弟1人"));

        // Tab index 2 lists only the second level, with a count that must equal the size of the
        // list built from the Store, and without the nickname checked below.
        team.tabLayout.getTabAt(2).view.performClick();
        AppHarness.waitFor("the second level", () -> page(team).containsAll(second));
        assertTrue(page(team).contains("徒孙" + second.size() + "人"));
        assertFalse(page(team).contains("阿博"));

        // Tab index 3 lists potential invitees, waited for by one seeded nickname.
        team.tabLayout.getTabAt(3).view.performClick();
        AppHarness.waitFor("the potential invitees", () -> page(team).contains("小夜"));
        assertFalse(page(team).contains("阿博"));
    }
}
