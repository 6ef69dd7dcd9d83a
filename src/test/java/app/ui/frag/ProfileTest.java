// Profile: the user's details, the language choice and logout.
package app.ui.frag;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DataAccess;
import app.db.ExtraDetailsDbHelper;
import app.db.FactoriesDbHelper;
import app.db.GrowersDbHelper;
import app.db.LanguageDao;
import app.db.PurchasesDbHelper;
import app.db.UserDbHelper;
import app.db.UserInfoDbHelper;
import app.factory.ApiRequester;
import app.factory.ServerAddress;
import app.test.AppTest;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.HomeUI;
import com.jalviro.teaboardproject.activity.LoginUI;
import com.jalviro.teaboardproject.activity.Splash;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {

    /** Starts the app, signs in and opens the profile tab. */
    static HomeUI profile() {
        // idleFor moves the main looper 2 s ahead so that Splash has started the login screen by
        // the time next looks for it.
        start(Splash.class);
        idleFor(2000);
        HomeUI home = signIn(next(LoginUI.class));
        tap(home.findViewById(R.id.navProfile));
        return home;
    }

    static String[] language(HomeUI home) throws Exception {
        // The LANGUAGE table must hold exactly one row, and its language code and logged-in flag
        // are returned as strings in that order.
        Cursor row = new LanguageDao(home).open().database.rawQuery("select languagecode, islogged from LANGUAGE", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        return new String[]{row.getString(0), row.getString(1)};
    }

    @Test
    public void profileShowsTheUser() {
        HomeUI home = profile();
        int[] views = {R.id.profileNameView, R.id.profileEmailView, R.id.profilePhoneView, R.id.profileRoleView};
        String[] shown = {"Ranjit Bora", "ranjit.bora@example.com", PHONE, "broker"};
        // texts of a single view is its own text plus a newline, so each assertion also checks
        // that the view shows nothing else.
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i] + "\n", texts(home.findViewById(views[i])));
        }
    }

    @Test
    public void choosingALanguageStoresItAndRestartsHomeInIt() throws Exception {
        HomeUI home = profile();
        ((SmartMaterialSpinner<?>) home.findViewById(R.id.changeLanguage)).setSelection(0);
        // Spinner item 0 stores code "0", finishes this HomeUI and starts a new one whose locale
        // is "as".
        assertEquals("0", language(home)[0]);
        assertTrue(home.isFinishing());
        HomeUI again = next(HomeUI.class);
        assertEquals("as", again.getResources().getConfiguration().locale.getLanguage());

        // The restarted home runs its own grower sync, so its dialog must close before the profile
        // tab is tapped.
        waitUntil(() -> !again.progressDialog.isShowing());
        tap(again.findViewById(R.id.navProfile));
        ((SmartMaterialSpinner<?>) again.findViewById(R.id.changeLanguage)).setSelection(1);
        assertEquals("1", language(again)[0]);
        // Item 1 stores code "1" and again starts a new HomeUI, this time in "en".
        assertEquals("en", next(HomeUI.class).getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void logoutClearsEveryTableButLanguageAndOpensLogin() throws Exception {
        HomeUI home = profile();
        String token = new DataAccess(home).getToken();
        // An answer that is not JSON ends the logging-out dialog and keeps the user signed in.
        System.setProperty(ServerAddress.PROPERTY, server.url() + "/gone");
        tap(home.findViewById(R.id.buttonLogout));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());

        // With the real address back, the second logout succeeds, finishes the home screen and
        // opens login.
        System.setProperty(ServerAddress.PROPERTY, server.url());
        tap(home.findViewById(R.id.buttonLogout));
        LoginUI login = next(LoginUI.class);
        assertFalse(login.isFinishing());
        assertTrue(home.isFinishing());
        // Each database helper sits at the same index as its table, and every table must be empty;
        // the table name is the assertion's failure message.
        SQLiteDatabase[] stores = {new UserDbHelper(home).getReadableDatabase(),
                new UserInfoDbHelper(home).getReadableDatabase(), new ExtraDetailsDbHelper(home).getReadableDatabase(),
                new FactoriesDbHelper(home).getReadableDatabase(), new GrowersDbHelper(home).getReadableDatabase(),
                new PurchasesDbHelper(home).getReadableDatabase()};
        String[] tables = {"USER", "USER_DETAILS", "EXTRA_DETAILS", "FACTORIES", "GROWERS", "PURCHASES"};
        for (int i = 0; i < tables.length; i++) {
            assertEquals(tables[i], 0, stores[i].rawQuery("select * from " + tables[i], null).getCount());
        }
        // The LANGUAGE row survives logout but is reset to code "-1" and flag "no".
        assertEquals("-1", language(home)[0]);
        assertEquals("no", language(home)[1]);
        // The stub backend must no longer answer the old token with a "data" field.
        assertFalse(new ApiRequester().fetchJson("https://backend.example/api/v1/me", token).contains("\"data\""));
    }
}
