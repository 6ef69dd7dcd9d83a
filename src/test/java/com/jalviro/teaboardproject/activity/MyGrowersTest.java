// My growers: the stored list with initials, the search filter, sync with the server and offline.
package com.jalviro.teaboardproject.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import app.db.GrowersDao;
import app.test.AppTest;

import com.jalviro.teaboardproject.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyGrowersTest extends AppTest {

    static MyGrowersUI open() {
        HomeUI home = signIn();
        // card2 on the home screen opens MyGrowersUI.
        tap(home.findViewById(R.id.card2));
        return next(MyGrowersUI.class);
    }

    static String list(MyGrowersUI screen) {
        // Idling first lets posted adapter updates and filter results reach the view before its
        // text is read.
        idle();
        return texts(screen.findViewById(R.id.growersHolder));
    }

    @Test
    public void listsTheStoredGrowersWithInitials() {
        MyGrowersUI screen = open();
        // The four seed growers, in stored order; each row shows the initial, the name and the id.
        assertEquals("R\nRamen Gogoi\nAS-DBR-0001\nD\nDipali Saikia\nAS-DBR-0002\n"
                + "H\nHemanta Dutta\nAS-JRT-0003\nA\nAnjali Borah\nAS-GLG-0004\n", list(screen));
    }

    @Test
    public void typingFiltersByNameOrIdInAnyCase() {
        MyGrowersUI screen = open();
        // Android runs performFiltering on the filter's own thread (Robolectric on the caller's):
        // the shown list must stay as it is until publishResults.
        ((MyGrowersUI.GrowerAdapter.GrowerFilter) screen.growerAdapter.getFilter()).performFiltering("dipali");
        // Calling performFiltering alone must leave the count at 4.
        assertEquals(4, screen.growerAdapter.getItemCount());
        type(screen, R.id.growerSearch, "dipali");
        assertEquals("D\nDipali Saikia\nAS-DBR-0002\n", list(screen));
        type(screen, R.id.growerSearch, "as-jrt");
        assertEquals("H\nHemanta Dutta\nAS-JRT-0003\n", list(screen));
        type(screen, R.id.growerSearch, "BORAH");
        assertEquals("A\nAnjali Borah\nAS-GLG-0004\n", list(screen));
        type(screen, R.id.growerSearch, "nobody");
        assertEquals("", list(screen));
        type(screen, R.id.growerSearch, "");
        assertEquals(4, screen.growerAdapter.getItemCount());
    }

    @Test
    public void syncPostsTheStoredGrowersAndStoresTheServersList() throws Exception {
        MyGrowersUI screen = open();
        GrowersDao dao = new GrowersDao(screen).open();
        // A grower is added and AS-DBR-0001 is deleted before syncing, so the local list the sync
        // posts differs from the seed list.
        dao.addGrower("Pallavi Das", "AS-DBR-0042", true);
        dao.database.delete("GROWERS", "id = ?", new String[]{"AS-DBR-0001"});

        tap(screen.findViewById(R.id.sync));
        // The progress dialog stays up until the sync ends. After it, 5 rows are stored: the
        // server's list includes the posted AS-DBR-0042 and still has AS-DBR-0001, which comes
        // back last.
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertEquals(5, dao.getGrowers().getCount());
        assertTrue(list(screen).startsWith("D\nDipali Saikia\nAS-DBR-0002\n"));
        assertTrue(list(screen).endsWith("R\nRamen Gogoi\nAS-DBR-0001\n"));

        // The server kept the posted grower: from an empty table the menu's sync brings all back.
        dao.database.delete("GROWERS", null, null);
        // The menu's growerSync item runs the same sync as the button.
        shadowOf(screen).clickMenuItem(R.id.growerSync);
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertEquals(5, dao.getGrowers().getCount());
        assertTrue(list(screen).contains("P\nPallavi Das\nAS-DBR-0042\n"));
    }

    @Test
    public void offlineSyncShowsTheDialog() {
        MyGrowersUI screen = open();
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, sync shows the noInternetMessage dialog and never opens the
        // progress dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(screen.findViewById(R.id.sync));
        assertFalse(screen.progressDialog.isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(screen.getString(R.string.noInternetMessage), message.getText().toString());
    }
}
