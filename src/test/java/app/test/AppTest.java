// Ground shared by the job tests: a fresh backend stand-in for each test with the app's URLs
// pointed at it, and the steps a user takes (start, type, tap, wait for the next screen).
package app.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.factory.ServerAddress;

import backend.BackendServer;

import com.google.firebase.firestore.FirebaseFirestore;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.HomeUI;
import com.jalviro.teaboardproject.activity.LoginUI;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seeded broker of stubs/backend/data.json. */
    public static final String PHONE = "9876500001", PASSWORD = "broker123", BROKER_ID = "101";

    public BackendServer server;

    /** The controller of the screen next() opened last, e.g. to hand it a new Intent. */
    public static ActivityController<? extends Activity> opened;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, server.url());
        FirebaseFirestore.getInstance().clear();
    }

    @After
    public void stopBackend() {
        server.stop();
        System.clearProperty(ServerAddress.PROPERTY);
    }

    /** Runs the main looper, giving background work time, until check holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier check) {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (check.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for the app to start an activity, checks it is the expected one and opens it. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, started[0]).setup();
        opened = controller;
        return controller.get();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Every text shown under root, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Signs the seeded broker in through the login form and returns the home screen it opens. */
    public static HomeUI signIn() {
        return signIn(start(LoginUI.class));
    }

    /** As {@link #signIn()}, on the login screen the app opened. */
    public static HomeUI signIn(LoginUI login) {
        type(login, R.id.loginEmail, PHONE);
        type(login, R.id.loginPassword, PASSWORD);
        ((CheckBox) login.findViewById(R.id.termCheckbox)).setChecked(true);
        tap(login.findViewById(R.id.loginButton));
        HomeUI home = next(HomeUI.class);
        waitUntil(() -> !home.progressDialog.isShowing());
        return home;
    }
}
