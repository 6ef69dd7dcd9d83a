/*
 * Asks for the camera permission from an Activity and explains a refusal with dialogs.
 * requestCameraPermission shows the system request, or, when Android says a rationale is due, a
 * dialog offering the app's settings page. Cancelling that dialog leads to
 * showPermissionDeniedDialog. Results return to the Activity under the two request codes, so its
 * result handlers must use the same values.
 */
package app.report.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.jalviro.teaboardproject.R;

public class PermissionHelper {

    /**
     * Code for the system permission request, matched when the Activity receives the permission
     * result.
     */
    public int cameraRequestCode = 102;
    /**
     * Code for returning from the app's settings page.
     */
    public int settingsRequestCode = 101;

    /**
     * Must be an Activity, since both requests and the settings launch cast it.
     */
    public Context context;

    public PermissionHelper(Context context) {
        this.context = context;
    }

    public void requestCameraPermission() {
        // The rationale flag is true after an earlier refusal that was not permanent. On a first
        // request, or after "don't ask again", it is false and the system request is made instead.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {

            //goto settings
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.setTitle(context.getResources().getString(R.string.permissionRequestTitle));
            dialog.setMessage(context.getResources().getString(R.string.cameraPermissionMessage));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.goToSettings),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI makes Settings open this app's details page, where
                            // the permission can be turned on.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            ((Activity) context).startActivityForResult(intent, settingsRequestCode);
                            dialog.dismiss();
                        }
                    });

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling does not ask again; it only shows the denial notice.
                            showPermissionDeniedDialog();
                        }
                    });

            dialog.show();
        }
        else {
            //request permission
            ActivityCompat.requestPermissions(((Activity) context),
                    new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
        }
    }

    /**
     * An OK-only notice that the camera was refused; it changes no state.
     */
    public void showPermissionDeniedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(context.getResources().getString(R.string.permissionRequestTitle));
        dialog.setMessage(context.getResources().getString(R.string.cameraPermissionDenied));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
        dialog.show();

    }
}
