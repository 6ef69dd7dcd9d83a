/*
 * Finishes the activity held as LocationHelper.context when the dialog button is pressed; unlike
 * the other exit handlers, it keeps no dialog reference.
 */
package app.factory;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishActivityListener implements DialogInterface.OnClickListener {
    public final LocationHelper locationHelper;

    public FinishActivityListener(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((Activity) locationHelper.context).finish();
    }
}
