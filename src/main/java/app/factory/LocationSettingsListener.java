/*
 * Enable button of the location-off dialog: opens the system location source settings for result
 * with settingsRequestCode so the activity can react on return; requestLocation is not rerun here.
 */
package app.factory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final LocationHelper locationHelper;

    public LocationSettingsListener(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) locationHelper.context).startActivityForResult(intent, locationHelper.settingsRequestCode);

    }
}
