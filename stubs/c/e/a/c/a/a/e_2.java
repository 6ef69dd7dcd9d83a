// Stand-in for Play Core's AppUpdateManager implementation: starts the update screen.
package c.e.a.c.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

/**
 * App update manager. The update flow is an activity started for result with
 * {@link #UPDATE_ACTION}; the update screen answers with RESULT_OK when the app was updated.
 * Under Robolectric nothing answers it: a test supplies the result for the request code.
 */
public class e_2 implements b_2 {
    /** Intent action of the update screen. */
    public static final String UPDATE_ACTION = "c.e.a.c.a.a.UPDATE";
    /** Extra: package name of the app to update. */
    public static final String EXTRA_PACKAGE = "package";
    /** Extra: update type (1 = immediate, 0 = flexible). */
    public static final String EXTRA_TYPE = "type";

    public final i a;
    public final Context b;

    public e_2(i service, Context context) {
        this.a = service;
        this.b = context;
    }

    /** Starts the update flow for the given info from {@code activity}; the result comes back with {@code requestCode}. */
    public void a(a_2 info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        Intent intent = new Intent(UPDATE_ACTION)
                .putExtra(EXTRA_PACKAGE, b.getPackageName())
                .putExtra(EXTRA_TYPE, type);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            throw new IntentSender.SendIntentException(e);
        }
    }
}
