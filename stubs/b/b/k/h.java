// Stand-in for AndroidX AppCompatActivity under its short name b.b.k.h.
package b.b.k;

import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** AppCompatActivity with the short names the code calls. */
public class h extends AppCompatActivity {

    /** getOnBackPressedDispatcher(); f.a() runs the activity's onBackPressed(). */
    public final OnBackPressedDispatcher f = getOnBackPressedDispatcher();

    /** setSupportActionBar. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** getSupportActionBar. */
    public ActionBar i() {
        return getSupportActionBar();
    }
}
