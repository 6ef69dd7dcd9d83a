// Stand-in for AndroidX AppCompatActivity: a framework Activity whose Toolbar becomes its action bar.
package androidx.appcompat.app;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * The toolbar is made the framework action bar (the theme must have none of its own), so the
 * activity's title, up arrow and options menu show on it and their taps reach
 * onOptionsItemSelected.
 */
public class AppCompatActivity extends FragmentActivity {

    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(this::onBackPressed);

    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = new ActionBar(getActionBar());
    }

    /** The action bar of the toolbar given to setSupportActionBar, or null before that. */
    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }
}
