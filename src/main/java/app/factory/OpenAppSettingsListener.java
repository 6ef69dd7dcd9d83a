/*
 * Go to settings button of the permission rationale dialog. It opens this app's details page in
 * system settings, where permissions can be granted, starts it for result with
 * settingsRequestCode, and then dismisses the dialog it was built with.
 */
package app.factory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public class OpenAppSettingsListener implements DialogInterface.OnClickListener {
    public final LocationHelper locationHelper;
    public final AlertDialog dialog;

    public OpenAppSettingsListener(LocationHelper locationHelper, AlertDialog dialog) {
        this.locationHelper = locationHelper;
        this.dialog = dialog;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from the context's package name selects this app's own page rather
        // than the general settings list.
        Uri uri = Uri.fromParts("package", locationHelper.context.getPackageName(), null);
        intent.setData(uri);

        ((Activity) locationHelper.context).startActivityForResult(intent, locationHelper.settingsRequestCode);
        this.dialog.dismiss();
    }
}
