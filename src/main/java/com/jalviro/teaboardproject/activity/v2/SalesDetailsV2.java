/*
 * Shows the details of one sale. The SaleItem arrives as the serializable "data" extra, and its
 * fields fill six label/value rows. A GET request is then sent for that transaction's growers, and
 * its result or error is forwarded through a ReportDispatcher whose listener is the helper's
 * populateSales. The helper also holds the context and the grower adapter. When the intent has no
 * extras, the activity just finishes.
 */
package com.jalviro.teaboardproject.activity.v2;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.JsonArrayRequest;
import app.ui.adapter.TransactionGrowerAdapter;
import app.model2.SaleItem;
import app.factory.price.SalesDetailsHelper;
import app.factory.ServerAddress;
import app.report.data.ReportDispatcher;
import app.network.volley.client.RequestQueueSingleton;

import com.google.android.material.textview.MaterialTextView;
import com.jalviro.teaboardproject.R;

public class SalesDetailsV2 extends AppCompatActivity {

    /**
     * Read from the "data" extra; every value row reads its fields.
     */
    public SaleItem transaction;

    public RecyclerView transactionGrowerHolder;

    /**
     * Each row is an included layout whose column_one holds the label and column_two holds the
     * value.
     */
    public ConstraintLayout transactionIdRow;
    public ConstraintLayout transactionTimeRow;
    public ConstraintLayout buyingRateRow;
    public ConstraintLayout factoryWeightRow;
    public ConstraintLayout fineLeafCountRow;
    public ConstraintLayout differenceRow;
    public ConstraintLayout transactionGrowerView;

    public SalesDetailsHelper presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sales_details_v2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.salesDetailsTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if(extras == null) {
            // finish() doesn't stop onCreate; it is the else branch that skips all the setup
            // below.
            finish();
        } else {
            transaction = (SaleItem) getIntent().getSerializableExtra("data");

            // Initialising UI components
            transactionIdRow = findViewById(R.id.transactionId);
            transactionTimeRow = findViewById(R.id.transactionTime);
            buyingRateRow = findViewById(R.id.buyingRate);
            factoryWeightRow = findViewById(R.id.factoryWeight);
            fineLeafCountRow = findViewById(R.id.transactionFLC);
            differenceRow = findViewById(R.id.difference);
            transactionGrowerHolder = findViewById(R.id.transactionGrowerHolder);
            transactionGrowerView = findViewById(R.id.transactionGrowerView);

            // Created after the views are found, so presenter.activity sees them assigned.
            presenter = new SalesDetailsHelper(this);

            // Filling the label/value rows
            ((MaterialTextView) presenter.activity.transactionIdRow.findViewById(R.id.column_one)).setText("Transaction ID :");
            ((MaterialTextView) presenter.activity.transactionIdRow.findViewById(R.id.column_two)).setText(presenter.activity.transaction.transactionId);
            ((MaterialTextView) presenter.activity.transactionTimeRow.findViewById(R.id.column_one)).setText("Transaction Time :");
            ((MaterialTextView) presenter.activity.transactionTimeRow.findViewById(R.id.column_two)).setText(presenter.activity.transaction.transactionTime);
            ((MaterialTextView) presenter.activity.buyingRateRow.findViewById(R.id.column_one)).setText("Rate :");
            ((MaterialTextView) presenter.activity.buyingRateRow.findViewById(R.id.column_two)).setText(presenter.activity.transaction.rate + "Rs/Kg");
            ((MaterialTextView) presenter.activity.factoryWeightRow.findViewById(R.id.column_one)).setText("Weight :");
            ((MaterialTextView) presenter.activity.factoryWeightRow.findViewById(R.id.column_two)).setText(presenter.activity.transaction.weight + "Kg");
            ((MaterialTextView) presenter.activity.fineLeafCountRow.findViewById(R.id.column_one)).setText("Fine Leaf Count :");
            ((MaterialTextView) presenter.activity.fineLeafCountRow.findViewById(R.id.column_two)).setText(presenter.activity.transaction.fineLeafCount + "%");
            ((MaterialTextView) presenter.activity.differenceRow.findViewById(R.id.column_one)).setText("Difference Found :");
            ((MaterialTextView) presenter.activity.differenceRow.findViewById(R.id.column_two)).setText(presenter.activity.transaction.netDifference);

            // A dispatcher is created only when the helper has none, and its listener is wired to
            // populateSales so loaded elements reach the helper.
            if (presenter.dataSource == null) {
                presenter.dataSource = new ReportDispatcher();
                presenter.dataSource.listener = presenter::populateSales;
            }

            // Requesting the growers of this transaction
            ReportDispatcher dispatcher = presenter.dataSource;
            String transactionId = presenter.activity.transaction.transactionId;
            // In Volley, method 0 is GET, and there is no request body. The path carries the
            // transaction id and asks for records from offset 0, at most 1000, through
            // ServerAddress.resolve.
            JsonArrayRequest request = new JsonArrayRequest(0,
                    ServerAddress.resolve("http://203.0.113.10:8089/aggregator/purchase/transaction/" + transactionId + "/from/0/records/1000"),
                    null, response -> dispatcher.onElementsLoaded(response), error -> dispatcher.onElementsError(error));
            // The request is queued on the shared queue obtained with the helper's context.
            RequestQueueSingleton.getInstance(presenter.context).addToRequestQueue(request);

            // The grower section and its empty adapter are set up before onCreate returns, so they
            // exist before Volley can deliver a response on the main thread.
            presenter.activity.transactionGrowerView.setVisibility(View.VISIBLE);
            presenter.adapter = new TransactionGrowerAdapter(presenter.context);
            // A span count of 1 gives a single column of growers.
            presenter.activity.transactionGrowerHolder.setLayoutManager(new GridLayoutManager(presenter.context, 1));
            presenter.activity.transactionGrowerHolder.setAdapter(presenter.adapter);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The helper reference is dropped before navigating back.
            presenter = null;
            getOnBackPressedDispatcher().onBackPressed();
        }

        // True is returned for every item.
        return true;
    }

}
