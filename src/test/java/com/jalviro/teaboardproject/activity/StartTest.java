// The start: Splash's language row, its network check and the in-app update check.
package com.jalviro.teaboardproject.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.db.LanguageDao;
import app.test.AppTest;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateService;
import com.google.android.play.core.appupdate.UpdateInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests move Splash's clock with idleFor, so each timed hand-off is checked just before and
 * just after its deadline.
 */
public class StartTest extends AppTest {

    /** The update service lives in the Play Store app. */
    @Before
    public void installPlayStore() {
        PackageInfo playStore = new PackageInfo();
        // The update check looks for a package of this name. failedUpdateCheckToastsAndGoesOn
        // deletes it to make the check fail.
        playStore.packageName = AppUpdateService.PLAY_STORE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
    }

    @After
    public void noUpdate() {
        // System properties last for the whole JVM, so without this an update offered in one test
        // would reach Splash in the next.
        System.clearProperty(UpdateInfoRequest.UPDATE_AVAILABLE_PROPERTY);
    }

    static AlertDialog dialog() {
        // Fails unless the newest alert dialog is still up, so a dismissed dialog cannot pass for
        // a fresh one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void press(AlertDialog dialog, int which) {
        tap(dialog.getButton(which));
    }

    static void noScreenStarted() {
        // Peeks without consuming, so a following next(...) still finds any screen that was
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** The update flow Splash started, answered with a cancel. */
    static ShadowActivity.IntentForResult cancelFlow(Splash splash) {
        ShadowActivity.IntentForResult flow = shadowOf(splash).getNextStartedActivityForResult();
        // The flow's intent is also queued on the application. Popping it here keeps
        // noScreenStarted from taking it for a new screen.
        assertEquals(flow.intent, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        noScreenStarted();
        // Answering with a cancel makes Splash show the failed-update dialog that the callers
        // check.
        shadowOf(splash).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
        return flow;
    }

    @Test
    public void firstStartStoresTheDefaultRowAndOpensLoginAfterTwoSeconds() throws Exception {
        Splash splash = start(Splash.class);
        // 1900 ms is just under two seconds and 200 more puts it just over, so the hand-off to
        // LoginUI must fall inside that window.
        idleFor(1900);
        noScreenStarted();
        idleFor(200);
        next(LoginUI.class);
        assertTrue(splash.isFinishing());
        LanguageDao db = new LanguageDao(splash).open();
        // A first start leaves a row whose language code reads -1 and whose islogged is "no".
        assertEquals(-1, db.getLanguageCode());
        Cursor row = db.database.rawQuery("select islogged from LANGUAGE", null);
        assertTrue(row.moveToFirst());
        assertEquals("no", row.getString(0));
    }

    @Test
    public void storedLanguageCodeSetsTheLocale() throws Exception {
        LanguageDao db = new LanguageDao(RuntimeEnvironment.getApplication()).open();
        ContentValues row = new ContentValues();
        row.put("languagecode", "0");
        row.put("islogged", "no");
        // Inserting before start means Splash finds a stored row. Code "0" must give an "as"
        // locale, and after the update code "1" must give an "en" one.
        db.database.insert("LANGUAGE", null, row);
        Splash splash = start(Splash.class);
        idle();
        assertEquals("as", splash.getResources().getConfiguration().locale.getLanguage());
        row.put("languagecode", "1");
        // A null where clause rewrites every row, so the next start sees code "1".
        db.database.update("LANGUAGE", row, null, null);
        splash = start(Splash.class);
        idle();
        assertEquals("en", splash.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void offlineOffersRetryAndExit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be put back later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = start(Splash.class);
        AlertDialog offline = dialog();
        assertTrue(texts(offline.getWindow().getDecorView()).contains("Connection Error !"));
        // Positive is retry. With the network still gone, three seconds later no screen has
        // started and a new dialog has replaced the first.
        press(offline, AlertDialog.BUTTON_POSITIVE);
        idleFor(3000);
        noScreenStarted();
        AlertDialog again = dialog();
        assertTrue(again != offline);
        // With the network back, retry leads to LoginUI after the usual two-second wait.
        shadowOf(cm).setActiveNetworkInfo(network);
        press(again, AlertDialog.BUTTON_POSITIVE);
        idleFor(2100);
        next(LoginUI.class);

        shadowOf(cm).setActiveNetworkInfo(null);
        splash = start(Splash.class);
        // Negative is exit: Splash finishes and nothing opens, even after three seconds.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        idleFor(3000);
        noScreenStarted();
    }

    @Test
    public void offeredUpdateStartsTheFlowAndAFailedFlowOffersThreeWays() {
        // While set, this property makes the update check report an update, and Splash answers by
        // starting the update flow.
        System.setProperty(UpdateInfoRequest.UPDATE_AVAILABLE_PROPERTY, "true");
        Splash splash = start(Splash.class);
        idleFor(3000);
        ShadowActivity.IntentForResult flow = cancelFlow(splash);
        assertEquals(AppUpdateManager.UPDATE_ACTION, flow.intent.getAction());
        // The flow is started for a result with request code 100.
        assertEquals(100, flow.requestCode);
        AlertDialog failed = dialog();
        String shown = texts(failed.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Update Failed !"));
        assertTrue(shown, shown.contains("app update failed !"));
        // Cleared before retry so that the second check finds no update and Splash goes on to
        // LoginUI.
        System.clearProperty(UpdateInfoRequest.UPDATE_AVAILABLE_PROPERTY);
        press(failed, AlertDialog.BUTTON_POSITIVE);
        idleFor(2100);
        next(LoginUI.class);

        System.setProperty(UpdateInfoRequest.UPDATE_AVAILABLE_PROPERTY, "true");
        splash = start(Splash.class);
        idle();
        cancelFlow(splash);
        press(dialog(), AlertDialog.BUTTON_NEUTRAL);
        // Neutral opens the app's store page and finishes Splash.
        assertEquals("market://details?id=com.jalviro.teaboardproject",
                shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());

        // The property set before the previous start is still set, so this start also gets a flow
        // to cancel. Negative then finishes Splash and no screen opens.
        splash = start(Splash.class);
        idle();
        cancelFlow(splash);
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        idleFor(3000);
        noScreenStarted();
    }

    @Test
    public void failedUpdateCheckToastsAndGoesOn() {
        // Without the Play Store package the check fails. Splash shows a toast and still moves on
        // after two seconds.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(AppUpdateService.PLAY_STORE);
        start(Splash.class);
        idle();
        assertEquals("Failed to check updates ! ", ShadowToast.getTextOfLatestToast());
        idleFor(2100);
        next(LoginUI.class);
    }
}
