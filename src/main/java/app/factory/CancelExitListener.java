/*
 * Dialog button handler that dismisses the dialog it was built with and then finishes the activity
 * held as the LocationHelper's context, which the cast requires to be an Activity.
 */
package app.factory;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class CancelExitListener implements DialogInterface.OnClickListener {
    public final LocationHelper locationHelper;
    public final AlertDialog dialog;

    public CancelExitListener(LocationHelper locationHelper, AlertDialog dialog) {
        this.locationHelper = locationHelper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        ((Activity) locationHelper.context).finish();
    }
}
