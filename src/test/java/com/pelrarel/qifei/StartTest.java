package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.pelrarel.qifei.activitys.BindPhoneActivity;
import com.pelrarel.qifei.activitys.LoginActivity;
import com.pelrarel.qifei.activitys.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** The start job: from the launcher to the home tab with the server's goods. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    static LoginActivity signInWithWeChat(String unionId) {
        System.setProperty("qifei.wx.unionid", unionId);
        System.setProperty("qifei.wx.openid", "open-" + unionId);
        SplashActivity splash = AppHarness.launch(SplashActivity.class, AppHarness.launcherIntent());
        LoginActivity login = AppHarness.next(splash, LoginActivity.class);
        login.findViewById(R.id.tv_loginwx).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the agreement is asked first", agreement);
        agreement.findViewById(R.id.tv_sure).performClick();
        return login;
    }

    static boolean showsHomeGoods(MainActivity main) {
        return AppHarness.visibleTexts(main.getWindow().getDecorView()).stream()
                .anyMatch(t -> t.contains("夏季碎花连衣裙女法式小众"));
    }

    @Test
    public void newUserSignsInRegistersAndLandsOnTheHomeTab() {
        LoginActivity login = signInWithWeChat("wx-union-newbie");
        BindPhoneActivity bind = AppHarness.next(login, BindPhoneActivity.class);

        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000009");
        bind.findViewById(R.id.textGetPhoneCode).performClick();
        Store store = AppHarness.server().state();
        AppHarness.waitFor("the SMS code", () -> store.smsCode("13900000009") != null);
        ((EditText) bind.findViewById(R.id.et_phoneCode)).setText(store.smsCode("13900000009"));
        ((EditText) bind.findViewById(R.id.et_invitecode)).setText("alice8");
        bind.findViewById(R.id.tv_sure).performClick();

        MainActivity main = AppHarness.next(bind, MainActivity.class);
        AppHarness.waitFor("home goods", () -> showsHomeGoods(main));
        synchronized (store) {
            Store.User user = store.userByUnionId("wx-union-newbie");
            assertNotNull(user);
            assertEquals("13900000009", user.tel);
            assertEquals(store.userByUnionId("wx-union-alice").id, user.referer);
        }
    }

    @Test
    public void knownUserGoesStraightToTheMainScreenAndStaysSignedIn() {
        LoginActivity login = signInWithWeChat("wx-union-alice");
        MainActivity main = AppHarness.next(login, MainActivity.class);
        AppHarness.waitFor("home goods", () -> showsHomeGoods(main));

        SplashActivity again = AppHarness.launch(SplashActivity.class, AppHarness.launcherIntent());
        MainActivity second = AppHarness.next(again, MainActivity.class);
        AppHarness.waitFor("home goods", () -> showsHomeGoods(second));
    }
}
