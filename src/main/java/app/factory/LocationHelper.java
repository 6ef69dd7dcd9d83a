/*
 * Gets a one-off location fix for an activity and leads the user past whatever blocks it: a
 * missing permission, location turned off, or no network when only the network provider is on. The
 * constructor calls requestLocation at once. For PurchaseUI and SaleUI it also installs a
 * permission callback, so the outcome of the runtime request either re-enters requestLocation or
 * ends in the denial dialog. Dialog buttons are small listener classes holding this helper, which
 * read its context and request codes; Retry calls requestLocation again. The registered location
 * listeners log the first fix and unregister, and buildLocationJson later reads the last known
 * location.
 */
package app.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.PurchaseUI;
import com.jalviro.teaboardproject.activity.SaleUI;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
    /**
     * Request code that both settings listeners pass to startActivityForResult, so the activity
     * sees 101 whether the user went to location settings or to the app details page.
     */
    public int settingsRequestCode = 101;
    /**
     * Passed to ActivityCompat.requestPermissions; the activity receives the permission result
     * under this code.
     */
    public int permissionRequestCode = 102;
    /**
     * Must be an Activity: requestLocation's permission branch, removeOnDestroy and the dialog
     * handlers all cast it.
     */
    public Context context;
    /**
     * Set only once permission is held, so it stays null until then; buildLocationJson checks for
     * that.
     */
    public LocationManager locationManager;

    public LocationHelper(Context context) {
        this.context = context;

        // This may start a permission request before the callbacks below exist; its result arrives
        // asynchronously, after the constructor has set them.
        requestLocation();

        if (context instanceof PurchaseUI) {
            PurchaseUI purchaseUI = (PurchaseUI) context;
            // A grant runs the whole flow again; a refusal shows the denial dialog, whose OK
            // button finishes the activity.
            purchaseUI.permissionCallback = isGranted -> {
                if (isGranted) {
                    requestLocation();
                } else {
                    showPermissionDeniedDialog();
                }
            };
        }

        if (context instanceof SaleUI) {
            SaleUI saleUI = (SaleUI) context;
            saleUI.permissionListener = isGranted -> {
                if (isGranted) {
                    requestLocation();
                } else {
                    showPermissionDeniedDialog();
                }
            };
        }
    }

    /**
     * Both fine and coarse permission are required; if either is missing, the method takes the
     * rationale-or-request branch at the end.
     */
    public final void requestLocation() {

        boolean hasPermission = ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // True if either provider is on; the branches below prefer GPS and use the network
            // provider only when GPS is off.
            Boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps_enabled) {


                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // Logs the first fix and removes itself, so each registration delivers at most
                    // one fix.
                    LocationListener locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {

                            Log.d("devuser", "Lati " + location.getLatitude() + " lon " + location.getLongitude());
                            locationManager.removeUpdates(this);
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    };
                    // The 1000 ms and 1 m limits barely matter, because the listener unregisters
                    // after its first fix, or when the activity is destroyed.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            1000, 1, locationListener);
                    removeOnDestroy(locationListener);
                } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // The network provider needs a live connection; a null ConnectivityManager or
                    // null active network counts as not connected.
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork;
                    boolean isConnected = cm != null
                            && (activeNetwork = cm.getActiveNetworkInfo()) != null
                            && activeNetwork.isConnected();
                    if (!isConnected) {
                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        // Not cancelable, so the user must choose Retry, which reruns this method,
                        // or Cancel, which dismisses the dialog and finishes the activity.
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle(context.getResources().getString(R.string.noNetworkTitle));
                        alertDialog.setMessage(context.getResources().getString(R.string.noNetworkMesage));

                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Retry", new RetryLocationListener(this));
                        // Cancel button
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelExitListener(this, alertDialog));
                        alertDialog.show();
                    } else {
                        LocationListener locationListener = new LocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                Log.d("devuser", "Lati " + location.getLatitude() + " lon " + location.getLongitude());
                                locationManager.removeUpdates(this);
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {
                            }

                            @Override
                            public void onProviderEnabled(String provider) {
                            }

                            @Override
                            public void onProviderDisabled(String provider) {
                            }
                        };
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                1000, 1, locationListener);
                        removeOnDestroy(locationListener);
                    }
                }


            } else {


                // Neither provider is on. This dialog is left cancelable; Enable opens the
                // location settings for result with settingsRequestCode, and Cancel finishes the
                // activity.
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                alertDialog.setTitle(context.getResources().getString(R.string.noGPSTitle));
                alertDialog.setMessage(context.getResources().getString(R.string.noGPSMessage));

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Enable", new LocationSettingsListener(this));
                // Cancel button
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new ExitAppListener(this, alertDialog));

                alertDialog.show();
            }
        } else {
            // A rationale dialog is shown if either permission calls for one; otherwise the system
            // request goes out for both permissions at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(context.getResources().getString(R.string.permissionRequestTitle));
                alertDialog.setMessage(context.getResources().getString(R.string.gpsPermissionRational));

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Go to settings", new OpenAppSettingsListener(this, alertDialog));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new FinishActivityListener(this));
                alertDialog.show();
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
            }
        }
    }

    /**
     * Removes the listener when the activity is destroyed, so that without a fix by then the
     * updates do not go on and keep the activity.
     */
    public final void removeOnDestroy(final LocationListener listener) {
        // The callback is registered on the Application, so it sees every activity's destruction
        // and has to filter for this one.
        final Activity activity = (Activity) context;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Matches by identity and then unregisters itself, so each registration acts at
                // most once.
                if (destroyed == activity) {
                    locationManager.removeUpdates(listener);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityResumed(Activity resumed) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }
        });
    }

    /**
     * Reads the last known location without waiting for a new fix: GPS when GPS is on, otherwise
     * the network provider. Returns null when locationManager was never set, when no provider is
     * on, or when the chosen provider has no cached fix, so callers must check. A result holds two
     * doubles under the keys lat and long.
     */
    public JSONObject buildLocationJson() {
        JSONObject obj = new JSONObject();
        Location location = null;
        if (locationManager != null) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            } else {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        }

        if (location != null) {
            try {
                obj.put("lat", location.getLatitude());
                obj.put("long", location.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A missing fix yields null, not an empty object.
            obj = null;
        }

        return obj;
    }

    /**
     * OK dismisses the dialog and finishes the activity. The dialog is left cancelable, so Back
     * closes only the dialog and the activity stays open.
     */
    public final void showPermissionDeniedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();

        dialog.setTitle(context.getResources().getString(R.string.permissionRequestTitle));
        dialog.setMessage(context.getResources().getString(R.string.locationPermissionDenied));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });

        dialog.show();
    }

}
