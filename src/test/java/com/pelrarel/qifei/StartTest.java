/*
 * Runs sign-in end to end against the stub server, started once for the class. A new WeChat user
 * is sent to phone binding, gets the SMS code the server stored, enters an invite code and reaches
 * the main screen. A known user goes straight there and is still signed in after the app starts
 * again.
 */
package com.pelrarel.qifei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.pelrarel.qifei.activitys.BindPhoneActivity;
import com.pelrarel.qifei.activitys.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The start job: from the launcher to the home tab with the server's goods. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String GOODS = "夏季碎花连衣裙女法式小众";

    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void newUserSignsInRegistersAndLandsOnTheHomeTab() {
        LoginActivity login = AppHarness.signInWithWeChat("wx-union-newbie");
        BindPhoneActivity bind = AppHarness.next(login, BindPhoneActivity.class);

        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000009");
        bind.findViewById(R.id.textGetPhoneCode).performClick();
        Store store = AppHarness.server().state();
        // The code is read from the server's store rather than from a message, so the test waits
        // until the code request has reached the server.
        AppHarness.waitFor("the SMS code", () -> store.smsCode("13900000009") != null);
        ((EditText) bind.findViewById(R.id.et_phoneCode)).setText(store.smsCode("13900000009"));
        ((EditText) bind.findViewById(R.id.et_invitecode)).setText("alice8");
        bind.findViewById(R.id.tv_sure).performClick();

        MainActivity main = AppHarness.next(bind, MainActivity.class);
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, GOODS));
        // Reads under the store's lock. The referer check proves the invite code alice8 linked the
        // new user to alice's account.
        synchronized (store) {
            Store.User user = store.userByUnionId("wx-union-newbie");
            assertNotNull(user);
            assertEquals("13900000009", user.tel);
            assertEquals(store.userByUnionId("wx-union-alice").id, user.referer);
        }
    }

    @Test
    public void knownUserGoesStraightToTheMainScreenAndStaysSignedIn() {
        LoginActivity login = AppHarness.signInWithWeChat("wx-union-alice");
        MainActivity main = AppHarness.next(login, MainActivity.class);
        AppHarness.waitFor("home goods", () -> AppHarness.shows(main, GOODS));

        // startAgain must bring the main screen back without another WeChat sign-in, which shows
        // the session was kept.
        MainActivity second = AppHarness.startAgain();
        AppHarness.waitFor("home goods", () -> AppHarness.shows(second, GOODS));
    }
}
