/*
 * Builds the home screen: it inflates the layout, wires six cards that each open another activity,
 * and registers two callbacks on the hosting HomeUI activity. One callback turns a decrypted QR
 * scan result into a new grower row. The other starts a camera QR scan, or asks for camera
 * permission. It then shows the stored user's name and UIN from the local user database. When no
 * UIN is stored, UserInfoTask fetches it, saves it and calls loadUserInfo again to display it. The
 * fragment must be hosted by HomeUI, since both callback registrations cast getActivity() to it.
 */
package app.ui.frag;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import app.db.ExtraDetailsDao;
import app.db.GrowersDao;
import app.db.TokenDao;
import app.db.UserRepository;
import app.report.util.Decryptor;
import app.report.util.PermissionHelper;

import com.jalviro.teaboardproject.R;
import com.jalviro.teaboardproject.activity.AddGrowerOption;
import com.jalviro.teaboardproject.activity.ComingSoon;
import com.jalviro.teaboardproject.activity.HomeUI;
import com.jalviro.teaboardproject.activity.MyGrowersUI;
import com.jalviro.teaboardproject.activity.v2.FactoryPriceV2;
import com.jalviro.teaboardproject.activity.v2.MyPurchasesV2;
import com.jalviro.teaboardproject.activity.v2.MySalesV2;

import java.sql.SQLException;

public class HomeFragment extends Fragment {

    public CardView cardMyGrowers, cardPurchases, cardSales, cardAddGrower, cardFactoryPrice, cardComingSoon;
    public AppCompatTextView nameView, uinView;
    public GrowersDao growerHelper;
    public UserRepository userRepository;
    public ProgressDialog progressDialog;
    public TokenDao userDb;
    public IntentIntegrator scanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.home_frag, null);
        final AppCompatTextView appVersionTextView = v.findViewById(R.id.appVersionView);
        appVersionTextView.setText("v4.3");
        nameView = v.findViewById(R.id.nameView);
        uinView = v.findViewById(R.id.uinView);
        cardAddGrower = v.findViewById(R.id.card1);
        cardMyGrowers = v.findViewById(R.id.card2);
        cardPurchases = v.findViewById(R.id.card3);
        cardSales = v.findViewById(R.id.card4);
        cardFactoryPrice = v.findViewById(R.id.card5);
        cardComingSoon = v.findViewById(R.id.card6);
        // Each card starts its activity from the hosting activity; the lambda's view argument is
        // unused.
        cardAddGrower.setOnClickListener(v1 -> startActivity(new Intent(getActivity(), AddGrowerOption.class)));
        cardMyGrowers.setOnClickListener(v13 -> startActivity(new Intent(getActivity(), MyGrowersUI.class)));
        cardPurchases.setOnClickListener(v14 -> startActivity(new Intent(getActivity(), MyPurchasesV2.class)));
        cardSales.setOnClickListener(v15 -> startActivity(new Intent(getActivity(), MySalesV2.class)));
        cardFactoryPrice.setOnClickListener(v15 -> startActivity(new Intent(getActivity(), FactoryPriceV2.class)));
        cardComingSoon.setOnClickListener(v15 -> startActivity(new Intent(getActivity(), ComingSoon.class)));
        // A single non-cancelable dialog is shared by loadUserInfo, which shows it, and by
        // UserInfoTask, which dismisses it after the fetch.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // receives the scanned QR result from the activity and adds the grower
        ((HomeUI) getActivity()).qrResultListener = intent -> {
            // A null intent is ignored, so a cancelled or empty scan result changes nothing.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // The scanned text arrives encrypted in the RESULT extra and is only stored after
                // Decryptor turns it back into plain fields.
                String encryptedText = bundle.getString("RESULT");
                Log.d("AppDebug", "onScannedQR: " + encryptedText);
                final Decryptor decryptor = new Decryptor();
                String methods = decryptor.decryptScanResult(encryptedText);
                Log.d("AppDebug", "methods: " + methods);
                // A QR that is not a grower's decrypts to nothing and adds no grower.
                if (methods == null) {
                    return;
                }
                // The decrypted text is expected as colon-separated fields: the mobile number
                // before the first colon, and the RC between the first and last colons. With only
                // one colon, or none, the RC runs to the end of the text.
                String mobileNumber = methods.split(":")[0];
                int index1 = methods.indexOf(":");
                int index2 = methods.lastIndexOf(":");
                String rc = methods.substring(index1 + 1, index2 > index1 ? index2 : methods.length());
                // A fresh GrowersDao is opened for each scan and its database closed right after
                // the insert; if open throws SQLException, no grower is added.
                growerHelper = new GrowersDao(getActivity());
                boolean open = true;
                try {
                    growerHelper.open();
                } catch (SQLException e) {
                    open = false;
                    e.printStackTrace();
                }
                if (open) {
                    growerHelper.addGrower(mobileNumber, rc, false);
                    growerHelper.database.close();
                }
            }
        };
        // starts a QR scan when the camera permission is granted, otherwise asks for it
        ((HomeUI) getActivity()).scanRequestListener = askPermission -> {
            // Only a true argument acts; false leaves the callback doing nothing.
            if (askPermission) {
                boolean enabled = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (enabled) {
                    // IntentIntegrator launches the scanner from the activity, so the scan result
                    // comes back through the activity rather than this fragment.
                    scanner = new IntentIntegrator(getActivity());
                    scanner.setOrientationLocked(true);
                    scanner.setPrompt("Scan QR Code to Add Grower");
                    scanner.initiateScan();
                } else {
                    // This branch only requests the permission; no scan starts here.
                    PermissionHelper permissionHelper = new PermissionHelper(getActivity());
                    permissionHelper.requestCameraPermission();
                }
            }
        };
        // The repository stays open after onCreateView because loadUserInfo and UserInfoTask both
        // read its extraDetailsDao later.
        userRepository = new UserRepository(getActivity());
        try {
            userRepository.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Cursor cursor = userRepository.getUserNames();
        cursor.moveToFirst();
        // With no user row, loadUserInfo is skipped: no name or UIN is shown and no fetch starts.
        if (cursor.getCount() != 0) {
            loadUserInfo();
        }
        cursor.close();
        return v;
    }

    /**
     * Shows the first user row's name, then the UIN from the first EXTRA_DETAILS row. If that UIN
     * is absent, it reads the stored token and fetches the UIN instead. UserInfoTask calls this
     * method again after storing it, so the second pass takes the display branch.
     */
    public final void loadUserInfo() {
        Cursor cursor = userRepository.getUserNames();
        if (cursor.moveToFirst()) {
            String first = cursor.getString(cursor.getColumnIndex("name"));
            nameView.setText(first);
        }
        cursor.close();
        ExtraDetailsDao extraDetailsDao = userRepository.extraDetailsDao;
        String[] uinColumns = new String[]{"_id", "uin"};
        // The whole table is queried and only its first row counts, so extra rows never change
        // what is shown.
        Cursor uinCursor = extraDetailsDao.database.query("EXTRA_DETAILS", uinColumns, null, null, null, null, null, null);
        String uin;
        if (uinCursor != null && uinCursor.moveToFirst()) {
            uin = uinCursor.getString(uinCursor.getColumnIndex("uin"));
        } else {
            uin = "";
        }
        uinCursor.close();
        if (uin.equalsIgnoreCase("")) {
            final String loading = "Loading...";
            progressDialog.setMessage(loading);
            progressDialog.show();
            // The token comes from the first row of the USER table, read through a newly opened
            // TokenDao.
            userDb = new TokenDao(getActivity());
            try {
                userDb.open();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            TokenDao db = userDb;
            String[] column = new String[]{"_id", "access_token", "token_type"};
            Cursor info = db.database.query("USER", column, null, null, null, null, null);
            if (info != null) {
                info.moveToFirst();
            }
            // With no stored token row, nothing is fetched and the loading dialog is dismissed.
            if (info.moveToFirst()) {
                String accessToken = info.getString(info.getColumnIndex("access_token"));
                String tokenType = info.getString(info.getColumnIndex("token_type"));
                ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = connManager != null ? connManager.getActiveNetworkInfo() : null;
                boolean connected = netInfo != null && netInfo.isConnected();
                // Online, UserInfoTask runs on the thread pool and closes the loading dialog when
                // it finishes.
                if (connected) {
                    new UserInfoTask(this, tokenType, accessToken)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    // Offline, the loading dialog stays up behind this alert, and OK finishes the
                    // hosting activity.
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    dialog.setMessage(getString(R.string.noInternetMessage));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog1, which) -> {
                        dialog.dismiss();
                        getActivity().finish();
                    });
                    dialog.show();
                }
            } else {
                progressDialog.dismiss();
            }
            info.close();
        } else {
            // A stored UIN is shown directly, and no network request is made.
            uinView.setText("UIN : " + uin);
        }
    }
}
