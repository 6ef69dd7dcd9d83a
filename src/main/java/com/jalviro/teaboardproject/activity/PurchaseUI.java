/*
 * Records a tea purchase for one grower whose name and id arrive as intent extras. The form takes
 * a weight, an optional rate and a quality radio choice; the proceed button checks the weight
 * first, then the quality, and on success opens a non-cancelable confirmation dialog. Confirming
 * starts a PurchaseLoadTask with the entered values and swaps the dialog content for a progress
 * bar. The static savePurchase writes to the PURCHASES table using growerId, growerName and
 * confirmDialog from the activity, then opens SuccessUI, dismisses the dialog and finishes the
 * activity.
 */
package com.jalviro.teaboardproject.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.calvilor.handlers.PurchaseLoadTask;
import app.db.PurchasesDao;
import app.factory.LocationHelper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalviro.teaboardproject.R;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseUI extends AppCompatActivity {

    /**
     * Both stay null when the intent has no extras; the heading then shows the grower name as
     * "null".
     */
    public String growerName, growerId;

    public TextInputEditText weightInput;
    public RadioGroup qualityGroup;
    public AppCompatButton proceedButton;
    public Toolbar toolbar;
    public AppCompatTextView headingView;
    /**
     * Set only when the weight check fails; until then it is null, which is why both text watchers
     * test it before clearing the error.
     */
    public TextInputLayout weightLayout;
    public TextInputEditText rateInput;

    public LocationHelper helper;
    public PurchasesDao dbHelper;

    /**
     * Receives the outcome of permission request 102; onRequestPermissionsResult calls it without
     * a null check, so it must be set before that request is made.
     */
    public PermissionCallback permissionCallback;
    /**
     * Becomes true three seconds after the user confirms a purchase.
     */
    public boolean submitting = false;
    /**
     * Holds the confirmation dialog so savePurchase can dismiss it after saving.
     */
    public AlertDialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_ui);
        // set the toolbar and action bar
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // The title is cleared; the grower heading is shown in headingView instead.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle((CharSequence) null);
        // get grower name and id
        if(this.getIntent().getExtras() != null){
            Bundle bundle = this.getIntent().getExtras();
            this.growerName = bundle.getString("NAME");
            this.growerId = bundle.getString("ID");
        }
       this.helper = new LocationHelper(this);
        // initialize the ui components
        this.weightInput = (TextInputEditText) findViewById(R.id.purchaseWeight);
        // Typing in the weight field clears any weight error left by a failed check.
        this.weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(weightLayout != null)
                    weightLayout.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.rateInput = (TextInputEditText) findViewById(R.id.purchaseRate);
        // Editing the rate also clears the weight error; the rate has no check of its own.
        this.rateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(weightLayout != null)
                    weightLayout.setError(null);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.qualityGroup = (RadioGroup) findViewById(R.id.qualitySelector);
        this.proceedButton = (AppCompatButton) findViewById(R.id.purchaseProceed);
        this.proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get the entered details
                String weight = weightInput.getText().toString().trim();
                // The rate is trimmed like the weight, so spaces alone count as no rate.
                String rate = rateInput.getText().toString().trim();
                // With nothing checked the id is -1 and findViewById returns null, so quality
                // falls back to N/A; the check below stops that case before the dialog opens.
                RadioButton radioButton = (RadioButton) findViewById(qualityGroup.getCheckedRadioButtonId());
                String quality = (radioButton != null) ? radioButton.getText().toString() : "N/A";
                // verify the details
                boolean canProceed = true;
                Animation anim = AnimationUtils.loadAnimation(PurchaseUI.this, R.anim.shake);
                // Only the first failing check is reported: an empty weight hides a missing
                // quality until the weight is filled in.
                if (weight.length() == 0) {
                    canProceed = false;
                    int id = weightInput.getId();
                    // The edit text sits inside the TextInputLayout's inner frame, so two
                    // getParent calls reach the layout that shows the error.
                    weightLayout = (TextInputLayout) findViewById(id).getParent().getParent();
                    weightLayout.setError(getString(R.string.purchaseUIWeightError));
                    weightLayout.setAnimation(anim);
                } else if (qualityGroup.getCheckedRadioButtonId() == -1) {
                    canProceed = false;
                    int childCount = qualityGroup.getChildCount();
                    // The quality error icon is placed on the group's last radio button.
                    RadioButton errorButton = (RadioButton) qualityGroup.getChildAt(childCount - 1);
                    errorButton.setError(getString(R.string.purchaseUIQualityError));
                    qualityGroup.startAnimation(anim);
                }
                if (canProceed) {
                    // show the purchase confirmation dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseUI.this);
                    builder.setView(R.layout.purchase_confirm);
                    final AlertDialog dialog = builder.create();
                    confirmDialog = dialog;
                    // Non-cancelable, so the dialog closes only through Cancel or through
                    // savePurchase.
                    dialog.setCancelable(false);
                    // show must come before the lookups below, because the dialog's views are
                    // created by show and finding them earlier would return null.
                    dialog.show();
                    String heading = getString(R.string.purchaseConfirmHeading) + " " + growerName;
                    // extract the views
                    AppCompatTextView headingView = (AppCompatTextView) dialog.findViewById(R.id.purchaseConfirmHeading);
                    TextView weightView = (AppCompatTextView) dialog.findViewById(R.id.purchaseCWeight);
                    TextView rateView = (AppCompatTextView) dialog.findViewById(R.id.purchaseCRate);
                    TextView qualityView = (AppCompatTextView) dialog.findViewById(R.id.purchaseCQuality);
                    // set the values
                    headingView.setText(heading);
                    weightView.setText(weight + " KG");
                    String rateText;
                    // An empty rate shows as N/A, while "20" shows as "20/KG".
                    if (rate.length() != 0) {
                        rateText = rate + "/KG";
                    } else {
                        rateText = "N/A";
                    }
                    rateView.setText(rateText);
                    qualityView.setText(quality);
                    // configure the view components
                    final ConstraintLayout layout = (ConstraintLayout) dialog.findViewById(R.id.purchaseConfirmView);
                    final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.purchaseConfirmProgress);
                    Button confirmButton = (AppCompatButton) dialog.findViewById(R.id.purchaseConfirm);
                    Button cancelButton = (AppCompatButton) dialog.findViewById(R.id.purchaseCancel);
                    // configure the button's events
                    final String finalQuality = quality;
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // weight, rate and finalQuality are captured from this click, so later
                            // edits to the form don't change what is submitted.
                            PurchaseLoadTask task = new PurchaseLoadTask(PurchaseUI.this,weight,rate,finalQuality);
                            task.execute();
                            // The flag flips three seconds after the task starts, whether or not
                            // the task has finished.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    submitting = true;
                                }
                            },3000);
                            // Hides the summary and shows the progress bar; the dialog stays open
                            // until savePurchase dismisses it.
                            layout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
       this.headingView = (AppCompatTextView) findViewById(R.id.purchaseUIHeading);
       // Runs after the extras are read, so growerName is already known here.
       String text = getResources().getString(R.string.purchaseUIHading) + " " + growerName;
       this.headingView.setText(text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 102 is forwarded; a grant needs a non-empty result whose first entry
        // is PERMISSION_GRANTED, and an empty result counts as a denial.
        if(requestCode == 102){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.onPermissionResult(true);
            } else {
                permissionCallback.onPermissionResult(false);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    /**
     * Saves one purchase for context.growerId and then leaves the screen. A grower's first
     * purchase is inserted as a new row; later ones only add their weight to that row's stored
     * weight, leaving its other columns as first saved. If opening the database fails, nothing is
     * written and the activity stays open.
     */
    public static void savePurchase(final PurchaseUI context, String weight, String rate, String quality, JSONObject location) {
        // The time is stored as milliseconds since the epoch, as text.
        String time = String.valueOf(new Date().getTime());
        if(rate.length() == 0){
            rate = "N/A";
        }
        // a failed "lat" lookup leaves both coordinates null
        String locationLat = null;
        String locationLong = null;
        // With no location, both coordinates are stored as N/A.
        if(location == null){
            locationLat = "N/A";
            locationLong = "N/A";
        } else {
            try {
                locationLat = location.getString("lat");
                locationLong = location.getString("long");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        context.dbHelper = new PurchasesDao(context);
        // open the database and write the details
        boolean isSuccess;
        try {
            context.dbHelper.open();
            isSuccess = true;
        } catch (SQLException e) {
            e.printStackTrace();
            isSuccess = false;
        }
        if (isSuccess) {
            PurchasesDao dao = context.dbHelper;
            String growerId = context.growerId;
            ContentValues values = new ContentValues();
            values.put("weight", weight);
            values.put("rate", rate);
            values.put("quality", quality);
            values.put("g_name", context.growerName);
            values.put("g_id", growerId);
            values.put("time", time);
            values.put("lat", locationLat);
            values.put("long", locationLong);
            values.put("pid", "purchase_id");
            // Whether any row exists for this grower decides between insert and update.
            Cursor cursor = dao.database.rawQuery("SELECT * FROM PURCHASES WHERE g_id = ?", new String[]{growerId});
            if (cursor == null || !cursor.moveToFirst()) {
                dao.database.insert("PURCHASES", null, values);
                Toast.makeText(dao.context, "Purchase Completed", Toast.LENGTH_LONG).show();
            } else {
                // the grower already has a purchase: add the new weight to the stored one
                Cursor weightCursor = dao.database.rawQuery("SELECT weight FROM PURCHASES WHERE g_id = ?", new String[]{growerId});
                BigDecimal totalWeight;
                if (weightCursor != null && weightCursor.moveToFirst()) {
                    // A stored or entered weight that isn't a decimal number makes the BigDecimal
                    // constructor throw NumberFormatException, which nothing here catches.
                    BigDecimal storedWeight = new BigDecimal(weightCursor.getString(weightCursor.getColumnIndex("weight")));
                    // Both weights are read as decimals; for example, 10 stored plus 5 entered
                    // gives 15, and 12.5 stored plus 5 entered gives 17.5.
                    totalWeight = new BigDecimal(weight).add(storedWeight);
                } else {
                    // Reached only if this query finds no row although the first one did; the
                    // total is then 0.
                    totalWeight = BigDecimal.ZERO;
                }
                if (weightCursor != null) {
                    weightCursor.close();
                }
                // totalWeight is written into the SQL text itself, and only the grower id is bound
                // as a parameter.
                String query = "UPDATE PURCHASES SET weight = '" + totalWeight + "' WHERE g_id = ?";
                Cursor updateCursor = dao.database.rawQuery(query, new String[]{growerId});
                if (updateCursor != null && updateCursor.moveToFirst()) {
                    Toast.makeText(dao.context, "Purchase Complete !", Toast.LENGTH_LONG).show();
                }
                if (updateCursor != null) {
                    updateCursor.close();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // start the success activity
            Intent intent = new Intent(context,SuccessUI.class);
            context.startActivity(intent);
            context.confirmDialog.dismiss();
            context.finish();
        }
    }

    /**
     * Single-method callback through which onRequestPermissionsResult reports whether the
     * permission was granted.
     */
    public interface PermissionCallback{
        void onPermissionResult(boolean isGranted);
    }
}
