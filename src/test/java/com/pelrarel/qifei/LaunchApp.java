/*
 * Runs the app from its launcher intent against the local server until the main screen appears,
 * then records that screen. The loop acts on whichever activity was started last. On the login
 * screen it taps the sign-in button and confirms any dialog. On the phone-binding screen it fills
 * in the phone, the SMS code read from the Store and an invite code. It stops at a MainActivity.
 * The visible texts and a PNG rendering are then written to files under target.
 */
package com.pelrarel.qifei;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.pelrarel.qifei.activitys.BindPhoneActivity;
import com.pelrarel.qifei.activitys.LoginActivity;
import com.pelrarel.qifei.activitys.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.PrintWriter;

import stubserver.Store;

/**
 * The README's start command: the server, then the app from its launcher through its own start (version check,
 * WeChat sign-in with the stand-in's identity, registration for a new user) to the main screen, whose texts and
 * picture are written to target/start-screen.txt and target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @BeforeClass
    public static void server() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void launch() throws Exception {
        Activity screen = AppHarness.launch(SplashActivity.class, AppHarness.launcherIntent());
        // Activities other than login and phone binding, such as the splash screen, are passed
        // through untouched until they start the next one.
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof LoginActivity) {
                screen.findViewById(R.id.tv_loginwx).performClick();
                // A confirmation dialog may appear after the sign-in tap; its confirm button is
                // tapped only if a dialog has been created.
                if (ShadowDialog.getLatestDialog() != null) {
                    ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
                }
            } else if (screen instanceof BindPhoneActivity) {
                // The phone number and invite code can be set with the system properties qifei.tel
                // and qifei.invite; otherwise the defaults are used.
                String tel = System.getProperty("qifei.tel", "13900000001");
                ((EditText) screen.findViewById(R.id.et_phone)).setText(tel);
                screen.findViewById(R.id.textGetPhoneCode).performClick();
                Store store = AppHarness.server().state();
                // The code the server issued is read straight from its Store, polling until one
                // exists for that phone number.
                AppHarness.waitFor("the SMS code", () -> store.smsCode(tel) != null);
                ((EditText) screen.findViewById(R.id.et_phoneCode)).setText(store.smsCode(tel));
                ((EditText) screen.findViewById(R.id.et_invitecode)).setText(System.getProperty("qifei.invite", "ALICE8"));
                screen.findViewById(R.id.tv_sure).performClick();
            }
            screen = AppHarness.nextStarted(screen);
        }
        // Lets the main screen finish its background loading before it is captured.
        AppHarness.settle(3000);
        View root = screen.getWindow().getDecorView();
        try (PrintWriter out = new PrintWriter("target/start-screen.txt", "UTF-8")) {
            for (String text : AppHarness.visibleTexts(root)) out.println(text);
        }
        // The bitmap has the decor view's size; the class's native graphics mode lets draw produce
        // real pixels. The quality argument has no effect on lossless PNG output.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
