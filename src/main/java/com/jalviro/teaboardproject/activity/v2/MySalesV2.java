/*
 * Lists the user's sales and lets them download a report. onCreate builds a SalesReportPresenter
 * bound to this activity and shows a non-cancelable loading dialog. It registers the presenter as
 * the static ReportWriter listener, attaches a MySalesAdapter over presenter.records and sets the
 * seller id before starting fetchLastSevenDays. Row taps go to presenter.openSaleDetails. The
 * download menu item opens a bottom sheet whose date fields and buttons call back into the
 * presenter.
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

import app.ui.adapter.MySalesAdapter;
import app.factory.price.DismissDialogClickListener;
import app.factory.price.SalesReportPresenter;
import app.report.util.ReportWriter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.jalviro.teaboardproject.R;

public class MySalesV2 extends AppCompatActivity {

    public SalesReportPresenter presenter;

    /**
     * Looked up by the id masterPurchasesTransactionHolder inside the my_sales_v2 layout; the
     * presenter reaches it as presenter.activity.salesList.
     */
    public RecyclerView salesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sales_v2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.mySalesV2Title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        salesList = findViewById(R.id.masterPurchasesTransactionHolder);

        presenter = new SalesReportPresenter(this);

        presenter.progressDialog = new ProgressDialog(presenter.context);
        presenter.progressDialog.setCancelable(false);
        // The message comes from the string resource loading.
        String message = presenter.context.getString(R.string.loading);
        if (presenter.progressDialog != null) {
            presenter.progressDialog.setMessage(message);
            presenter.progressDialog.show();
        }

        // This is a static field, so each new screen replaces whatever listener an earlier screen
        // set.
        ReportWriter.listener = presenter;
        // The adapter is handed presenter.records before fetchLastSevenDays runs.
        presenter.salesAdapter = new MySalesAdapter(presenter.context, presenter.records);
        // The seller id is set before the fetch is started on the next line.
        presenter.sellerId = presenter.getUserId();
        presenter.fetchLastSevenDays();

        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(presenter.context, 1);
        presenter.activity.salesList.setLayoutManager(layoutManager);
        presenter.activity.salesList.setAdapter(presenter.salesAdapter);
        // Row taps are routed through a method reference to the presenter's openSaleDetails.
        presenter.salesAdapter.listener = presenter::openSaleDetails;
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
        } else if(item.getItemId() == R.id.download) {
            // A local copy is captured by the click lambdas below.
            SalesReportPresenter presenter = this.presenter;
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
            dialog.findViewById(R.id.downloadReportCloseBtn).setOnClickListener(new DismissDialogClickListener(dialog));
        }

        // True is returned for every item, including ones not matched above.
        return true;
    }

}
