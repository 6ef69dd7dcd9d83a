// Sales by date from the document store: the range, its summary, a sale's info dialog, the range rules, failures.
package com.jalviro.teaboardproject.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import app.test.AppTest;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import com.jalviro.teaboardproject.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.assertSameDay;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.choose;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.daysAgo;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.emptyRangeAfterAFullOne;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.goOffline;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.medium;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.openPicker;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.pick;
import static com.jalviro.teaboardproject.activity.PurchasesByDateTest.unreadableDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Each test signs in, seeds sale documents with sale and sometimes factory records with
 * factoryRecord, starts MySales, picks a date range with the helpers shared from
 * PurchasesByDateTest, then reads the count, the total weight, the list rows or a dialog.
 */
public class SalesByDateTest extends AppTest {

    /**
     * Writes one sale under sellers/<BROKER_ID>/transactions, keyed by its id; date and weight are
     * typed Object so a test can pass a Timestamp, an int, a double, null or an unreadable date.
     */
    static void sale(String id, Object date, Object weight, String factoryId) {
        Map<String, Object> fields = new HashMap<>();
        // The "id" field holds the broker, while the sale's own id goes into "transaction_id".
        fields.put("id", BROKER_ID);
        fields.put("date", date);
        fields.put("transaction_id", id);
        fields.put("weight", weight);
        fields.put("factory_id", factoryId);
        FirebaseFirestore.getInstance().put("sellers/" + BROKER_ID + "/transactions", id, fields);
    }

    /** The factory's record of a sale, as the factory side writes it. */
    static void factoryRecord(String factoryId, String transactionId, String name, String weight) {
        // Rate, fine leaf count and difference are fixed here, which is why the info dialog test
        // expects "21 Rs/KG", "65%" and "2 KG" for any sale.
        Map<String, Object> factory = new HashMap<>();
        factory.put("name", name);
        factory.put("difference_kg", "2");
        factory.put("flc", "65");
        factory.put("rate", "21");
        factory.put("weight", weight);
        Map<String, Object> seller = new HashMap<>();
        seller.put("transaction_id", transactionId);
        Map<String, Object> fields = new HashMap<>();
        fields.put("factory", factory);
        fields.put("seller", seller);
        // The document id is "r-" plus the transaction id, so it never equals the sale's id; the
        // link back to the sale lives only in seller.transaction_id.
        FirebaseFirestore.getInstance().put("factories/" + factoryId + "/transactions", "r-" + transactionId, fields);
    }

    @Test
    public void listsTheBrokersSalesAndShowsASalesFactoryRecord() {
        signIn();
        // Three days ago and one day ago, each at 09:00, so both fall well inside the
        // five-days-ago-to-today range picked below.
        Calendar older = daysAgo(3, 9, 0), newer = daysAgo(1, 9, 0);
        sale("S1", new Timestamp(older.getTime()), 120, "F1");
        sale("S2", new Timestamp(newer.getTime()), 85, "F2");
        // F2 also holds a record for S1 with weight 999; the dialog for S2 showing 83 rather than
        // 999 proves the record is chosen by its seller.transaction_id.
        factoryRecord("F2", "S1", "Hill Top", "999");
        factoryRecord("F2", "S2", "Hill Top", "83");
        MySales screen = start(MySales.class);

        pick(screen.startDateSelector, daysAgo(5, 0, 0));
        pick(screen.endDateSelector, daysAgo(0, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());

        // The total weight is 120 + 85 = 205, and the list shows S2 before S1, so rows run newest
        // first.
        assertEquals("2", screen.totalTransView.getText().toString());
        assertEquals("205 KG", screen.totalWeightView.getText().toString());
        assertEquals("S2\n85 KG\n" + medium(newer) + "\nS1\n120 KG\n" + medium(older) + "\n",
                texts(screen.transactionList));

        // Row 0 is S2; its dialog shows the factory record's 83 KG, not the sale's own 85 KG.
        tap(screen.transactionList.getChildAt(0));
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idled after fetching the dialog so its contents, loaded after it shows, are in place
        // before being read.
        idle();
        assertTrue(texts(info.getWindow().getDecorView()).contains("Hill Top\nDate\n" + medium(newer)
                + "\nTransaction ID\nS2\nWeight\n83 KG\nRate\n21 Rs/KG\nFine leaf count\n65%\nDifference\n2 KG\n"));
        tap(info.findViewById(R.id.showTransOK));
        assertFalse(info.isShowing());
    }

    @Test
    public void theRangeTakesBothWholeDaysAndTheEndCannotPrecedeTheStart() {
        signIn();
        // A sits at midnight on the start day and B at 23:59 on the end day, so both edges count;
        // C is the evening before the start and D is the day after the end, so 2 sales and 10 + 20
        // = 30 KG.
        sale("A", new Timestamp(daysAgo(4, 0, 0).getTime()), 10, "F");
        sale("B", new Timestamp(daysAgo(2, 23, 59).getTime()), 20, "F");
        sale("C", new Timestamp(daysAgo(5, 23, 0).getTime()), 40, "F");
        sale("D", new Timestamp(daysAgo(1, 9, 0).getTime()), 80, "F");
        MySales screen = start(MySales.class);

        pick(screen.startDateSelector, daysAgo(4, 0, 0));
        assertEquals("Now select the end date", ShadowToast.getTextOfLatestToast());
        DatePickerDialog end = openPicker(screen.endDateSelector);
        // The end picker may not go back before the chosen start day.
        assertSameDay(daysAgo(4, 0, 0), end.getDatePicker().getMinDate());
        choose(end, daysAgo(2, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertEquals("2", screen.totalTransView.getText().toString());
        assertEquals("30 KG", screen.totalWeightView.getText().toString());
        // The shared helper then works on this screen's selectors, progress dialog, range label
        // and list.
        emptyRangeAfterAFullOne(screen.startDateSelector, screen.endDateSelector, screen.progressDialog,
                screen.dateRangeView, screen.transactionList);
    }

    @Test
    public void aDecimalOrMissingWeightCountsInTheTotal() {
        signIn();
        sale("S1", new Timestamp(daysAgo(2, 9, 0).getTime()), 12.5, "F");
        // A null weight still counts as a sale (2 in total) but adds nothing, so the total stays
        // at 12.5.
        sale("S2", new Timestamp(daysAgo(1, 9, 0).getTime()), null, "F");
        MySales screen = start(MySales.class);
        pick(screen.startDateSelector, daysAgo(5, 0, 0));
        pick(screen.endDateSelector, daysAgo(0, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertEquals("2", screen.totalTransView.getText().toString());
        assertEquals("12.5 KG", screen.totalWeightView.getText().toString());
    }

    @Test
    public void aFailedQueryToastsAndOfflineTheDialogClosesTheScreen() {
        signIn();
        sale("S1", new Timestamp(daysAgo(1, 9, 0).getTime()), 10, "F");
        MySales screen = start(MySales.class);
        pick(screen.startDateSelector, daysAgo(5, 0, 0));
        pick(screen.endDateSelector, daysAgo(0, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertTrue(texts(screen.transactionList).startsWith("S1\n"));
        // Once a sale with an unreadable date is stored, re-picking the end date reruns the query,
        // and the test expects the failure's text as a toast, the progress dialog closed and the
        // list emptied.
        sale("BAD", unreadableDate(), 10, "F");
        pick(screen.endDateSelector, daysAgo(0, 0, 0));
        idle();
        assertEquals("java.lang.IllegalStateException: The query requires an index", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(0, screen.transactionList.getChildCount());

        // Offline, choosing a date shows the no-internet dialog instead of querying, and its OK
        // button finishes the screen.
        goOffline(screen);
        pick(screen.startDateSelector, daysAgo(3, 0, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("No internet connection."));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
    }
}
