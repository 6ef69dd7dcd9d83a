// Stand-in for Play Core AppUpdateService: the app's link to the update service.
package com.google.android.play.core.appupdate;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Update service for one app. The service lives in the Play Store app: on a device without it
 * (package {@link #PLAY_STORE}) there is no connection and requests fail with error -9.
 */
public class AppUpdateService {
    /** Package of the Play Store app, which hosts the update service. */
    public static final String PLAY_STORE = "com.android.vending";

    /** Service logger. */
    public static final UpdateLog LOG = new UpdateLog("AppUpdateService");

    /** Connection to the service; null when the service cannot be reached. */
    public UpdateConnection connection;

    /** The app the service answers for. */
    public final Context context;

    public AppUpdateService(Context context) {
        this.context = context;
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
            connection = new UpdateConnection();
        } catch (PackageManager.NameNotFoundException notInstalled) {
            connection = null;
        }
    }
}
