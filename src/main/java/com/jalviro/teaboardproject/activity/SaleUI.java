/*
 * Lets a seller sell the total weight of the stored purchases to a factory, then builds a QR code
 * for that sale and hands over to QRViewer. onCreate reads the factory name, id and RC from
 * extras, opens two DAOs, shows the total weight and disables saving when it is below 1. Save
 * checks that a quality is chosen, shows a confirmation dialog and, on confirm, runs SaleLoadTask
 * with weight, rate and quality. showQrCode, given this activity and a location JSON, packs the
 * first USER_DETAILS row and the sale into Base64 JSON, draws it as a QR bitmap and starts
 * QRViewer with the same transaction id.
 */
package com.jalviro.teaboardproject.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.db.PurchasesDao;
import app.db.PurchasesDbHelper;
import app.db.UserRepository;
import app.factory.LocationHelper;
import app.calvilor.handlers.SaleLoadTask;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jalviro.teaboardproject.R;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleUI extends AppCompatActivity {

    public Toolbar toolbar;

    /**
     * Matched in onActivityResult; a result with this code rebuilds locationHelper.
     */
    public int activityRequestCode = 101;
    /**
     * weight holds the total as text from getTotalWeight; it is shown on screen and carried into
     * the confirmation dialog and SaleLoadTask.
     */
    public String facName, facId, facRc, weight;
    public EnabledListener enabledListener;
    public LocationHelper locationHelper;
    public PermissionListener permissionListener;
    /**
     * showQrCode reads USER_DETAILS through this object's database field.
     */
    public UserRepository purchaseDao;
    public PurchasesDao userDao;

    public AppCompatTextView headingView, weightView;
    public TextInputEditText rateInput;
    public RadioGroup qualityGroup;
    public AppCompatButton saveButton;
    /**
     * Becomes true 3000 ms after the sale is confirmed.
     */
    public boolean saleConfirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_ui);

        toolbar = (Toolbar) findViewById(R.id.toolbar);//back button

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//back button
        getSupportActionBar().setTitle((CharSequence) null);//back button

        if (getIntent().getExtras() != null) {
            Bundle saleExtra = getIntent().getExtras();
            facName = saleExtra.getString("NAME");
            facId = saleExtra.getString("ID");
            facRc = saleExtra.getString("RC");
        }

        weightView = (AppCompatTextView) findViewById(R.id.saleWeight);
        rateInput = (TextInputEditText) findViewById(R.id.saleRate);
        qualityGroup = (RadioGroup) findViewById(R.id.qualitySelector);
        saveButton = (AppCompatButton) findViewById(R.id.saleToFactory);
        saveButton.setOnClickListener(view -> {
            boolean qualityChecked = true;
            // Adding QC field validation

            String saleRate = rateInput.getText().toString().trim();
            // An empty rate is sent as "N/A", and the dialog then shows it without the "/KG"
            // suffix.
            if (saleRate.length() == 0)
                saleRate = "N/A";

            Animation shakeAnimation = AnimationUtils.loadAnimation(SaleUI.this, R.anim.shake);
            int quCheck = qualityGroup.getCheckedRadioButtonId();
            // -1 means no radio button is checked. The error mark goes on the last button, index 2
            // in a group of three, and the whole group shakes.
            if (quCheck == -1) {
                qualityChecked = false;
                int rbCount = qualityGroup.getChildCount();
                RadioButton qualityErrorButton = (RadioButton) qualityGroup.getChildAt(rbCount - 1);
                qualityErrorButton.setError(getString(R.string.purchaseUIQualityError));
                qualityGroup.startAnimation(shakeAnimation);
            }
            // [END QC VALIDATION]

            if (qualityChecked) {
                int radioButtonID = qualityGroup.getCheckedRadioButtonId();
                // The quality sent is the checked button's label text.
                RadioButton qualityButton = (RadioButton) findViewById(radioButtonID);
                final String qualityValue = qualityButton.getText().toString();

                // Final copies let the dialog's click handlers use the values as they were when
                // Save was pressed.
                final String weightValue = weight;
                final String rateValue = saleRate;
                AlertDialog.Builder saleConfirmPopup = new AlertDialog.Builder(SaleUI.this);
                saleConfirmPopup.setView(R.layout.sale_confim);
                AlertDialog confirmView = saleConfirmPopup.create();
                // Not cancellable, so only the Cancel button closes it before confirming.
                confirmView.setCancelable(false);
                confirmView.show();

                ConstraintLayout dataView = (ConstraintLayout) confirmView.findViewById(R.id.saleConfirmView);
                ProgressBar loadingView = (ProgressBar) confirmView.findViewById(R.id.saleConfirmProgress);

                AppCompatTextView heading = (AppCompatTextView) confirmView.findViewById(R.id.saleConfirmHeading);
                heading.setText(getString(R.string.saleConfirmHeading) + " " + (facName));

                TextView sellingWeight = (AppCompatTextView) confirmView.findViewById(R.id.saleCWeight);
                TextView sellingRate = (AppCompatTextView) confirmView.findViewById(R.id.saleCRate);
                TextView sellingQuality = (AppCompatTextView) confirmView.findViewById(R.id.saleCQuality);

                sellingWeight.setText(weightValue + " KG");
                if (rateValue.equalsIgnoreCase("N/A"))
                    sellingRate.setText(rateValue);
                else
                    sellingRate.setText(rateValue + "/KG");
                sellingQuality.setText(qualityValue);
                AppCompatButton closeConfirmAlert = (AppCompatButton) confirmView.findViewById(R.id.saleCancel);
                closeConfirmAlert.setOnClickListener(view1 -> confirmView.dismiss());
                AppCompatButton confirmSale = (AppCompatButton) confirmView.findViewById(R.id.saleConfirm);
                confirmSale.setOnClickListener(v -> {
                    // SaleLoadTask receives the captured weight, rate and quality; the dialog then
                    // swaps its details for a progress bar while it runs.
                    new SaleLoadTask(SaleUI.this, weightValue, rateValue, qualityValue).execute();

                    Handler decider = new Handler();
                    Runnable confirmTask = () -> {
                        saleConfirmed = true;
                    };
                    decider.postDelayed(confirmTask, 3000);

                    dataView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);

                });

            }
        });

        enabledListener = enabled -> {
            if (!enabled) {
                saveButton.setEnabled(false);
            }
        };

        purchaseDao = new UserRepository(SaleUI.this);
        // A failing open is only printed, and onCreate carries on.
        try {
            purchaseDao.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        userDao = new PurchasesDao(SaleUI.this);
        try {
            userDao.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The total is shown with a " KG" suffix, e.g. "12.5 KG".
        weight = userDao.getTotalWeight();
        weightView.setText(weight + " KG");

        // The total may be a decimal such as "12.5". A total below 1 disables saving, and this
        // listener never re-enables the button.
        if (Double.parseDouble(weight) >= 1)
            enabledListener.onEnabledChanged(true);

        else
            enabledListener.onEnabledChanged(false);


        headingView = (AppCompatTextView) findViewById(R.id.saleUIHeading);
        headingView.setText((getResources().getString(R.string.saleUIHeading)) + " " + facName);

        locationHelper = new LocationHelper(this);

    }

    /**
     * Builds and shows the QR for one sale. It uses only the first USER_DETAILS row as the seller;
     * with no row it shows a toast and no QR.
     */
    public static void showQrCode(SaleUI ui, String weightVal, String rateVal, String quality, JSONObject location) {
        Cursor sCursor = ui.purchaseDao.database.rawQuery("SELECT * FROM USER_DETAILS", null, null);

        String sId = null, sName = null, sPhone = null;
        String sType = null, finalContent = null;

        if (sCursor != null && sCursor.moveToFirst()) {
            sId = sCursor.getString(sCursor.getColumnIndex("user_id"));
            sName = sCursor.getString(sCursor.getColumnIndex("name"));
            sType = sCursor.getString(sCursor.getColumnIndex("role"));
            sPhone = sCursor.getString(sCursor.getColumnIndex("phone"));
            Date date = new Date();
            long time = date.getTime();
            // The transaction id is the seller id followed by the current time in milliseconds: id
            // "S12" at time 1234 gives "S121234". QRViewer later listens on the factory document
            // with this id.
            String transaction_id = sId + time;
            String datetime = String.valueOf(time);
            JSONObject data = new JSONObject();
            try {
                data.put("name", sName);
                data.put("type", sType);
                data.put("id", sId);
                data.put("phone", sPhone);
                data.put("fid", ui.facId);
                data.put("trans_id", transaction_id);
                data.put("weight", weightVal);
                data.put("rate", rateVal);
                data.put("quality", quality);
                data.put("location", location);
                data.put("time", datetime);
                PurchasesDbHelper dbHelper = new PurchasesDbHelper(ui);
                Cursor growersCursor = dbHelper.getWritableDatabase().rawQuery("SELECT * FROM PURCHASES", null, null);
                // total_growers counts every PURCHASES row, so two purchases from one grower count
                // as two.
                data.put("total_growers", String.valueOf(growersCursor.getCount()));
                growersCursor.close();
                dbHelper.close();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finalContent = data.toString();
            byte[] bytesContent = finalContent.getBytes(StandardCharsets.UTF_8);
            // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output; the QR carries
            // this Base64 text, not the raw JSON.
            String base64Content = Base64.encodeToString(bytesContent, 0);

            MultiFormatWriter q = new MultiFormatWriter();

            try {
                // 200 by 200 is only the requested size; ZXing may return a larger matrix when the
                // content needs it, so width and height are read back from the matrix.
                BitMatrix qrc = q.encode(base64Content, BarcodeFormat.QR_CODE, 200, 200, null);
                int width = qrc.getWidth();
                int height = qrc.getHeight();
                int[] pixels = new int[width * height];
                for (int h = 0; h < height; h++) {
                    // Pixels are stored row by row: with width 200, module (5, 2) lands at index 2
                    // * 200 + 5 = 405.
                    int offSet = h * width;

                    for (int w = 0; w < width; w++) {
                        pixels[offSet + w] = qrc.get(w, h) ? Color.BLACK : Color.WHITE;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

                // The extra keys match those that QRViewer reads, and trans_id is the id placed in
                // the QR payload.
                Intent qrView = new Intent(ui, QRViewer.class);
                qrView.putExtra("bitmap", bitmap);
                qrView.putExtra("facName", ui.facName);
                qrView.putExtra("facID", ui.facId);
                qrView.putExtra("facRC", ui.facRc);
                qrView.putExtra("trans_id", transaction_id);

                qrView.putExtra("seller_id", sId);
                qrView.putExtra("seller_name", sName);

                ui.startActivity(qrView);
                // Finishing removes this screen, so going back from QRViewer does not return to
                // it.
                ui.finish();

            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            // Reached only when USER_DETAILS has no row.
            Toast.makeText(ui, "Something went wrong !", Toast.LENGTH_SHORT).show();
        }
        if (sCursor != null) {
            sCursor.close();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:
                // Up does not navigate back here; it asks LocationHelper for a location. Every
                // menu item is reported as handled.
                locationHelper.requestLocation();
                break;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == activityRequestCode) {
            // Returning from request 101 builds a new LocationHelper in place of the old one.
            locationHelper = new LocationHelper(SaleUI.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 102) {
            boolean granted = false;
            // An empty grantResults array, as after a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            permissionListener.onPermissionResult(granted);
        }
    }

    //Interfaces for callbacks
    public interface EnabledListener {
        public void onEnabledChanged(boolean isEnabled);
    }

    public interface PermissionListener {
        public void onPermissionResult(boolean isEnabled);
    }


}
