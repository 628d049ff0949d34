/*
 * Base for the Robolectric tests. Each test gets a new StubServer on a free local port, and its
 * address reaches the SDK through the cs.sdk.server system property. The class also supplies
 * helpers to launch GameActivity, open the float menu, and read views, drawable ids and loaded
 * urls. HTTP answers are produced on the server's own threads, while the test thread drives the
 * paused main looper itself through waitFor and idleFor.
 */
package com.example.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.CSFloatDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Runs the app from its launcher against a fresh stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    protected StubServer server;
    protected Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; getPort then reads the one actually bound.
        server = new StubServer(0);
        System.setProperty("cs.sdk.server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared after each test so the next one starts without a leftover server address.
        System.clearProperty("cs.sdk.server");
    }

    /** Runs the main looper until the condition holds, as the callbacks of requests land there. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Fails with "timed out" after 5 seconds. The condition is checked before any sleep, so
        // one that already holds returns at once; otherwise each round sleeps 10 ms for the
        // server, then runs due looper tasks.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idleFor(long millis) {
        // Advances the main looper's clock and runs tasks due by then; idleFor(0) runs only tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static GameActivity launch() {
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** Launches with the guide agreed and the user logged in under token; the splash then ends. */
    protected GameActivity launchLoggedIn(String token) {
        // Stored before launch so the guide is skipped; the 2000 ms idle covers the two-second
        // splash measured in SplashTest.
        SharedPreferenceUtil.savePreference(app, "has_agree_guide", true);
        SharedPreferenceUtil.savePreference(app, "userName", "player01");
        SharedPreferenceUtil.savePreference(app, "accessToken", token);
        GameActivity activity = launch();
        idleFor(2000);
        return activity;
    }

    /** The float button is the last view put on the activity's content. */
    public static View floatButton(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns null if the content view has no children, since getChildAt gives null for index
        // -1.
        return content.getChildAt(content.getChildCount() - 1);
    }

    protected CSFloatDialog openFloatMenu(Activity activity) {
        floatButton(activity).performClick();
        // The cast assumes the click shows the menu synchronously; if it does not, the latest
        // dialog is something else and a ClassCastException follows.
        return (CSFloatDialog) ShadowDialog.getLatestDialog();
    }

    /** The url that the WebView filling the window loaded. */
    protected static String loadedUrl(Window window) {
        WebView webView = (WebView) ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected static String pageOf(Intent intent) throws Exception {
        // The activity is built with the same intent, so its extras, such as the url, reach
        // onCreate.
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return loadedUrl(Robolectric.buildActivity(page, intent).setup().get().getWindow());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog dialog, String name) {
        // Looks the name up through ResourceUtil against the dialog's own context. The unchecked
        // cast lets callers assign the result to any view type, and a wrong type fails at the
        // caller's assignment.
        return (T) dialog.findViewById(ResourceUtil.getId(dialog.getContext(), name));
    }

    protected int drawable(String name) {
        return ResourceUtil.getDrawableId(app, name);
    }

    protected static int drawableOf(ImageView imageView) {
        // Gives the resource id the drawable was created from, so it can be compared as an int
        // with drawable(name).
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }
}
