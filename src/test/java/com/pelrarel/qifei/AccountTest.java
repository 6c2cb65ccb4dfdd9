/*
 * Drives account flows end to end under Robolectric against a stub server started once for the
 * class, then checks the screens, the stored preferences and the server's Store. Each test reaches
 * its screen through AppHarness helpers and the private helpers at the bottom: settings() opens
 * the settings screen, row() finds a list row by its text, and tap() clicks and then drains the
 * main looper. Tests share the server's Store, SPConfigManager and the ButterKnife click debounce,
 * so the looper is idled after every tap and after every test. Reads of server users are wrapped
 * in synchronized blocks on the Store.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrarel.qifei.activitys.AboutUsActivity;
import com.pelrarel.qifei.activitys.BindPhoneActivity;
import com.pelrarel.qifei.activitys.LoginActivity;
import com.pelrarel.qifei.activitys.MineInfoActivity;
import com.pelrarel.qifei.activitys.SetinfoActivity;
import com.pelrarel.qifei.activitys.SplashActivity;
import com.pelrarel.qifei.activitys.X5WebViewActivity;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.beans.VersionBean;
import com.pelrarel.qifei.dialog.LogoutDialog;
import com.pelrarel.qifei.dialog.ProtocalDialog;
import com.pelrarel.qifei.dialog.UpdateAppDialog;
import com.pelrarel.qifei.fragments.HomeFragment;
import com.pelrarel.qifei.http.config.ConfigKeys;
import com.pelrarel.qifei.http.config.ProjectInit;
import com.pelrarel.qifei.manager.SPConfigManager;
import com.pelrarel.qifei.services.DownloadService;
import com.pelrarel.qifei.util.MD52;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import stubserver.Store;

/** Account jobs: keeping up to date, signing in, binding a phone, signing out, settings and personal info. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() throws Exception {
        // One server serves the whole class, so its users carry over between tests; most tests use
        // their own union id to avoid colliding.
        AppHarness.startServer();
    }

    /** Runs what the last clicks posted; ButterKnife's click debounce stays shut for later tests otherwise. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionIsOfferedDownloadedFromTheServerAndInstalled() throws Exception {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        // The offer appears on its own after sign-in; the test only waits for it, with nothing
        // tapped first.
        AppHarness.waitFor("the update offer", () -> main.updateAppDialog != null && main.updateAppDialog.isShowing());
        UpdateAppDialog offer = main.updateAppDialog;
        String texts = String.valueOf(AppHarness.visibleTexts(offer.getWindow().getDecorView()));
        assertTrue(texts, texts.contains("V8.5") && texts.contains("蚂蚁游戏新增每日任务"));

        // Without install permission, the first tap on continue shows the unknown-sources prompt;
        // permission is granted through the shadow package manager, and a second tap then starts
        // the download.
        tap(offer.findViewById(R.id.tv_goon));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.visibleTexts(ask.getWindow().getDecorView()).toString().contains("安装未知来源"));
        tap(ask.findViewById(R.id.ll_dialogKnow));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        tap(offer.findViewById(R.id.tv_goon));

        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric records the service start without running it, so the test builds
        // DownloadService from the captured intent and runs one start command (flags 0, start id
        // 1).
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        // Drains every started activity and keeps the last ACTION_VIEW one, because other
        // activities may have been started in between.
        AppHarness.waitFor("the installer", () -> {
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(100, ((ProgressBar) offer.findViewById(R.id.tv_progress_bg)).getProgress());
        assertFalse(offer.isShowing());
        String url = AppHarness.server().baseUrl() + "apk/app-8.5.apk";
        // The apk is cached as mayi/<MD5 of the download url>.apk in the external cache; the
        // installer's data must read back the same bytes.
        File apk = new File(main.getExternalCacheDir(), "mayi/" + MD52.GetMD5Code(url) + ".apk");
        assertTrue(apk + " downloaded", apk.length() > 0);
        assertArrayEquals(Files.readAllBytes(apk.toPath()), AppHarness.read(install[0].getData()));
    }

    @Test
    public void versionsAreComparedPartByPart() {
        // The installed version name is forced to 1.12; each case pairs a server version with the
        // dialog text expected, or null when no offer is expected.
        SetinfoActivity settings = settings(AppHarness.mainScreenAs("wx-union-bob"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.12";
        // Parts are compared as numbers: 1.9 is older than 1.12 because 9 < 12, though it sorts
        // later as a string; 1.12.1 is newer because of the extra part; an equal 1.12 gives no
        // offer.
        String[][] cases = {{"2.0", "V2.0"}, {"1.9", null}, {"1.12.1", "V1.12.1"}, {"1.12", null}, {"1.13", "V1.13"}};
        for (String[] c : cases) {
            // Each case seeds the stored version that the check compares against.
            SPConfigManager.getInstance().setObject("version_code", new VersionBean(0, c[0], "", "", true));
            // Cleared so that a dialog left from the previous case can't satisfy this case's
            // assertions.
            settings.updateAppDialog = null;
            clickRow(settings, "检查更新");
            if (c[1] == null) {
                assertNull(c[0], settings.updateAppDialog);
                assertEquals(c[0], "当前已是最新版本", AppHarness.toast());
            } else {
                assertTrue(c[0], settings.updateAppDialog.isShowing());
                assertTrue(c[0], AppHarness.visibleTexts(settings.updateAppDialog.getWindow().getDecorView()).contains(c[1]));
                // Closes the offer before the next case opens its own.
                tap(settings.updateAppDialog.findViewById(R.id.tv_close));
            }
        }
    }

    @Test
    public void failedVersionCheckIsRetriedByATap() {
        // Points the API at a port where nothing listens, so the splash's version check fails.
        ProjectInit.setConfiguration(ConfigKeys.API_HOST, "http://127.0.0.1:1/");
        SplashActivity splash = AppHarness.launch(SplashActivity.class, AppHarness.launcherIntent());
        AppHarness.waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null);
        // After the failure the splash stays put and starts no next screen.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // With the host restored, a touch on the splash retries the check, and the sign-in screen
        // follows.
        ProjectInit.setConfiguration(ConfigKeys.API_HOST, AppHarness.server().baseUrl());
        long now = SystemClock.uptimeMillis();
        splash.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHarness.next(splash, LoginActivity.class);
    }

    @Test
    public void declinedAgreementKeepsTheUserOnTheSignInScreen() {
        // Picks the server user that the WeChat sign-in started by the tap below resolves to.
        System.setProperty("qifei.wx.unionid", "wx-union-carol");
        LoginActivity login = AppHarness.next(AppHarness.launch(SplashActivity.class, AppHarness.launcherIntent()), LoginActivity.class);
        tap(login.findViewById(R.id.tv_loginwx));
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof ProtocalDialog);
        // Declining closes the dialog, starts nothing, leaves the agreement flag false, and the
        // server user gets no token because sign-in never reached it.
        tap(agreement.findViewById(R.id.tv_cancel));
        AppHarness.settle(300);
        assertFalse(agreement.isShowing());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(SPConfigManager.getInstance().getSpBoolean("SP_AGREE_PROTOCAL"));
        synchronized (AppHarness.server().state()) {
            assertNull(AppHarness.server().state().userByUnionId("wx-union-carol").token);
        }

        // A second tap builds a fresh agreement dialog rather than reusing the cancelled one.
        tap(login.findViewById(R.id.tv_loginwx));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != agreement && again.isShowing());
        TextView terms = again.findViewById(R.id.tv_agree);
        Spanned text = (Spanned) terms.getText();
        // The first clickable span in the agreement text opens the terms page in the web view
        // screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        X5WebViewActivity page = AppHarness.next(login, X5WebViewActivity.class);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("http://cdn.example/doc/fwxy_new.html"));
    }

    @Test
    public void bindingTakesTheInviteCodeFromTheServerAndCountsDown() {
        // This user has a pending invite on the server, so the invite code field stays hidden.
        BindPhoneActivity bind = AppHarness.next(AppHarness.signInWithWeChat("wx-union-invited"), BindPhoneActivity.class);
        AppHarness.settle(300);
        assertEquals(View.GONE, bind.findViewById(R.id.ll_inviteCode).getVisibility());

        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000011");
        TextView getCode = bind.findViewById(R.id.textGetPhoneCode);
        tap(getCode);
        // Accepts 60 or 59 because a tick may already have run by the time the text is read; the
        // button stays disabled while counting.
        AppHarness.waitFor("the countdown", () -> getCode.getText().toString().matches("(59|60)秒后重试"));
        assertFalse(getCode.isEnabled());
        Store store = AppHarness.server().state();
        ((EditText) bind.findViewById(R.id.et_phoneCode)).setText(store.smsCode("13900000011"));
        assertTrue(bind.findViewById(R.id.tv_sure).isEnabled());
        tap(bind.findViewById(R.id.tv_sure));

        AppHarness.next(bind, MainActivity.class);
        synchronized (store) {
            Store.User user = store.userByUnionId("wx-union-invited");
            assertEquals("13900000011", user.tel);
            assertEquals("10001", user.referer);
            // Binding sets the referer from the pending invite and removes that invite.
            assertFalse(store.pendingInvites.containsKey("wx-union-invited"));
        }
    }

    @Test
    public void bindingTakesTheInviteCodeFromTheClipboardAndNeedsAWholeNumber() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The invite code sits between cp# markers on the clipboard; the referer asserted at the
        // end is what the stub server resolves it to.
        clip.setPrimaryClip(ClipData.newPlainText("invite", "cp#BOB234#cp"));
        BindPhoneActivity bind = AppHarness.next(AppHarness.signInWithWeChat("wx-union-clip"), BindPhoneActivity.class);
        tap(bind.findViewById(R.id.textGetPhoneCode));
        // With the phone field empty, the tap only shows a toast.
        assertEquals("请先填写手机号码", AppHarness.toast());

        EditText phone = bind.findViewById(R.id.et_phone);
        phone.setText("13900000012");
        tap(bind.findViewById(R.id.textGetPhoneCode));
        Store store = AppHarness.server().state();
        AppHarness.waitFor("the SMS code", () -> store.smsCode("13900000012") != null);
        ((EditText) bind.findViewById(R.id.et_phoneCode)).setText(store.smsCode("13900000012"));
        assertTrue(bind.findViewById(R.id.tv_sure).isEnabled());
        // A seven-digit phone disables confirm even though the code is filled in.
        phone.setText("1390000");
        assertFalse(bind.findViewById(R.id.tv_sure).isEnabled());
        phone.setText("13900000012");
        tap(bind.findViewById(R.id.tv_sure));

        AppHarness.next(bind, MainActivity.class);
        synchronized (store) {
            assertEquals("10002", store.userByUnionId("wx-union-clip").referer);
        }
    }

    @Test
    public void inviteCodeIsOptionalAndAWrongSmsCodeIsRefused() {
        BindPhoneActivity bind = AppHarness.next(AppHarness.signInWithWeChat("wx-union-solo"), BindPhoneActivity.class);
        // With no pending invite, the invite field is shown once the bind screen has loaded.
        AppHarness.waitFor("the invite field", () -> bind.findViewById(R.id.ll_inviteCode).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000013");
        tap(bind.findViewById(R.id.textGetPhoneCode));
        Store store = AppHarness.server().state();
        AppHarness.waitFor("the SMS code", () -> store.smsCode("13900000013") != null);
        String code = store.smsCode("13900000013");
        EditText codeField = bind.findViewById(R.id.et_phoneCode);
        // Picks a six-digit code that is sure to differ from the real one.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        tap(bind.findViewById(R.id.tv_sure));
        AppHarness.waitFor("the refusal", () -> String.valueOf(AppHarness.toast()).startsWith("验证码错误"));
        // A refused code keeps the user on the bind screen.
        assertFalse(bind.isFinishing());

        codeField.setText(code);
        assertTrue(bind.findViewById(R.id.tv_sure).isEnabled());
        tap(bind.findViewById(R.id.tv_sure));
        AppHarness.next(bind, MainActivity.class);
        synchronized (store) {
            Store.User user = store.userByUnionId("wx-union-solo");
            assertEquals("13900000013", user.tel);
            // With no invite code at all, the referer is stored as an empty string.
            assertEquals("", user.referer);
        }
    }

    @Test
    public void signOutReturnsToSignInWithTheUsersDataCleared() {
        SetinfoActivity settings = settings(AppHarness.mainScreenAs("wx-union-dave"));
        clickRow(settings, "退出登录");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof LogoutDialog);
        // Cancelling the sheet keeps the settings screen open and the stored user in place.
        tap(sheet.findViewById(R.id.tv_cancel));
        assertFalse(settings.isFinishing());
        assertNotNull(SPConfigManager.getInstance().getUser());

        clickRow(settings, "退出登录");
        // Confirming finishes settings, opens sign-in and clears the stored user, the
        // application's signed-in user, and the token and user id (to empty strings).
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_out));
        assertTrue(settings.isFinishing());
        AppHarness.next(settings, LoginActivity.class);
        assertNull(SPConfigManager.getInstance().getUser());
        assertNull(((TaoddApplication) settings.getApplicationContext()).getSignedInUser());
        assertEquals("", SPConfigManager.getInstance().getString("tdd_token"));
        assertEquals("", SPConfigManager.getInstance().getString("tdd_userid"));

        // A relaunch lands on sign-in because local data is gone, while the server still holds the
        // user's token, so signing out changes nothing on the server.
        AppHarness.next(AppHarness.launch(SplashActivity.class, AppHarness.launcherIntent()), LoginActivity.class);
        synchronized (AppHarness.server().state()) {
            assertNotNull(AppHarness.server().state().userByUnionId("wx-union-dave").token);
        }
    }

    @Test
    public void settingsClearTheCacheAndOpenAboutAndTheLegalPages() throws IOException {
        MainActivity main = AppHarness.mainScreenAs("wx-union-eve");
        // A 300 KiB file makes the cache row show a nonzero KB size.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "cached.bin"))) {
            out.write(new byte[300 * 1024]);
        }
        SetinfoActivity settings = settings(main);
        String before = rowText(settings, "清空缓存");
        assertTrue(before, before.endsWith("KB") && !before.startsWith("0"));
        clickRow(settings, "清空缓存");
        assertEquals("清空缓存成功", AppHarness.toast());
        AppHarness.settle(100);
        // After clearing, the row reads "0K" and the file is gone.
        assertEquals("0K", rowText(settings, "清空缓存"));
        assertFalse(new File(main.getCacheDir(), "cached.bin").exists());

        clickRow(settings, "关于我们");
        AboutUsActivity about = AppHarness.next(settings, AboutUsActivity.class);
        // The about screen shows the app's version; its two rows open the terms page and the
        // privacy page.
        assertTrue(AppHarness.shows(about, "v8.4"));
        tap(about.findViewById(R.id.ll_server));
        X5WebViewActivity terms = AppHarness.next(about, X5WebViewActivity.class);
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("http://cdn.example/doc/fwxy_new.html"));
        tap(about.findViewById(R.id.ll_private));
        X5WebViewActivity privacy = AppHarness.next(about, X5WebViewActivity.class);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("http://cdn.example/doc/ysxy_new.html"));
    }

    @Test
    public void sexAndBirthdayAreEditedAndLaterRequestsSendTheNewSex() throws Exception {
        MainActivity main = AppHarness.mainScreenAs("wx-union-alice");
        SetinfoActivity settings = settings(main);
        clickRow(settings, "完善个人信息");
        MineInfoActivity info = AppHarness.next(settings, MineInfoActivity.class);
        // Alice starts as female.
        assertEquals("女", rowText(info, "性别"));

        clickRow(info, "性别");
        View picker = info.findViewById(R.id.rl_date_container);
        ((NumberPicker) picker.findViewById(R.id.options1)).setValue(0);
        tap(picker.findViewById(R.id.tv_sure));
        AppHarness.waitFor("the sex saved", () -> "设置成功".equals(AppHarness.toast()));
        assertEquals("男", rowText(info, "性别"));

        clickRow(info, "出生日期");
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(1995);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(8);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(15);
        tap(picker.findViewById(R.id.tv_sure));
        AppHarness.waitFor("the birthday shown", () -> "1995-08-15".equals(rowText(info, "出生日期")));
        Store store = AppHarness.server().state();
        synchronized (store) {
            Store.User alice = store.userByUnionId("wx-union-alice");
            assertEquals("0", alice.sex);
            assertEquals("1995-08-15", alice.birthday);
        }

        // Closing both screens returns to the main screen; the log is cleared so only requests
        // made after the edit can match.
        info.finish();
        settings.finish();
        ShadowLog.clear();
        tap(main.findViewById(R.id.brb_main_home));
        AppHarness.settle(100);
        Fragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // Pulling to refresh on the home tab sends the index request, whose logged URL must carry
        // sex=0.
        MineTest.pullToRefresh((SwipeRefreshLayout) home.getView().findViewById(R.id.refreshLayout));
        AppHarness.waitFor("the home request", () -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.contains("v1/public/index?") && l.msg.contains("sex=0")));
    }

    /** Mine tab, then the settings icon. */
    private static SetinfoActivity settings(MainActivity main) {
        tap(main.findViewById(R.id.brb_main_me));
        // Waits for the settings icon, which exists only after the Mine tab's content has been
        // built.
        AppHarness.waitFor("the Mine tab", () -> main.findViewById(R.id.img_set) != null);
        tap(main.findViewById(R.id.img_set));
        SetinfoActivity settings = AppHarness.next(main, SetinfoActivity.class);
        // Lets the settings list lay out before callers look for rows.
        AppHarness.settle(100);
        return settings;
    }

    /** The list row holding a text, scrolled into view. */
    private static View row(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolls to each position and settles, so the rows for that position are bound before
        // their texts are searched.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            AppHarness.settle(40);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (AppHarness.visibleTexts(child).contains(title)) return child;
            }
        }
        // Fails the test when no row holds the title.
        throw new AssertionError("no row " + title);
    }

    private static void clickRow(Activity activity, String title) {
        tap(row(activity, title));
    }

    /** A tap, then what it posted (ButterKnife ignores a second tap until its posted re-enable has run). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(Activity activity, String title) {
        // tv_right is the row's value text on the right, such as the cache size or the current
        // sex.
        return ((TextView) row(activity, title).findViewById(R.id.tv_right)).getText().toString();
    }

    /** The text of the latest toast, whether made with makeText or the app's own view. */}
