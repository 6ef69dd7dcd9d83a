// Stand-in for AndroidX ActionBar: the framework action bar a Toolbar gives.
package androidx.appcompat.app;

/**
 * Wraps the framework ActionBar that Activity.setActionBar(Toolbar) builds, so the title and the
 * up arrow show on that toolbar.
 */
public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    /** Shows the up arrow; its tap reaches onOptionsItemSelected with android.R.id.home. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
