/*
 * Gates app start on a network check and an in-app update check, then applies a stored language
 * and moves to the login screen. onCreate opens the language database and calls checkForUpdate.
 * With no connection, a blocking dialog offers retry or exit; otherwise update info is requested,
 * and either the update flow starts or applyLanguageAndProceed runs. A refused or failed update
 * comes back through onActivityResult under request code 100, which offers another try, the store
 * page, or exit. The db opened in onCreate is what applyLanguageAndProceed later reads and writes.
 */
package com.jalviro.teaboardproject.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.db.LanguageDao;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateService;
import com.google.android.play.core.appupdate.UpdateInfoRequest;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskCompletionSource;
import com.google.android.play.core.tasks.TaskExecutors;
import com.jalviro.teaboardproject.R;

import java.sql.SQLException;
import java.util.Locale;

public class Splash extends AppCompatActivity {

    //lang
    public Locale locale;


    //db
    public LanguageDao db;

    //update manager
    public AppUpdateManager appUpdateManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ui);


        //helper
        db = new LanguageDao(this);
        // A SQLException here is only printed, and onCreate still goes on to the update check.
        try {
            db.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }


        checkForUpdate();

    }

    public final void checkForUpdate() {
        // A new manager is built on every call, including each Retry, and the success listener
        // below reads this field rather than a local.
        appUpdateManager = new AppUpdateManager(new AppUpdateService(this), this);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        // When there is no active network, or it is not connected, startup is held behind a dialog
        // instead of checking for updates.
        if (netInfo == null || !netInfo.isConnected()) {
            //alert dialog show
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Connection Error !");
            builder.setMessage("Please turn on internet connection to use the app");

            builder.setPositiveButton("Retry", (dialog, which) -> {

                // Retry re-enters this method, so the dialog comes back for as long as the device
                // stays offline.
                checkForUpdate();
                dialog.dismiss();
            });


            builder.setNegativeButton("Exit", (dialog, which) -> {
                dialog.dismiss();

                finish();
            });


            // Not cancelable, so back or an outside tap cannot dismiss it; the user must choose
            // Retry or Exit.
            builder.setCancelable(false);

            AlertDialog alert = builder.create();
            alert.show();


        } else {
            // Requests the update info for this app's package
            AppUpdateService updateService = appUpdateManager.updateService;
            String packageName = appUpdateManager.context.getPackageName();
            Task appUpdateInfoTask;
            // With a bound service connection, the request is queued and its result arrives
            // through taskSource's task. Without one, the task is created already failed with
            // InstallException(-9), which sends control to the failure listener below.
            if (updateService.connection != null) {
                AppUpdateService.LOG.log(4, "requestUpdateInfo(%s)", new Object[]{packageName});
                TaskCompletionSource taskSource = new TaskCompletionSource<>();
                updateService.connection.execute(new UpdateInfoRequest(updateService, taskSource, packageName, taskSource));
                appUpdateInfoTask = taskSource.getTask();
            } else {
                AppUpdateService.LOG.log(6, "onError(%d)", new Object[]{Integer.valueOf(-9)});
                InstallException error = new InstallException(-9);
                appUpdateInfoTask = new Task();
                appUpdateInfoTask.setException(error);
            }

            // Starts the update flow for availability states 2 and 3, otherwise continues
            appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, (OnSuccessListener<AppUpdateInfo>) appUpdateInfo -> {

                if (appUpdateInfo.updateAvailability() == 2 || appUpdateInfo.updateAvailability() == 3) {

                    try {
                        // Request code 100 is the one onActivityResult checks to learn whether the
                        // flow ended with RESULT_OK. On SendIntentException this branch only logs,
                        // and neither proceeds nor retries.
                        this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 100);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        Log.d("devlog", "immediateUpdate: " + e);
                    }
                } else {
                    applyLanguageAndProceed();

                }
            });

            // A failed lookup, including the no-connection case above, still lets the app start
            // after a short toast.
            appUpdateInfoTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> {

                Toast.makeText(Splash.this, "Failed to check updates ! ", Toast.LENGTH_SHORT).show();
                applyLanguageAndProceed();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results of the update flow are handled here; a RESULT_OK result gets no further
        // action in this method.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {

                AlertDialog alert;
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Splash.this);

                //alert dialog show

                alert = alertBuilder.create();


                alert.setTitle("Update Failed !");
                alert.setMessage("app update failed ! \nTry again or update from Google Play store");
                // Try Again reruns the whole check, including the network test.
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again", (dialog, which) -> {
                    alert.dismiss();
                    checkForUpdate();
                });


                alert.setButton(AlertDialog.BUTTON_NEUTRAL, "Play Store", (dialog, which) -> {
                    alert.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the app's own store listing, then closes the splash.
                    intent.setData(Uri.parse("market://details?id=com.jalviro.teaboardproject"));
                    startActivity(intent);
                    finish();
                });


                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
                    alert.dismiss();
                    finish();
                });
                alert.setCancelable(false);

                alert.show();
            }
        }
    }

    public final void applyLanguageAndProceed() {
        // Stored codes map 0 to as and 1 to en. A -1 takes the else branch, which writes a default
        // row and leaves the locale unchanged.
        int code = db.getLanguageCode();
        if (code != -1) {
            code = db.getLanguageCode();
            String langCode = null;

            if (code == 0) {
                langCode = "as";
            } else if (code == 1) {
                langCode = "en";
            }

            if (!langCode.equals("no")) {
                locale = new Locale(langCode);
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                // The chosen locale only takes effect on this Resources object once
                // updateConfiguration below applies the changed configuration.
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
            }
        } else {
            // Default row with languagecode -1 and islogged no, inserted into the LANGUAGE table
            // through the db's open database.
            ContentValues values = new ContentValues();
            values.put("languagecode", "-1");
            values.put("islogged", "no");
            db.database.insert("LANGUAGE", null, values);
        }


        // Both branches end here: after 2000 ms on a Handler for the current thread, LoginUI
        // starts and the splash finishes so it does not stay on the back stack.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(Splash.this, LoginUI.class));
            finish();
        }, 2000);
    }
}
