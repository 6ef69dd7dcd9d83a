// Stand-in for Play Core AppUpdateManager: starts the update screen.
package com.google.android.play.core.appupdate;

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
public class AppUpdateManager {
    /** Intent action of the update screen. */
    public static final String UPDATE_ACTION = "com.google.android.play.core.appupdate.UPDATE";
    /** Extra: package name of the app to update. */
    public static final String EXTRA_PACKAGE = "package";
    /** Extra: update type (1 = immediate, 0 = flexible). */
    public static final String EXTRA_TYPE = "type";

    public final AppUpdateService updateService;
    public final Context context;

    public AppUpdateManager(AppUpdateService updateService, Context context) {
        this.updateService = updateService;
        this.context = context;
    }

    /** Starts the update flow for the given info from {@code activity}; the result comes back with {@code requestCode}. */
    public void startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        Intent intent = new Intent(UPDATE_ACTION)
                .putExtra(EXTRA_PACKAGE, context.getPackageName())
                .putExtra(EXTRA_TYPE, appUpdateType);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            throw new IntentSender.SendIntentException(e);
        }
    }
}
