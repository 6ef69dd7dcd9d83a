// Home: HomeUI's bottom bar, the home fragment's user line, UIN fetch and its six cards.
package app.ui.frag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.db.TokenDao;
import app.db.UserRepository;
import app.test.AppTest;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.AddGrowerOption;
import com.jalviro.teaboardproject.activity.ComingSoon;
import com.jalviro.teaboardproject.activity.HomeUI;
import com.jalviro.teaboardproject.activity.MyGrowersUI;
import com.jalviro.teaboardproject.activity.v2.FactoryPriceV2;
import com.jalviro.teaboardproject.activity.v2.MyPurchasesV2;
import com.jalviro.teaboardproject.activity.v2.MySalesV2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test signs in the seeded broker first, and that call returns only after the home screen's
 * sync dialog has closed.
 */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheUserAndItsCardsOpenTheirScreens() {
        HomeUI home = signIn();
        // The home tab's first shown lines are the user's name, the UIN line and a version label;
        // startsWith ignores the card texts below them.
        assertTrue(texts(home).startsWith("Ranjit Bora\nUIN : UIN-BRK-0101\nv4.3\n"));
        int[] cards = {R.id.card1, R.id.card2, R.id.card3, R.id.card4, R.id.card5, R.id.card6};
        Class<?>[] screens = {AddGrowerOption.class, MyGrowersUI.class, MyPurchasesV2.class, MySalesV2.class,
                FactoryPriceV2.class, ComingSoon.class};
        // Each card tap must start its own screen; getNextStartedActivity removes the intent it
        // returns, so each pass reads the one its own tap started.
        for (int i = 0; i < cards.length; i++) {
            tap(home.findViewById(cards[i]));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void bottomBarSwitchesTheFragments() {
        HomeUI home = signIn();
        // Each pair is a tab button and a view that only that tab's fragment holds; navHome comes
        // last, so the loop ends on the home fragment.
        int[][] tabs = {{R.id.navPurchase, R.id.purchaseFragGrowerHolder}, {R.id.navSale, R.id.saleFragFactoryHolder},
                {R.id.navProfile, R.id.profileNameView}, {R.id.navHome, R.id.card1}};
        for (int[] tab : tabs) {
            tap(home.findViewById(tab[0]));
            // loadFragment replaces the container's fragment, so after each tap only the chosen
            // tab's view is found and the other three are null.
            for (int[] other : tabs) {
                assertEquals(other == tab, home.findViewById(other[1]) != null);
            }
        }
    }

    @Test
    public void missingUinIsFetchedAndStoredOrOfflineFinishes() throws Exception {
        HomeUI home = signIn();
        UserRepository user = new UserRepository(home).open();
        // With the stored UIN row deleted, reopening the home tab has to fetch the UIN from the
        // backend, and exactly one row must be stored again.
        user.extraDetailsDao.database.delete("EXTRA_DETAILS", null, null);
        tap(home.findViewById(R.id.navHome));
        waitUntil(() -> texts(home).contains("UIN : UIN-BRK-0101"));
        assertEquals(1, user.extraDetailsDao.database.rawQuery("select uin from EXTRA_DETAILS", null).getCount());

        // A failed fetch ends its loading dialog.
        user.extraDetailsDao.database.delete("EXTRA_DETAILS", null, null);
        // Once the stub backend is stopped, the fetch fails, the dialog must still close, and no
        // UIN line is shown.
        server.stop();
        tap(home.findViewById(R.id.navHome));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(texts(home).contains("UIN :"));

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, HomeUI skips the grower sync and loads the home fragment
        // directly; the test expects a no-internet dialog whose positive button finishes that
        // screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeUI offline = start(HomeUI.class);
        assertFalse(texts(offline).contains("UIN :"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("No internet connection"));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(offline.isFinishing());

        // With no stored token there is nothing to fetch with, and the loading dialog goes.
        new TokenDao(home).open().database.delete("USER", null, null);
        tap(home.findViewById(R.id.navHome));
        // This is checked right after the tap's idle, without waitUntil, so the dialog must
        // already be gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
