// The sales report: the week's sales by day, the 12-column CSV, a sale's details with its growers, the failed load.
package com.jalviro.teaboardproject.activity.v2;

import android.app.Dialog;
import android.os.Environment;

import app.factory.ServerAddress;
import app.report.util.ReportWriter;

import backend.BackendServer;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.HomeUI;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs in ReportTest's zone, so the transaction ids below are built from local sale times.
 */
public class SalesReportTest extends ReportTest {

    static MySalesV2 openReport(HomeUI home) {
        // card4 opens MySalesV2, and the wait ends with its first load.
        tap(home.findViewById(R.id.card4));
        MySalesV2 screen = next(MySalesV2.class);
        waitUntil(() -> !screen.presenter.progressDialog.isShowing());
        return screen;
    }

    /** The transaction id of a seed sale days ago at hour: seller id and sale millis. */
    String txn(int daysAgo, int hour) {
        // The seller id followed by the sale's epoch millis in the default zone that ReportTest
        // set. For the sale two days ago at 14:00, that is BROKER_ID then that instant's millis.
        return BROKER_ID + today.minusDays(daysAgo).atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void listsTheWeekDownloadsCsvAndOpensASaleWithItsGrowers() throws Exception {
        MySalesV2 screen = openReport(signIn());
        // Each percentage agrees with difference ÷ (weight + difference): 2.50 ÷ 120.50 gives
        // 2.07%, 2.50 ÷ 99.00 gives 2.53%, and 2.00 ÷ 62.00 gives 3.23%.
        String borbam = "Borbam Tea Estate\n01:00 PM\n118.00Kg @ 17.50Rs/Kg\n\nFLC \n72\n2.07%\n";
        assertEquals(day(today) + "\n" + borbam + day(today.minusDays(1)) + "\n"
                + day(today.minusDays(2)) + "\nCinnamara Bought Leaf Factory\n02:00 PM\n96.50Kg @ 18.00Rs/Kg\n\nFLC \n68.50\n2.53%\n"
                + day(today.minusDays(3)) + "\n" + day(today.minusDays(4)) + "\n"
                + day(today.minusDays(5)) + "\nNumaligarh Bought Leaf Factory\n12:00 PM\n60.00Kg @ 16.75Rs/Kg\n\nFLC \n70\n3.23%\n"
                + day(today.minusDays(6)) + "\n", texts(screen.salesList));

        Dialog sheet = openDownloadSheet(screen);
        // The range reaches ten days back, past the listed week, so the CSV also holds the Borbam
        // sale from ten days ago. Today's sale falls after the range and is left out.
        pickDate(sheet, R.id.dateRangeFromBox, today.minusDays(10));
        pickDate(sheet, R.id.dateRangeToBox, today.minusDays(2));
        tap(sheet.findViewById(R.id.downloadReportBtn));
        waitUntil(() -> "Report downloaded !".equals(ShadowToast.getTextOfLatestToast()));
        // Twelve columns, newest first. Fine leaf count gets two decimals here, while the list
        // shows 72 and 70 without them.
        assertEquals(Arrays.asList("Date and Time, Transaction ID, Factory Name | RC, Weight, Rate ( Rs/Kg), Fine Leaf Count, "
                        + "Difference Weight, Difference Percentage, Collected By, Grower Associated, Trough No., Vehicle",
                time(2, 14, 0) + ", " + txn(2, 14) + ", Cinnamara Bought Leaf Factory | RC/JRT/2013, "
                        + "96.50, 18.00, 68.50, 2.50, 2.53, Nilim Baruah, 2, T-1, AS03-B-5678 | Tractor",
                time(5, 12, 0) + ", " + txn(5, 12) + ", Numaligarh Bought Leaf Factory | RC/GLG/2015, "
                        + "60.00, 16.75, 70.00, 2.00, 3.23, Pranjal Das, 2, T-2, AS06-A-1234 | Pickup",
                time(10, 15, 0) + ", " + txn(10, 15) + ", Borbam Tea Estate | RC/DBR/2011, "
                        + "80.00, 17.00, 71.00, 2.00, 2.44, Nilim Baruah, 2, T-4, AS03-B-5678 | Tractor"),
                Files.readAllLines(new File(ReportWriter.lastFilePath).toPath()));
        assertTrue(ReportWriter.lastFilePath.startsWith(Environment.getExternalStorageDirectory() + "/Aggregator/report/sale/"));

        // Child 0 is today's header and child 1 is today's Borbam sale.
        tap(screen.salesList.getChildAt(1));
        SalesDetailsV2 details = next(SalesDetailsV2.class);
        // The details load their growers on their own, so the wait ends once the grower holder has
        // text. The substring drops everything above "Transaction ID".
        waitUntil(() -> texts(details.transactionGrowerHolder).length() > 0);
        assertEquals("Transaction ID :\n" + txn(0, 13) + "\nTransaction Time :\n" + day(today) + ", 1:00 PM\n"
                + "Rate :\n17.50Rs/Kg\nWeight :\n118.00Kg\nFine Leaf Count :\n72%\nDifference Found :\n2.07% or 2.50Kg\n"
                + "Growers\nRamen Gogoi\nAS-DBR-0001\n52.00 Kg\n" + day(today) + ", 8:20 AM\n"
                + "Hemanta Dutta\nAS-JRT-0003\n28.00 Kg\n" + day(today.minusDays(1)) + ", 4:40 PM\n"
                + "Dipali Saikia\nAS-DBR-0002\n40.50 Kg\n" + day(today.minusDays(1)) + ", 9:05 AM\n",
                texts(details).substring(texts(details).indexOf("Transaction ID")));
    }

    @Test
    public void aCommaInACollectorNameStaysInItsCsvColumn() throws Exception {
        server.stop();
        Path data = Files.createTempFile("data", ".json");
        // A copy of the backend data with the collector renamed is given to a fresh server through
        // the property. The property is cleared as soon as that server has started, so later
        // servers do not use it.
        Files.writeString(data, Files.readString(Paths.get("stubs/backend/data.json")).replace("Nilim Baruah", "Baruah, Nilim"));
        System.setProperty("teaboard.backend.data", data.toString());
        server = BackendServer.start(0);
        System.clearProperty("teaboard.backend.data");
        System.setProperty(ServerAddress.PROPERTY, server.url());
        Dialog sheet = openDownloadSheet(openReport(signIn()));
        pickDate(sheet, R.id.dateRangeFromBox, today.minusDays(2));
        pickDate(sheet, R.id.dateRangeToBox, today.minusDays(2));
        tap(sheet.findViewById(R.id.downloadReportBtn));
        waitUntil(() -> "Report downloaded !".equals(ShadowToast.getTextOfLatestToast()));
        // The name with a comma is wrapped in quotes, so a CSV reader keeps it as one column.
        // get(1) is the first row after the header.
        assertEquals(time(2, 14, 0) + ", " + txn(2, 14) + ", Cinnamara Bought Leaf Factory | RC/JRT/2013, "
                        + "96.50, 18.00, 68.50, 2.50, 2.53,\"Baruah, Nilim\", 2, T-1, AS03-B-5678 | Tractor",
                Files.readAllLines(new File(ReportWriter.lastFilePath).toPath()).get(1));
    }

    @Test
    public void aFailedLoadOffersRetryWhichReloads() {
        HomeUI home = signIn();
        // Follows the same failed-load and retry path as the purchase report, using the sales
        // list.
        server.stop();
        MySalesV2 screen = openReport(home);
        assertEquals("", texts(screen.salesList));
        assertNotNull(withText(screen.getWindow().getDecorView(), FAILED));

        server = BackendServer.start(0);
        System.setProperty(ServerAddress.PROPERTY, server.url());
        tap(withText(screen.getWindow().getDecorView(), "Retry"));
        waitUntil(() -> texts(screen.salesList).startsWith(day(today) + "\nBorbam Tea Estate\n"));
        assertNull(withText(screen.getWindow().getDecorView(), FAILED));
    }
}
