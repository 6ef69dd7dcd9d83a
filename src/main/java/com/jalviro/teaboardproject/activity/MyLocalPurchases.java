/*
 * Lists purchases stored locally in the PURCHASES table and lets the user delete them one at a
 * time. onCreate opens PurchasesDao, gives it and the purchases list to PurchaseAdapter, and then
 * reads every row into TransactionRecord objects that are appended to that same list. An empty
 * table hides the list and shows the nothingFound view. Each row's delete button asks for
 * confirmation before it removes the row from both the database and the adapter's list. Leaving
 * through the up button or back finishes with RESULT_OK and a "check" extra set to true.
 */
package com.jalviro.teaboardproject.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.db.PurchasesDao;
import app.calvilor.handlers.DialogDismissListener;
import app.model.TransactionRecord;
import app.report.util.DateFormatter;

import com.jalviro.teaboardproject.R;

import java.sql.SQLException;
import java.util.ArrayList;

public class MyLocalPurchases extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AppCompatTextView nothingFound;
    private PurchaseAdapter purchaseAdapter;

    /**
     * The adapter is given this same list object, so records appended in onCreate are the ones it
     * shows.
     */
    private ArrayList<TransactionRecord> purchases = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_recent_purchases);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.myLocalPurchasesTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.purchaseHolder);
        nothingFound = findViewById(R.id.nothingFound);

        // init dao object
        PurchasesDao purchasesDao = new PurchasesDao(this);
        try {
            // A failed open is only logged, and onCreate goes on to use the DAO anyway.
            purchasesDao.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }


        recyclerView = findViewById(R.id.purchaseHolder);
        // The constructor stores the list without copying it, and the first layout pass happens
        // after onCreate returns, so the rows loaded below appear without an explicit refresh.
        purchaseAdapter = new PurchaseAdapter(this, purchases, purchasesDao);
        int numberOfCols = 1;
        GridLayoutManager manager = new GridLayoutManager(this, numberOfCols);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(purchaseAdapter);

        // Reads every column of every row; the third argument is a null cancellation signal, so
        // the query cannot be cancelled.
        Cursor cursor = purchasesDao.database.rawQuery("SELECT * FROM PURCHASES", null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The _id value becomes the record's rowId, which the delete button later matches
                // against the _id column.
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String pid = cursor.getString(cursor.getColumnIndex("pid"));
                String growerName = cursor.getString(cursor.getColumnIndex("g_name"));
                String growerId = cursor.getString(cursor.getColumnIndex("g_id"));
                String rate = cursor.getString(cursor.getColumnIndex("rate"));
                String weight = cursor.getString(cursor.getColumnIndex("weight"));
                String quality = cursor.getString(cursor.getColumnIndex("quality"));
                String date = cursor.getString(cursor.getColumnIndex("time"));
                TransactionRecord record = new TransactionRecord(id, pid, growerName,
                        growerId, weight, rate, quality, date);
                purchases.add(record);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Checked only once, here; the empty view is chosen from the rows loaded at creation time.
        if (purchases.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            nothingFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter holds the only handle on the purchases database.
        purchaseAdapter.purchasesDao.database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
                Intent intent = new Intent();
                // The caller receives RESULT_OK with check set to true, the same result that
                // onBackPressed sets.
                intent.putExtra("check", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        // Every menu item is reported as handled, including ones other than home.
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("check", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    public class PurchaseAdapter extends RecyclerView.Adapter {
        /**
         * Replaced by the constructor with the activity's list.
         */
        private ArrayList<TransactionRecord> purchases = new ArrayList<>();
        private Context context;
        private PurchasesDao purchasesDao;

        private PurchaseAdapter(Context context, ArrayList<TransactionRecord> purchases,
                                PurchasesDao purchasesDao) {
            this.context = context;
            this.purchases = purchases;
            this.purchasesDao = purchasesDao;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View tripDetailView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.purchase_view, null);
            return new PurchaseViewHolder(tripDetailView);
        }

        @Override
        public int getItemCount() {
            return purchases.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TransactionRecord purchase = purchases.get(position);

            ((PurchaseViewHolder)holder).fromView.setText(purchase.growerName);
            ((PurchaseViewHolder)holder).weightView.setText(purchase.weight + " Kg");

            // The raw time column value is passed to DateFormatter.formatTime for display.
            DateFormatter dateFormatter = new DateFormatter();
            ((PurchaseViewHolder)holder).timeView.setText(dateFormatter.formatTime(purchase.date));
        }

        private class PurchaseViewHolder extends RecyclerView.ViewHolder{
            private AppCompatImageView deleteButton;
            private AppCompatTextView fromView;
            private AppCompatTextView weightView;
            private AppCompatTextView timeView;

            private PurchaseViewHolder(View itemView) {
                super(itemView);
                deleteButton = itemView.findViewById(R.id.deletePurchase);
                timeView = itemView.findViewById(R.id.purchasedTime);
                fromView = itemView.findViewById(R.id.purchasedFromView);
                weightView = itemView.findViewById(R.id.purchasedWeightView);

                deleteButton.setOnClickListener((view) -> {
                    // The position is captured when the button is tapped and used later, after the
                    // dialog is confirmed. A deletion is matched by transactionRecord.rowId against
                    // the _id column, while the message shows transactionRecord.growerName.
                    TransactionRecord transactionRecord = purchases.get(getAdapterPosition());
                    int currentIndex = getAdapterPosition();
                    AlertDialog.Builder builder  = new AlertDialog.Builder(PurchaseAdapter.this.context);
                    final AlertDialog dialog = builder.create();
                    dialog.setMessage(getString(R.string.myLocalPurchasesAlertMessage) + " " + transactionRecord.growerName);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.delete),
                            (dialogInterface, i) ->{
                                dialog.dismiss();
                                // delete returns the number of rows removed, so greater than zero
                                // means the _id matched a stored row.
                                boolean isDeleted = purchasesDao.database.delete("PURCHASES", "_id = ?",
                                        new String[]{transactionRecord.rowId}) > 0;
                                if (isDeleted) {
                                    // Removes by the index captured when the button was tapped,
                                    // and the whole list is redrawn afterwards.
                                    purchases.remove(currentIndex);
                                    notifyDataSetChanged();
                                }
                            });


                    // The cancel button closes the dialog through DialogDismissListener and leaves
                    // the row in place.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogDismissListener(dialog));
                    // Not cancelable, so a tap outside or back does not close it; only the two
                    // buttons do.
                    dialog.setCancelable(false);
                    dialog.show();
                });
            }
        }
    }
}
