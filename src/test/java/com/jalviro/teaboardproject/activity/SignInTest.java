// Sign in, with the form's rules and the server's answers.
package com.jalviro.teaboardproject.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.widget.CheckBox;

import app.db.DataAccess;
import app.db.FactoriesDao;
import app.db.GrowersDao;
import app.db.LanguageDao;
import app.factory.GrowerSyncTask;
import app.factory.ServerAddress;
import app.test.AppTest;

import com.jalviro.teaboardproject.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests drive LoginUI through submit, read its dialogs with answer, and for server failures point
 * the app at a local HttpServer through ServerAddress.PROPERTY.
 */
public class SignInTest extends AppTest {

    /**
     * Fills the phone and password fields, sets the terms checkbox and taps the login button.
     */
    static void submit(LoginUI login, String phone, String password, boolean terms) {
        type(login, R.id.loginEmail, phone);
        type(login, R.id.loginPassword, password);
        ((CheckBox) login.findViewById(R.id.termCheckbox)).setChecked(terms);
        tap(login.findViewById(R.id.loginButton));
    }

    /** Waits for the shown dialog, checks its text and presses OK. */
    static void answer(String text) {
        // Both checks are needed: a dialog may exist that is no longer showing.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        // The dialog's full text is the failure message, so a mismatch shows what was displayed.
        assertTrue(shown, shown.contains(text));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The reset clears the latest dialog, so the next answer waits for a new dialog and does
        // not find this one.
        ShadowAlertDialog.reset();
    }

    /**
     * The form counts as unlocked when the button is enabled, reads "Login" again, and no activity
     * has been started.
     */
    static void assertUnlocked(LoginUI login) {
        assertTrue(login.loginButton.isEnabled());
        assertEquals("Login", login.loginButton.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Points the app at a server that signs anyone in and answers every other request with status and body. */
    static HttpServer serve(int status, String body) throws IOException {
        // Port 0 lets the system pick a free port, which is then read back for the address
        // property.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            boolean login = ex.getRequestURI().getPath().endsWith("auth/login");
            // Any path ending in auth/login gets a 200 with a Bearer token; every other path gets
            // the given status and body.
            byte[] out = (login ? "{\"access_token\":\"t\",\"token_type\":\"Bearer\"}" : body).getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpExchange that no body follows, which is used when the body
            // is empty.
            ex.sendResponseHeaders(login ? 200 : status, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        s.start();
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + s.getAddress().getPort());
        return s;
    }

    @Test
    public void signInStoresTheBrokerAndOpensHome() throws Exception {
        HomeUI home = signIn();
        assertEquals(BROKER_ID, new DataAccess(home).getUserId());
        assertTrue(new DataAccess(home).getToken().startsWith("Bearer "));
        // Sign-in also syncs the three factories and four growers into the local database.
        assertEquals(3, new FactoriesDao(home).open().getFactories().getCount());
        Cursor growers = new GrowersDao(home).open().getGrowers();
        assertEquals(4, growers.getCount());
    }

    @Test
    public void formShowsOnlyTheFirstErrorAndOfflineShowsTheDialog() {
        LoginUI login = start(LoginUI.class);
        submit(login, "", "", false);
        String shown = texts(login);
        // Only the first failing field shows its error: the phone error hides the password error,
        // and the terms error appears only after both fields are filled.
        assertTrue(shown.contains("Enter your phone number"));
        assertFalse(shown.contains("Enter your password"));
        assertNull(login.termsCheckbox.getError());

        submit(login, PHONE, "", false);
        shown = texts(login);
        assertFalse(shown.contains("Enter your phone number"));
        assertTrue(shown.contains("Enter your password"));
        assertNull(login.termsCheckbox.getError());

        submit(login, PHONE, PASSWORD, false);
        assertFalse(texts(login).contains("Enter your"));
        assertEquals("Accept Terms & Conditions", login.termsCheckbox.getError().toString());
        assertUnlocked(login);

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(login, PHONE, PASSWORD, true);
        // The terms error clears once the box is checked; offline, a dialog appears instead of a
        // request.
        assertNull(login.termsCheckbox.getError());
        answer("No internet connection");
        assertUnlocked(login);
    }

    @Test
    public void wrongPasswordOrAnotherRoleFailsAndUnlocksTheForm() throws Exception {
        LoginUI login = start(LoginUI.class);
        submit(login, PHONE, "wrong", true);
        // The button stays disabled while the request is in flight.
        assertFalse(login.loginButton.isEnabled());
        answer("Login failed");
        assertUnlocked(login);

        submit(login, "9876500003", "farmer123", true);
        answer("Login failed");
        assertUnlocked(login);
        // A different account's failed sign-in leaves the factory table empty.
        assertEquals(0, new FactoriesDao(login).open().getFactories().getCount());
    }

    @Test
    public void aProfileWithoutDataOrWithoutARoleFailsAndUnlocksTheForm() throws Exception {
        LoginUI login = start(LoginUI.class);
        // Sign-in succeeds, but the profile request gets a 401, and later a 200 whose roles list
        // is empty; both count as a failed login.
        HttpServer profile = serve(401, "{\"message\":\"Unauthenticated.\"}");
        submit(login, PHONE, PASSWORD, true);
        answer("Login failed");
        assertUnlocked(login);
        profile.stop(0);

        profile = serve(200, "{\"data\":{\"user\":{\"relationships\":{\"roles\":{\"data\":[]}}}}}");
        submit(login, PHONE, PASSWORD, true);
        answer("Login failed");
        assertUnlocked(login);
        profile.stop(0);
    }

    @Test
    public void aSyncAnsweredWithAnErrorAndNoBodyStoresNothing() throws Exception {
        HttpServer sync = serve(500, "");
        Context app = RuntimeEnvironment.getApplication();
        // A 500 with no body makes the grower sync return null and store no growers.
        assertNull(new GrowerSyncTask(app, "Bearer t", null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get());
        sync.stop(0);
        assertEquals(0, new GrowersDao(app).open().getGrowers().getCount());
    }

    @Test
    public void loggedInUserStartingTheAppSkipsTheForm() throws Exception {
        start(Splash.class);
        idleFor(2000);
        // The first launch goes from Splash to LoginUI after about two seconds, and signing in
        // stores islogged as "yes".
        HomeUI home = signIn(next(LoginUI.class));
        Cursor row = new LanguageDao(home).open().database.rawQuery("select islogged from LANGUAGE", null);
        assertTrue(row.moveToFirst());
        assertEquals("yes", row.getString(0));

        start(Splash.class);
        idleFor(2000);
        LoginUI login = next(LoginUI.class);
        // On the next launch LoginUI finishes itself and HomeUI starts, so the form is skipped.
        assertTrue(login.isFinishing());
        next(HomeUI.class);
    }
}
