// Factory price: a district's MBP and its factories' prices from mbp/<district>, the no-MBP and no-factory states, the name filter.
package com.jalviro.teaboardproject.activity.v2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.view.View;

import app.factory.ServerAddress;
import app.factory.price.MbpPriceTask;
import app.test.AppTest;

import com.jalviro.teaboardproject.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.Locale;

import org.junit.Test;

import static com.jalviro.teaboardproject.activity.v2.ReportTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FactoryPriceTest extends AppTest {

    /**
     * Positions of the districts in the spinner, passed to setSelection.
     */
    static final int DIBRUGARH = 0, JORHAT = 1, GOLAGHAT = 2, SIVASAGAR = 3, TINSUKIA = 4;

    /**
     * Fixed when the test object is built. day(...) turns it into the header text the screen
     * shows.
     */
    final LocalDate today = LocalDate.now();
    FactoryPriceV2 screen;

    void open() {
        // card5 on the home screen that signIn returns opens FactoryPriceV2.
        tap(signIn().findViewById(R.id.card5));
        screen = next(FactoryPriceV2.class);
    }

    /** Picks the district in the spinner as the user does and waits for its prices. */
    void choose(int district) {
        screen.districtSpinner.setSelection(district);
        // setSelection starts the load, and the progress dialog hiding marks its end.
        waitUntil(() -> !screen.progressDialog.isShowing());
    }

    /** The MBP line, the MBP with its unit, and the listed factories. */
    String prices() {
        return texts(screen.mbpText) + texts(screen.mbpView) + texts(screen.unitView) + texts(screen.factoryPriceList);
    }

    /** The red "no factory" panel shows in place of the prices. */
    void assertNoFactoryPanel() {
        assertTrue(screen.findViewById(R.id.statusView).isShown());
        assertFalse(screen.findViewById(R.id.factoryPriceViewHolder).isShown());
        assertEquals("No factory found in this district", screen.infoText.getText().toString());
        assertEquals(new PorterDuffColorFilter(screen.getColor(R.color.red), PorterDuff.Mode.SRC_ATOP),
                screen.infoIcon.getColorFilter());
    }

    @Test
    public void showsADistrictsMbpAndPricesAndFiltersThemByName() {
        open();
        choose(DIBRUGARH);
        // A factory that has not been updated shows "Not updated !" with 0.00 in place of a time
        // and a price.
        assertEquals("MBP for Dibrugarh updated on " + day(today.minusDays(4)) + ", 12:00 PM\n16.20\n/Kg\n"
                + "Borbam Tea Estate\n" + day(today.minusDays(1)) + ", 10:00 AM\n17.50\n"
                + "Lahoal Bought Leaf Factory\nNot updated !\n0.00\n", prices());
        assertFalse(screen.findViewById(R.id.statusView).isShown());

        // The filter ignores case, so "LAHOAL" matches. The result is awaited with waitUntil
        // because the list does not change at once, and clearing the field brings back every
        // factory.
        type(screen, R.id.searchField, "LAHOAL");
        waitUntil(() -> texts(screen.factoryPriceList).equals("Lahoal Bought Leaf Factory\nNot updated !\n0.00\n"));
        type(screen, R.id.searchField, "");
        waitUntil(() -> texts(screen.factoryPriceList).startsWith("Borbam Tea Estate\n"));
        assertTrue(texts(screen.factoryPriceList).contains("Lahoal Bought Leaf Factory\n"));
    }

    @Test
    public void anAssameseDeviceReadsTheEnglishUpdateTimes() {
        Locale device = Locale.getDefault();
        // With an Assamese default locale, the MBP line still uses English month names and AM/PM.
        // The finally block puts back the device locale for the other tests.
        Locale.setDefault(new Locale("as"));
        try {
            open();
            choose(DIBRUGARH);
            assertTrue(prices().startsWith("MBP for Dibrugarh updated on " + day(today.minusDays(4)) + ", 12:00 PM\n16.20\n"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aDistrictWithASpaceIsAskedForOnItsOwnPath() throws Exception {
        String[] asked = new String[1];
        // Port 0 takes a free port. The handler records the path that was asked for and answers
        // 404 with no body.
        HttpServer prices = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        prices.createContext("/", ex -> {
            asked[0] = ex.getRequestURI().getPath();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        prices.start();
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + prices.getAddress().getPort());
        MbpPriceTask task = new MbpPriceTask("North Lakhimpur", "Bearer t");
        // A no-op callback, since the test only needs the request to go out.
        task.callback = (success, factories, mbp) -> { };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitUntil(() -> asked[0] != null);
        prices.stop(0);
        // getPath gives the decoded path, so the district arrives as one path segment with its
        // space kept.
        assertEquals("/api/v1/mbp/North Lakhimpur", asked[0]);
    }

    @Test
    public void noMbpNoFactoriesAndAFailedLoad() {
        open();
        choose(SIVASAGAR);
        // With no MBP, the MBP and unit views are empty and add only a line break each, while the
        // factories still show.
        assertEquals("No MBP set for this district\n\n\nAmguri Bought Leaf Factory\n" + day(today.minusDays(2))
                + ", 4:00 PM\n17.00\nDemow Green Leaf Factory\nNot updated !\n0.00\n", prices());

        choose(TINSUKIA);
        assertNoFactoryPanel();

        choose(JORHAT);
        // Moving from Tinsukia to a district with factories hides the red panel again.
        assertEquals(View.GONE, screen.findViewById(R.id.statusView).getVisibility());
        assertEquals("MBP for Jorhat updated on " + day(today.minusDays(4)) + ", 12:00 PM\n16.40\n/Kg\n"
                + "Cinnamara Bought Leaf Factory\n" + day(today) + ", 9:00 AM\n18.00\n"
                + "Teok Green Leaf Factory\nNot updated !\n0.00\n", prices());

        // With the server stopped, the failed load shows the same no-factory panel.
        server.stop();
        choose(GOLAGHAT);
        assertNoFactoryPanel();
    }
}
