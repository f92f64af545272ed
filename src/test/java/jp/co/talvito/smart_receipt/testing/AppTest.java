/*
 * Gives every test the same setup. The local HTTP server is started and reset before each test,
 * and activities started through start, launch or next are recorded so they can be torn down
 * afterwards. idleUntil is the one way to wait: Robolectric runs the main looper on a simulated
 * clock while network answers and worker threads run in real time, so it both advances that clock
 * and sleeps. After each test, open requests are cancelled first, then the recorded activities are
 * destroyed, then the Application is terminated.
 */
package jp.co.talvito.smart_receipt.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.sync2.AppUtils;
import jp.co.talvito.smart_receipt.R;
import jp.co.talvito.smart_receipt.api.VolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import stub.server.Server;
import stub.server.Store;

/**
 * Base of the app's tests: the real Application and manifest, the server stand-in on 127.0.0.1:28471
 * (started once per JVM), and helpers to launch the app and follow the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final int PORT = 28471;

    /** Starts the server stand-in (once per JVM) with its seed data. */
    @Before
    public void startServer() {
        // JUnit runs a superclass's @Before first, so subclass setup such as nfcOn already finds
        // the server running and reset.
        Server.start(PORT);
        Server.reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper (where Volley answers and AsyncTasks end), its clock going on 10 ms a step,
     * until done holds; fails after 10 s.
     */
    public static void idleUntil(BooleanSupplier done) {
        // The 10 s limit is wall-clock time, unlike the looper's clock, which idleFor advances by
        // 10 ms a step.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked before the deadline, so one that turns true on the last
            // step still passes.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on the main looper");
            }
            try {
                // Gives background threads real time to finish, since idling the looper alone does
                // not wait for them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The activities a test started; the app's static event bus outlives a test, so they leave it afterwards. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Cancels the requests still open (so that no late answer reaches the next test's screens), pauses (off the
     * event bus) and destroys the activities the test started, then ends the Application as the process would,
     * so that the next test's Application sets up its own handler registry.
     */
    @After
    public void finishActivities() {
        VolleySingleton.getInstance(app()).cancelAllRequest();
        for (ActivityController<? extends Activity> controller : started) {
            try {
                // A controller whose activity is already finished or only half set up can throw on
                // a lifecycle step; it is skipped so the rest still get destroyed.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        started.clear();
        app().onTerminate();
    }

    /** Starts the activity the intent names (created, started, resumed and visible). */
    public static Activity start(Intent intent) {
        try {
            // The intent must name a component. An implicit intent has none and fails here, and a
            // class that is not an Activity makes asSubclass throw.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            // Recorded before setup, so an activity whose setup throws is still torn down after
            // the test.
            started.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Starts the app as the launcher does (the MAIN/LAUNCHER activity of the manifest). */
    public static Activity launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Waits for the next startActivity of the app and returns its intent, without starting it. */
    public static Intent nextIntent() {
        ShadowApplication shadow = shadowOf(app());
        // Peeks first so the intent leaves the queue only once it exists; taking it means the next
        // call waits for a later startActivity.
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** The demo member logs in: the login page's cookies in the WebView's store, kept by the app as after a login. */
    public static void loginAsMember() {
        String url = app().getString(R.string.web_address);
        for (String cookie : Server.login(Store.DEMO_LOGIN_ID, Store.DEMO_PASSWORD)) {
            // Stored under web_address, so the cookies go only with requests to that site.
            CookieManager.getInstance().setCookie(url, cookie);
        }
        AppUtils.syncCookieSession(app(), url);
    }

    /** Waits for the next activity the app starts and starts it. */
    public static Activity next() {
        return start(nextIntent());
    }
}
