// The home screen: hosts the home, purchase, sale and profile fragments and the scans they ask for.
package com.jalviro.teaboardproject.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.db.DataAccess;
import app.factory.GrowerSyncTask;
import app.report.util.PermissionHelper;
import app.ui.frag.HomeFragment;
import app.ui.frag.ProfileFragment;
import app.ui.frag.PurchaseFragment;
import app.ui.frag.SaleFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.FirebaseFirestore;

import com.google.zxing.integration.android.IntentIntegrator;
import com.jalviro.teaboardproject.R;

/**
 * Shows one fragment at a time above the bottom bar. The shown fragment sets the listeners below;
 * this activity starts the scan they ask for and hands the results back to them.
 */
public class HomeUI extends AppCompatActivity {

    public static FirebaseFirestore firestore = FirebaseFirestore.getInstance(), firebaseFirestore = firestore;

    public ProgressDialog progressDialog;
    public QrResultListener qrResultListener;
    public ScanRequestListener scanRequestListener;
    public WeightRefreshListener weightRefreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_ui);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        findViewById(R.id.navHome).setOnClickListener(v -> loadFragment(new HomeFragment()));
        findViewById(R.id.navPurchase).setOnClickListener(v -> loadFragment(new PurchaseFragment()));
        findViewById(R.id.navSale).setOnClickListener(v -> loadFragment(new SaleFragment()));
        findViewById(R.id.navProfile).setOnClickListener(v -> loadFragment(new ProfileFragment()));
        findViewById(R.id.navScan).setOnClickListener(v -> requestScan());

        // Online, the growers are refreshed first and GrowerSyncTask then shows the home fragment.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        if (netInfo != null && netInfo.isConnected()) {
            progressDialog.setMessage(getString(R.string.syncing));
            progressDialog.show();
            new GrowerSyncTask(this, new DataAccess(this).getToken(), null)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadFragment(new HomeFragment());
        }
    }

    /**
     * The listeners of the fragment shown before are dropped, so scans only reach the shown one.
     */
    public void loadFragment(Fragment fragment) {
        qrResultListener = null;
        scanRequestListener = null;
        weightRefreshListener = null;
        getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commit();
    }

    public final void requestScan() {
        if (scanRequestListener != null) {
            scanRequestListener.onScanRequest(true);
        }
    }

    /**
     * AddGrowerOption comes back here with "scan" set to start the grower scan.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("scan", false)) {
            requestScan();
        }
    }

    /**
     * 405 is MyLocalPurchases returning to the sale fragment; a scan result goes to the shown
     * fragment as it came, with the text under "RESULT".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 405) {
            if (data != null && weightRefreshListener != null) {
                weightRefreshListener.onWeightRefresh(data.getBooleanExtra("check", false));
            }
        } else if (IntentIntegrator.parseActivityResult(requestCode, resultCode, data) != null && qrResultListener != null) {
            qrResultListener.onQrResult(data);
        }
    }

    /**
     * 102 is the camera request of PermissionHelper: a grant starts the scan again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestScan();
            } else {
                new PermissionHelper(this).showPermissionDeniedDialog();
            }
        }
    }

    public interface QrResultListener {
        void onQrResult(Intent result);
    }

    public interface ScanRequestListener {
        void onScanRequest(boolean askPermission);
    }

    public interface WeightRefreshListener {
        void onWeightRefresh(boolean refresh);
    }
}
