// Stand-in for Play Core AppUpdateService: the app's link to the update service.
package c.e.a.c.a.a;

import android.content.Context;

/**
 * Update service for one app. It is always connected; a host or test that wants the
 * "service unavailable" path (error -9) sets {@link #a} to null.
 */
public class i {
    /** Service logger. */
    public static final UpdateLog e = new UpdateLog("AppUpdateService");

    /** Connection to the service; null when the service cannot be reached. */
    public UpdateConnection a = new UpdateConnection();

    /** The app the service answers for. */
    public final Context b;

    public i(Context context) {
        this.b = context;
    }
}
