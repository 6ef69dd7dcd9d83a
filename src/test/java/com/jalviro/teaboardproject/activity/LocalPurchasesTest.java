// Local purchases: opened from the sale tab, rows deleted after asking, the total refreshed on return.
package com.jalviro.teaboardproject.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import app.db.PurchasesDao;
import app.report.util.DateFormatter;
import app.test.AppTest;

import com.jalviro.teaboardproject.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Purchases are inserted straight into PURCHASES. The sale tab then opens MyLocalPurchases for
 * result 405, and its result is handed back to HomeUI by hand to check that the total is
 * refreshed.
 */
public class LocalPurchasesTest extends AppTest {

    /** Stores a purchase as PurchaseUI does. */
    static void stored(Activity screen, String growerId, String name, String weight, long time) throws Exception {
        // Every row from this helper has the same pid and differs only in grower, weight and time.
        ContentValues v = new ContentValues();
        v.put("pid", "purchase_id");
        v.put("g_id", growerId);
        v.put("g_name", name);
        v.put("weight", weight);
        v.put("rate", "N/A");
        v.put("quality", "Good");
        // The time is stored as the decimal text of epoch milliseconds, and the list formats it
        // with DateFormatter.
        v.put("time", String.valueOf(time));
        v.put("lat", "N/A");
        v.put("long", "N/A");
        new PurchasesDao(screen).open().database.insert("PURCHASES", null, v);
    }

    static int rows(Activity screen) throws Exception {
        return new PurchasesDao(screen).open().database.rawQuery("SELECT * FROM PURCHASES", null).getCount();
    }

    static String total(HomeUI home) {
        return ((TextView) home.findViewById(R.id.totalSaleableWeightView)).getText().toString();
    }

    /** Taps the given view of the sale tab and opens the screen it starts for result 405. */
    static MyLocalPurchases open(HomeUI home, int id, ShadowActivity.IntentForResult[] started) {
        tap(home.findViewById(id));
        // The Intent started for result is kept in started[0], an out parameter, so the test can
        // later answer it with the list screen's result.
        started[0] = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(405, started[0].requestCode);
        // The list screen is built with the Intent HomeUI started, so it reads the same extras it
        // would get at run time.
        return Robolectric.buildActivity(MyLocalPurchases.class, started[0].intent).setup().get();
    }

    static void delete(MyLocalPurchases screen, int row, int button) {
        ViewGroup list = screen.findViewById(R.id.purchaseHolder);
        tap(list.getChildAt(row).findViewById(R.id.deletePurchase));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The question names the grower after "ID"; both callers delete Dipali Saikia's row.
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Delete the purchase with ID Dipali Saikia"));
        tap(ask.getButton(button));
    }

    @Test
    public void deletedPurchaseLeavesAndTheSaleTabRefreshesItsTotal() throws Exception {
        HomeUI home = signIn();
        stored(home, "AS-DBR-0001", "Ramen Gogoi", "12", 1_700_000_000_000L);
        stored(home, "AS-DBR-0002", "Dipali Saikia", "10", 1_700_000_600_000L);
        tap(home.findViewById(R.id.navSale));
        // 12 + 10 = 22, shown as "22 Kg".
        assertEquals("22 Kg", total(home));

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        MyLocalPurchases screen = open(home, R.id.totalSaleableHeading, started);
        // Each row shows the name, the weight with " Kg" and the formatted time, in insertion
        // order: Ramen, then Dipali.
        String ramen = "Ramen Gogoi\n12 Kg\n" + new DateFormatter().formatTime("1700000000000") + "\n";
        assertEquals(ramen + "Dipali Saikia\n10 Kg\n" + new DateFormatter().formatTime("1700000600000") + "\n",
                texts(screen.findViewById(R.id.purchaseHolder)));

        // Deleting row 1 after the positive answer leaves one row in the table and only Ramen in
        // the list.
        delete(screen, 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows(screen));
        assertEquals(ramen, texts(screen.findViewById(R.id.purchaseHolder)));

        // Back sets RESULT_OK with check=true; once that result reaches HomeUI, the total drops to
        // "12 Kg".
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("check", false));
        shadowOf(home).receiveResult(started[0].intent, Activity.RESULT_OK, result);
        idle();
        assertEquals("12 Kg", total(home));
    }

    @Test
    public void cancelKeepsThePurchaseAndTheWeightLabelOpensTheListToo() throws Exception {
        HomeUI home = signIn();
        tap(home.findViewById(R.id.navSale));
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The weight label opens the same screen for request 405; with no purchases stored,
        // nothingFound is shown.
        MyLocalPurchases empty = open(home, R.id.totalSaleableWeightView, started);
        assertTrue(empty.findViewById(R.id.nothingFound).isShown());

        stored(home, "AS-DBR-0002", "Dipali Saikia", "10", 1_700_000_600_000L);
        MyLocalPurchases screen = open(home, R.id.totalSaleableWeightView, started);
        // The negative answer keeps the row in both the table and the list.
        delete(screen, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, rows(screen));
        assertTrue(texts(screen.findViewById(R.id.purchaseHolder)).startsWith("Dipali Saikia\n10 Kg\n"));
    }
}
