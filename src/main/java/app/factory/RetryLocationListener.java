/*
 * Retry button of the no-network dialog: it reruns requestLocation on the same helper, which
 * checks permission, providers and connectivity again from the start.
 */
package app.factory;

import android.content.DialogInterface;

public class RetryLocationListener implements DialogInterface.OnClickListener {
    public final LocationHelper locationHelper;

    public RetryLocationListener(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        locationHelper.requestLocation();
    }
}
