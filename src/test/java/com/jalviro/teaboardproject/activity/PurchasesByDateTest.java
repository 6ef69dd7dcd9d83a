// Purchases by date from the document store: the range, its summary and details, the range rules, failures.
package com.jalviro.teaboardproject.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import app.test.AppTest;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Transactions are written into the FirebaseFirestore instance. MyPurchases queries them for
 * BROKER_ID over the picked date range, shows the count, the total weight and the rows newest
 * first, and opens PurchaseDetails for a row.
 */
public class PurchasesByDateTest extends AppTest {

    /** The day this many days back, at the given hour and minute. */
    static Calendar daysAgo(int days, int hour, int minute) {
        // Uses the default time zone with seconds and milliseconds set to zero, so daysAgo(0, 0,
        // 0) is today's midnight.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    static String medium(Calendar day) {
        // Formats dates in the default locale's medium style, the form the screens show.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(day.getTime());
    }

    /** Taps a date row and returns the picker it opens. */
    static DatePickerDialog openPicker(View selector) {
        tap(selector);
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(DatePickerDialog picker, Calendar day) {
        // Setting the date and then tapping the positive button fires the picker's listener as a
        // user's choice would.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void pick(View selector, Calendar day) {
        choose(openPicker(selector), day);
    }

    static void assertSameDay(Calendar day, long millis) {
        // Compares only the formatted day, since a picker's min date can carry a time of day.
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        assertEquals(medium(day), medium(other));
    }

    /** A date the store cannot compare: a query filtering on it fails, as a missing index fails it in the real store. */
    static Timestamp unreadableDate() {
        return new Timestamp(daysAgo(1, 9, 0).getTime()) {
            @Override
            public int compareTo(Timestamp other) {
                // Any comparison on this date throws, so a query that filters on it fails and
                // MyPurchases takes its failure path.
                throw new IllegalStateException("The query requires an index");
            }
        };
    }

    static void goOffline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static Map<String, Object> grower(String name, String weight, String rate, Calendar time) {
        // Growers hold weight, rate and time as strings; the time is epoch-millisecond text, which
        // details shows as e.g. "09:30 AM".
        Map<String, Object> grower = new HashMap<>();
        grower.put("name", name);
        grower.put("weight", weight);
        grower.put("quality", "Good");
        grower.put("rate", rate);
        grower.put("time", String.valueOf(time.getTimeInMillis()));
        return grower;
    }

    @SafeVarargs
    static void purchase(String id, String seller, Object date, Object weight, String factory, Map<String, Object>... growers) {
        // date and weight are Objects, so tests can pass a Timestamp, an int, a double or null.
        Map<String, Object> fields = new HashMap<>();
        fields.put("seller_id", seller);
        fields.put("date", date);
        fields.put("transaction_id", id);
        fields.put("weight", weight);
        fields.put("factory_name", factory);
        fields.put("growers", Arrays.asList(growers));
        FirebaseFirestore.getInstance().put("transactions", id, fields);
    }

    static String rows(MyPurchases screen) {
        return texts(screen.transactionList);
    }

    @Test
    public void listsTheBrokersPurchasesNewestFirstAndOpensTheirGrowers() {
        signIn();
        // T3 belongs to seller "202", so it is left out: 2 transactions and 120 + 80 = 200 KG.
        Calendar older = daysAgo(3, 9, 30), newer = daysAgo(1, 15, 0);
        purchase("T1", BROKER_ID, new Timestamp(older.getTime()), 120, "Green Valley",
                grower("Ram", "70", "20", older), grower("Shyam", "50", "N/A", older));
        purchase("T2", BROKER_ID, new Timestamp(newer.getTime()), 80, "Hill Top", grower("Jadu", "80", "22", newer));
        purchase("T3", "202", new Timestamp(newer.getTime()), 700, "Other", grower("Madhu", "700", "20", newer));
        MyPurchases screen = start(MyPurchases.class);

        pick(screen.startDateSelector, daysAgo(5, 0, 0));
        pick(screen.endDateSelector, daysAgo(0, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());

        assertEquals("2", screen.totalTransView.getText().toString());
        assertEquals("200 KG", screen.totalWeightView.getText().toString());
        // T2, one day back, is listed before T1, three days back; each row ends with its growers
        // count.
        assertEquals("T2\nHill Top\n" + medium(newer) + "\n1 growers associated\n"
                + "T1\nGreen Valley\n" + medium(older) + "\n2 growers associated\n", rows(screen));

        tap(screen.transactionList.getChildAt(1));
        PurchaseDetails details = next(PurchaseDetails.class);
        assertEquals(medium(older), details.transDateView.getText().toString());
        assertEquals("T1", details.transIDView.getText().toString());
        assertEquals("Green Valley", details.facNameView.getText().toString());
        // For a grower with rate "N/A" the text is shown as it is; numeric rates get " Rs/KG".
        assertEquals("Ram\n70 KG\nGood\n20 Rs/KG\n09:30 AM\nShyam\n50 KG\nGood\nN/A\n09:30 AM\n",
                texts(details.growersHolder));
        // PurchaseDetails started without extras shows no growers.
        assertEquals("", texts(start(PurchaseDetails.class).growersHolder));
    }

    @Test
    public void aDecimalOrMissingWeightCountsInTheTotal() {
        signIn();
        // 12.5 + a missing weight gives "12.5 KG": the missing weight adds nothing, but the
        // transaction is still counted.
        purchase("T1", BROKER_ID, new Timestamp(daysAgo(2, 9, 0).getTime()), 12.5, "F");
        purchase("T2", BROKER_ID, new Timestamp(daysAgo(1, 9, 0).getTime()), null, "F");
        MyPurchases screen = start(MyPurchases.class);
        pick(screen.startDateSelector, daysAgo(5, 0, 0));
        pick(screen.endDateSelector, daysAgo(0, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertEquals("2", screen.totalTransView.getText().toString());
        assertEquals("12.5 KG", screen.totalWeightView.getText().toString());
    }

    @Test
    public void theRangeTakesBothWholeDaysAndTheEndCannotPrecedeTheStart() {
        signIn();
        // A is at 00:00 four days back, B at 23:59 two days back, C at 23:00 five days back and D
        // one day back; the range [4, 2] takes A and B, whole days at both ends.
        purchase("A", BROKER_ID, new Timestamp(daysAgo(4, 0, 0).getTime()), 10, "F");
        purchase("B", BROKER_ID, new Timestamp(daysAgo(2, 23, 59).getTime()), 20, "F");
        purchase("C", BROKER_ID, new Timestamp(daysAgo(5, 23, 0).getTime()), 40, "F");
        purchase("D", BROKER_ID, new Timestamp(daysAgo(1, 9, 0).getTime()), 80, "F");
        MyPurchases screen = start(MyPurchases.class);

        // When the end is picked first, a toast asks for the start and no query runs.
        pick(screen.endDateSelector, daysAgo(7, 0, 0));
        assertEquals("Now select the start date", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.progressDialog.isShowing());
        // The single day seven days back holds no transaction, so the message shows and the
        // summary is gone.
        pick(screen.startDateSelector, daysAgo(7, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertEquals("No transactions in this date range", screen.dateRangeView.getText().toString());
        assertEquals(View.GONE, screen.summaryView.getVisibility());

        pick(screen.startDateSelector, daysAgo(4, 0, 0));
        DatePickerDialog end = openPicker(screen.endDateSelector);
        // The end picker's min date is the chosen start day.
        assertSameDay(daysAgo(4, 0, 0), end.getDatePicker().getMinDate());
        choose(end, daysAgo(2, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertEquals("2", screen.totalTransView.getText().toString());
        // Only A and B are in range: 10 + 20 = 30 KG, with B listed first as the newer.
        assertEquals("30 KG", screen.totalWeightView.getText().toString());
        assertTrue(rows(screen).startsWith("B\n"));
        emptyRangeAfterAFullOne(screen.startDateSelector, screen.endDateSelector, screen.progressDialog,
                screen.dateRangeView, screen.transactionList);
    }

    /** Picks [7, 2] days back, which holds rows, then [7, 6], which holds none: the message shows and no rows. */
    static void emptyRangeAfterAFullOne(View start, View end, Dialog progress, TextView rangeView, View list) {
        // The range [7, 2] holds A, B and C, so the list has rows; moving the end to 6 days back
        // leaves none, and the list must empty instead of keeping the earlier rows.
        pick(start, daysAgo(7, 0, 0));
        waitUntil(() -> !progress.isShowing());
        assertTrue(texts(list).length() > 0);
        pick(end, daysAgo(6, 0, 0));
        waitUntil(() -> !progress.isShowing());
        assertEquals(View.VISIBLE, rangeView.getVisibility());
        assertEquals("No transactions in this date range", rangeView.getText().toString());
        assertEquals("", texts(list));
    }

    @Test
    public void aFailedQueryToastsAndOfflineTheDialogClosesTheScreen() {
        signIn();
        purchase("A", BROKER_ID, new Timestamp(daysAgo(1, 9, 0).getTime()), 10, "F");
        MyPurchases screen = start(MyPurchases.class);
        pick(screen.startDateSelector, daysAgo(5, 0, 0));
        pick(screen.endDateSelector, daysAgo(0, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertTrue(rows(screen).startsWith("A\n"));
        // With BAD stored, the next query fails: a toast appears and the list is cleared.
        purchase("BAD", BROKER_ID, unreadableDate(), 10, "F");
        pick(screen.endDateSelector, daysAgo(0, 0, 0));
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertEquals("Could not load the transaction. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.transactionList.getChildCount());

        // Offline, picking a date shows the no-internet dialog instead of querying, and its
        // positive button finishes the screen.
        goOffline(screen);
        pick(screen.startDateSelector, daysAgo(3, 0, 0));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("No internet connection."));
        assertFalse(screen.progressDialog.isShowing());
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
    }
}
