// Buy leaf from a grower: the purchase tab, the purchase form, its location and the success screen.
package com.jalviro.teaboardproject.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.db.GrowersDao;
import app.db.PurchasesDao;
import app.test.AppTest;

import com.jalviro.teaboardproject.R;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location state is set with locate before signIn. PurchaseUI is then opened from a grower row on
 * the purchase tab, and the PURCHASES table is read after confirm to check what was stored.
 */
public class BuyLeafTest extends AppTest {

    /** Grants location and sets the providers; fix (may be null) is GPS's last known location. */
    static void locate(boolean gps, Location fix) {
        Context app = RuntimeEnvironment.getApplication();
        // Fine and coarse location are both granted, so PurchaseUI does not ask for permission;
        // the network provider is turned off, which leaves GPS as the only source, and a null fix
        // means GPS has no last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static Location fix(double lat, double lon) {
        // Only latitude and longitude are set; they come back in the stored lat and long columns
        // as text, e.g. "26.5" and "94.25".
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    /** Opens the purchase tab and taps the grower in the given row. */
    static PurchaseUI buyFrom(HomeUI home, int row) {
        // The purchase tab lists the stored growers; the tests rely on row 0 being AS-DBR-0001
        // Ramen Gogoi, row 1 AS-DBR-0002 and row 2 AS-JRT-0003.
        tap(home.findViewById(R.id.navPurchase));
        ViewGroup growers = home.findViewById(R.id.purchaseFragGrowerHolder);
        tap(growers.getChildAt(row));
        return next(PurchaseUI.class);
    }

    static void choose(PurchaseUI form, String quality) {
        // Checks the radio button whose label equals quality exactly; a label that matches none
        // leaves the group unchanged.
        RadioGroup group = form.findViewById(R.id.qualitySelector);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(quality)) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
            }
        }
    }

    static String shown(Dialog dialog, int id) {
        // Reads a text view inside a dialog, such as the confirm dialog's weight, rate and quality
        // fields.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Fills the form, proceeds and confirms; returns the confirm dialog. */
    static Dialog purchase(PurchaseUI form, String weight, String rate, String quality) {
        type(form, R.id.purchaseWeight, weight);
        type(form, R.id.purchaseRate, rate);
        choose(form, quality);
        // Proceed shows the confirm dialog only when the input is valid, so the latest dialog is
        // that confirm dialog; tapping its confirm button stores the purchase.
        tap(form.findViewById(R.id.purchaseProceed));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.purchaseConfirm));
        return confirm;
    }

    static Cursor stored(Activity screen) throws Exception {
        // Columns come back in the order g_id, g_name, weight, rate, quality, lat, long, and
        // callers read them by these indices; on an empty table getCount is 0 and the cursor stays
        // before any row.
        Cursor c = new PurchasesDao(screen).open().database.rawQuery(
                "SELECT g_id, g_name, weight, rate, quality, lat, long FROM PURCHASES", null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void purchaseIsStoredWithItsLocationAndSuccessCloses() throws Exception {
        locate(true, fix(26.5, 94.25));
        HomeUI home = signIn();
        PurchaseUI form = buyFrom(home, 0);
        assertTrue(texts(form).contains("Ramen Gogoi"));
        // The rate is left empty: both the dialog and the stored row show "N/A". The weight gets "
        // KG" in the dialog only, so "12 KG" is shown and "12" is stored.
        Dialog confirm = purchase(form, "12", "", "Good");
        assertEquals("12 KG", shown(confirm, R.id.purchaseCWeight));
        assertEquals("N/A", shown(confirm, R.id.purchaseCRate));
        assertEquals("Good", shown(confirm, R.id.purchaseCQuality));
        // The form finishes once confirm has done its work, so the test waits for that before
        // reading the table.
        waitUntil(form::isFinishing);
        Cursor c = stored(home);
        assertEquals(1, c.getCount());
        // The row traced field by field: id and name come from grower row 0, then weight "12",
        // rate "N/A", quality "Good", and lat and long from the fix.
        assertEquals("AS-DBR-0001|Ramen Gogoi|12|N/A|Good|26.5|94.25", c.getString(0) + "|" + c.getString(1) + "|"
                + c.getString(2) + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6));

        // Robolectric's choreographer runs the animation to its end on the first frame.
        SuccessUI success = next(SuccessUI.class);
        assertEquals(1f, success.animationView.getProgress(), 0f);
        assertFalse(success.animationView.isAnimating());
        // SuccessUI is still open at 2900 ms and has finished by 3100 ms, so its close delay lies
        // between these two bounds.
        idleFor(2900);
        assertFalse(success.isFinishing());
        idleFor(200);
        assertTrue(success.isFinishing());
    }

    @Test
    public void secondPurchaseFromTheSameGrowerAddsItsWeight() throws Exception {
        locate(true, fix(26.5, 94.25));
        HomeUI home = signIn();
        PurchaseUI form = buyFrom(home, 1);
        purchase(form, "12", "", "Good");
        waitUntil(form::isFinishing);
        PurchaseUI again = buyFrom(home, 1);
        // A second purchase from AS-DBR-0002 updates its row instead of adding one: 12 + 5 stores
        // "17" with no decimal part, and the dialog shows the rate as "18.5/KG".
        Dialog confirm = purchase(again, "5", "18.5", "Bad");
        assertEquals("18.5/KG", shown(confirm, R.id.purchaseCRate));
        waitUntil(again::isFinishing);
        Cursor c = stored(home);
        assertEquals(1, c.getCount());
        assertEquals("AS-DBR-0002", c.getString(0));
        assertEquals("17", c.getString(2));
        // Decimal weights add as they are, entered or stored.
        for (String weight : new String[]{"2.5", "0.5"}) {
            PurchaseUI more = buyFrom(home, 1);
            purchase(more, weight, "", "Good");
            waitUntil(more::isFinishing);
        }
        // 17 + 2.5 gives 19.5, and + 0.5 gives 20, which is stored as "20.0": once decimals take
        // part, the sum keeps a decimal form.
        assertEquals("20.0", stored(home).getString(2));
    }

    @Test
    public void emptyWeightThenNoQualityShowTheirErrorsAndCancelStoresNothing() throws Exception {
        locate(true, fix(26.5, 94.25));
        HomeUI home = signIn();
        PurchaseUI form = buyFrom(home, 0);
        // The number of dialogs shown so far is saved, so later checks can prove that Proceed
        // showed no new dialog while the input was invalid.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With the weight empty, Proceed shows the weight error, and the quality button still has
        // none, so no quality error is set in this case.
        tap(form.findViewById(R.id.purchaseProceed));
        String weightError = form.getString(R.string.purchaseUIWeightError);
        assertTrue(texts(form).contains(weightError));
        RadioGroup group = form.findViewById(R.id.qualitySelector);
        RadioButton last = (RadioButton) group.getChildAt(group.getChildCount() - 1);
        assertNull(last.getError());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Typing a weight clears its error; with no quality chosen, Proceed then sets the quality
        // error on the group's last radio button.
        type(form, R.id.purchaseWeight, "8");
        assertFalse(texts(form).contains(weightError));
        tap(form.findViewById(R.id.purchaseProceed));
        assertEquals(form.getString(R.string.purchaseUIQualityError), last.getError().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        choose(form, "Average");
        tap(form.findViewById(R.id.purchaseProceed));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Average", shown(confirm, R.id.purchaseCQuality));
        // Cancel closes the confirm dialog, and the table stays empty.
        tap(confirm.findViewById(R.id.purchaseCancel));
        assertFalse(confirm.isShowing());
        assertEquals(0, stored(home).getCount());
    }

    @Test
    public void withoutAFixThePurchaseIsStoredWithNoLocation() throws Exception {
        // GPS is on but has no fix.
        locate(true, null);
        HomeUI home = signIn();
        PurchaseUI form = buyFrom(home, 2);
        purchase(form, "9", "", "Good");
        // After 3 s of scheduled time pass with no fix, the form finishes and stores "N/A" for
        // both lat and long.
        idleFor(3000);
        waitUntil(form::isFinishing);
        Cursor c = stored(home);
        assertEquals("AS-JRT-0003", c.getString(0));
        assertEquals("N/A", c.getString(5));
        assertEquals("N/A", c.getString(6));
    }

    @Test
    public void leavingBeforeAFixStopsTheLocationUpdates() {
        locate(true, null);
        PurchaseUI form = buyFrom(signIn(), 0);
        LocationManager lm = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        // While waiting for a fix, PurchaseUI registers exactly one location listener; taking the
        // screen through pause, stop and destroy brings the count to 0.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        opened.pause().stop().destroy();
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void locationOffOrPermissionDeniedShowTheDialogs() {
        // With GPS off, PurchaseUI shows the no-GPS alert: its positive button opens the location
        // source settings and its negative button finishes the form.
        locate(false, null);
        HomeUI home = signIn();
        PurchaseUI form = buyFrom(home, 0);
        AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(off.getWindow().getDecorView()).contains(form.getString(R.string.noGPSTitle)));
        tap(off.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(form).getNextStartedActivity().getAction());
        tap(off.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(form.isFinishing());

        // With fine location denied, the next PurchaseUI asks for it; a denial result shows the
        // locationPermissionDenied alert, whose positive button finishes the form.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PurchaseUI denied = buyFrom(home, 0);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
        denied.onRequestPermissionsResult(102, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(denied.getString(R.string.locationPermissionDenied)));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(denied.isFinishing());
    }

    @Test
    public void scannedPurchaseQrFillsThePurchaseFields() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeUI home = signIn();
        tap(home.findViewById(R.id.navPurchase));
        tap(home.findViewById(R.id.navScan));
        Intent scan = shadowOf(home).getNextStartedActivity();
        // The purchase QR is Base64 of a JSON object whose quantity, quality and rate values fill
        // the weight, quality and rate views.
        String qr = Base64.encodeToString("{\"quantity\":\"25\",\"quality\":\"Good\",\"rate\":\"17\"}"
                .getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("RESULT", qr));
        idle();
        assertEquals("25", ((TextView) home.findViewById(R.id.purchaseWeight)).getText().toString());
        assertEquals("Good", ((TextView) home.findViewById(R.id.purchaseCQuality)).getText().toString());
        assertEquals("17", ((TextView) home.findViewById(R.id.purchaseRate)).getText().toString());

        // A QR that is not Base64 leaves the fields as they are.
        tap(home.findViewById(R.id.navScan));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("RESULT", "https://example.com/?q=1"));
        idle();
        assertEquals("25", ((TextView) home.findViewById(R.id.purchaseWeight)).getText().toString());

        // With no stored grower the tab says so.
        new GrowersDao(home).open().database.delete("GROWERS", null, null);
        // Opening the tab again after every grower was deleted shows purchaseFragNoGrower in the
        // status view.
        tap(home.findViewById(R.id.navPurchase));
        TextView status = home.findViewById(R.id.statusView);
        assertEquals(home.getString(R.string.purchaseFragNoGrower), status.getText().toString());
    }
}
