/*
 * Lists the user's purchases and lets them download a report. onCreate builds a
 * PurchaseReportPresenter bound to this activity and shows a non-cancelable loading dialog. It
 * registers the presenter as the static ReportWriter listener, attaches an adapter over
 * presenter.records, sets the aggregator id and starts fetchLastSevenDays. The download menu item
 * opens a bottom sheet whose date fields and buttons call back into the presenter.
 */
package com.jalviro.teaboardproject.activity.v2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.adapter.MyPurchasesAdapter;
import app.factory.price.PurchaseReportPresenter;
import app.factory.price.DismissDialogListener;
import app.report.util.ReportWriter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.jalviro.teaboardproject.R;

public class MyPurchasesV2 extends AppCompatActivity {

    public PurchaseReportPresenter presenter;

    /**
     * The presenter reaches this list as presenter.activity.purchasesList.
     */
    public RecyclerView purchasesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_purchases_v2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.myPurchasesV2Title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        purchasesList = findViewById(R.id.masterPurchasesTransactionHolder);

        presenter = new PurchaseReportPresenter(this);

        presenter.progressDialog = new ProgressDialog(presenter.context);
        // Non-cancelable, and shown before the fetch starts.
        presenter.progressDialog.setCancelable(false);
        if (presenter.progressDialog != null) {
            presenter.progressDialog.setMessage("Loading data...");
            presenter.progressDialog.show();
        }

        // This is a static field, so each new screen replaces whatever listener an earlier screen
        // set.
        ReportWriter.listener = presenter;
        // The adapter is handed presenter.records before fetchLastSevenDays runs.
        presenter.purchaseAdapter = new MyPurchasesAdapter(presenter.context, presenter.records);
        // The aggregator id is set before the fetch is started on the next line.
        presenter.aggregatorId = presenter.getUserId();
        presenter.fetchLastSevenDays();

        // A span count of 1 gives a single column, laid out like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(presenter.context, 1);
        presenter.activity.purchasesList.setLayoutManager(layoutManager);
        presenter.activity.purchasesList.setAdapter(presenter.purchaseAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // This menu supplies the download item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.my_download, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (item.getItemId() == R.id.download) {
            // A local copy is captured by the click lambdas below.
            PurchaseReportPresenter presenter = this.presenter;
            // Dialog asking for the report's date range
            BottomSheetDialog dialog = new BottomSheetDialog(presenter.context);
            dialog.setContentView(R.layout.report_download_v2);
            dialog.show();
            // The views are looked up only after show(); each time the sheet opens, the
            // presenter's date fields are replaced with the new sheet's inputs.
            presenter.fromDateInput = (TextInputEditText) dialog.findViewById(R.id.dateRangeFromBox);
            presenter.toDateInput = (TextInputEditText) dialog.findViewById(R.id.dateRangeToBox);
            presenter.fromDateInput.setOnClickListener(view -> presenter.onFromDateClick(view));
            presenter.toDateInput.setOnClickListener(view -> presenter.onToDateClick(view));
            // The dialog is passed along with the clicked view.
            dialog.findViewById(R.id.downloadReportBtn).setOnClickListener(view -> presenter.downloadReport(dialog, view));
            dialog.findViewById(R.id.downloadReportCloseBtn).setOnClickListener(new DismissDialogListener(dialog));
        }

        // True is returned for every item, including ones not matched above.
        return true;
    }

}
