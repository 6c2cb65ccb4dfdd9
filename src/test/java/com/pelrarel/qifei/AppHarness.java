package com.pelrarel.qifei;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.pelrarel.qifei.activitys.LoginActivity;
import com.pelrarel.qifei.activitys.SplashActivity;
import com.pelrarel.qifei.app.TaoddApplication;
import com.pelrarel.qifei.manager.AppManager;
import com.pelrarel.qifei.manager.SPConfigManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Does the host's part for the tests: the backend replacement on loopback, the main looper turned until the app's
 * network answers arrive, and the activities that the app starts, created as Android would.
 */
public final class AppHarness {
    private static StubServer server;
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    private AppHarness() {
    }

    /** Starts a fresh server and points the app at it; call before the Application is created (@BeforeClass). */
    public static StubServer startServer() throws Exception {
        if (server != null) server.stop();
        ShadowLog.stream = System.out;
        server = StubServer.start(0);
        System.setProperty("qifei.api.host", server.baseUrl());
        return server;
    }

    public static StubServer server() {
        return server;
    }

    /** Turns the main looper until the condition holds, or fails after thirty seconds (a loaded machine answers slowly). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /**
     * Lets the given time pass for the app, on its clock and on the real one, so that pending network calls and
     * posted work finish however loaded the machine is.
     */
    public static void settle(long millis) {
        for (long passed = 0; passed < millis; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The launcher's intent, as the home screen sends it. */
    public static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return intent;
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        enableButterKnifeClicks();
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * The user starts the app again from the launcher while it runs, once its main screen has drawn the share posters:
     * they are drawn one after another from static lists (ConfigInitUtil), which a second main screen resets under the
     * running chain. Returns the new main screen.
     */
    public static MainActivity startAgain() {
        TaoddApplication app = (TaoddApplication) RuntimeEnvironment.getApplication();
        waitFor("the share posters", () -> app.getSharePosters() != null);
        return next(launch(SplashActivity.class, launcherIntent()), MainActivity.class);
    }

    /** The app is closed: this test's activities are finished and destroyed, as Android does when the user leaves it. */
    public static void closeApp() {
        AppManager.finishAllActivity();
        for (ActivityController<?> controller : launched) {
            Activity activity = controller.get();
            if (activity.getApplication() == RuntimeEnvironment.getApplication() && !activity.isDestroyed()) controller.destroy();
        }
        launched.clear();
    }

    /** Waits until the activity starts the expected one, then creates it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity next = nextStarted(from);
        if (!expected.isInstance(next)) fail("expected " + expected.getSimpleName() + " but " + next + " started");
        return expected.cast(next);
    }

    /** Waits until the activity starts another activity of the app, then creates that one. */
    public static Activity nextStarted(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor("an activity started by " + from, () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && i.getComponent() == null) i = shadowOf(from).getNextStartedActivity();
            started[0] = i;
            return i != null;
        });
        try {
            return launch(Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher, signs in with WeChat as the given identity and agrees to the terms; returns the login screen. */
    public static LoginActivity signInWithWeChat(String unionId) {
        System.setProperty("qifei.wx.unionid", unionId);
        System.setProperty("qifei.wx.openid", "open-" + unionId);
        SplashActivity splash = launch(SplashActivity.class, launcherIntent());
        LoginActivity login = next(splash, LoginActivity.class);
        login.findViewById(R.id.tv_loginwx).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the agreement is asked first", agreement);
        agreement.findViewById(R.id.tv_sure).performClick();
        return login;
    }

    /** A known user (seeded in stubs/server/data/users.json, e.g. "wx-union-alice") signed in, on the main screen. */
    public static MainActivity mainScreenAs(String unionId) {
        MainActivity main = next(signInWithWeChat(unionId), MainActivity.class);
        // the home tab's answer also brings the Mine tab's tools, which that tab reads when it opens
        waitFor("the home data", () -> !SPConfigManager.getInstance().getString("mine_tool").isEmpty());
        return main;
    }

    /** Whether some visible text of the activity's window contains the given text. */
    public static boolean shows(Activity activity, String text) {
        return visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /**
     * ButterKnife ignores clicks until the main looper has run once after a click; a test that ends right after a
     * click leaves that static switch off for the next test, whose queued work Robolectric drops.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes behind an address that the app hands to another app, read as that app would. */
    public static byte[] read(Uri uri) throws java.io.IOException {
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return readAll(in);
        }
    }

    public static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The text of the latest toast; the app's own toasts show it in a view of their own. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return String.join("", visibleTexts(toast.getView()));
    }

    /** The texts that the window shows, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
