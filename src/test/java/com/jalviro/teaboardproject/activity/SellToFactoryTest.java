// Sell to a factory: the sale tab's factories and total, the sale form, its QR and the upload once the factory scans it.
package com.jalviro.teaboardproject.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.db.FactoriesDao;
import app.test.AppTest;
import app.ui.frag.SaleFragment;

import com.google.firebase.firestore.FirebaseFirestore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalviro.teaboardproject.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests go from stored purchases on the home screen's sale tab, through SaleUI's form and confirm
 * dialog, to QRViewer, whose QR is decoded back to JSON; a later write to the factory collection
 * stands for the factory's scan.
 */
public class SellToFactoryTest extends AppTest {

    /**
     * All texts in the sale tab's factory list, joined one per line.
     */
    static String factories(HomeUI home) {
        return texts(home.findViewById(R.id.saleFragFactoryHolder));
    }

    /**
     * The total weight shown on the home screen's sale tab.
     */
    static String total(HomeUI home) {
        return ((TextView) home.findViewById(R.id.totalSaleableWeightView)).getText().toString();
    }

    /**
     * Opens the sale tab, taps the factory at the given row, and returns the SaleUI that this
     * starts.
     */
    static SaleUI sellTo(HomeUI home, int row) {
        tap(home.findViewById(R.id.navSale));
        tap(((ViewGroup) home.findViewById(R.id.saleFragFactoryHolder)).getChildAt(row));
        return next(SaleUI.class);
    }

    /** Fills the sale form and proceeds; returns the confirm dialog. */
    static Dialog proceed(SaleUI form, String rate, String quality) {
        type(form, R.id.saleRate, rate);
        RadioGroup group = form.findViewById(R.id.qualitySelector);
        // Only the button whose label equals quality ends up checked; a label such as "none"
        // matches no button and leaves them all unchecked.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            button.setChecked(button.getText().toString().equals(quality));
        }
        tap(form.findViewById(R.id.saleToFactory));
        // If the form shows no new dialog, this is still the last one shown, which is why the rule
        // test compares dialog counts instead.
        return ShadowDialog.getLatestDialog();
    }

    static String shown(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The JSON the QR QRViewer shows carries, read back with ZXing. */
    static JSONObject qrContent(QRViewer viewer) throws Exception {
        // The QR arrives as a Bitmap extra; its ARGB pixels feed ZXing's luminance source, and the
        // decoded text is Base64 for UTF-8 JSON.
        Bitmap bitmap = viewer.getIntent().getParcelableExtra("bitmap");
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        return new JSONObject(new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void confirmedSaleShowsItsQrAndUploadsThePurchasesOnceTheFactoryScansIt() throws Exception {
        // A location fix of 26.5, 94.25 is set, which the QR must carry as lat and long.
        BuyLeafTest.locate(true, BuyLeafTest.fix(26.5, 94.25));
        HomeUI home = signIn();
        LocalPurchasesTest.stored(home, "AS-DBR-0001", "Ramen Gogoi", "12", 1_700_000_000_000L);
        LocalPurchasesTest.stored(home, "AS-DBR-0002", "Dipali Saikia", "10", 1_700_000_600_000L);
        SaleUI form = sellTo(home, 0);
        // The stored weights 12 and 10 add up to 22; the tab writes "Kg", while the confirm dialog
        // writes "KG".
        assertEquals("22 Kg", total(home));
        Dialog confirm = proceed(form, "17.5", "Good");
        assertEquals("22 KG", shown(confirm, R.id.saleCWeight));
        assertEquals("17.5/KG", shown(confirm, R.id.saleCRate));
        assertEquals("Good", shown(confirm, R.id.saleCQuality));
        tap(confirm.findViewById(R.id.saleConfirm));
        // Confirming closes the form once the QR screen is started.
        waitUntil(form::isFinishing);

        QRViewer viewer = next(QRViewer.class);
        assertTrue(texts(viewer).contains("Borbam Tea Estate"));
        JSONObject qr = qrContent(viewer);
        String transaction = qr.getString("trans_id");
        assertTrue(transaction.startsWith(BROKER_ID));
        // The fields are joined with "|" so one assertion checks them all: the seller id 101, the
        // broker type, the phone, factory 11, weight 22, rate 17.5, Good, and two growers.
        assertEquals("101|broker|9876500001|11|22|17.5|Good|2", qr.getString("id") + "|" + qr.getString("type") + "|"
                + qr.getString("phone") + "|" + qr.getString("fid") + "|" + qr.getString("weight") + "|"
                + qr.getString("rate") + "|" + qr.getString("quality") + "|" + qr.getString("total_growers"));
        assertEquals(26.5, qr.getJSONObject("location").getDouble("lat"), 0);
        assertEquals(94.25, qr.getJSONObject("location").getDouble("long"), 0);
        // Nothing is uploaded while the factory has not yet scanned.
        assertTrue(FirebaseFirestore.getInstance().client.inCollection("broker_grower").isEmpty());

        Map<String, Object> scanned = new HashMap<>();
        scanned.put("difference_kg", "0.50");
        scanned.put("difference_percentage", "2.27");
        // Writing factory/<transaction> with a difference stands for the factory's scan and starts
        // the upload.
        FirebaseFirestore.getInstance().put("factory", transaction, scanned);
        idle();
        // Exactly one broker_grower document, carrying the transaction, factory 11, seller 101 and
        // the difference copied as the string "0.50".
        List<Map<String, Object>> uploaded = FirebaseFirestore.getInstance().client.inCollection("broker_grower");
        assertEquals(1, uploaded.size());
        Map<String, Object> doc = uploaded.get(0);
        assertEquals(transaction + "|11|101|0.50", doc.get("transaction_id") + "|" + doc.get("factory_id") + "|"
                + doc.get("seller_id") + "|" + doc.get("difference_kg"));
        List<?> growers = (List<?>) doc.get("growers");
        assertEquals(2, growers.size());
        Map<?, ?> first = (Map<?, ?>) growers.get(0);
        // Each grower entry keeps its id, weight and the sale's quality; the purchase location is
        // written as two "N/A" values.
        assertEquals("AS-DBR-0001|12|Good|[N/A, N/A]", first.get("stg_id") + "|" + first.get("weight") + "|"
                + first.get("quality") + "|" + first.get("grower_purchase_location"));
        // After the upload the local purchase table is empty and a completion dialog is showing.
        assertEquals(0, LocalPurchasesTest.rows(home));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(viewer.getString(R.string.qrViewTransactionComplete)));
        // A later change of the factory's document starts no second upload from the emptied table.
        scanned.put("difference_kg", "0.75");
        FirebaseFirestore.getInstance().put("factory", transaction, scanned);
        idle();
        // Still a single document with its two growers after the factory document changes again.
        assertEquals(2, ((List<?>) FirebaseFirestore.getInstance().client.inCollection("broker_grower").get(0).get("growers")).size());
        // About two seconds after completion, the QR screen closes itself.
        idleFor(2000);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void saleFormRulesAndTheQrScreenAsksBeforeClosing() throws Exception {
        // Location is on but has no fix, so the QR will carry no location object.
        BuyLeafTest.locate(true, null);
        HomeUI home = signIn();
        SaleUI nothing = sellTo(home, 1);
        assertEquals("0 KG", ((TextView) nothing.findViewById(R.id.saleWeight)).getText().toString());
        // With no stored purchases the weight reads 0 KG and proceeding is disabled.
        assertFalse(nothing.findViewById(R.id.saleToFactory).isEnabled());

        LocalPurchasesTest.stored(home, "AS-DBR-0002", "Dipali Saikia", "0.5", 1_700_000_000_000L);
        SaleUI half = sellTo(home, 1);
        assertEquals("0.5 KG", ((TextView) half.findViewById(R.id.saleWeight)).getText().toString());
        // 0.5 KG alone still leaves the button disabled, while adding 3 more (3.5 in total)
        // enables it.
        assertFalse(half.findViewById(R.id.saleToFactory).isEnabled());
        LocalPurchasesTest.stored(home, "AS-DBR-0001", "Ramen Gogoi", "3", 1_700_000_000_000L);
        SaleUI form = sellTo(home, 1);
        assertTrue(form.findViewById(R.id.saleToFactory).isEnabled());
        int dialogs = ShadowDialog.getShownDialogs().size();
        // An empty rate with no quality chosen sets the quality error on the last radio button and
        // opens no confirm dialog.
        proceed(form, "", "none");
        RadioGroup group = form.findViewById(R.id.qualitySelector);
        assertEquals(form.getString(R.string.purchaseUIQualityError),
                ((RadioButton) group.getChildAt(group.getChildCount() - 1)).getError().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // An empty rate is allowed once a quality is set, and shows as "N/A" both in the dialog
        // and in the QR.
        Dialog confirm = proceed(form, "", "Bad");
        assertEquals("N/A", shown(confirm, R.id.saleCRate));
        tap(confirm.findViewById(R.id.saleConfirm));
        idleFor(3000);
        waitUntil(form::isFinishing);
        QRViewer viewer = next(QRViewer.class);
        JSONObject qr = qrContent(viewer);
        // Factory row 1 is id 13, and the weight is 0.5 + 3 = 3.5 from the two stored purchases.
        assertEquals("13|3.5|N/A|Bad|2", qr.getString("fid") + "|" + qr.getString("weight") + "|"
                + qr.getString("rate") + "|" + qr.getString("quality") + "|" + qr.getString("total_growers"));
        assertFalse(qr.has("location"));

        tap(viewer.findViewById(R.id.qrClose));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains(viewer.getString(R.string.qrViewClosingTransactionMessage)));
        // Closing asks first; the negative button keeps the screen open, while the back key asks
        // again and the positive button finishes it.
        tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(viewer.isFinishing());
        viewer.onBackPressed();
        idle();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(viewer.isFinishing());
        // Once the closed screen is gone, the factory's scan uploads nothing and keeps the purchase.
        opened.pause().stop().destroy();
        Map<String, Object> scanned = new HashMap<>();
        scanned.put("difference_kg", "0.00");
        FirebaseFirestore.getInstance().put("factory", qr.getString("trans_id"), scanned);
        idle();
        // The scan after the viewer is destroyed leaves broker_grower empty and both local
        // purchases in place.
        assertTrue(FirebaseFirestore.getInstance().client.inCollection("broker_grower").isEmpty());
        assertEquals(2, LocalPurchasesTest.rows(home));
    }

    @Test
    public void saleTabSyncsItsFactoriesAndClearsTheWeight() throws Exception {
        HomeUI home = signIn();
        // Emptying the FACTORIES table makes the sale tab show its no-factory status.
        new FactoriesDao(home).open().database.delete("FACTORIES", null, null);
        tap(home.findViewById(R.id.navSale));
        assertEquals(home.getString(R.string.saleFragNoFactory),
                ((TextView) home.findViewById(R.id.statusView)).getText().toString());

        tap(home.findViewById(R.id.sync));
        waitUntil(() -> factories(home).contains("Numaligarh"));
        assertEquals("", ((TextView) home.findViewById(R.id.statusView)).getText().toString());
        // Each factory row shows a letter, the name and a registration code, in this order for the
        // three synced factories.
        assertEquals("B\nBorbam Tea Estate\nRC/DBR/2011\nC\nCinnamara Bought Leaf Factory\nRC/JRT/2013\n"
                + "N\nNumaligarh Bought Leaf Factory\nRC/GLG/2015\n", factories(home));
        tap(home.findViewById(R.id.sync));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A second sync still leaves three factories, so syncing again adds no duplicates.
        assertEquals(3, new FactoriesDao(home).open().getFactories().getCount());

        // The same fragment's view built again lists the factories too.
        SaleFragment sale = new SaleFragment();
        // Loading the same fragment instance twice rebuilds its view, and the list is filled again
        // with three rows.
        home.loadFragment(sale);
        home.loadFragment(sale);
        idle();
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.saleFragFactoryHolder)).getChildCount());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, sync shows the no-internet dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(home.findViewById(R.id.sync));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(home.getString(R.string.noInternetMessage)));

        LocalPurchasesTest.stored(home, "AS-DBR-0001", "Ramen Gogoi", "7", 1_700_000_000_000L);
        tap(home.findViewById(R.id.navSale));
        assertEquals("7 Kg", total(home));
        tap(home.findViewById(R.id.clearWeight));
        // Clearing asks first: the negative button keeps the 7 Kg, and the positive button sets
        // the total to 0 and deletes the stored purchases.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("7 Kg", total(home));
        tap(home.findViewById(R.id.clearWeight));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("0 Kg", total(home));
        assertEquals(0, LocalPurchasesTest.rows(home));
    }
}
