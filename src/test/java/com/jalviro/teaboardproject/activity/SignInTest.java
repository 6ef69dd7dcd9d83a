// Job 2, sign in, with the form's rules and the server's answers.
package com.jalviro.teaboardproject.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import app.db.DataAccess;
import app.db.FactoriesDao;
import app.db.GrowersDao;
import app.db.LanguageDao;
import app.test.AppTest;

import com.jalviro.teaboardproject.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    static void submit(LoginUI login, String phone, String password, boolean terms) {
        type(login, R.id.loginEmail, phone);
        type(login, R.id.loginPassword, password);
        ((CheckBox) login.findViewById(R.id.termCheckbox)).setChecked(terms);
        tap(login.findViewById(R.id.loginButton));
    }

    /** Waits for the shown dialog, checks its text and presses OK. */
    static void answer(String text) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(text));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowAlertDialog.reset();
    }

    static void assertUnlocked(LoginUI login) {
        assertTrue(login.loginButton.isEnabled());
        assertEquals("Login", login.loginButton.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signInStoresTheBrokerAndOpensHome() throws Exception {
        HomeUI home = signIn();
        assertEquals(BROKER_ID, new DataAccess(home).getUserId());
        assertTrue(new DataAccess(home).getToken().startsWith("Bearer "));
        assertEquals(3, new FactoriesDao(home).open().getFactories().getCount());
        Cursor growers = new GrowersDao(home).open().getGrowers();
        assertEquals(4, growers.getCount());
    }

    @Test
    public void formShowsOnlyTheFirstErrorAndOfflineShowsTheDialog() {
        LoginUI login = start(LoginUI.class);
        submit(login, "", "", false);
        String shown = texts(login);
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
        assertNull(login.termsCheckbox.getError());
        answer("No internet connection");
        assertUnlocked(login);
    }

    @Test
    public void wrongPasswordOrAnotherRoleFailsAndUnlocksTheForm() throws Exception {
        LoginUI login = start(LoginUI.class);
        submit(login, PHONE, "wrong", true);
        assertFalse(login.loginButton.isEnabled());
        answer("Login failed");
        assertUnlocked(login);

        submit(login, "9876500003", "farmer123", true);
        answer("Login failed");
        assertUnlocked(login);
        assertEquals(0, new FactoriesDao(login).open().getFactories().getCount());
    }

    @Test
    public void loggedInUserStartingTheAppSkipsTheForm() throws Exception {
        start(Splash.class);
        idleFor(2000);
        HomeUI home = signIn(next(LoginUI.class));
        Cursor row = new LanguageDao(home).open().database.rawQuery("select islogged from LANGUAGE", null);
        assertTrue(row.moveToFirst());
        assertEquals("yes", row.getString(0));

        start(Splash.class);
        idleFor(2000);
        LoginUI login = next(LoginUI.class);
        assertTrue(login.isFinishing());
        next(HomeUI.class);
    }
}
