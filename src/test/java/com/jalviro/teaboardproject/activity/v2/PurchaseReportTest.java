// The purchase report: the week's purchases by day from the aggregator, the CSV download and the failed-load snackbar.
package com.jalviro.teaboardproject.activity.v2;

import android.app.Dialog;
import android.os.Environment;

import app.factory.ServerAddress;
import app.report.data.ReportParser;
import app.report.util.ReportWriter;

import backend.BackendServer;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.HomeUI;

import java.io.File;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs in ReportTest's zone ahead of UTC, so rows are grouped and timed by local day and hour.
 */
public class PurchaseReportTest extends ReportTest {

    /** Opens the report from the home card and waits for its first load to end. */
    static MyPurchasesV2 openReport(HomeUI home) {
        tap(home.findViewById(R.id.card3));
        MyPurchasesV2 screen = next(MyPurchasesV2.class);
        waitUntil(() -> !screen.presenter.progressDialog.isShowing());
        return screen;
    }

    @Test
    public void listsTheWeekByDayAndDownloadsARangeAsCsv() throws Exception {
        MyPurchasesV2 screen = openReport(signIn());
        // Every day of the week gets a header, newest first, even a day with no purchases (four
        // days ago). Within a day, the later purchase comes first.
        assertEquals(day(today) + "\nRamen Gogoi\nAS-DBR-0001\n52.00Kg\n08:20 AM\n"
                + day(today.minusDays(1)) + "\nHemanta Dutta\nAS-JRT-0003\n28.00Kg\n04:40 PM\n"
                + "Dipali Saikia\nAS-DBR-0002\n40.50Kg\n09:05 AM\n"
                + day(today.minusDays(2)) + "\nAnjali Borah\nAS-GLG-0004\n45.00Kg\n09:15 AM\n"
                + day(today.minusDays(3)) + "\nRamen Gogoi\nAS-DBR-0001\n54.00Kg\n10:30 AM\n"
                + day(today.minusDays(4)) + "\n"
                + day(today.minusDays(5)) + "\nDipali Saikia\nAS-DBR-0002\n33.00Kg\n08:45 AM\n"
                + day(today.minusDays(6)) + "\nHemanta Dutta\nAS-JRT-0003\n29.00Kg\n11:00 AM\n",
                texts(screen.purchasesList));

        Dialog sheet = openDownloadSheet(screen);
        // Both ends of the range count: from three days ago through yesterday.
        pickDate(sheet, R.id.dateRangeFromBox, today.minusDays(3));
        pickDate(sheet, R.id.dateRangeToBox, today.minusDays(1));
        assertEquals(day(today.minusDays(3)) + "\n" + day(today.minusDays(1)) + "\n",
                texts(sheet.findViewById(R.id.dateRangeFromBox)) + texts(sheet.findViewById(R.id.dateRangeToBox)));
        tap(sheet.findViewById(R.id.downloadReportBtn));
        waitUntil(() -> "Report downloaded !".equals(ShadowToast.getTextOfLatestToast()));

        File csv = new File(ReportWriter.lastFilePath);
        // The file lands under Aggregator/report/purchase on external storage. Its rows run newest
        // first under one header row, with weights to two decimals and no unit.
        assertTrue(csv.getPath().startsWith(Environment.getExternalStorageDirectory() + "/Aggregator/report/purchase/"));
        assertEquals(Arrays.asList("Date and Time, Grower Name, STG ID, Weight",
                time(1, 16, 40) + ", Hemanta Dutta, AS-JRT-0003, 28.00",
                time(1, 9, 5) + ", Dipali Saikia, AS-DBR-0002, 40.50",
                time(2, 9, 15) + ", Anjali Borah, AS-GLG-0004, 45.00",
                time(3, 10, 30) + ", Ramen Gogoi, AS-DBR-0001, 54.00"), Files.readAllLines(csv.toPath()));
    }

    @Test
    public void aReportFileThatCannotBeMadeShowsTheError() throws Exception {
        MyPurchasesV2 screen = openReport(signIn());
        // A plain file named Aggregator sits where the report directory must go. Creating the
        // report therefore fails, shows the generic toast and hides the progress dialog.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Aggregator").createNewFile());
        Dialog sheet = openDownloadSheet(screen);
        pickDate(sheet, R.id.dateRangeFromBox, today.minusDays(3));
        pickDate(sheet, R.id.dateRangeToBox, today.minusDays(1));
        tap(sheet.findViewById(R.id.downloadReportBtn));
        waitUntil(() -> "Something went wrong !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.presenter.progressDialog.isShowing());
    }

    @Test
    public void anEntryDateWithoutMillisecondsIsLeftOutAndTheRestIsGrouped() throws Exception {
        // Cutting at 19 characters leaves yyyy-MM-ddTHH:mm:ss, so the first entry has no
        // milliseconds and the second has .000.
        String now = Instant.now().toString().substring(0, 19);
        JSONArray entries = new JSONArray().put(new JSONObject().put("firebase_entry_date", now + "Z"))
                .put(new JSONObject().put("firebase_entry_date", now + ".000Z"));
        // 8 matches the seven day headers that the week's list shows, plus the one entry with
        // milliseconds.
        assertEquals(8, ReportParser.buildReportItems(ReportParser.ReportKind.PURCHASE, entries).size());
    }

    @Test
    public void aFailedLoadOffersRetryWhichReloads() {
        HomeUI home = signIn();
        // Stopping the server before opening makes the first load fail, which leaves an empty list
        // and the failure message.
        server.stop();
        MyPurchasesV2 screen = openReport(home);
        assertEquals("", texts(screen.purchasesList));
        assertNotNull(withText(screen.getWindow().getDecorView(), FAILED));

        // A new server takes a new free port, so ServerAddress must point at its url before Retry
        // reloads.
        server = BackendServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, server.url());
        tap(withText(screen.getWindow().getDecorView(), "Retry"));
        waitUntil(() -> texts(screen.purchasesList).startsWith(day(today) + "\nRamen Gogoi\n"));
        assertNull(withText(screen.getWindow().getDecorView(), FAILED));
    }

    @Test
    public void downloadWaitsForBothDatesAndAFailedOneOffersNoRetry() {
        MyPurchasesV2 screen = openReport(signIn());
        Dialog sheet = openDownloadSheet(screen);
        pickDate(sheet, R.id.dateRangeFromBox, today.minusDays(2));
        tap(sheet.findViewById(R.id.downloadReportBtn));
        // With only the from date set, download does nothing and the sheet stays open.
        assertTrue(sheet.isShowing());
        // The to picker offers no day before the from date.
        long first = pickDate(sheet, R.id.dateRangeToBox, today).getDatePicker().getMinDate();
        assertEquals(today.minusDays(2), Instant.ofEpochMilli(first).atZone(ZoneId.systemDefault()).toLocalDate());

        server.stop();
        // A download whose load fails closes the sheet and shows the failure message. Unlike a
        // failed list load, it offers no Retry and shows no toast.
        tap(sheet.findViewById(R.id.downloadReportBtn));
        assertFalse(sheet.isShowing());
        waitUntil(() -> withText(screen.getWindow().getDecorView(), FAILED) != null);
        assertFalse(screen.presenter.progressDialog.isShowing());
        assertNull(withText(screen.getWindow().getDecorView(), "Retry"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
