/*
 * Lists transactions as id and date rows in a single-column RecyclerView under a toolbar with an
 * up button. onCreate fills two parallel lists with twenty entries each, ids TestTrans0 through
 * TestTrans19 and one fixed date text. It hands both lists to TransactionsAdapter, which binds
 * position i of each list into one row. The up button is routed to the back-pressed dispatcher.
 */
package com.jalviro.teaboardproject.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.lib.view.layout.RowInflater;

import com.jalviro.teaboardproject.R;

import java.util.ArrayList;

public class TransactionsUI extends AppCompatActivity {

    //widgets
    public Toolbar toolbar;
    public RecyclerView recyclerView;

    //one time variables
    public ArrayList<String> transactionIds = new ArrayList<>();
    /**
     * Parallel to transactionIds: index i in both lists describes the same row.
     */
    public ArrayList<String> transactionDates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_ui);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns this toolbar's bar after setSupportActionBar above, so
        // these calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.transactionsUITitle));

        recyclerView = findViewById(R.id.transactionsHolder);

        for (int i = 0 ; i < 20 ; i ++) {
            transactionIds.add("TestTrans" + i);
            transactionDates.add("20 Jul");
        }

        TransactionsAdapter transactionsAdapter = new TransactionsAdapter(transactionIds, transactionDates);


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(transactionsAdapter);
        recyclerView.hasFixedSize();
        // Declares that adapter changes do not alter the RecyclerView's own size, which holds here
        // because the row count is set once.
        recyclerView.setHasFixedSize(true);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, and every item, handled or not, is reported as consumed by
            // returning true.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.TransactionViewHolder> {

        public ArrayList<String> transactionIds = new ArrayList<>();
        public ArrayList<String> transactionDates= new ArrayList<>();

        /**
         * Keeps the caller's list objects rather than copies, so later changes to the activity's
         * lists appear once the adapter is notified.
         */
        public TransactionsAdapter(ArrayList<String> transactionIds, ArrayList<String> transactionDates) {
            this.transactionIds = transactionIds;
            this.transactionDates = transactionDates;
        }

        @Override
        public int getItemCount() {
            // The count comes from the id list alone, so the date list must be at least as long or
            // binding a row throws IndexOutOfBoundsException.
            return transactionIds.size();
        }

        @Override
        public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            View itemView = RowInflater.inflate(parent, R.layout.transaction_view, null);

            TransactionViewHolder transactionViewHolder = new TransactionViewHolder(itemView);

            return transactionViewHolder;
        }

        @Override
        public void onBindViewHolder(TransactionViewHolder holder, int position) {

            holder.idView.setText(transactionIds.get(position));
            holder.dateView.setText(transactionDates.get(position));
        }


        public class TransactionViewHolder extends RecyclerView.ViewHolder {

            //widgets
            public AppCompatTextView idView;
            public AppCompatTextView dateView;


            public TransactionViewHolder(View itemView) {
                super(itemView);

                idView = itemView.findViewById(R.id.transactionIDView);
                dateView = itemView.findViewById(R.id.transactionDateView);
            }
        }
    }
}
